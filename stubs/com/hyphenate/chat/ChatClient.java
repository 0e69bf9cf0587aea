package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Stand-in for the help-desk chat SDK's client (not served). There is no chat server here: an
 * account with a user name and password signs in at once, one without fails; the login is kept
 * until logout.
 */
public class ChatClient {

    private static final ChatClient instance = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private String currentUser;

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(String username, String password, Callback callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(1, "user name or password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public ChatManager chatManager() {
        return chatManager;
    }
}
