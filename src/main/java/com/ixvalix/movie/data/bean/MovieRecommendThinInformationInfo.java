/*
 * Bundles one light post: the post body, its counts, its author, its attached resources and the
 * flags specific to the viewer. Each part is a separate object held by reference, so a caller who
 * edits a returned object or list changes this bundle too.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendThinInformationInfo
 * 向后台请求帖子类型轻信息接口Info
 */
public class MovieRecommendThinInformationInfo extends BaseInfo {

    /**
     * None of the five parts has a default, so any of them may be null when it was not set.
     */
    private MovieRecommendDailyThinInformationInfo lightInfo;//帖子信息
    private MovieRecommendDailyThinInformationStatData statData;//帖子统计信息对象
    private UserInfo authorBasicInfo;//软件用户信息作者对象
    /**
     * Null until set, because no empty list is supplied here, so callers that iterate it need a
     * null check.
     */
    private List<ThinInformationResourcesInfo> resourceDataList;//资源列表
    private ThinInformationPersonalizedInfo personalizedData;//个性信息，标识是否被删除和当前用户是否已赞
    
    /**
     * 获取帖子信息
     * @return
     */
    public MovieRecommendDailyThinInformationInfo getLightInfo() {
        return lightInfo;
    }

    /**
     * 设置帖子信息
     * @param lightInfo
     */
    public void setLightInfo(MovieRecommendDailyThinInformationInfo lightInfo) {
        this.lightInfo = lightInfo;
    }

    /**
     * 获取帖子统计信息对象
     * @return
     */
    public MovieRecommendDailyThinInformationStatData getStatData() {
        return statData;
    }

    /**
     * 设置帖子统计信息对象
     * @param statData
     */
    public void setStatData(MovieRecommendDailyThinInformationStatData statData) {
        this.statData = statData;
    }
    
    /**
     * 获取软件用户信息作者对象
     * @return
     */
    public UserInfo getAuthorBasicInfo() {
        return authorBasicInfo;
    }

    /**
     * 设置软件用户信息作者对象
     * @param authorBasicInfo
     */
    public void setAuthorBasicInfo(UserInfo authorBasicInfo) {
        this.authorBasicInfo = authorBasicInfo;
    }

    /**
     * 获取资源列表
     * @return
     */
    public List<ThinInformationResourcesInfo> getResourceDataList() {
        // Returns the stored list itself, not a copy.
        return resourceDataList;
    }

    /**
     * 设置资源列表
     * @param resourceDataList
     */
    public void setResourceDataList(List<ThinInformationResourcesInfo> resourceDataList) {
        this.resourceDataList = resourceDataList;
    }
    
    /**
     * 获取个性信息，标识是否被删除和当前用户是否已赞
     * @return
     */
    public ThinInformationPersonalizedInfo getPersonalizedData() {
        return personalizedData;
    }

    /**
     * 设置个性信息，标识是否被删除和当前用户是否已赞
     * @param personalizedData
     */
    public void setPersonalizedData(ThinInformationPersonalizedInfo personalizedData) {
        this.personalizedData = personalizedData;
    }

}
