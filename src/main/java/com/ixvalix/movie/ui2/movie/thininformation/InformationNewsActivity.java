/*
 * Hosts a news list fragment under a title bar, passing the launching intent's "id", "resType" and
 * "movie" extras on to it as fragment arguments. The activity relays each resume and pause to the
 * fragment's enterPage and leavePage, and lets the fragment take the back key while its intercept
 * flag is on.
 */
package com.ixvalix.movie.ui2.movie.thininformation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.main.RecommendNewsFragment2;

/**
 * 电影资讯 热讯tab 列表
 */
public class InformationNewsActivity extends BaseFragmentActivity {

    private ImageView backButton;
    private TextView titleView;
    private RecommendNewsFragment2 fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        // With no intent the screen closes and fragment stays null, which is why the lifecycle and
        // back-key methods check it before use.
        if (getIntent() == null){
            finish();
        }else{
            titleView = (TextView) findViewById(R.id.title);
            titleView.setText("热讯列表");
            backButton = (ImageView) findViewById(R.id.act_back_black);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            fragment = new RecommendNewsFragment2();
            Bundle bundle = new Bundle();
            // A missing integer extra arrives as -1 and a missing movie as null, and both are
            // forwarded unchanged.
            int sourceId = getIntent().getIntExtra("id",-1);
            int sourceType = getIntent().getIntExtra("resType",-1);
            MovieInfo movieInfo = (MovieInfo) getIntent().getSerializableExtra("movie");
            bundle.putInt("id",sourceId);
            bundle.putInt("resType",sourceType);
            bundle.putSerializable("movie",movieInfo);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected boolean isForcePortrait(){
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the fragment is told about each return
        // to the screen.
        if (fragment != null)
            fragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fragment != null)
            fragment.leavePage();
    }

    @Override
    public void onBackPressed() {
        // Back is handled normally when there is no fragment or it reports no interception;
        // otherwise the press is dropped here.
        if (fragment == null || !fragment.isPageInterceptEnabled()) {
            super.onBackPressed();
        }
    }
}
