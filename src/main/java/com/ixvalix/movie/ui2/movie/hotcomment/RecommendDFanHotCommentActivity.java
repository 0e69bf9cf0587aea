/*
 * Hosts the hot comment screen: it sets up a title bar with a back button, adds
 * RecommendDFanHotCommentGroupFragment, and wires a RecommendGroupPresenterImpl to it. onResume
 * and onPause forward to the fragment's enterPage and leavePage, which start loading on entry.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;

public class RecommendDFanHotCommentActivity extends BaseFragmentActivity {
    private RecommendDFanHotCommentGroupFragment groupFragment;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.activity_fragment_and_titlebar);
        // Called after setContentView so that the title bar views already exist.
        ActivityHelper.setTextViewPingFangBold(this);

        // 设置标题
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("毒饭热评");

        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 添加Fragment
        groupFragment = new RecommendDFanHotCommentGroupFragment();
        // The presenter is created right after this and injects itself into the fragment, so the
        // presenter is set before the fragment's page-enter callbacks run.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, groupFragment).commit();

        // Content Presenter
        new RecommendGroupPresenterImpl(groupFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (groupFragment != null) {
            // The fragment only starts its presenter from page entry, so this is what triggers the
            // first load.
            groupFragment.enterPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (groupFragment != null) {
            // Pairs with enterPage in onResume.
            groupFragment.leavePage();
        }
    }

}
