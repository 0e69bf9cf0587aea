/*
 * Holds an avatar string and a text string for one entry, with one setter and one getter per field
 * and no other logic.
 */
package com.ixvalix.movie.data.bean;

public class MovieMarkDynamicData extends BaseInfo {

    public void setAvatar(String avatar){this.avatar=avatar;}
    public String getAvatar(){return avatar;}

    public void setText(String text){this.text=text;}
    public String getText(){return text;}

    private String avatar;
    private String text;
}
