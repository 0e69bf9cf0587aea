/*
 * Describes one recommended movie sheet for display: title, image, statistics, update time, intro
 * text, author info and an action parameter. Every member is a direct field accessor with no
 * conversion.
 */
package com.ixvalix.movie.data.bean;

/**
 * 推荐电影单信息
 *
 */
public class RecommendMovieSheetInfo extends BaseInfo {
    private String title;
    private String imageUrl;
    private StatData statData;
    /**
     * The update time stays the raw string from the server; nothing here parses it.
     */
    private String updateTime;
    /**
     * The action parameter uses MessageNotifyInfo, the same class PushMessageInfoGroup builds for
     * each push message.
     */
    private MessageNotifyInfo actParam;
    private String intro;
    private UserInfo authorBasicInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public StatData getStatData() {
        return statData;
    }

    public void setStatData(StatData statData) {
        this.statData = statData;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    public void setActParam(MessageNotifyInfo actParam) {
        this.actParam = actParam;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public UserInfo getAuthorBasicInfo() {
        return authorBasicInfo;
    }

    public void setAuthorBasicInfo(UserInfo authorBasicInfo) {
        this.authorBasicInfo = authorBasicInfo;
    }

}
