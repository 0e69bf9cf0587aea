/*
 * Turns a JSON page of messages into a list of typed message objects. parse reads the messageList
 * array and reads each entry's msgType. It then hands that entry's own JSON to the matching
 * subclass's fromJson and collects the results in messageList. parse does not touch the paging
 * values maxMsgId, minMessageId and hasMore; they hold only what their setters or other binding
 * put there.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageInfoGroup extends BaseInfo implements Parser {

    private long maxMsgId;
    private long minMessageId;
    /**
     * setHasMore stores this as 1 or 0, and hasMore() reports true only for an exact 1.
     */
    private int hasMore;
    private ArrayList<MessageInfo> messageList;

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }

    public long getMaxMsgId() {
        return this.maxMsgId;
    }

    public void setMinMessageId(long minMessageId) {
        this.minMessageId = minMessageId;
    }

    public long getMinMessageId() {
        return this.minMessageId;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore ? 1 : 0;
    }

    public boolean hasMore() {
        return 1 == this.hasMore;
    }

    public void setMessageList(ArrayList<MessageInfo> messageList) {
        this.messageList = messageList;
    }

    public ArrayList<MessageInfo> getMessageList() {
        return this.messageList;
    }

    @Override
    public void parse(String json) {
        // The list is created once and then reused. clear empties it, so a second parse replaces
        // the earlier results instead of appending to them, and any list reference handed out
        // earlier sees the new contents.
        if (null == this.messageList) {
            this.messageList = new ArrayList<MessageInfo>();
        }
        this.messageList.clear();

        JSONObject jb = null;
        JSONArray arr = null;
        JSONObject subObj = null;
        MessageInfo info = null;
        try {
            jb = new JSONObject(json);
            arr = jb.getJSONArray("messageList");

            int count = arr.length();
            for (int i = 0; i < count; i++) {
                subObj = arr.getJSONObject(i);

                // Each entry is re-serialized with toString, so each subclass parses only its own
                // object. Codes with no case, such as 8, 0x64 or 0x65, fall through the switch and
                // are skipped, so the list can end up shorter than the array.
                switch (subObj.getInt("msgType")) {
                    case MessageInfo.TYPE_COMMENT:
                        info = MessageCommentInfo.fromJson(subObj.toString(), MessageCommentInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_COLLECTION:
                        info = MessageCollectionInfo.fromJson(subObj.toString(), MessageCollectionInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_PRAISE:
                        info = MessagePraiseInfo.fromJson(subObj.toString(), MessagePraiseInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_TIP:
                        info = MessageTipInfo.fromJson(subObj.toString(), MessageTipInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_TOPIC:
                        info = MessageTopicInfo.fromJson(subObj.toString(), MessageTopicInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_RELATION:
                        info = MessageUserRelationInfo.fromJson(subObj.toString(), MessageUserRelationInfo.class);
                        this.messageList.add(info);
                        break;
                    case MessageInfo.TYPE_NOTIFY:
                        info = MessageNotifyInfo.fromJson(subObj.toString(), MessageNotifyInfo.class);
                        this.messageList.add(info);
                        break;

                }
            }

        } catch (Exception e) {
            // Any failure here stops the loop. Examples are text that is not JSON, a missing
            // messageList key, or an entry without msgType. Entries parsed before the failure stay
            // in the list, so a failure at the third entry leaves the first two.
            e.printStackTrace();
        }
    }


}
