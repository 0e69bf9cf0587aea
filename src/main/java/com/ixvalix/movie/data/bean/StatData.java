/*
 * Holds a set of integer counters and flags, each a private int with a plain getter and setter.
 * Nothing is computed or checked, so every value, including a negative one, is stored exactly as
 * given, and a field that is never set reads as 0. It extends BaseInfo but uses none of its
 * members.
 */
package com.ixvalix.movie.data.bean;

public class StatData extends BaseInfo{

    /**
     * Every counter below defaults to 0 when never set, so a missing value cannot be told apart
     * from a real zero.
     */
    private int praiseNum;
    private int commentNum;
    private int replyNum;
    /**
     * validState, isTop and hasBindMobile are kept as raw ints, not booleans. This class does no
     * conversion, so callers compare the numbers themselves.
     */
    private int validState;
    private int isTop;
    private int opinionNum;
    private int relatedUserNum;
    //活动参与人数
    private int joinUserNum;

    private int movieNum;

    private int followNum;
    private int fansNum;
    private int beenPraiseNum;
    private int hasBindMobile;
    //入选主题列表的数量
    private int beenChosenNum;
    //标记过的电影数量
    private int markMovieNum;
    private int shareNum;
    private int expNum;
    private int resourceNum;

    /**
     * The no-argument constructor assigns nothing, so all fields start at 0 until their setters
     * are called.
     */
    public StatData() {
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * Setters neither validate nor clamp. A caller that increments through a get/set pair wraps
     * past Integer.MAX_VALUE to a negative number without notice.
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getValidState() {
        return validState;
    }

    public void setValidState(int validState) {
        this.validState = validState;
    }

    /**
     * Returns the stored int, not a boolean, so the meaning of each value is left to the caller.
     */
    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getOpinionNum() {
        return opinionNum;
    }

    public void setOpinionNum(int opinionNum) {
        this.opinionNum = opinionNum;
    }


    public int getJoinUserNum() {
        return joinUserNum;
    }

    public void setJoinUserNum(int joinUserNum) {
        this.joinUserNum = joinUserNum;
    }

    public int getRelatedUserNum() {
        return relatedUserNum;
    }

    public void setRelatedUserNum(int relatedUserNum) {
        this.relatedUserNum = relatedUserNum;
    }

    public int getMovieNum() {
        return movieNum;
    }

    public void setMovieNum(int movieNum) {
        this.movieNum = movieNum;
    }



    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getBeenPraiseNum() {
        return beenPraiseNum;
    }

    public void setBeenPraiseNum(int beenPraiseNum) {
        this.beenPraiseNum = beenPraiseNum;
    }

    /**
     * Like getIsTop, this hands back the raw int flag with no conversion to true or false.
     */
    public int getHasBindMobile() {
        return hasBindMobile;
    }

    public void setHasBindMobile(int hasBindMobile) {
        this.hasBindMobile = hasBindMobile;
    }

    public int getBeenChosenNum() {
        return beenChosenNum;
    }

    public void setBeenChosenNum(int beenChosenNum) {
        this.beenChosenNum = beenChosenNum;
    }

    public int getMarkMovieNum() {
        return markMovieNum;
    }

    public void setMarkMovieNum(int markMovieNum) {
        this.markMovieNum = markMovieNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getExpNum() {
        return expNum;
    }

    public void setExpNum(int expNum) {
        this.expNum = expNum;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
    }
}
