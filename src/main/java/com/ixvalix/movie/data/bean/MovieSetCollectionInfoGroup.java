package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieSetCollectionInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieSetCollectionInfo> movieSetList;
    private int total;

    public ArrayList<MovieSetCollectionInfo> getMovieSetList() {
        return movieSetList;
    }

    public int getTotal() {
        return total;
    }
}
