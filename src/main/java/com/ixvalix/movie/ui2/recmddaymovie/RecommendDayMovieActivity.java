/*
 * Hosts RecommendDayMovieFragment and wires it to a RecommendDayMoviePresenter. It opens the
 * interest picker first when the launching intent says the user has no interest tags yet. When the
 * picker returns RESULT_OK for request 1234, the fragment is told that tags now exist and the
 * presenter reloads. Resume and pause are forwarded to the fragment as page enter and page leave.
 */
package com.ixvalix.movie.ui2.recmddaymovie;

import android.content.Intent;
import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.AppNavigator;

public class RecommendDayMovieActivity extends BaseFragmentActivity {

    private RecommendDayMovieFragment fragment;
    private RecommendDayMoviePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_month_movie2);
        Intent intent =getIntent();
        // Both extras have defaults, so a launch with no extras counts as having no tags on a
        // first visit, which opens the picker.
        boolean hasInterestTag = intent.getBooleanExtra("isInterestingLable",false);
        boolean isFirstToRecommend = intent.getBooleanExtra("isFirstToRecommend",true);
        fragment = new RecommendDayMovieFragment();
        fragment.setHasInterestTag(hasInterestTag);
        // The presenter constructor wires itself into the fragment through setPresenter.
        presenter = new RecommendDayMoviePresenter(fragment);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();

        // The picker is opened with isFromUser false, so it shows its first-time layout.
        if(!hasInterestTag&&isFirstToRecommend){
            AppNavigator.openRecmdCategoryForResult(RecommendDayMovieActivity.this,false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode==1234&&resultCode==RESULT_OK){
            if(presenter!=null&&fragment!=null){
                fragment.setHasInterestTag(true);
                presenter.onStart();
            }
        }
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
