package com.ixvalix.movie.data.bean;

public class MovieSetCollectionStatData extends BaseInfo {
    private int collectionNum;
    private int commentNum;
    private int praiseNum;

    public int getCollectionNum() {
        return collectionNum;
    }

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
}
