/*
 * Deprecated tab page with two message lists, comments then notifications. It selects the tab
 * given by the "index" extra when that value is zero or more. Fragments, titles and flags are
 * parallel by position: index 0 is comments and index 1 is notifications. The tab flags come from
 * message-manager unread counts keyed by ids: ids 1, 2 and 4 flag the first tab and id 3 flags the
 * second. For example, counts 0, 0, 2, 0 for ids 1 to 4 give custom tabs with flags false, true.
 */
package com.ixvalix.movie.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionbarTabFragmentActivity2;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;

import java.util.ArrayList;

@Deprecated
public class UserMessageActivity extends BaseActionbarTabFragmentActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupStatusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            int selectIndex = intent.getIntExtra("index", -1);
            if (selectIndex >= 0) {
                selectPage(selectIndex);
            }
        }
    }

    @Override
    protected ArrayList<PageFragment> getFragments() {
        ArrayList<PageFragment> pages = new ArrayList<PageFragment>();
        pages.add(new UserCommentMessageFragment());
        pages.add(new UserNotifyMessageFragment());
        return pages;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"评论", "通知"};
    }

    @Override
    protected boolean hasCustomTabs() {
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        int unreadNoticeCount = messageManager.getUnreadCount(3);
        int unreadCommentCount = messageManager.getUnreadCount(1) + messageManager.getUnreadCount(2);
        int unreadReplyCount = messageManager.getUnreadCount(4);
        // Any unread message under ids 1 to 4 turns custom tabs on; all zero leaves them off.
        return unreadCommentCount + unreadReplyCount + unreadNoticeCount > 0;
    }

    @Override
    protected boolean[] getCustomTabFlags() {
        UnreadMessageManager messageManager = MovieDataManager.getInstance().getMessageManager();
        int unreadNoticeCount = messageManager.getUnreadCount(3);
        int unreadCommentCount = messageManager.getUnreadCount(1) + messageManager.getUnreadCount(2) + messageManager.getUnreadCount(4);
        return new boolean[]{unreadCommentCount > 0, unreadNoticeCount > 0};
    }
}
