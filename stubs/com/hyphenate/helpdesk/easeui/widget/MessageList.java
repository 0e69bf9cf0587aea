package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

import java.util.List;

/**
 * Stand-in for the help-desk chat UI's message list (not served): the texts of one
 * conversation.
 */
public class MessageList extends ListView {

    private final String username;
    private final ArrayAdapter<String> adapter;

    public MessageList(Context context, String username) {
        super(context);
        this.username = username;
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        refresh();
    }

    public List<Message> getMessages() {
        return ChatClient.getInstance().chatManager().getMessages(username);
    }

    public void refresh() {
        adapter.clear();
        for (Message message : getMessages()) {
            // Only each message's text is listed, with none of the chat rows, avatars or pictures
            // of the help-desk UI.
            adapter.add(message.getText());
        }
    }

    public void refreshSelectLast() {
        refresh();
        setSelection(adapter.getCount() - 1);
    }
}
