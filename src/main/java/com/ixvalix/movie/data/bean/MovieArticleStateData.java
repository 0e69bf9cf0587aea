/*
 * Holds three counters for an article, praises, comments and movies, as plain ints with one setter
 * and one getter each. Nothing here checks or derives them, so each stays 0 until its setter runs.
 */
package com.ixvalix.movie.data.bean;

/**
 * 文章状态数据
 */
public class MovieArticleStateData extends BaseInfo {
    // 点赞数量
    private int praiseNum;
    // 评论数量
    private int commentNum;
    // 电影数量
    private int movieNum;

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

    public void setMovieNum(int movieNum) {
        this.movieNum = movieNum;
    }

    public int getMovieNum() {
        return movieNum;
    }

}
