package com.ixvalix.movie.data.bean;

public class UserActivityInfo extends BaseInfo {
    private String activityId;
    private int activityType;
    private String imageUrl;
    private String webUrl;

    public String getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
