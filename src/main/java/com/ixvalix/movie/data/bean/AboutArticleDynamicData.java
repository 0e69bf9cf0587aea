/*
 * Holds one related-content entry: an integer kind, a description and five optional payload slots,
 * filled and read through plain getters and setters. Three slots share
 * MovieRecommendDailyArticleInfo, one uses the movieset variant and one the video variant, so the
 * payload class alone does not tell which slot an object came from.
 */
package com.ixvalix.movie.data.bean;

public class AboutArticleDynamicData extends BaseInfo {

    /**
     * Plain int with no range check, and 0 when never set. Nothing here ties a value to a payload
     * slot, so each slot can be null independently of type.
     */
    private int type; // 相关类型
    private String relatedDesc; // 相关描述
    /**
     * Same class as the person and activity slots, so swapping setters among these three still
     * compiles; keep each call matched to its slot.
     */
    private MovieRecommendDailyArticleInfo cinecismArticleInfo; // 影见数据
    private MovieRecommendDailyMoviesetArticleInfo movieSheetArticleInfo; // 影单数据
    private MovieRecommendDailyArticleInfo personArticleInfo; // 人物数据
    private MovieRecommendDailyVideoInfo videoArticleInfo; // 视频数据
    private MovieRecommendDailyArticleInfo activityArticleInfo; // 活动数据

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRelatedDesc() {
        return relatedDesc;
    }

    public void setRelatedDesc(String relatedDesc) {
        this.relatedDesc = relatedDesc;
    }

    public MovieRecommendDailyArticleInfo getCinecismArticleInfo() {
        return cinecismArticleInfo;
    }

    public void setCinecismArticleInfo(MovieRecommendDailyArticleInfo cinecismArticleInfo) {
        this.cinecismArticleInfo = cinecismArticleInfo;
    }

    public MovieRecommendDailyMoviesetArticleInfo getMovieSheetArticleInfo() {
        return movieSheetArticleInfo;
    }

    public void setMovieSheetArticleInfo(MovieRecommendDailyMoviesetArticleInfo movieSheetArticleInfo) {
        this.movieSheetArticleInfo = movieSheetArticleInfo;
    }

    public MovieRecommendDailyArticleInfo getPersonArticleInfo() {
        return personArticleInfo;
    }

    public void setPersonArticleInfo(MovieRecommendDailyArticleInfo personArticleInfo) {
        this.personArticleInfo = personArticleInfo;
    }

    public MovieRecommendDailyVideoInfo getVideoArticleInfo() {
        return videoArticleInfo;
    }

    public void setVideoArticleInfo(MovieRecommendDailyVideoInfo videoArticleInfo) {
        this.videoArticleInfo = videoArticleInfo;
    }

    public MovieRecommendDailyArticleInfo getActivityArticleInfo() {
        return activityArticleInfo;
    }

    public void setActivityArticleInfo(MovieRecommendDailyArticleInfo activityArticleInfo) {
        this.activityArticleInfo = activityArticleInfo;
    }
}
