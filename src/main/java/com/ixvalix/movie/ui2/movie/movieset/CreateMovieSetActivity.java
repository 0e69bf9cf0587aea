/*
 * Hosts CreateMovieSetFragment to create a movie set (type 1) or edit one (type 2), with the title
 * and action button text chosen by type. The intent's id, movie set and movie list go to
 * CreateMovieSetPresenterImpl, while the fragment's arguments carry only the type. The action
 * button calls submitCreate or submitUpdate on the fragment. A result on request 30 either reloads
 * the fragment with the returned data or closes the activity.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.EventLogger;

import java.util.ArrayList;

public class CreateMovieSetActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backButton;
    private CreateMovieSetFragment movieSetFragment;

    /**
     * Only 1 and 2 are acted on; any other value keeps the layout's own title and makes both
     * buttons do nothing.
     */
    private int type;
    private TextView nextButton;
    private CreateMovieSetPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_movie_set);
        backButton = (ImageView) findViewById(R.id.act_back_black);
        titleView = (TextView) findViewById(R.id.title);
        nextButton = (TextView) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (getIntent() == null) {
            finish();
            return;
        }

        type = getIntent().getIntExtra("type", 0);
        int id = getIntent().getIntExtra("id", 0);
        // Either serializable extra may be absent, in which case null is passed on to the
        // presenter.
        MovieSetInfo movieSet =(MovieSetInfo) getIntent().getSerializableExtra("movieset");
        ArrayList movieList = (ArrayList) getIntent().getSerializableExtra("movieinfo");
        if (type == 1) {
            titleView.setText("创建影单");
            nextButton.setText("下一步");
        } else if (type == 2) {
            titleView.setText("修改影单信息");
            nextButton.setText("完成");
        }

        movieSetFragment = new CreateMovieSetFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        movieSetFragment.setArguments(bundle);
        // The presenter is built around the fragment and given the intent data before the add
        // transaction is committed.
        presenter = new CreateMovieSetPresenterImpl(movieSetFragment);
        presenter.setMovieSetData(id, movieSet, movieList);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, movieSetFragment).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (movieSetFragment != null)
            movieSetFragment.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (movieSetFragment != null)
            movieSetFragment.leavePage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_back_black:
                // Creation goes through onBackPressed so the fragment can block leaving; editing
                // finishes without that check.
                if (type == 1) {
                    onBackPressed();
                } else if (type == 2) {
                    finish();
                }
                break;
            case R.id.next:
                if (type == 1) {
                    movieSetFragment.submitCreate();
                    EventLogger.logEvent(this, "cratefilmlist-next");
                } else if (type == 2) {
                    movieSetFragment.submitUpdate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports an enabled intercept, the back press is swallowed, for the
        // system back key and the title-bar back alike.
        if (!movieSetFragment.isPageInterceptEnabled())
            super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //影单页返回的数据
        if (requestCode == 30 && resultCode ==20) {
            // Result 20 carries id, movieset and movieinfo under the same keys as the launch
            // intent; they replace the fragment's data before reloadData is called.
            int id = data.getIntExtra("id", 0);
            MovieSetInfo movieSetInfo = (MovieSetInfo) data.getSerializableExtra("movieset");
            ArrayList movieInfoArrayList = (ArrayList) data.getSerializableExtra("movieinfo");
            movieSetFragment.setMovieSetData(id, movieSetInfo,movieInfoArrayList);
            movieSetFragment.reloadData();
        } else if (requestCode == 30 && resultCode ==21) {
            // Result 21 on the same request closes this activity too.
            finish();
        }
    }
}
