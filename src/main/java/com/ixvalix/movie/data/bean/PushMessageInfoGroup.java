/*
 * Holds one page of push messages together with the message id bounds and a more-pages flag. parse
 * fills only messageList, reading the JSON array messageList and turning each element into a
 * MessageNotifyInfo through its fromJson. The id bounds and hasMore are set only through their
 * setters.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表
 *
 */
public class PushMessageInfoGroup extends BaseInfo implements Parser {
    /**最大send_time*/
    private long maxMsgId;
    /**最小send_time*/
    private long minMessageId;
    /**是否有更多*/
    private int hasMore;

    private List<MessageInfo> messageList;

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }

    public long getMaxMsgId() {
        return maxMsgId;
    }

    public void setMinMessageId(long minMessageId) {
        this.minMessageId = minMessageId;
    }

    public long getMinMessageId() {
        return minMessageId;
    }

    public void setHasMore(boolean bool) {
        hasMore = bool ? 1 : 0;
    }

    /**
     * True only when the stored int is exactly 1, as setHasMore(true) writes it.
     */
    public boolean hasMore() {
        return hasMore == 1;
    }

    public void setMessageList(ArrayList<MessageInfo> messageList) {
        this.messageList = messageList;
    }

    public List<MessageInfo> getMessageList() {
        return messageList;
    }

    @Override
    public void parse(String json) {
        // Reuses the existing list when there is one and clears it, so a repeated parse replaces
        // the previous page instead of appending to it.
        if (messageList == null) {
            messageList = new ArrayList<MessageInfo>();
        }
        messageList.clear();
        MessageNotifyInfo messageInfo;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("messageList");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                messageInfo = MessageNotifyInfo.fromJson(jsonArray.getJSONObject(i).toString(), MessageNotifyInfo.class);
                messageList.add(messageInfo);
            }
        } catch (Exception e) {
            // A malformed document or a failing element stops the loop here; messages added before
            // the failure stay in the list.
            e.printStackTrace();
        }
    }
}
