package com.ixvalix.movie.ui2.home.listener;

import android.widget.RelativeLayout;

import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;

/**
 * Clicks of the recommend feed's holders, handled by the page that shows the feed.
 */
public interface ItemActionListener {

    /**
     * status is the id of the topic clicked.
     */
    void onStatusChange(int type, int status);

    /**
     * count is the id of the movie clicked.
     */
    void onCountChange(int type, int count);

    void onMessageCount(MessageNotifyInfo info, int position, int actId);

    void onMessageClick(MessageNotifyInfo info);

    void onMessageClick(MessageNotifyInfo info, int actType);

    void onActionClick(MessageNotifyInfo info, int type, ColumnInfo column, UnifiedResourceInfo unified);

    void onUserClick(int userId);

    /**
     * The video container at position is to play.
     */
    void onLayoutChange(int position, RelativeLayout layout);
}
