/*
 * Hosts an AllCircleFragment titled 全部圈子 in fragment_container and pairs it with a
 * GroupListPresenterImpl built from the fragment and this activity. The "fr" launch extra picks
 * the extra analytics event logged on each resume. Every resume also schedules the fragment's
 * enterPage on the main thread 50 ms later, while each pause calls leavePage at once.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.EventLogger;

public class AllCircleActivity extends BaseActionBarFragmentActivity {

    private AllCircleFragment circleFragment;
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        Intent intent = getIntent();
        // A missing extra gives 0, so only circlelist is logged; 1 adds circlelist_fromhot, 2 adds
        // circlelist_fromsubscribe, and any other value adds nothing.
        fromType = intent.getIntExtra("fr", 0);
        setTitle("全部圈子");
        circleFragment = new AllCircleFragment();
        new GroupListPresenterImpl(circleFragment, this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, circleFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.logEvent(this, "circlelist");
        if (fromType > 0) {
            if (fromType == 1) {
                EventLogger.logEvent(this, "circlelist_fromhot");
            } else if (fromType == 2) {
                EventLogger.logEvent(this, "circlelist_fromsubscribe");
            }
        }
        // enterPage runs 50 ms after onResume returns, so a pause within that window reaches
        // leavePage before enterPage.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                circleFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        circleFragment.leavePage();
    }
}
