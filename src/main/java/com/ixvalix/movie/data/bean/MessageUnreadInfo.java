/*
 * Per-type entries live in one list that find searches in order. Getters never add entries and
 * setters add one on first use, so a type that was never set reads as count 0 and max id 0. Push
 * counts are plain fields outside that list.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * Unread counts per business message type, each with the largest message id it counts up to,
 * and the same for push messages. Also kept as the record of the ids already seen.
 */
public class MessageUnreadInfo extends BaseInfo {
    private ArrayList<Item> businessMessageList;
    private int pushMessageNum;
    private long maxPushMessageId;

    /**
     * The fields are private, but the outer class reads and writes them directly, which Java
     * allows for nested classes; Gson fills them by name.
     */
    public static class Item extends BaseInfo {
        private int msgType;
        private int msgNum;
        private long maxMsgId;
    }

    /**
     * With create false, a missing list or type gives null. With create true, a missing list is
     * made and a new entry is appended. A duplicate msgType in parsed data is never merged: the
     * first match wins.
     */
    private Item find(int msgType, boolean create) {
        if (null == businessMessageList) {
            if (!create) {
                return null;
            }
            businessMessageList = new ArrayList<Item>();
        }
        for (int i = 0; i < businessMessageList.size(); i++) {
            if (businessMessageList.get(i).msgType == msgType) {
                return businessMessageList.get(i);
            }
        }
        if (!create) {
            return null;
        }
        Item item = new Item();
        item.msgType = msgType;
        businessMessageList.add(item);
        return item;
    }

    /**
     * After setCount(2, 5), getCount(2) is 5, while getCount(4) is 0 and adds no entry for type 4.
     */
    public int getCount(int msgType) {
        Item item = find(msgType, false);
        return null == item ? 0 : item.msgNum;
    }

    public void setCount(int msgType, int count) {
        find(msgType, true).msgNum = count;
    }

    public long getMaxMsgId(int msgType) {
        Item item = find(msgType, false);
        return null == item ? 0 : item.maxMsgId;
    }

    /**
     * Writes only maxMsgId; an entry created here keeps msgNum at 0 until setCount is called.
     */
    public void setMaxMsgId(int msgType, long maxMsgId) {
        find(msgType, true).maxMsgId = maxMsgId;
    }

    public int getPushMessageNum() {
        return pushMessageNum;
    }

    public void setPushMessageNum(int pushMessageNum) {
        this.pushMessageNum = pushMessageNum;
    }

    public long getMaxPushMessageId() {
        return maxPushMessageId;
    }

    public void setMaxPushMessageId(long maxPushMessageId) {
        this.maxPushMessageId = maxPushMessageId;
    }
}
