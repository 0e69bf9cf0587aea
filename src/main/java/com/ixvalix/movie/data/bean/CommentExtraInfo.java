/*
 * Fields come from the server answer. Every field but resUser has a setter, so type, id and title
 * can be rewritten after parsing while the author stays as parsed.
 */
package com.ixvalix.movie.data.bean;

/**
 * What a comment was made on: its resource type, id, title and author.
 */
public class CommentExtraInfo extends BaseInfo {
    private int type;
    private int resId;
    private String resTitle;
    private UserInfo resUser;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getResTitle() {
        return resTitle;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public UserInfo getResUser() {
        return resUser;
    }
}
