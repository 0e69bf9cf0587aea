package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the help-desk chat SDK's conversation store (not served): the messages of each
 * conversation, kept in memory.
 */
public class ChatManager {

    private final Map<String, List<Message>> conversations = new HashMap<>();

    public List<Message> getMessages(String username) {
        List<Message> messages = conversations.get(username);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(username, messages);
        }
        return messages;
    }

    public void clearConversation(String username) {
        conversations.remove(username);
    }
}
