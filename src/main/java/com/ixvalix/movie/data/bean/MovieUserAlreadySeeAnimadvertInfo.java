package com.ixvalix.movie.data.bean;

public class MovieUserAlreadySeeAnimadvertInfo extends BaseInfo {
    private int points;
    private String judgeTime;
    private CommentInfo comment;

    public int getPoints() {
        return points;
    }

    public String getJudgeTime() {
        return judgeTime;
    }

    public CommentInfo getComment() {
        return comment;
    }
}
