package com.ixvalix.movie.data.bean;

import java.util.ArrayList;
import java.util.List;

public class MovieRecommendBannerInfo extends BaseInfo {
    private int id;
    private String title;
    private String intro;
    private String imageUrl;
    private String subImageUrl;
    private int showTitle;
    private int style;
    private ArrayList<String> titleArray;
    private int resourceType;
    private int resourceId;
    private String webUrl;
    private int wakeupWxappType;
    private WxappParam wakeupWxappParams;
    private String ruleIntro;
    private String actionIntro;
    private List<Integer> signInExpRule;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public int getStyle() {
        return style;
    }

    public ArrayList<String> getTitleArray() {
        return titleArray;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public int getWakeupWxappType() {
        return wakeupWxappType;
    }

    public WxappParam getWakeupWxappParams() {
        return wakeupWxappParams;
    }

    public String getRuleIntro() {
        return ruleIntro;
    }

    public String getActionIntro() {
        return actionIntro;
    }

    public List<Integer> getSignInExpRule() {
        return signInExpRule;
    }

    public boolean isValid() {
        return imageUrl != null;
    }
}
