/*
 * Bundles the data for one person: the person record, the films they took part in as
 * MovieIntroInfo items, award entries, image strings, and a MoviePersonStateInfo holding counts.
 * Each part is set and read on its own, and any part left unset is null, so callers check before
 * use.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MoviePersonDetailInfo extends BaseInfo{

    public void setMoviePersonInfo(MoviePersonInfo  moviePersonInfo){
        this.moviePersonInfo=moviePersonInfo;
    }

    public MoviePersonInfo getMoviePersonInfo(){
        return moviePersonInfo;
    }

    public void setMovieInfoList(ArrayList<MovieIntroInfo> movieInfoList){
        this.movieInfoList=movieInfoList;
    }

    public ArrayList<MovieIntroInfo> getMovieInfoList(){
        return movieInfoList;
    }

    public void setAwardInfoList(ArrayList<MovieRewardInfo> awardInfoList){
        this.awardInfoList=awardInfoList;
    }

    public ArrayList<MovieRewardInfo> getAwardInfoList(){
        return awardInfoList;
    }

    public void setImageList(ArrayList<String> imageList){
        this.imageList=imageList;
    }

    public ArrayList<String> getImageList(){
        return imageList;
    }

    public void setStatData(MoviePersonStateInfo statData){
        this.statData=statData;
    }

    public MoviePersonStateInfo getStatData(){
        return statData;
    }

    /**
     * The setters keep the references they are given, so changes made through a list returned by a
     * getter also change this object.
     */
    private MoviePersonInfo moviePersonInfo;
    private ArrayList<MovieIntroInfo> movieInfoList;
    private ArrayList<MovieRewardInfo> awardInfoList;
    private ArrayList<String> imageList;
    private MoviePersonStateInfo statData;
}
