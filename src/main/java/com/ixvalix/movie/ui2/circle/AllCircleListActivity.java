/*
 * Shows a CircleSelectFragment under a title bar reading 选择圈子, with a back icon that finishes the
 * activity. The intent's groupId is handed to the fragment before it is added, and a
 * GroupListPresenterImpl is built for the fragment and this activity. Resume and pause forward
 * straight to the fragment's enterPage and leavePage, with no delay.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;

public class AllCircleListActivity extends BaseFragmentActivity {
    private CircleSelectFragment listFragment;
    private GroupListPresenterImpl presenter;

    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        Intent intent = getIntent();
        // getIntExtra falls back to -1 when no int groupId extra is present, and that -1 is passed
        // on to the fragment unchanged.
        int groupId = intent.getIntExtra("groupId", -1);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("选择圈子");
        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listFragment = new CircleSelectFragment();
        // The id is set before the add transaction is committed, so it is in place before the
        // fragment's lifecycle starts.
        listFragment.setGroupId(groupId);
        presenter = new GroupListPresenterImpl(listFragment, this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, listFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.enterPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.leavePage();
        }
    }
}
