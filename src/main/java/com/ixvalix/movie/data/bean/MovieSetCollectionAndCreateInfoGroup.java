/*
 * Holds the movie lists a user created and the ones they collected, each with its own total. The
 * totals are fields separate from the lists, and nothing here keeps a total equal to its list's
 * size, so a page may hold fewer entries than its total reports.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * com.ixvalix.movie.data.bean  MovieSetCollectionAndCreateInfoGroup
 * 收藏和创建的电影单列表
 */
public class MovieSetCollectionAndCreateInfoGroup extends BaseInfoGroup {
    private int createTotal;//创建的电影单总数
    private int collectTotal;//收藏的电影单总数
    private List<MovieSetCollectionInfo> createMovieSheetList; //新建的电影单列表
    private List<MovieSetCollectionInfo> collectionMovieSheetList; //收藏的电影单列表

    public int getCreateTotal() {
        return createTotal;
    }

    /**
     * Stores the value as given, with no check against the list size.
     */
    public void setCreateTotal(int mCreateTotal) {
        this.createTotal = mCreateTotal;
    }

    public int getCollectTotal() {
        return collectTotal;
    }

    public void setCollectTotal(int mCollectTotal) {
        this.collectTotal = mCollectTotal;
    }

    public List<MovieSetCollectionInfo> getCreateMovieSheetList() {
        return createMovieSheetList;
    }

    public void setCreateMovieSheetList(
            List<MovieSetCollectionInfo> mCreateMovieSheetList) {
        this.createMovieSheetList = mCreateMovieSheetList;
    }

    public List<MovieSetCollectionInfo> getCollectionMovieSheetList() {
        return collectionMovieSheetList;
    }

    public void setCollectionMovieSheetList(
            List<MovieSetCollectionInfo> mCollectionMovieSheetList) {
        this.collectionMovieSheetList = mCollectionMovieSheetList;
    }
}
