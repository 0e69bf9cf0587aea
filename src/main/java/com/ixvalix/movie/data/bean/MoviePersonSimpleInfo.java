/*
 * A person in short form: id, name, avatar and profession, as parsed. There are no setters, so it
 * is read-only to callers.
 */
package com.ixvalix.movie.data.bean;

public class MoviePersonSimpleInfo extends BaseInfo {
    private int id;
    private String name;
    private String avatar;
    private String profession;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfession() {
        return profession;
    }
}
