/*
 * Pairs a list of MovieIntroInfo with a separate collectionNum count. The count is set on its own
 * and is never derived from the list, so the two can differ.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MovieDataCollectionInfo extends BaseInfo {
    // 电影列表
    private List<MovieIntroInfo> movieList;
    private int collectionNum;

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public List<MovieIntroInfo> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<MovieIntroInfo> movieList) {
        this.movieList = movieList;
    }
}
