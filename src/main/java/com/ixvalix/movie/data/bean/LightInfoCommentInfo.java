/*
 * Links a comment id with the light-info item and the CommentInfo it concerns. The id is a long
 * that defaults to 0, and the two object fields may be null.
 */
package com.ixvalix.movie.data.bean;

public class LightInfoCommentInfo extends BaseInfo
{
    /** 评论id */
    private long id;
    /** 轻资讯信息 */
    private MovieRecommendThinInformationInfo lightInfoData;
    /** 评论信息 */
    private CommentInfo commentInfo;
    
    public long getId()
    {
        return id;
    }
    public void setId(long id)
    {
        this.id = id;
    }
    public MovieRecommendThinInformationInfo getLightInfoData()
    {
        return lightInfoData;
    }
    public void setLightInfoData(
    		MovieRecommendThinInformationInfo lightInfoData) {
        this.lightInfoData = lightInfoData;
    }
    public CommentInfo getCommentInfo()
    {
        return commentInfo;
    }
    public void setCommentInfo(CommentInfo commentInfo)
    {
        this.commentInfo = commentInfo;
    }  
    
}
