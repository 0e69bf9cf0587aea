package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.ChatInputMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

/**
 * Stand-in for the help-desk chat UI's chat screen (not served). With no chat server here it
 * shows the conversation kept on the device and an input bar; a sent text joins the
 * conversation and the listener hears of it, and tapping a message asks the listener. The title
 * bar's clear action calls emptyHistory().
 */
public class ChatFragment extends Fragment {

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        boolean onExtendMenuItemClick(int itemId, View view);

        CustomChatRowProvider onSetCustomChatRowProvider();

        void onMessageSent();
    }

    public String toChatUsername;
    public MessageList messageList;
    protected ChatInputMenu inputMenu;
    private EaseChatFragmentListener chatFragmentListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args != null && args.getString("userId") != null ? args.getString("userId") : "kefu";
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new MessageList(getActivity(), toChatUsername);
        inputMenu = new ChatInputMenu(getActivity());
        Button clear = new Button(getActivity());
        clear.setText("清空");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyHistory();
            }
        });
        root.addView(clear);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        this.chatFragmentListener = listener;
    }

    protected void setUpView() {
        registerExtendMenuItem();
        inputMenu.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputMenu.takeInputMessage();
                if (!TextUtils.isEmpty(text)) {
                    // The message only joins the list kept on the device and goes to no server,
                    // unlike the help-desk SDK, which delivers it.
                    messageList.getMessages().add(new Message(Message.Type.TXT, Message.Direct.SEND, text));
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onMessageSent();
                    } else {
                        messageList.refreshSelectLast();
                    }
                }
            }
        });
        // Only plain taps reach the listener; avatar clicks and long presses never do in this
        // stub.
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleClick(messageList.getMessages().get(position));
                }
            }
        });
    }

    /**
     * No extend-menu items are added, so onExtendMenuItemClick is never called, whereas the
     * help-desk UI adds its own items here.
     */
    protected void registerExtendMenuItem() {
    }

    /** The clear action; the screen built on this one says how to ask before clearing. */
    protected void emptyHistory() {
    }
}
