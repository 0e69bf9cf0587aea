/*
 * A list of movies with a total count; total is read from the answer, not derived from the list
 * size.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieInfoGroup2 extends BaseInfoGroup {
    private ArrayList<MovieInfo> movieDataList;
    private int total;

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public int getTotal() {
        return total;
    }
}
