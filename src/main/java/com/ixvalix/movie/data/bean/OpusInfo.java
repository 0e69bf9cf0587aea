/*
 * Holds one posted work as the server delivers it: its id, text, author, topic, publish time,
 * display and validity codes, attached media and linked movies. Gson fills the author from the
 * JSON key userBasicInfo through SerializedName, and the other fields map by their own names.
 * Apart from getContent, every accessor reads or writes its field directly.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;

import com.ixvalix.common.utils.XmlUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 作品信息
 *
 */
public class OpusInfo extends BaseInfo {
    private long id;
    private String content;
    @SerializedName("userBasicInfo")
    private UserInfo userInfo;
    private TopicData topicData;
    private String pubDateTime;
    /**
     * 显示类型,默认为0
     */
    private int showType;
    /**有效性标示，默认0:有效，-1:作品被删除，-2:不完整
     * 等特殊情况*/
    private int validState;
    private ArrayList<TopicMediaInfo> mediaInfoList;
    private ArrayList<MovieInfo> movieDataList;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Trims newlines with XmlUtil.trimNewlines and writes the trimmed text back into content, so
     * each later call works on the already trimmed value. Null or empty content skips the call and
     * is returned as it is.
     */
    public String getContent() {
        if(!TextUtils.isEmpty(content)){
            content = XmlUtil.trimNewlines(content);
        }
        return content;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setTopicData(TopicData topicData) {
        this.topicData = topicData;
    }

    public TopicData getTopicData() {
        return topicData;
    }

    public void setPubDateTime(String pubDateTime) {
        this.pubDateTime = pubDateTime;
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

    /**
     * Returns the raw code without mapping it; callers compare it against the values listed in the
     * field comment.
     */
    public int getValidState() {
        return validState;
    }

    public void setMediaInfoList(ArrayList<TopicMediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public ArrayList<TopicMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }
}
