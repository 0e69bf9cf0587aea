/*
 * Shows a pager of comment lists with a bottom comment input inherited from CommentBaseActivity3.
 * The "type" extra picks the layout: type 1 adds a mark button that opens the movie score screen
 * and turns yellow or gray with the watch state, plus the user's avatar, badge and a sync
 * checkbox. Submit and cancel from the input go to the pager's current MovieCommentFragment. The
 * activity listens to MovieDataManager count changes from onCreate to onDestroy to keep the mark
 * button in step.
 */
package com.ixvalix.movie.ui.movies;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

/**
 * CountListener lets MovieDataManager report watch-state changes; onClick handles the input bar
 * and the sort buttons by view id.
 */
public class CommentActivity extends CommentBaseActivity3 implements View.OnClickListener, MovieDataManager.CountListener {
    private CommentPagerFragment commentFragment;

    /**
     * Starts false, which selects page 1 in onCreate; comment_new and comment_hot clicks set it to
     * true and false.
     */
    private boolean sortByNewest = false;
    private int themeColor,yellowColor;

    private ImageView avatarView;
    private ImageView levelView;

    private TextView markYellowView;
    private TextView markGrayView;

    private RelativeLayout markLayout;

    /**
     * Parsed from the "movie" extra in the type-1 layout only; otherwise it stays null, which
     * turns off the mark click, the sync flag, updateInputCheckbox and onCountChanged.
     */
    private MovieInfo movieInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean reviewLayout = false;
        if(intent!=null){
            // A missing extra reads as -1, which like every value other than 1 falls to the plain
            // layout below.
            final int type = intent.getIntExtra("type",-1);
            if(1==type){
                //影评
                setContentView(R.layout.activity_moviecomment);
                // Must follow setContentView, since it looks up input_container in the layout just
                // set.
                initInputViews();


                markLayout = (RelativeLayout)findViewById(R.id.movie_mark_layout);
                // movieInfo is set only when a "movie" extra was given. Without it, clicking the
                // mark while logged in does nothing.
                markLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logged-out users go to login; otherwise the score screen opens and the
                        // event records 1 or 0 for whether the movie is already watched.
                        if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                            SessionManager.startLoginActivity(CommentActivity.this);
                        }else if(movieInfo!=null){
                            AppNavigator.openMovieScore(CommentActivity.this,
                                    movieInfo.getMovieIntroInfo().getId(),
                                    movieInfo);
                            if(movieInfo.getPersonalizedData().isWatched()){
                                //已看
                                EventLogger.logEventWithParam(CommentActivity.this,"movie_allcomment_markseen","isWatched","1");
                            }else{
                                //未看
                                EventLogger.logEventWithParam(CommentActivity.this,"movie_allcomment_markseen","isWatched","0");
                            }
                        }
                    }
                });

                markYellowView = (TextView)findViewById(R.id.movie_mark_yellow);
                markGrayView = (TextView)findViewById(R.id.movie_mark_gray);
                String movieStr = intent.getStringExtra("movie");
                if(movieStr!=null){
                    movieInfo = MovieInfo.fromJson(movieStr,MovieInfo.class);
                    MoviePersonalizedInfo personalizedInfo = movieInfo.getPersonalizedData();
                    // Watch state 0 shows the yellow mark and 1 the gray; any other state, or no
                    // personalized data, leaves both as the layout sets them, and onCountChanged
                    // applies the same rule later.
                    if(personalizedInfo!=null){
                        if(personalizedInfo.getWatchState()==0){
                            markYellowView.setVisibility(View.VISIBLE);
                            markGrayView.setVisibility(View.GONE);
                        }else if(personalizedInfo.getWatchState()==1){
                            markGrayView.setVisibility(View.VISIBLE);
                            markYellowView.setVisibility(View.GONE);
                        }
                    }
                }

                avatarView = (ImageView)findViewById(R.id.comment_user_avatar);
                levelView = (ImageView)findViewById(R.id.level);

                UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                UserBadgeUtils.setUserBadge(userInfo,levelView);
                // Only checking the box logs an event; its checked state is read again in
                // onCommentSubmit.
                inputLayout.getmInputCheckbox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            EventLogger.logEvent(CommentActivity.this,"movie_allcomment_synccomment_click");
                        }
                    }
                });

                inputLayout.setOnEmojiClick(new InputCommentView.EmojiClickListener() {
                    @Override
                    public void onEmojiShown() {
                        if(type==1){
                            //影评
                            EventLogger.logEvent(CommentActivity.this,"emoii_film");
                        }else if(type==1){
                            //文章评论
                            EventLogger.logEvent(CommentActivity.this,"emoji_article");
                        }else if(type==3){
                            EventLogger.logEvent(CommentActivity.this,"emoji_article");
                        }
                    }
                });

                // Records that the review layout is set, so the default layout below is not set
                // over it.
                reviewLayout = true;
            }

        }

        // Reached with no intent or with any type other than 1, where there are no mark views and
        // movieInfo stays null.
        if(!reviewLayout) {
            setContentView(R.layout.activity_comment);
            initInputViews();
        }

        ActivityHelper.setupStatusBar(this);
        setTitle("评论列表");

        ActionTitleBar titleBar = getTitleBar();
        if(titleBar!=null) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_white));
        }

        // Reads the theme's color_primary_40, falling back to color_white_40 when the theme lacks
        // it, and recycles the TypedArray afterwards as the API requires.
        TypedArray ta = getTheme().obtainStyledAttributes(new int[] {R.attr.color_primary_40});
        int color = ta.getColor(0, getResources().getColor(R.color.color_white_40));
        ta.recycle();

        themeColor = color;
        yellowColor = getResources().getColor(R.color.color_yellow);

        // Both layouts must contain comment_input; its click goes to onClick, which opens the
        // input or the login screen.
        findViewById(R.id.comment_input).setOnClickListener(this);

        // setHostActivity is called before the fragment is committed, because createFragments
        // reads hostActivity's intent.
        commentFragment = new CommentListFragment();
        ((CommentListFragment)commentFragment).setHostActivity(this);
        commentFragment.setUseDefaultLayout(false);
        // sortByNewest is still false here, so the list opens on page 1, the page that comment_hot
        // selects.
        if(!sortByNewest){
            commentFragment.selectPage(1);
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, commentFragment).commit();

        MovieDataManager.getInstance().addCountListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterPage runs 50 ms after resume, while onPause calls leavePage at once, so a pause
        // inside that window runs leavePage first.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                commentFragment.enterPage();
            }
        }, 50);

    }

    @Override
    protected void onPause() {
        super.onPause();
        commentFragment.leavePage();

    }

    /**
     * Pager fragment that hands the host activity's intent to each MovieCommentFragment page it
     * creates.
     */
    public static class CommentListFragment extends CommentPagerFragment {

        private Activity hostActivity;

        public void setHostActivity(Activity activity) {
            this.hostActivity = activity;
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return super.createContentView(inflater, container, savedInstanceState);
        }

        @Override
        protected ArrayList<PageFragment> createFragments() {
            // When a page cannot parse the intent, the host finishes and the loop stops, but the
            // list is still returned, including pages that were never given the intent.
            final ArrayList<PageFragment> fragments = super.createFragments();
            if(fragments != null) {
                for(int i = 0, n = fragments.size(); i < n; i++) {
                    final PageFragment fragment = fragments.get(i);
                    if(fragment instanceof MovieCommentFragment) {
                        final MovieCommentFragment commentFragment = (MovieCommentFragment)fragment;
                        final boolean parsed = commentFragment.parseIntent(hostActivity.getIntent());
                        if(!parsed) {
                            hostActivity.finish();
                            break;
                        }
                    }
                }
            }

            return fragments;
        }

        @Override
        protected void onPageChanged(int position) {
            super.onPageChanged(position);
        }
    }

    /**
     * Hides the input, then sends to the page shown in the pager; a page that is not a
     * MovieCommentFragment gets nothing, yet the submit event is logged either way.
     */
    @Override
    public void onCommentSubmit(String content) {
        hideInput();

        CheckBox checkBox = inputLayout.getmInputCheckbox();
        boolean useCollectMovie = false;
        // The sync flag is true only with a checked box and a parsed movie, and the box is then
        // unchecked so the next submit starts from false.
        if(checkBox!=null&&checkBox.isChecked()&&movieInfo!=null){
            useCollectMovie = true;
            checkBox.setChecked(false);
        }

        PageFragment mCurrentFragment = commentFragment.getCurrentFragment();
        if(mCurrentFragment != null && mCurrentFragment instanceof MovieCommentFragment) {
            final MovieCommentFragment commentsFragment = (MovieCommentFragment) mCurrentFragment;
            commentsFragment.sendComment(content,useCollectMovie);
        }

        EventLogger.logEvent(this, "movie_allcomment_ugc_sum");

    }

    /**
     * Runs for the back key and container touches as well as the input's own cancel: it hides the
     * input and calls clearReplyState on the current MovieCommentFragment.
     */
    @Override
    public void onCancel() {
        hideInput();

        final PageFragment pageFragment = commentFragment.getCurrentFragment();
        if(pageFragment != null && pageFragment instanceof MovieCommentFragment) {
            final MovieCommentFragment commentsFragment = (MovieCommentFragment) pageFragment;
            commentsFragment.clearReplyState();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.comment_input: {
                // setInputLength(500) clears the text whenever the previous limit differed, which
                // includes the first open because the base class starts at 0.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this);
                } else {
                    showInput();
                    setInputLength(500);
                    updateInputCheckbox(true);
                }
                break;
            }
            // Page 0 is selected from comment_new and page 1 from comment_hot.
            case R.id.comment_new: {
                sortByNewest = true;

                commentFragment.selectPage(0);
                break;
            }
            case R.id.comment_hot: {
                sortByNewest = false;

                commentFragment.selectPage(1);
                break;
            }
        }

    }

    /**
     * Shows the sync checkbox only when opened from the input bar for a movie not yet watched;
     * with no movieInfo its visibility stays as it was. Example: isClickInput true and isWatched
     * false make it visible.
     */
    public void updateInputCheckbox(boolean isClickInput){
        CheckBox checkBox = inputLayout.getmInputCheckbox();
        if(movieInfo!=null){
            if(checkBox != null){
                if(movieInfo.getPersonalizedData().isWatched()||!isClickInput){
                    checkBox.setVisibility(View.GONE);
                }else{
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    @Override
    public void onCountRemoved(int movieId, int changedId) {

    }

    /**
     * Acts only on the movie shown: -2 sets watch state 0 and 2 sets 1, other values keep it, and
     * then the marks are redrawn. Example: watchState 2 sets 1, so the gray mark shows and the
     * yellow one hides.
     */
    @Override
    public void onCountChanged(int movieId, int watchState) {
        if(movieInfo!=null) {
            if (movieInfo.getMovieIntroInfo().getId() == movieId) {

                if(-2==watchState) {
                    movieInfo.getPersonalizedData().setWatchState(0);
                }else if(2==watchState){
                    movieInfo.getPersonalizedData().setWatchState(1);
                }

                MoviePersonalizedInfo personalizedInfo = movieInfo.getPersonalizedData();
                if(personalizedInfo!=null){
                    if(personalizedInfo.getWatchState()==0){
                        markYellowView.setVisibility(View.VISIBLE);
                        markGrayView.setVisibility(View.GONE);
                    }else if(personalizedInfo.getWatchState()==1){
                        markGrayView.setVisibility(View.VISIBLE);
                        markYellowView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
