/*
 * Holds four counters for a topic's state, each a plain int that reads 0 when the data leaves it
 * out.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 话题状态
 * 
 * 
 */

public class TopicStateData extends BaseInfo {
    /**
     * Gson fills opusNum from the JSON key opinionNum, so renaming the field keeps the mapping but
     * changing the annotation breaks it.
     */
    @SerializedName("opinionNum")
    private int opusNum;
    private int joinUserNum;
    private int relatedUserNum;
    private int praiseNum;
    
    public void setOpusNum(int opusNum) {
        this.opusNum = opusNum;
    }
    public int getOpusNum() {
        return opusNum;
    }
    public void setJoinUserNum(int joinUserNum) {
        this.joinUserNum = joinUserNum;
    }
    public int getJoinUserNum() {
        return joinUserNum;
    }
    public void setRelatedUserNum(int relatedUserNum) {
        this.relatedUserNum = relatedUserNum;
    }
    public int getRelatedUserNum() {
        return relatedUserNum;
    }
    public int getPraiseNum() {
        return praiseNum;
    }
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
    
    
    
}
