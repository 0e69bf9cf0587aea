/*
 * Hosts a single message list fragment chosen by the "type" extra, with a matching page title.
 * onCreate builds the title and the fragment from two switches over the same type values, finishes
 * when no fragment matches, and adds the fragment to the container. onResume and onPause then tell
 * that fragment when the page is entered and left.
 */
package com.ixvalix.movie.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.utils.ThreadUtil;

/**
 * {@link NetStateFragment}式的详细消息列表页
 */
public class UserMessageListActivity extends BaseActionBarFragmentActivity {

    /**
     * Assigned only in onCreate. onResume and onPause use it without a null check, and that holds
     * because an activity that calls finish in onCreate goes straight to onDestroy without
     * resuming.
     */
    private PageFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing type gives -1. That value, and any value other than 1, 2, 3, 6, 9 or 101,
        // yields a null fragment, so the activity closes.
        int type = intent.getIntExtra("type", -1);
        String title = getTitleForType(type);
        PageFragment fragment = createFragmentForType(type);

        if (fragment == null) {
            finish();
            return;
        }

        currentFragment = fragment;

        setTitle(title);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    private String getTitleForType(int type) {
        String title = null;
        switch (type) {
            case 1:
                title = "评论";
                break;
            case 2:
                title = "赞与收藏";
                break;
            case 3:
                title = "影片动态通知";
                break;
            case 6:
                title = "关注";
                break;
            case 9:
                title = "系统通知";
                break;
            case 101:
                title = "推送历史";
        }
        return title;
    }

    private PageFragment createFragmentForType(int type) {
        NetStateFragment page = null;
        switch (type) {
            case 1:
                // The setters configure each fragment before it is handed to the fragment manager.
                page = new UserCommentMessageFragment();
                ((UserCommentMessageFragment) page).setCommentEnabled(true);
                ((UserCommentMessageFragment) page).setTopicEnabled(true);
                break;
            case 2:
                page = new UserPraiseCollectionFragment();
                ((UserPraiseCollectionFragment) page).setLoadCollection(true);
                ((UserPraiseCollectionFragment) page).setLoadPraise(true);
                break;
            case 3:
                page = new UserNotifyMessageFragment();
                break;
            case 6:
                page = new UserFollowMessageFragment();
                break;
            case 9:
                page = new UserSystemMessageFragment();
                ((UserSystemMessageFragment) page).setAutoLoad(true);
                break;
            case 101:
                page = new UserRelationMessageFragment();
        }
        return page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage runs 50 ms after resume, while leavePage in onPause runs at once.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                currentFragment.enterPage();
            }
        }, 50L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentFragment.leavePage();
    }

}
