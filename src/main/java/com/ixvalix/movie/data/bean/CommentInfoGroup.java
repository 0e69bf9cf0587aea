/*
 * Holds a list of comments together with a hot count, a follow count, a follow summary and a user
 * list. Only the comment list has a setter, so a caller can swap in another list while the other
 * values stay as parsed.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoGroup extends BaseInfoGroup {
    private ArrayList<CommentInfo> commentList;
    private int hotNum;
    private int followNum;
    private String followSummary;
    private List<UserInfo> userInfoList;

    public ArrayList<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getFollowSummary() {
        return followSummary;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }
}
