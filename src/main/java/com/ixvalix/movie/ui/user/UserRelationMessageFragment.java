package com.ixvalix.movie.ui.user;

import com.ixvalix.movie.data.bean.MessageInfo;

/**
 * 推送历史列表Fragment
 */
public class UserRelationMessageFragment extends UserSystemMessageFragment {

    @Override
    protected int getMessageType() {
        return MessageInfo.TYPE_PUSH;
    }
}
