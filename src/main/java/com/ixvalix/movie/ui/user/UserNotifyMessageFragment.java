package com.ixvalix.movie.ui.user;

import com.ixvalix.movie.data.bean.MessageInfo;

/**
 * 影片动态通知列表Fragment
 */
public class UserNotifyMessageFragment extends UserSystemMessageFragment {

    @Override
    protected int getMessageType() {
        return MessageInfo.TYPE_TIP;
    }
}
