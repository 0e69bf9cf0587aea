/*
 * Models one entry of a now-showing movie list: the movie's intro info, director and actor lists,
 * impression labels, cinema and showtime counts, version names, personalized and extended data,
 * related articles and state info. Every field has a plain setter and getter that store and return
 * the same reference, with no copying or checks, so any list left unset stays null. Several
 * accessors have names that differ from their fields, such as getMovieIntroInfo for movieInfo.
 * Gson maps by field name, so renaming a field changes which JSON key fills it.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 影视详细信息
public class MovieHotPlayingInfo extends BaseInfo {

    private MovieIntroInfo movieInfo;
    private ArrayList<MoviePersonSimpleInfo> directorBasicInfoList;
    private ArrayList<MovieRoleInfo> actorBasicInfoList;
    /**
     * Gson fills lableList from the JSON key impressionList and writes it back under that key. The
     * field can be renamed freely, but the annotation value must keep matching the JSON key.
     */
    @SerializedName("impressionList")
    private ArrayList<MovieLableInfo> lableList;
    private long day;
    private int action;
    /**
     * cinemaCount and showtimeCount are independent ints with nothing linking them, and both are 0
     * until set.
     */
    private int cinemaCount;
    private int showtimeCount;
    private ArrayList<String> versions;
    private MoviePersonalizedInfo personalizedData;
    private ExtraData extendPropData;

    // 影视圈文章列表
    private ArrayList<MovieArticleInfoEx> articleDataList;

    //状态信息
    private MovieStateInfo statData;

    public void setMovieIntroInfo(MovieIntroInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public MovieIntroInfo getMovieIntroInfo() {
        return movieInfo;
    }

    public void setDirectorInfoList(ArrayList<MoviePersonSimpleInfo> directorBasicInfoList) {
        this.directorBasicInfoList = directorBasicInfoList;
    }

    public ArrayList<MoviePersonSimpleInfo> getDirectorInfoList() {
        return directorBasicInfoList;
    }

    public void setActorInfoList(ArrayList<MovieRoleInfo> actorBasicInfoList) {
        this.actorBasicInfoList = actorBasicInfoList;
    }

    public ArrayList<MovieRoleInfo> getActorInfoList() {
        return actorBasicInfoList;
    }

    public void setLableList(ArrayList<MovieLableInfo> lableList) {
        this.lableList = lableList;
    }

    public ArrayList<MovieLableInfo> getLableList() {
        return lableList;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getDay() {
        return day;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setCinemaCount(int cinemaCount) {
        this.cinemaCount = cinemaCount;
    }

    public int getCinemaCount() {
        return cinemaCount;
    }

    public void setShowtimeCount(int showtimeCount) {
        this.showtimeCount = showtimeCount;
    }

    public int getShowtimeCount() {
        return showtimeCount;
    }

    public void setVersions(ArrayList<String> versions) {
        this.versions = versions;
    }

    public ArrayList<String> getVersions() {
        return versions;
    }


    public void setPersonalizedData(MoviePersonalizedInfo personalizedData) {
        this.personalizedData = personalizedData;
    }

    public MoviePersonalizedInfo getPersonalizedData() {
        return personalizedData;
    }

    public void setExtendPropData(ExtraData extendPropData) {
        this.extendPropData = extendPropData;
    }

    public ExtraData getExtendPropData() {
        return extendPropData;
    }

    public void setArticleDataList(ArrayList<MovieArticleInfoEx> articleDataList) {
        this.articleDataList = articleDataList;
    }

    public ArrayList<MovieArticleInfoEx> getArticleDataList() {
        return articleDataList;
    }

    public MovieStateInfo getStatData() {
        return statData;
    }

    public void setStatData(MovieStateInfo statData) {
        this.statData = statData;
    }
}
