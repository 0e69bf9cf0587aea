/*
 * Wraps one page of follow feed items together with a lastTime value and a flag for square
 * dynamics.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class FollowDynamicDataList extends BaseInfoGroup {
    private List<FollowDynamicData> feedDynamic4Info;
    private long lastTime;
    private int isSquareDynamic; // 1 - 有广场发现动态

    /**
     * The accessors are named DynamicDataList but read and write feedDynamic4Info, and a
     * field-name-based JSON mapper matches that field name.
     */
    public List<FollowDynamicData> getDynamicDataList() {
        return this.feedDynamic4Info;
    }

    public void setDynamicDataList(List<FollowDynamicData> feedDynamic4Info) {
        this.feedDynamic4Info = feedDynamic4Info;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getIsSquareDynamic() {
        return isSquareDynamic;
    }
    public void setIsSquareDynamic(int isSquareDynamic) {
        this.isSquareDynamic = isSquareDynamic;
    }
}
