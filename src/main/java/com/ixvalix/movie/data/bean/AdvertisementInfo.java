/*
 * Holds one splash ad as parsed from the server: its resource url and type, how and for how long
 * it shows, and the action a tap triggers.
 */
package com.ixvalix.movie.data.bean;

/**
 * A place ad shown on the splash screen.
 */
public class AdvertisementInfo extends BaseInfo {
    private int id;
    private String resUrl;
    private int resType;
    private int showType;
    private int showDuration;
    private int closeable;
    private int actType;
    private String actValue;

    public int getId() {
        return id;
    }

    public String getResUrl() {
        return resUrl;
    }

    public int getResType() {
        return resType;
    }

    public int getShowType() {
        return showType;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public int getActType() {
        return actType;
    }

    public String getActValue() {
        return actValue;
    }

    /**
     * Only a closeable of exactly 1 allows closing; 0, a field missing from the JSON (Gson leaves
     * 0) or any other value reads as not closeable.
     */
    public boolean canClose() {
        return closeable == 1;
    }
}
