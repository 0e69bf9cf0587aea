/*
 * Carries a single unread count, feedNum, which stays 0 when the data omits it.
 */
package com.ixvalix.movie.data.bean;

public class UnReadFollowsNumInfo extends BaseInfo {
    private int feedNum;

    public int getFeedNum() {
        return feedNum;
    }

    public void setFeedNum(int feedNum) {
        this.feedNum = feedNum;
    }
    
}
