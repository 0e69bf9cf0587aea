/*
 * A topic message: its event type, its time, the topic and an opus. The opus arrives under the key
 * "opinionInfo", and getTopicShortTime passes the raw time through TimeUtil.transTime.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class MessageTopicInfo extends MessageInfo {
    private int eventType;
    private long time;
    private TopicInfo topicInfo;
    @SerializedName("opinionInfo")
    private OpusInfo opusInfo;

    public int getEventType() {
        return eventType;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public OpusInfo getOpusInfo() {
        return opusInfo;
    }

    public long getTopicTime() {
        return time;
    }

    public String getTopicShortTime() {
        return TimeUtil.transTime(time);
    }
}
