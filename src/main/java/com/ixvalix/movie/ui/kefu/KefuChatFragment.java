/*
 * Customer-service chat screen built on the helpdesk SDK's chat fragment, acting as its own
 * listener for bubble clicks, extend-menu items, sent messages and custom row typing. Clicking a
 * bubble whose "action" attribute is one of seven notification kinds parses its "body" as a
 * MessageNotifyInfo and hands it to the current MainActivity. Clearing history goes through a
 * confirmation dialog whose button listener holds references back to this fragment. Results from
 * child screens can fill the input box, refresh the list or show a location error.
 */
package com.ixvalix.movie.ui.kefu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.main.MainActivity;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.AlertDialogFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;

public class KefuChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void setUpView() {
        // Registers this fragment for the listener callbacks below before the base class sets up
        // its views.
        setChatFragmentListener(this);
        super.setUpView();
    }

    /**
     * The chat's clear action asks first; ClearHistoryClickListener clears the conversation on confirm.
     */
    @Override
    protected void emptyHistory() {
        ClearHistoryClickListener listener = new ClearHistoryClickListener();
        listener.fragment = this;
        // The listener is both the dialog's right-button handler and the holder of the dialog, so
        // it can dismiss that same dialog after clearing; its fields are filled before show.
        listener.dialog = new AlertDialogFragment().setTitle("确定清空聊天记录吗？").setupRightBtn("清空", listener);
        listener.dialog.show(getFragmentManager(), "clear");
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        try {
            // A missing attribute makes getStringAttribute throw, which lands in the catch below
            // and returns false, the same as any unlisted action.
            String action = message.getStringAttribute("action");
            if (!TextUtils.isEmpty(action) && (action.equals("DEL_COMMENT_MESSAGE") || action.equals("TOP_COMMENT_MESSAGE")
                    || action.equals("WEEKLY_HOT_COMMENT_MESSAGE") || action.equals("MOVIE_SHEET_RECMD_MESSAGE")|| action.equals("TOP_MESSAGE") || action.equals("TOP_TOPIC_MESSAGE") || action.equals("RECOMMEND_TOPIC_MESSAGE"))) {
                String body = message.getStringAttribute("body");
                MessageNotifyInfo notifyInfo = MessageNotifyInfo.fromJson(body, MessageNotifyInfo.class);
                // If the app's current activity is not a MainActivity the cast throws and is
                // caught, so the click is reported unhandled; true is returned only after the
                // notification is handed off.
                MainActivity mainActivity = (MainActivity)((MovieApplication) getActivity().getApplication()).getCurrentActivity();
                if (mainActivity != null) {
                    mainActivity.handleNotifyDelayed(notifyInfo);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    private final class ChatRowProvider implements CustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Eleven types cover the ids 1 to 10 returned below: outgoing rows get odd ids,
            // incoming rows even ones.
            return 11;
        }

        @Override
        public int getCustomChatRowType(Message message) {
            // Checks run in a fixed order, so a text carrying both an evaluation request and order
            // info is typed as an evaluation; a received text with only order info gives 4.
            if (message.getType() == Message.Type.LOCATION) {
                return message.direct() == Message.Direct.RECEIVE ? 2 : 1;
            } else if (message.getType() == Message.Type.TXT) {
                if (MessageHelper.getEvalRequest(message) != null) {
                    return message.direct() == Message.Direct.RECEIVE ? 6 : 5;
                } else {
                    if (MessageHelper.getOrderInfo(message) != null) {
                        return message.direct() == Message.Direct.RECEIVE ? 4 : 3;
                    }
                    if (MessageHelper.getVisitorTrack(message) != null) {
                        return message.direct() == Message.Direct.RECEIVE ? 8 : 7;
                    }
				/*
				 * 添加一种js表单消息 type.equals("html/form")
				 */
                    if (isHtmlFormMessage(message)) {
                        return message.direct() == Message.Direct.RECEIVE ? 10 : 9;
                    }
                }
            }

            // Plain text and every other message matching no custom kind get -1.
            return -1; // invalid
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            return null;
        }

    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and request codes other than 11, 12 and 5 fall
        // through to the empty default.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    Toast.makeText(getActivity(), "不能获取您的位置", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    // The returned "content" extra goes into the input box only when it is
                    // non-empty.
                    String question = data.getStringExtra("content");
                    if (!TextUtils.isEmpty(question)) {
                        inputMenu.setInputMessage(question);
                    }
                    break;
                case 5:
                    messageList.refresh();
                    break;

                default:

            }
        }
    }

    @Override
    public void onMessageSent() {
        messageList.refreshSelectLast();
    }

    /**
     * 判断消息的"type"属性是否为"html/form"
     */
    public boolean isHtmlFormMessage(Message message) {
        // The two-argument lookup returns null instead of throwing when "type" is absent, so the
        // throwing lookup below runs only once the attribute exists.
        if (message.getStringAttribute("type", null) != null) {
            try {
                String type = message.getStringAttribute("type");
                return type.equals("html/form");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
