/*
 * Hosts an ArticleLabelListFragment for a tag or column given by the intent's "id" and "type"
 * extras, titled by the "title" extra when it is not empty. The fragment gets its id and type
 * before it is added. onResume starts it and logs a click event chosen by type, and onPause stops
 * it. Back presses reach the default handling only when the fragment is not intercepting them.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.EventLogger;

public class ArticleLabelListActivity extends BaseActionBarFragmentActivity {

    private ArticleLabelListFragment labelFragment;

    private int itemType;

    private int itemId;

    /**
     * Compared with the "type" extra; a missing extra reads as -1 and matches neither value.
     */
    public static int TYPE_TAG = 0;
    public static int TYPE_COLUMN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_black4);

        String columnName = getIntent().getStringExtra("title");

        itemId = getIntent().getIntExtra("id", -1);
        itemType = getIntent().getIntExtra("type", -1);

        if (!TextUtils.isEmpty(columnName)) {
            if (itemType == TYPE_TAG) {
                setTitle(columnName);
            } else if (itemType == TYPE_COLUMN) {
                setTitle(columnName);
            } else {
                setTitle(columnName);
            }
        }

        labelFragment = new ArticleLabelListFragment();
        labelFragment.onUserClick(itemId);
        labelFragment.setLabelType(itemType);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, labelFragment).commit();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // enterPage runs 50 ms after resume on the main thread, while onPause calls leavePage at
        // once, so a pause inside that window runs leavePage before enterPage.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                labelFragment.enterPage();
            }
        }, 50);

        if(itemType == TYPE_COLUMN){
            EventLogger.logEventWithParam(this,"article_column_click","culumnId",itemId+"");
        }else if(itemType == TYPE_TAG){
            EventLogger.logEventWithParam(this,"article_tag_click","labelId",itemId+"");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        labelFragment.leavePage();

    }

    @Override
    protected boolean isForcePortrait() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!labelFragment.isPageInterceptEnabled()) {
            super.onBackPressed();
        }
    }
}
