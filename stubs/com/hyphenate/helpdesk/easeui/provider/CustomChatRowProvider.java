package com.hyphenate.helpdesk.easeui.provider;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

/**
 * Stand-in for the help-desk chat UI's custom row provider (not served).
 */
public interface CustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(Message message);

    ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter);
}
