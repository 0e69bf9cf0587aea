package com.ixvalix.movie.data.bean;

public class RecommendInfo extends BaseInfo {
    private int id;
    private String title;
    private String imageUri;
    private String funcCode;
    private MessageNotifyInfo actParam;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }
}
