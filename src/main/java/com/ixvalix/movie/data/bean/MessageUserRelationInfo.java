/*
 * A user-relation message: its event type, its time and a user's basic info; getShortTime formats
 * the time through TimeUtil.transTime.
 */
package com.ixvalix.movie.data.bean;

public class MessageUserRelationInfo extends MessageInfo {
    private int eventType;
    private long time;
    private UserInfo userBasicInfo;

    public int getEventType() {
        return eventType;
    }

    public UserInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    public String getShortTime() {
        return TimeUtil.transTime(time);
    }
}
