package com.ixvalix.movie.data.bean;

public class MovieRecommendThemeInfo extends BaseInfo {
    private String title;
    private String imageUri;
    private int state;
    private int recmdState;
    private MessageNotifyInfo actParam;

    public String getTitle() {
        return title;
    }

    public String getImageUri() {
        return imageUri;
    }

    public int getState() {
        return state;
    }

    public int getRecmdState() {
        return recmdState;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }
}
