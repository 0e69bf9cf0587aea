/*
 * Hosts a RecommendVideoFragment under a fixed title. The fragment's enterPage runs 50 ms after
 * each resume, posted to the main thread, and leavePage runs on each pause. A back press closes
 * the screen only while the fragment reports that it is not intercepting the page.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

public class RecommendVideoActivity extends BaseActionBarFragmentActivity {
    private RecommendVideoFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_fragment_container);
        ActivityHelper.setupStatusBar(this);
        setTitle("短视频集合");
        // The fragment is created and added on every onCreate, and onResume, onPause and
        // onBackPressed all use this field.
        videoFragment = new RecommendVideoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, videoFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThreadUtil.postToMainDelayed(new Runnable() {

            @Override
            public void run() {
                videoFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoFragment.leavePage();
    }

    @Override
    public void onBackPressed() {
        // While the fragment's page intercept is enabled, the back press is dropped here.
        if (!videoFragment.isPageInterceptEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns false, turning off the option entry for this screen.
     */
    protected boolean isOptionEnabled() {
        return false;
    }
}
