/*
 * Models a collection message, which MessageInfoGroup.parse builds when an entry's msgType is
 * TYPE_COLLECTION (5). It adds an event type, a time, the movie sheet and the acting user to the
 * base message fields.
 */
package com.ixvalix.movie.data.bean;

public class MessageCollectionInfo extends MessageInfo {

    private int eventType;
    private long time;
    private MovieSetInfo movieSheetInfo;
    private UserInfo userBasicInfo;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public UserInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    public void setUserBasicInfo(UserInfo userBasicInfo) {
        this.userBasicInfo = userBasicInfo;
    }

    public String getShortTime() {
        // Formatting is left to TimeUtil.transTime; time stays 0 until it is set.
        return TimeUtil.transTime(time);
    }
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MovieSetInfo getMovieSheetInfo() {
        return movieSheetInfo;
    }

    public void setMovieSheetInfo(MovieSetInfo movieSheetInfo) {
        this.movieSheetInfo = movieSheetInfo;
    }
}
