/*
 * Hosts the month-movie fragment in fragment_container and copies back and pass button visibility
 * from the launching intent, defaulting to visible and gone. Creating the presenter hands it to
 * the fragment through setPresenter. Resume and pause are forwarded to the fragment as enterPage
 * and leavePage.
 */
package com.ixvalix.movie.ui2.monthmovie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;

public class RecommendMonthMovieActivity2 extends BaseFragmentActivity {

    private RecommendMonthMovieFragment fragment;
    private RecommendMonthMoviePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_month_movie2);
        ActivityHelper.setupStatusBar(this);
        fragment = new RecommendMonthMovieFragment();
        Intent intent = getIntent();
        if (intent != null) {
            // These values are set before the fragment is added, because the fragment applies them
            // only when it creates its content view.
            fragment.setBackVisibility(intent.getIntExtra("backVisibility", View.VISIBLE));
            fragment.setPassVisibility(intent.getIntExtra("passVisibility", View.GONE));
        }
        presenter = new RecommendMonthMoviePresenter(fragment, this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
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
