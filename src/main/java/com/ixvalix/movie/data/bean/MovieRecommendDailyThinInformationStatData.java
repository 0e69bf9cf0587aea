package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyThinInformationStatData extends BaseInfo {
    private int commentNum;
    private int praiseNum;
    private int isTop;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean getIsTop() {
        return isTop == 1;
    }
}
