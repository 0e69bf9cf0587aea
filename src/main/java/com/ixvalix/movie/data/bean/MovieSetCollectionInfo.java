/*
 * Wraps one movie list with its collection count, its statistics and the current user's flags.
 * Each part is held by reference with a plain getter and setter.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * com.ixvalix.movie.data.bean  MovieSetCollectionInfo
 * 电影单的收藏信息
 */
public class MovieSetCollectionInfo extends BaseInfo{
    /**
     * Gson reads the JSON key "movieSheet" into movieSet, so the Java field name is not the name
     * used in the JSON.
     */
    @SerializedName("movieSheet")
    private MovieSetInfo movieSet;//电影单对象
    /**
     * Stored apart from statData, and nothing here keeps the two in step.
     */
    private int collectionCount;//收藏数
    /**
     * Holds whether the current user collected and praised this list, and is null until set.
     */
    private MovieSetCollectionPersonalData personalizedData; 
    private MovieSetCollectionStatData statData; //电影单统计对象
    
    /**
     * 获取电影单信息
     * @return
     */
    public MovieSetInfo getMovieSet() {
        return movieSet;
    }

    /**
     * 设置电影单信息
     * @param movieSet
     */
    public void setMovieSet(MovieSetInfo movieSet) {
        this.movieSet = movieSet;
    }

    /**
     * 设置收藏数
     * @param mCollectionCount
     */
    public void setCollectionCount(int mCollectionCount) {
        this.collectionCount = mCollectionCount;
    }

    /**
     * 获取收藏数
     * @return
     */
    public int getCollectionCount() {
        return collectionCount;
    }
    
    /**
     * 设置电影单个人化信息
     * @param mPersonalizedData
     */
    public void setPersonalizedData(MovieSetCollectionPersonalData mPersonalizedData) {
        this.personalizedData = mPersonalizedData;
    }

    /**
     * 获取电影单个人化信息
     * @return
     */
    public MovieSetCollectionPersonalData getPersonalizedData() {
        return personalizedData;
    }

    /**
     * 获取电影单统计对象
     * @return
     */
    public MovieSetCollectionStatData getStatData() {
        return statData;
    }

    /**
     * 设置电影单统计对象
     * @param statData
     */
    public void setStatData(MovieSetCollectionStatData statData) {
        this.statData = statData;
    }
    
    
}
