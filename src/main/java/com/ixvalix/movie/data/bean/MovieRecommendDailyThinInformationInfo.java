package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieRecommendDailyThinInformationInfo extends BaseInfo {
    private int id;
    private String title;
    private String summary;
    private String label;
    private String imageUrl;
    private String gifUrl;
    private String words;
    private String pubDateTime;
    private MessageNotifyInfo actParam;
    private ArrayList<TopicMediaInfo> mediaInfoList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getWords() {
        return words;
    }

    public String getPubDateTime() {
        return pubDateTime;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    public ArrayList<TopicMediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }
}
