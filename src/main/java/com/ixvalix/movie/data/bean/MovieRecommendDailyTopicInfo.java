package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyTopicInfo extends BaseInfo {
    private int id;
    private String imageUrl;
    private TopicData topicData;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TopicData getTopicData() {
        return topicData;
    }
}
