/*
 * User profile page that hosts a PersonFragment behind a transparent status bar and title bar. The
 * left title button acts as back, and the right one asks the fragment to open user editing. Resume
 * and pause call the fragment's enterPage and leavePage directly, with no delay.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.component.ActionTitleBar;

/**
 * 用户个人中心页面
 */
public class PersonActivity extends BaseFragmentActivity {

    /**
     * Declared as PageFragment for the lifecycle calls; the right button casts it back to
     * PersonFragment, which matches the instance created in onCreate.
     */
    private PageFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // The status bar and title bar are both transparent so the fragment's content shows
        // beneath them.
        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));

        contentFragment = new PersonFragment();
        getSupportFragmentManager().beginTransaction().
                add(R.id.container, contentFragment).commit();

        final ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBar.setLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "", getResources().getDrawable(R.drawable.night_act_back));
        titleBar.setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PersonFragment) contentFragment).openUserEdit();
            }
        }, "编辑资料", getResources().getColor(R.color.color_yellow));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the other hosting activities, enterPage is called synchronously inside onResume.
        contentFragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentFragment.leavePage();
    }
}
