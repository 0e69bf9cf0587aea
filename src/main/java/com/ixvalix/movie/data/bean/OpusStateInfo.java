/*
 * Carries the praise and comment totals of a work as plain int counters, with no checks on their
 * values.
 */
package com.ixvalix.movie.data.bean;

public class OpusStateInfo extends BaseInfo {
    //点赞总数
    private int praiseNum;
    //评论总数
    private int commentNum;

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
