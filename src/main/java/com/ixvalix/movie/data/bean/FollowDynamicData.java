/*
 * Holds one item of a follow feed: an int type, many payload slots (articles, video, short news,
 * movie sets, topics and several kinds of comment), display state such as expand and a type name,
 * and a list of comment entries with its own count. The accessors only store and return fields.
 * Nothing here links type to the slot that is filled, or keeps commentNum in step with
 * commentDynamicList. articleInfo, personArticleInfo and infoArticleInfo share one class, as do
 * topicInfo and circleTopicInfo, so only the field distinguishes them.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class FollowDynamicData extends BaseInfo {

    /**
     * Unlike DynamicDataInfo, this class has no validity check on the type.
     */
    private int type;
    private MovieRecommendDailyArticleInfo articleInfo;//文章信息
    private MovieRecommendDailyMoviesetArticleInfo ydArticleInfo;//影单文章信息
    private MovieSetCollectionInfo movieSheetInfo;//影单集
    private MovieRecommendDailyArticleInfo personArticleInfo;//个人信息
    private MovieRecommendDailyVideoInfo videoArticleInfo;//视频文章信息
    private MovieRecommendDailyArticleInfo infoArticleInfo;//资讯文章信息
    /**
     * The field is named lightInfo while its accessors say LightInfoData. A mapper that matches by
     * field name, as Gson does by default, reads the key lightInfo, so renaming the field would
     * change the key it reads.
     */
    private MovieRecommendThinInformationInfo lightInfo;//短讯信息
    /**
     * Only a getter exists. isTop() is true just for 1, so 0, an unset field or any other value
     * reads as not pinned.
     */
    private int isTop;// 是否置顶动态

    private CommentArticleDynamic articleCommentInfo;// 文章评论
    private CommentMovieDynamic movieCommentInfo;// 电影评论
    private CommentMoviesetDynamic ydArticleCommentInfo;// 影单文章评论
    private OpusTopicDynamic topicOpinionInfo;//作品影评
    private CommentTopicDynamic topicOpinionCommentInfo;//影评评论
    private LightInfoCommentInfo lightInfoCommentInfo;

    private String typeName; //类型名称
    private List<UserInfo> userInfoList;//头像信息

    /**
     * Starts true for any instance built by the constructor, so the item shows expanded unless
     * setExpand(false) is called.
     */
    private boolean expand = true;
    private String reason;

    private MovieSetInfo collectionMovieInfo;//关注影单信息

    private MoviesetCommentDynamic movieSheetCommentInfo;
    /**
     * Comment entries for this item. Their count is held separately in commentNum and is not
     * derived from this list's size.
     */
    private List<CommentDynamic> commentDynamicList;
    private int commentNum;

    /**
     * topicInfo and circleTopicInfo share one class; which one is filled depends on the data, not
     * on anything in this class.
     */
    private MovieRecommendDailyTopicInfo topicInfo;
    private MovieRecommendDailyTopicInfo circleTopicInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MovieRecommendDailyArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(MovieRecommendDailyArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public MovieRecommendDailyMoviesetArticleInfo getYdArticleInfo() {
        return ydArticleInfo;
    }

    public void setYdArticleInfo(MovieRecommendDailyMoviesetArticleInfo ydArticleInfo) {
        this.ydArticleInfo = ydArticleInfo;
    }

    public MovieSetCollectionInfo getMovieSheetInfo() {
        return movieSheetInfo;
    }

    public void setMovieSheetInfo(MovieSetCollectionInfo movieSheetInfo) {
        this.movieSheetInfo = movieSheetInfo;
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

    public MovieRecommendDailyArticleInfo getInfoArticleInfo() {
        return infoArticleInfo;
    }

    public void setInfoArticleInfo(MovieRecommendDailyArticleInfo infoArticleInfo) {
        this.infoArticleInfo = infoArticleInfo;
    }

    public boolean isTop() {
        return isTop == 1;
    }

    public MovieRecommendThinInformationInfo getLightInfoData() {
        return lightInfo;
    }

    /**
     * Writes the lightInfo field despite the accessor's name.
     */
    public void setLightInfoData(MovieRecommendThinInformationInfo lightInfoData) {
        this.lightInfo = lightInfoData;
    }

    public MovieSetInfo getCollectionMovieInfo() {
        return collectionMovieInfo;
    }

    public void setCollectionMovieInfo(MovieSetInfo collectionMovieInfo) {
        this.collectionMovieInfo = collectionMovieInfo;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public boolean isExpand() {
        return this.expand;
    }

    public void setExpand(boolean b) {
        this.expand = b;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public MoviesetCommentDynamic getMovieSheetCommentInfo() {
        return movieSheetCommentInfo;
    }

    public void setMovieSheetCommentInfo(MoviesetCommentDynamic movieSheetCommentInfo) {
        this.movieSheetCommentInfo = movieSheetCommentInfo;
    }

    public List<CommentDynamic> getCommentDynamicList() {
        return commentDynamicList;
    }

    public void setCommentDynamicList(List<CommentDynamic> commentDynamicList) {
        this.commentDynamicList = commentDynamicList;
    }

    /**
     * Returns the stored count, which can differ from the size of getCommentDynamicList().
     */
    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public MovieRecommendDailyTopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(MovieRecommendDailyTopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public MovieRecommendDailyTopicInfo getCircleTopicInfo() {
        return circleTopicInfo;
    }

    public void setCircleTopicInfo(MovieRecommendDailyTopicInfo circleTopicInfo) {
        this.circleTopicInfo = circleTopicInfo;
    }
}
