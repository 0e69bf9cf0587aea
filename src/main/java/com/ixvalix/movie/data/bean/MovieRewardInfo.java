/*
 * Holds one award record: its id and name, whether it belongs to a movie or a person, the
 * festival, the related movie and the festival year, each with a plain getter and setter.
 */
package com.ixvalix.movie.data.bean;

/**
 * com.ixvalix.movie.data.bean  MovieRewardInfo
 * 获奖信息
 */
public class MovieRewardInfo extends BaseInfo {
    private int id;
    /**
     * Nothing here checks the range, so values other than 0 or 1 pass through unchanged.
     */
    private int awardType;//0:电影获奖信息,1:个人获奖信息
    private String awardName;
    private MovieAwardInfo festival;//电影节
    private MovieIntroInfo movieInfo;//电影信息
    /**
     * Zero until set.
     */
    private int festivalYear;
    
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }
    public int getAwardType() {
        return awardType;
    }
    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }
    public String getAwardName() {
        return awardName;
    }
    public void setFestival(MovieAwardInfo festival) {
        this.festival = festival;
    }
    public MovieAwardInfo getFestival() {
        return festival;
    }
    public void setMovieInfo(MovieIntroInfo movieInfo) {
        this.movieInfo = movieInfo;
    }
    public MovieIntroInfo getMovieInfo() {
        return movieInfo;
    }
    
    /**
     * 获取年份
     */
    public int getFestivalYear() {
        return festivalYear;
    }
    /*
     * 设置年份
     * @param year
     */
    public void setFestivalYear(int year) {
        this.festivalYear = year;
    }
    
    
}
