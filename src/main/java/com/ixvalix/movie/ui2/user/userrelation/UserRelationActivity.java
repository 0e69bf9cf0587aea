/*
 * Hosts a follower or following list under a title bar. onCreate reads the title, requestCode,
 * targetUserId, identity and type extras and hands them to a new UserRelationFragment and
 * UserRelationPresenterImpl. It then adds the fragment to the container. Resume and pause are
 * forwarded to the fragment as page enter and leave.
 */
package com.ixvalix.movie.ui2.user.userrelation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;

public class UserRelationActivity extends BaseFragmentActivity {
    private ImageView backButton;
    private TextView titleView;
    private UserRelationFragment fragment;

    private int requestCode;
    private int identity;
    private int targetUserId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        titleView = (TextView) this.findViewById(R.id.title);
        backButton = (ImageView) this.findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRelationActivity.this.finish();
            }
        });

        // Integer extras missing from the intent fall back to 0, and a missing title gives null.
        Intent header = this.getIntent();
        if (null != header) {
            titleView.setText(header.getStringExtra("title"));
            requestCode = header.getIntExtra("requestCode", 0);
            targetUserId = header.getIntExtra("targetUserId", 0);
            identity = header.getIntExtra("identity", 0);
            type = header.getIntExtra("type", 0);
        }
        fragment = new UserRelationFragment();
        // type must be set before the fragment's view is created, because createContentView reads
        // it to pick the adapter mode.
        fragment.setRequestCode(requestCode);
        fragment.setIdentity(identity);
        fragment.setType(type);
        // The constructor attaches the presenter to the fragment, so the fragment already has a
        // presenter when it is added.
        UserRelationPresenterImpl presenter = new UserRelationPresenterImpl(fragment, UserRelationActivity.this);
        presenter.setRequestCode(requestCode);
        // The presenter's identity receives targetUserId, the user whose list is loaded, while the
        // fragment's identity keeps the identity extra used to name events.
        presenter.setIdentity(targetUserId);
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.enterPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment != null) {
            fragment.leavePage();
        }
    }
}
