/*
 * Shows a user's movie-set page under a title bar, and picks its content fragment only after the
 * user's detail info has loaded. onCreate reads targetUserId from the intent and stores it in a
 * Bundle. It then sets the title and back button and requests the user detail with this activity
 * as listener. onSuccess reads the returned privileges and adds one of two fragments: a
 * CollectionMovieSetFragment with its presenter, or a MovieSetTabFragment carrying the Bundle. It
 * then calls enterPage on that fragment, and onPause calls leavePage on whichever fragment has
 * been created.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;

public class CollectionMovieSetActivity extends BaseFragmentActivity implements ResponseListener {
    /**
     * Holds targetUserId only for MovieSetTabFragment's arguments; the collection fragment
     * receives the id through setUserId instead.
     */
    private Bundle arguments;
    private int targetUserId;
    private boolean isSelf;

    private CollectionMovieSetFragment collectionFragment;
    private MovieSetTabFragment movieSetFragment;
    private CollectionMovieSetPresenter collectionPresenter;

    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_and_titlebar);
        ActivityHelper.setupStatusBar(this);
        arguments = new Bundle();
        // A missing extra gives 0, which fails the positive-id test below, so isSelf stays false.
        targetUserId = getIntent().getIntExtra("targetUserId", 0);
        arguments.putInt("targetUserId", targetUserId);

        String movieSetTitle = getIntent().getStringExtra("movieSetTitle");
        if (TextUtils.isEmpty(movieSetTitle)) {
            // Fallback title used when the intent carries no title or an empty one.
            movieSetTitle = "我的影单";
        }
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(movieSetTitle);
        backButton = (ImageView) findViewById(R.id.act_back_black);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (targetUserId > 0 && targetUserId == MovieDataManager.getInstance().getDataStoreManager().getUserInfo().getUserId()) {
            isSelf = true;
        }
        // The first argument 0 matches the only request type onSuccess acts on; no fragment exists
        // until that response arrives.
        MovieDataManager.getInstance().getAccountManager().getUserDetailInfo(0, this, targetUserId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both fields stay null until onSuccess has run, so a pause before the response skips
        // these calls.
        if (collectionFragment != null) {
            collectionFragment.leavePage();
        }
        if (movieSetFragment != null) {
            movieSetFragment.leavePage();
        }
    }

    @Override
    public void onSuccess(final Response response) {
        int requestType = response.getType();
        if (requestType == 0) {
            // A response that arrives after finish() adds no fragment.
            if (isFinishing()) {
                return;
            }
            UserInfoEx userInfoEx = (UserInfoEx) response.getData();
            int privileges = userInfoEx.getUserInfo().getPrivileges();
            if (!UserBadgeUtils.hasFlag100(privileges)) {
                collectionFragment = new CollectionMovieSetFragment();
                collectionPresenter = new CollectionMovieSetPresenter(collectionFragment);
                collectionFragment.setUserId(targetUserId);
                // commitAllowingStateLoss lets the add go through even if the response arrives
                // after the state is saved, where commit would throw IllegalStateException.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, collectionFragment).commitAllowingStateLoss();
                if (collectionFragment != null) {
                    // enterPage is called here rather than in onResume, which the response may
                    // follow; the add transaction is queued, so this call can run before the
                    // fragment is attached.
                    collectionFragment.enterPage();
                }

            } else {
                movieSetFragment = new MovieSetTabFragment();
                movieSetFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, movieSetFragment).commitAllowingStateLoss();
                if (movieSetFragment != null) {
                    movieSetFragment.enterPage();
                }

            }
        }
    }

    @Override
    public void onFailure(final Response response) {

    }
}
