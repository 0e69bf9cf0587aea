/*
 * Wraps a list of MovieInfo records on top of BaseInfoGroup; the list is stored and returned as
 * the same reference and stays null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieIntroInfoGroup extends BaseInfoGroup{

    public void setMovieInfoList(ArrayList<MovieInfo> movieInfoList){
        this.movieInfoList=movieInfoList;
    }

    public ArrayList<MovieInfo> getMovieInfoList(){
        return movieInfoList;
    }

    private ArrayList<MovieInfo> movieInfoList;
}
