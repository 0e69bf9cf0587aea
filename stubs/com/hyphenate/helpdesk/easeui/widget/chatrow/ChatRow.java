package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the help-desk chat UI's message row view (not served).
 */
public class ChatRow extends LinearLayout {
    public ChatRow(Context context) {
        super(context);
    }
}
