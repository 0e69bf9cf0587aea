/*
 * Keeps the user's state for one film: the mark, judge, comment and watch states as int codes,
 * plus a points value and a follow-comment count. Only the mark and watch states get boolean
 * helpers; the other codes are exposed only as raw ints.
 */
package com.ixvalix.movie.data.bean;

public class MoviePersonalizedInfo extends BaseInfo {

    public void setMarkState(int markState){
        this.markState=markState;
    }

    public int getMarkState(){
        return markState;
    }

    public void setJudgeState(int judgeState){
        this.judgeState=judgeState;
    }

    public int getJudgeState(){
        return judgeState;
    }

    public void setCommentState(int commentState){
        this.commentState=commentState;
    }

    public int getCommentState(){
        return commentState;
    }

    public void setWatchState(int watchState){
        this.watchState=watchState;
    }

    public int getWatchState(){
        return watchState;
    }

    /**
     * True only when watchState is exactly 1; getWatchState still returns any other code
     * unchanged.
     */
    public boolean isWatched(){
        return watchState == 1;
    }

    public void setPoints(int points){
        this.points=points;
    }

    public int getPoints(){
        return points;
    }

    public int getFollowCommentNum() {
        return followCommentNum;
    }

    public void setFollowCommentNum(int followCommentNum) {
        this.followCommentNum = followCommentNum;
    }

    /**
     * Same rule as isWatched: only a markState of exactly 1 counts as marked.
     */
    public boolean isMark(){
        return markState == 1;
    }

    private int markState;
    private int judgeState;
    private int commentState;
    private int watchState;
    private int points;
    private int followCommentNum;
}
