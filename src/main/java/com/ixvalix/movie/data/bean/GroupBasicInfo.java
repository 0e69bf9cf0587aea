/*
 * A group's id, title and intro, with two image urls: imageUrl and horizonImageUrl. All of them
 * are read-only to callers.
 */
package com.ixvalix.movie.data.bean;

public class GroupBasicInfo extends BaseInfo {
    private int id;
    private String title;
    private String intro;
    private String imageUrl;
    private String horizonImageUrl;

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

    public String getHorizonImageUrl() {
        return horizonImageUrl;
    }
}
