package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the help-desk chat UI's input bar (not served): a text field and a send button.
 */
public class ChatInputMenu extends LinearLayout {

    final EditText input;
    final Button send;

    public ChatInputMenu(Context context) {
        super(context);
        input = new EditText(context);
        send = new Button(context);
        send.setText("发送");
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
    }

    public void setInputMessage(String text) {
        input.setText(text);
    }

    public String takeInputMessage() {
        String text = input.getText().toString();
        input.setText("");
        return text;
    }

    public void setOnSendClickListener(OnClickListener listener) {
        send.setOnClickListener(listener);
    }
}
