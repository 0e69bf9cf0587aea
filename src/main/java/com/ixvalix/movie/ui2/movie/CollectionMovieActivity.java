/*
 * Hosts MovieCollectionTabsFragment under a title bar and opens on the tab given by the pageIndex
 * intent extra, or tab 0 when it is absent. The back button finishes the activity, and onResume
 * and onPause are forwarded to the fragment as enterPage and leavePage.
 */
package com.ixvalix.movie.ui2.movie;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;

public class CollectionMovieActivity extends BaseFragmentActivity {

    private ImageView backButton;
    private TextView titleView;
    private MovieCollectionTabsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("我的影片");
        backButton = (ImageView)findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment  = new MovieCollectionTabsFragment ();
        if(getIntent()!=null){
            int index = getIntent().getIntExtra("pageIndex",0);
            // The tab is chosen before the add transaction, so selectPage runs on a fragment that
            // is not yet attached.
            fragment.selectPage(index);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(fragment!=null){
            fragment.enterPage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(fragment!=null){
            fragment.leavePage();
        }
    }
}
