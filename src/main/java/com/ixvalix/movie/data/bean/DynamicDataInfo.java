/*
 * Holds one entry of a dynamic feed: an int type, an intro text and payload slots for articles,
 * topics, short news and several kinds of comment, each null unless filled. isValid() decides from
 * type alone whether the entry is accepted, and it never checks which payload slot is set. Three
 * slots share the MovieArticleInfoEx class, so only the field tells them apart. The accessors only
 * store and return fields, with no copying.
 */
package com.ixvalix.movie.data.bean;

public class DynamicDataInfo extends BaseInfo {

    /**
     * Defaults to 0 when never set, and isValid() rejects 0.
     */
    private int type;
    private String intro;//操作语
    private MovieArticleInfoEx articleData;//文章信息
    private MovieArticleInfoEx ydArticleData;//影单文章信息
    private TopicData topicData;
    private MovieArticleInfoEx videoArticleData;//视频文章信息
    private MovieRecommendThinInformationInfo lightInfoData;//短讯信息
    private CommentArticleDynamic articleCommentInfo;// 文章评论
    private CommentMovieDynamic movieCommentInfo;// 电影评论
    private CommentMoviesetDynamic ydArticleCommentInfo;// 影单文章评论
    private OpusTopicDynamic topicOpinionInfo;//作品影评
    private CommentTopicDynamic topicOpinionCommentInfo;//影评评论
    private LightInfoCommentInfo lightInfoCommentInfo;
    private MoviesetCommentDynamic movieSheetCommentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public MovieArticleInfoEx getArticleData() {
        return articleData;
    }

    public void setArticleData(MovieArticleInfoEx articleData) {
        this.articleData = articleData;
    }

    public MovieArticleInfoEx getYdArticleData() {
        return ydArticleData;
    }

    public void setYdArticleData(MovieArticleInfoEx ydArticleData) {
        this.ydArticleData = ydArticleData;
    }

    public TopicData getTopicData() {
        return topicData;
    }

    public void setTopicData(TopicData topicData) {
        this.topicData = topicData;
    }

    public MovieArticleInfoEx getVideoArticleData() {
        return videoArticleData;
    }

    public void setVideoArticleData(MovieArticleInfoEx videoArticleData) {
        this.videoArticleData = videoArticleData;
    }

    public MovieRecommendThinInformationInfo getLightInfoData() {
        return lightInfoData;
    }

    public void setLightInfoData(MovieRecommendThinInformationInfo lightInfoData) {
        this.lightInfoData = lightInfoData;
    }

    public CommentArticleDynamic getArticleCommentInfo() {
        return articleCommentInfo;
    }

    public void setArticleCommentInfo(CommentArticleDynamic articleCommentInfo) {
        this.articleCommentInfo = articleCommentInfo;
    }

    public CommentMovieDynamic getMovieCommentInfo() {
        return movieCommentInfo;
    }

    public void setMovieCommentInfo(CommentMovieDynamic movieCommentInfo) {
        this.movieCommentInfo = movieCommentInfo;
    }

    public CommentMoviesetDynamic getYdArticleCommentInfo() {
        return ydArticleCommentInfo;
    }

    public void setYdArticleCommentInfo(CommentMoviesetDynamic ydArticleCommentInfo) {
        this.ydArticleCommentInfo = ydArticleCommentInfo;
    }

    public OpusTopicDynamic getTopicOpinionInfo() {
        return topicOpinionInfo;
    }

    public void setTopicOpinionInfo(OpusTopicDynamic topicOpinionInfo) {
        this.topicOpinionInfo = topicOpinionInfo;
    }

    public CommentTopicDynamic getTopicOpinionCommentInfo() {
        return topicOpinionCommentInfo;
    }

    public void setTopicOpinionCommentInfo(CommentTopicDynamic topicOpinionCommentInfo) {
        this.topicOpinionCommentInfo = topicOpinionCommentInfo;
    }

    public LightInfoCommentInfo getLightInfoCommentInfo() {
        return lightInfoCommentInfo;
    }

    public void setLightInfoCommentInfo(LightInfoCommentInfo lightInfoCommentInfo) {
        this.lightInfoCommentInfo = lightInfoCommentInfo;
    }

    public MoviesetCommentDynamic getMovieSheetCommentInfo() {
        return movieSheetCommentInfo;
    }

    public void setMovieSheetCommentInfo(MoviesetCommentDynamic movieSheetCommentInfo) {
        this.movieSheetCommentInfo = movieSheetCommentInfo;
    }

    //是否合法
    public boolean isValid() {
        // && binds tighter than ||, so this reads as 1..3, or 6, or 10..17, all inclusive. Types
        // 2, 6 and 17 pass; types 4, 9, 18 and the default 0 fail.
        if (1<=type&&type<=3 ||6==type||10<=type&&type<=17) {
            return true;
        } else {
            return false;
        }
    }
}
