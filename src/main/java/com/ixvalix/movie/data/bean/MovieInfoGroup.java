/*
 * Carries a list of MovieInfo on a BaseInfoGroup. The list is stored and returned by reference and
 * is null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieInfoGroup extends BaseInfoGroup {

    private ArrayList<MovieInfo> movieDataList;

    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

}
