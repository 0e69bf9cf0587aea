/*
 * Holds the data for one section of the main found page: an int type, a show flag, a page view
 * index, three lists and an optional cover record. setType accepts any int, and nothing here ties
 * it to the TYPE_ constants. Because the class is Serializable, an instance can go through Java
 * serialization only if its list elements and its cover object can as well.
 */
package com.ixvalix.movie.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainFoundDataList implements Serializable {

    public static final int TYPE_RECOMMEND = 0x00;
    public static final int TYPE_RANK = 0x01;
    public static final int TYPE_MOVIE_RECOMMEND = 0x02;
    public static final int TYPE_HOT_MOVIE_SET = 0x03;
    /**
     * TYPE_MOVIE_CATEGORY is 0x6f (111), not the next value after 0x03, so compare against the
     * constants rather than assume the types run in sequence.
     */
    public static final int TYPE_MOVIE_CATEGORY = 0x6f;

    private int pageViewIndex = 0;
    private boolean isShow;
    private int type;
    /**
     * The three lists start empty rather than null, so the getters return a usable list until a
     * setter replaces it. The setters store the caller's list itself and the getters return the
     * live list, so edits on either side show up in this object.
     */
    private List<MovieCategoryInfo> movieTypeInfos = new ArrayList<MovieCategoryInfo>();
    private List<ResourceChartsExtInfo> movieRankInfos = new ArrayList<ResourceChartsExtInfo>();
    private List<MovieSetCollectionInfo> movieSetInfos = new ArrayList<MovieSetCollectionInfo>();
    /**
     * Unlike the lists, the cover record has no default and stays null until it is set.
     */
    private MainFoundMovieCoverInfo mainFoundMovieCoverInfo;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MovieCategoryInfo> getMovieTypeInfos() {
        return movieTypeInfos;
    }

    public void setMovieTypeInfos(List<MovieCategoryInfo> movieTypeInfos) {
        this.movieTypeInfos = movieTypeInfos;
    }

    public List<ResourceChartsExtInfo> getMovieRankInfos() {
        return movieRankInfos;
    }

    public void setMovieRankInfos(List<ResourceChartsExtInfo> movieRankInfos) {
        this.movieRankInfos = movieRankInfos;
    }

    public List<MovieSetCollectionInfo> getMovieSetInfos() {
        return movieSetInfos;
    }

    public void setMovieSetInfos(List<MovieSetCollectionInfo> movieSetInfos) {
        this.movieSetInfos = movieSetInfos;
    }

    public int getPageViewIndex() {
        return pageViewIndex;
    }

    public void setPageViewIndex(int pageViewIndex) {
        this.pageViewIndex = pageViewIndex;
    }

    public MainFoundMovieCoverInfo getMainFoundMovieCoverInfo() {
        return mainFoundMovieCoverInfo;
    }

    public void setMainFoundMovieCoverInfo(MainFoundMovieCoverInfo mainFoundMovieCoverInfo) {
        this.mainFoundMovieCoverInfo = mainFoundMovieCoverInfo;
    }

}
