package com.ixvalix.movie.data.manager;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.MessageApi;
import com.ixvalix.movie.data.bean.MessageCollectionInfo;
import com.ixvalix.movie.data.bean.MessageCommentInfo;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MessagePraiseInfo;
import com.ixvalix.movie.data.bean.MessageTipInfo;
import com.ixvalix.movie.data.bean.MessageTopicInfo;
import com.ixvalix.movie.data.bean.MessageUnreadInfo;
import com.ixvalix.movie.data.bean.MessageUserRelationInfo;
import com.ixvalix.movie.data.history.CacheMeta;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unread message counts per message type (MessageInfo.TYPE_*), the pages of message history, and
 * the newest message of each type that a message screen has shown. The largest message id seen
 * per type is kept in the user's store under "history_message", so counts only cover newer
 * messages; the newest shown message of a type is kept in the store's message table.
 */
public class UnreadMessageManager extends RequestTracker {

    public interface UnreadListener {
        void onUnreadChanged();
    }

    private static final int[] BUSINESS_TYPES = {MessageInfo.TYPE_COMMENT, MessageInfo.TYPE_PRAISE,
            MessageInfo.TYPE_TIP, MessageInfo.TYPE_TOPIC, MessageInfo.TYPE_COLLECTION,
            MessageInfo.TYPE_RELATION, MessageInfo.TYPE_NOTIFY};

    private ArrayList<UnreadListener> listeners = new ArrayList<UnreadListener>();
    private HashMap<Integer, MessageInfo> unreadMessages = new HashMap<Integer, MessageInfo>();

    public UnreadMessageManager(MovieDataManager manager) {
        super(manager);
    }

    public void addListener(UnreadListener listener) {
        if (-1 == listeners.indexOf(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    private void notifyUnreadChanged() {
        int count = listeners.size();
        for (int i = 0; i < count; ++i) {
            listeners.get(i).onUnreadChanged();
        }
    }

    private MessageUnreadInfo history() {
        if (null == manager.historyUnreadInfo) {
            manager.historyUnreadInfo = new MessageUnreadInfo();
        }
        return manager.historyUnreadInfo;
    }

    private void saveHistory() {
        if (null != manager.dataStore) {
            manager.dataStore.saveContent("history_message", history().toJson());
        }
    }

    /**
     * Unread count of one message type (TYPE_PUSH: the push messages); 0 before the first answer
     * and after clearUnreadCount.
     */
    public int getUnreadCount(int msgType) {
        if (null != manager.unreadInfo && MessageInfo.TYPE_PUSH == msgType) {
            return manager.unreadInfo.getPushMessageNum();
        }
        return null == manager.unreadInfo ? 0 : manager.unreadInfo.getCount(msgType);
    }

    /**
     * All business types together, with the push messages.
     */
    public int getUnreadCount() {
        if (null == manager.unreadInfo) {
            return 0;
        }
        int count = manager.unreadInfo.getPushMessageNum();
        for (int i = 0; i < BUSINESS_TYPES.length; i++) {
            count += manager.unreadInfo.getCount(BUSINESS_TYPES[i]);
        }
        return count;
    }

    /**
     * The type's messages count as read: its count drops to 0 and the largest id it counted is
     * remembered, so the next fetch counts only newer ones.
     */
    public void clearUnreadCount(int msgType) {
        if (null != manager.unreadInfo && MessageInfo.TYPE_PUSH == msgType) {
            if (manager.unreadInfo.getMaxPushMessageId() > history().getMaxPushMessageId()) {
                history().setMaxPushMessageId(manager.unreadInfo.getMaxPushMessageId());
                saveHistory();
            }
            manager.unreadInfo.setPushMessageNum(0);
        } else if (null != manager.unreadInfo) {
            long maxId = manager.unreadInfo.getMaxMsgId(msgType);
            if (maxId > history().getMaxMsgId(msgType)) {
                history().setMaxMsgId(msgType, maxId);
                saveHistory();
            }
            manager.unreadInfo.setCount(msgType, 0);
        }
        notifyUnreadChanged();
    }

    public void clearUnreadInfo() {
        manager.unreadInfo = null;
        manager.historyUnreadInfo = null;
        notifyUnreadChanged();
    }

    public void clearUnreadMessages() {
        unreadMessages.clear();
    }

    /**
     * Asks the server how many messages of each type are newer than the ones already seen.
     */
    public boolean fetchUnreadCounts(int requestId, ResponseListener listener) {
        final String key = "get_unread_business_push_message_num";
        if (!putCallback(key, listener)) {
            return false;
        }
        long[] lastIds = new long[BUSINESS_TYPES.length];
        for (int i = 0; i < BUSINESS_TYPES.length; i++) {
            lastIds[i] = history().getMaxMsgId(BUSINESS_TYPES[i]);
        }
        MessageApi.getUnreadBusinessPushMessageNum(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                manager.unreadInfo = (MessageUnreadInfo) response.getData();
                notifyUnreadChanged();
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), lastIds, BUSINESS_TYPES,
                history().getMaxPushMessageId());
        return true;
    }

    /**
     * The unread messages of one type, newer than the largest id already seen.
     */
    public boolean fetchUnreadList(int requestId, ResponseListener listener, int msgType) {
        final String key = "list_unread_message" + msgType;
        if (!putCallback(key, listener)) {
            return false;
        }
        MessageApi.listUnreadMessage(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), msgType, history().getMaxMsgId(msgType));
        return true;
    }

    /**
     * One page of a type's history, older than lastMinId (0 for the newest page); the push type
     * (MessageInfo.TYPE_PUSH) pages the push history.
     */
    public boolean fetchHistoryPage(int requestId, ResponseListener listener, int msgType, long lastMinId, int count) {
        final String key = "list_page_history_message" + msgType + "_" + requestId;
        if (!putCallback(key, listener)) {
            return false;
        }
        ResponseListener callback = new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        };
        if (MessageInfo.TYPE_PUSH == msgType) {
            MessageApi.listPageHistoryPushMessage(requestId, callback, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), msgType, lastMinId, count);
        } else {
            MessageApi.listPageHistoryMessage(requestId, callback, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), msgType, lastMinId, count);
        }
        return true;
    }

    /**
     * The comment a message points at, by the kind of thing it was made on.
     */
    public boolean loadComments(int requestId, ResponseListener listener, int resType, long commentId) {
        final String key = "get_deleted_comment_detail" + commentId;
        if (!putCallback(key, listener)) {
            return false;
        }
        MessageApi.getDeletedCommentDetail(requestId, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                ResponseListener l = removeCallback(key);
                if (l != null) {
                    l.onFailure(response);
                }
            }
        }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), resType, commentId);
        return true;
    }

    /**
     * Keeps the newest message a screen has shown for the type, in memory and in the store.
     */
    public void recordUnreadMessage(int msgType, MessageInfo message) {
        if (null == message) {
            return;
        }
        unreadMessages.put(msgType, message);
        if (null != manager.dataStore) {
            CacheMeta meta = new CacheMeta();
            meta.setLastModified(message.getMsgId());
            meta.setVersion(msgType);
            meta.setName(message.toJson());
            manager.dataStore.saveMessage(meta);
        }
    }

    /**
     * The message recordUnreadMessage kept for the type, read back from the store after a restart;
     * null when there is none.
     */
    public MessageInfo getUnreadMessage(int msgType) {
        MessageInfo message = unreadMessages.get(msgType);
        if (null == message && null != manager.dataStore) {
            ArrayList<CacheMeta> stored = manager.dataStore.getMessages(msgType, Long.MAX_VALUE, 0);
            if (stored.size() > 0) {
                message = parseMessage(stored.get(0).getName());
                if (null != message) {
                    unreadMessages.put(msgType, message);
                }
            }
        }
        return message;
    }

    private static MessageInfo parseMessage(String json) {
        MessageInfo base = MessageInfo.fromJson(json, MessageInfo.class);
        switch (base.getMsgType()) {
            case MessageInfo.TYPE_COMMENT:
                return MessageInfo.fromJson(json, MessageCommentInfo.class);
            case MessageInfo.TYPE_COLLECTION:
                return MessageInfo.fromJson(json, MessageCollectionInfo.class);
            case MessageInfo.TYPE_PRAISE:
                return MessageInfo.fromJson(json, MessagePraiseInfo.class);
            case MessageInfo.TYPE_TIP:
                return MessageInfo.fromJson(json, MessageTipInfo.class);
            case MessageInfo.TYPE_TOPIC:
                return MessageInfo.fromJson(json, MessageTopicInfo.class);
            case MessageInfo.TYPE_RELATION:
                return MessageInfo.fromJson(json, MessageUserRelationInfo.class);
            case MessageInfo.TYPE_NOTIFY:
                return MessageInfo.fromJson(json, MessageNotifyInfo.class);
        }
        return null;
    }

    /**
     * After the chat sign-in the badges are drawn again.
     */
    public void onImLoggedIn() {
        notifyUnreadChanged();
    }
}
