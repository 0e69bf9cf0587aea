package com.ixvalix.movie.data.bean;

public class MovieSrcInfo extends BaseInfo {
    private String siteName;
    private String siteLogo;
    private String playUrl;
    private int isFree;

    public String getSiteName() {
        return siteName;
    }

    public String getSiteLogo() {
        return siteLogo;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public boolean isFree() {
        return isFree == 1;
    }
}
