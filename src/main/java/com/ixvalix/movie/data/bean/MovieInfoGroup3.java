/*
 * Same shape as MovieInfoGroup, but the list is read from a different JSON key.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieInfoGroup3 extends BaseInfoGroup {

    /**
     * Gson reads and writes this list under the key movieInfoList.
     */
    @SerializedName("movieInfoList")
    private ArrayList<MovieInfo> movieDataList;

    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

}
