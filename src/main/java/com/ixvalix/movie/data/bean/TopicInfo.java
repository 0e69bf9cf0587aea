/*
 * Describes one topic: id, title, intro, author, publish time text, display and validity codes,
 * error message, share and GIF URLs, remark, and lists of media, movies and votes. Every accessor
 * stores or returns its field directly, with no checks or copies. Unset strings and lists are
 * therefore null, and getters hand back the stored lists themselves.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicInfo extends BaseInfo{

    private int id;
    private String title;
    private String intro;
    /**
     * Gson maps the JSON key userBasicInfo to this field.
     */
    @SerializedName("userBasicInfo")
    private UserInfo userInfo;
    /**
     * Stored as text, not as a Date, so any parsing or formatting is left to callers.
     */
    private String pubDateTime;
    /**
     * showType and validState are plain ints with no constants defined here; their meaning is
     * decided by the code that reads them.
     */
    private int showType;
    private int validState;
    private String errorMsg;
    private String shareUrl;
    private String gifUrl;
    private String remark;

    /**
     * These lists are null until set and are returned without copying, so a caller that adds to
     * one changes this TopicInfo.
     */
    private ArrayList<TopicMediaInfo> mediaInfoList;
    private ArrayList<MovieInfo> movieDataList;
    private ArrayList<VoteInfo> voteInfoList;

    public TopicInfo() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }


    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setPubDateTime(String dateTime) {
        pubDateTime = dateTime;
    }

    public String getPubDateTime() {
        return pubDateTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    public int getValidState() {
        return validState;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setMediaInfoList(ArrayList<TopicMediaInfo> list) {
        mediaInfoList = list;
    }

    public ArrayList<TopicMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMovieDataList(ArrayList<MovieInfo> list) {
        movieDataList = list;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<VoteInfo> getVoteInfoList() {
        return voteInfoList;
    }

    public void setVoteInfoList(ArrayList<VoteInfo> voteInfoList) {
        this.voteInfoList = voteInfoList;
    }
}
