package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class UserAlreadySeeMovieInfoGroup extends BaseInfoGroup {
    private ArrayList<UserAlreadySeeMovieInfo> movieDataList;
    private int total;

    public ArrayList<UserAlreadySeeMovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public int getTotal() {
        return total;
    }
}
