/*
 * Base type for the message subclasses that MessageInfoGroup.parse builds. msgType is the code
 * parse switches on to pick a subclass, msgId identifies the message, and pushType is only stored.
 */
package com.ixvalix.movie.data.bean;

public class MessageInfo extends BaseInfo {

    /**
     * 消息类型
     */
    public static final int TYPE_COUNT = 0x64;// 消息总数
    /**
     * parse has no case for TYPE_COUNT (0x64) or TYPE_PUSH (0x65), so list entries with those
     * codes are dropped rather than turned into objects.
     */
    public static final int TYPE_COMMENT = 0x01;// 评论
    public static final int TYPE_PRAISE = 0x02;// 赞
    public static final int TYPE_TIP = 0x03;// 小窍门
    public static final int TYPE_TOPIC = 0x04;// 话题
    public static final int TYPE_COLLECTION = 0x05;// 收藏
    public static final int TYPE_RELATION = 0x06;// 用户关系
    public static final int TYPE_NOTIFY = 0x09;// 消息通知
    public static final int TYPE_PUSH = 0x65;//消息推送

    private int msgType;
    private long msgId;
    private int pushType;


    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }


}
