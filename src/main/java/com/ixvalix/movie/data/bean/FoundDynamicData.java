/*
 * Carries one entry of a discovery feed: a type code, several optional payload objects each held
 * in its own field, and display state such as pinning, the big-card flag and two position indices.
 * Nothing links the type to the payload fields, and any of them may stay null. isTop and
 * isRecommendFollow are stored as ints of 1 or 0 but read and written as booleans.
 * isPersionalRecmd stays a raw int. The light-info payload is reached through accessors whose
 * names differ from its field.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class FoundDynamicData extends BaseInfo {
    /**
     * 类型:4.电影   5.明星   6.活动   8.影评
     * 9.电影集（集合）   10.影展（活动）  11.专题
     */
    private int type;
    /**
     * 动态是否置顶
     */
    private int isTop;
    /**
     * 是否已经关注  运营配置推荐关注的数据使用
     */
    private int isRecommendFollow;
    /**
     * 描述  明星通告等使用
     */
    private String intro;
    /**
     * 影评文章信息  电影影评使用  小影评也使用
     */
    private MovieRecommendDailyArticleInfo cinecismArticleInfo;
    /**
     * 小考拉推荐
     */
    private MovieRecommendDailyArticleInfo recmdArticleInfo;
    /**
     * 电影集文章信息  动态中的电影集使用
     */
    private MovieRecommendDailyMoviesetArticleInfo movieSheetArticleInfo;
    /**
     * 影人文章信息  陌陌明星动态使用
     */
    private MovieRecommendDailyArticleInfo personArticleInfo;
    /**
     * 视频文章信息  视频使用
     */
    private MovieRecommendDailyVideoInfo videoArticleInfo;
    /**
     * 活动文章信息  电影开发布会使用
     */
    private MovieRecommendDailyArticleInfo activityArticleInfo;
    /**
     * 话题文章信息 
     */
    private MovieRecommendDailyTopicInfo topicDataInfo;
    /** 电影集信息*/
    private MovieRecommendDailyMoviesetInfo movieSheet;
    /**轻资讯信息*/
    private MovieRecommendThinInformationInfo lightInfo;
    /**
     *榜单用户详情 
    */
    private List<UserInfo> userInfoList;
    /**是否个性化推荐*/
    private int isPersionalRecmd;
    /**
     * 大卡片推荐
     */
    private boolean mIsBigCard = false;
    /**
     * 运营推荐语
     */
    private String recmdIntro;
    
    /**
     * The big-card flag starts false and changes only through this setter.
     */
    public void setIsBigCard(boolean isBigCard) {
        this.mIsBigCard = isBigCard;
    }
    public boolean isBigCard(){
        return mIsBigCard;
    }
    /**
     * Both position indices are 0 until set, and their setters accept any int, negatives included.
     */
    private int mIndexOfDay;
    private int mIndexInDay;
    public void setIndexOfDay(int index){
        mIndexOfDay = index;
    }
    public int getIndexOfDay(){
        return mIndexOfDay;
    }
    public void setIndexInDay(int index){
        mIndexInDay = index;
    }
    public int getIndexInDay(){
        return mIndexInDay;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
    /**
     * Writes 1 for true and 0 for false, so isTop() reads back exactly what was set.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop?1:0;
    }
    /**
     * Only the value 1 counts as pinned. Any other int that ends up in the field, such as 2, reads
     * as false.
     */
    public boolean isTop() {
        return isTop == 1;
    }
    /**
     * Uses the same 1/0 encoding as setIsTop, and isRecommendFollow() likewise treats only 1 as
     * true.
     */
    public void setIsRecommendFollow(boolean isRecommendFollow) {
        this.isRecommendFollow = isRecommendFollow?1:0;
    }
    public boolean isRecommendFollow() {
        return isRecommendFollow == 1;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getIntro() {
        return intro;
    }
    public void setCinecismArticleInfo(MovieRecommendDailyArticleInfo cinecismArticleInfo) {
        this.cinecismArticleInfo = cinecismArticleInfo;
    }
    public MovieRecommendDailyArticleInfo getCinecismArticleInfo() {
        return cinecismArticleInfo;
    }
    public void setMovieSheetArticleInfo(MovieRecommendDailyMoviesetArticleInfo movieSheetArticleInfo) {
        this.movieSheetArticleInfo = movieSheetArticleInfo;
    }
    public MovieRecommendDailyMoviesetArticleInfo getMovieSheetArticleInfo() {
        return movieSheetArticleInfo;
    }
    public void setPersonArticleInfo(MovieRecommendDailyArticleInfo personArticleInfo) {
        this.personArticleInfo = personArticleInfo;
    }
    public MovieRecommendDailyArticleInfo getPersonArticleInfo() {
        return personArticleInfo;
    }
    public void setVideoArticleInfo(MovieRecommendDailyVideoInfo videoArticleInfo) {
        this.videoArticleInfo = videoArticleInfo;
    }
    public MovieRecommendDailyVideoInfo getVideoArticleInfo() {
        return videoArticleInfo;
    }
    public void setActivityArticleInfo(MovieRecommendDailyArticleInfo activityArticleInfo) {
        this.activityArticleInfo = activityArticleInfo;
    }
    public MovieRecommendDailyArticleInfo getActivityArticleInfo() {
        return activityArticleInfo;
    }
    public void setTopicDataInfo(MovieRecommendDailyTopicInfo topicDataInfo) {
        this.topicDataInfo = topicDataInfo;
    }
    public MovieRecommendDailyTopicInfo getTopicDataInfo() {
        return topicDataInfo;
    }
    public void setMovieSheet(MovieRecommendDailyMoviesetInfo movieSheet) {
        this.movieSheet = movieSheet;
    }
    public MovieRecommendDailyMoviesetInfo getMovieSheet() {
        return movieSheet;
    }
    /**
     * Reads the lightInfo field. No getter is named after the field, so look for this name when
     * tracing light-info data.
     */
    public MovieRecommendThinInformationInfo getMovieRecommendThinInformationInfo()
    {
        return lightInfo;
    }
    public void setMovieRecommendThinInformationInfo(MovieRecommendThinInformationInfo mTInfo)
    {
        this.lightInfo = mTInfo;
    }
    
    /**
     * Returns the stored list itself, so a caller who changes it also changes this object; the
     * result is null if the list was never set.
     */
    public List<UserInfo> getUserInfoList()
    {
        return userInfoList;
    }
    public void setUserInfoList(List<UserInfo> user_info_list)
    {
        this.userInfoList = user_info_list;
    }
	/**
	 * Unlike isTop, this flag gets no boolean conversion; callers see whatever int was stored.
	 */
	public int getIsPersionalRecmd() {
		return isPersionalRecmd;
	}
	public void setIsPersionalRecmd(int isPersionalRecmd) {
		this.isPersionalRecmd = isPersionalRecmd;
	}
	public String getRecmdIntro() {
		return recmdIntro;
	}
	public void setRecmdIntro(String recmdIntro) {
		this.recmdIntro = recmdIntro;
	}
	public MovieRecommendDailyArticleInfo getRecmdArticleInfo() {
		return recmdArticleInfo;
	}
	public void setRecmdArticleInfo(
			MovieRecommendDailyArticleInfo recmdArticleInfo) {
		this.recmdArticleInfo = recmdArticleInfo;
	}
    
    
}
