/*
 * Wraps the list of now-showing movie entries for a page, with one MovieHotPlayingInfo per movie.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

//热已上映页面数据
public class MovieHotPlayingInfoGroup extends BaseInfoGroup {
    /**
     * Gson reads this list from the JSON key cinemaShowingMovieList, not from the field name
     * hotPlayingMovieList.
     */
    @SerializedName(value = "cinemaShowingMovieList")
    private ArrayList<MovieHotPlayingInfo> hotPlayingMovieList;

    public void setHotPlayingMovieList(ArrayList<MovieHotPlayingInfo> hotPlayingMovieList) {
        this.hotPlayingMovieList = hotPlayingMovieList;
    }

    public ArrayList<MovieHotPlayingInfo> getHotPlayingMovieList() {
        return hotPlayingMovieList;
    }

}
