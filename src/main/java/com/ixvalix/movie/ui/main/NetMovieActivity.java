/*
 * Hosts a NetMovieFragment under a fixed title. Resume calls the fragment's enterPage after a 50
 * ms delay on the main thread, and pause calls leavePage at once.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

/**
 * 网络首播电影列表
 */
public class NetMovieActivity extends BaseActionBarFragmentActivity {

    private NetMovieFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_movies);
        ActivityHelper.setupStatusBar(this);

        setTitle("网络首播");

        // The fragment is created and added on every onCreate, with no check for a saved instance.
        contentFragment = new NetMovieFragment();

        getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, contentFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 50 ms delay means enterPage runs after the resume callback has returned, never
        // inside it.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                contentFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentFragment.leavePage();
    }
}
