/*
 * Confirm handler for the clear-history dialog. Both fields must be set before any click; it then
 * wipes the chat user's stored conversation, refreshes the list, closes the dialog and releases
 * the shared MediaManager.
 */
package com.ixvalix.movie.ui.kefu;

import android.view.View;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.widget.AlertDialogFragment;

   class ClearHistoryClickListener implements View.OnClickListener {

    KefuChatFragment fragment;
    AlertDialogFragment dialog;

    @Override
    public void onClick(View v) {
        ChatClient.getInstance().chatManager().clearConversation(fragment.toChatUsername);
        fragment.messageList.refresh();
        dialog.dismiss();
        MediaManager.release();
    }
}
