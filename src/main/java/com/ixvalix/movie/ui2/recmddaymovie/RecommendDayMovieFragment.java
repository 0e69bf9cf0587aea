/*
 * Shows the day's recommended movies in a list driven by RecommendDayMoviePresenter, with an empty
 * state that invites the user to choose interest tags. The presenter is injected through
 * setPresenter. Loading starts from onPageEnter, onRetry or the activity, each calling
 * presenter.onStart, which calls back showLoading to request movies. Results come back through
 * showMovies or showEmpty2, and state changes through the setNetState calls of NetStateFragment.
 * Collect actions from the adapter go to the presenter only for logged-in users; everyone else is
 * sent to login.
 */
package com.ixvalix.movie.ui2.recmddaymovie;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfo;
import com.ixvalix.movie.ui2.adapter.DayRecommendAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecommendDayMovieFragment extends NetStateFragment implements DayRecommendAdapter.OnDayMovieActionListener,RecommendDayMovieContract.View2 {

    private XRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DayRecommendAdapter adapter;
    private RecommendDayMovieContract.Presenter presenter;
    private FrameLayout backLayout;

    private RelativeLayout emptyLayout;
    private LinearLayout noDataLayout;
    private TextView dateView;
    private TextView markButton;
    private TextView emptyTextView;

    /**
     * Must be set before the view is created, because createContentView reads it once to enable
     * the adapter. After that it only picks the empty-state text.
     */
    private boolean hasInterestTag;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.fragment_recommend_day_movie, null);

        emptyLayout = (RelativeLayout)view.findViewById(R.id.empty_layout);
        noDataLayout = (LinearLayout)view.findViewById(R.id.no_data_layout);
        dateView = (TextView)view.findViewById(R.id.date);
        markButton = (TextView)view.findViewById(R.id.mark_btn);

        emptyTextView = (TextView)view.findViewById(R.id.empty_text);
        markButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openRecmdCategoryForResult(getActivity(),false);
                    }
                }
        );

        recyclerView = (XRecyclerView) view.findViewById(R.id.list);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Starts the adapter with the single type 100 placeholder from createPlaceholderMovies,
        // which stays until showMovies passes the real list.
        adapter = new DayRecommendAdapter(getActivity(),createPlaceholderMovies());
        adapter.setEnabled(hasInterestTag);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        backLayout = (FrameLayout)view.findViewById(R.id.act_back);
        backLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );

        // Shows the day of the month as two digits: for example, the 7th becomes "07" and the 23rd
        // stays "23".
        int day = Calendar.getInstance().get(Calendar.DATE);
        String dayText = day<10?"0"+String.valueOf(day):String.valueOf(day);
        dateView.setText(dayText);

        return view;
    }

    private List<MovieRecommendCinemaFilmInfo> createPlaceholderMovies(){
        List<MovieRecommendCinemaFilmInfo> infos = new ArrayList<MovieRecommendCinemaFilmInfo>();
        MovieRecommendCinemaFilmInfo info = new MovieRecommendCinemaFilmInfo();
        info.setType(100);
        infos.add(info);
        return infos;
    }

    @Override
    protected String getPageName() {
        return "RecommendDayMovieFragment";
    }

    @Override
    public void onPageEnter() {
        // Loads only until the first showMovies call sets dataLoaded, so later page entries keep
        // what is already shown. onRetry and the activity's result handler reload regardless of
        // this flag.
        if(presenter!=null&&!dataLoaded){
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onRetry() {
        super.onRetry();
        if(presenter!=null){
            presenter.onStart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the presenter from the user manager and from the count listener list when
        // the view goes away.
        if(presenter!=null){
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(RecommendDayMovieContract.Presenter var) {
        this.presenter = var;
    }

    @Override
    public void showLoading() {
        // A load is started only if setPresenter has already given this fragment a presenter.
        if(presenter!=null){
            presenter.loadMovies();
            // The list is made visible and the empty layout hidden as soon as the request is made,
            // which clears a previous showEmpty2 state.
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        setNetState(0);
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(3);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }

    @Override
    public void setLoading(boolean loading) {
        // The presenter passes its hasMore flag here, so false switches the list footer into its
        // no-more state.
        recyclerView.setNoMore(!loading);
    }

    @Override
    public void setState(boolean state, boolean gotNoMore) {

    }

    @Override
    public void setFlags(boolean isLoading, boolean gotNoMore) {

    }

    /**
     * Set true by showMovies and never reset in this class, so onPageEnter stops starting loads
     * once any result has been shown.
     */
    private boolean dataLoaded = false;

    @Override
    public void showMovies(String updateTime, List<MovieRecommendCinemaFilmInfo> movies) {
        dataLoaded = true;
        // A null list keeps the current rows, but dataLoaded has already been set above.
        if(adapter!=null&&movies!=null){
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateMovies(updateTime,movies);
        }
    }

    @Override
    public void showEmpty2() {
        // Hides the list and shows the no-data layout. The text asks the user to reselect tags if
        // they have some, or to choose tags if they have none.
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.VISIBLE);
        if(hasInterestTag){
            emptyTextView.setText("你选择的兴趣标签暂无对应的影片，请重新选择");
        }else{
            emptyTextView.setText("选择兴趣，小毒帮你找感兴趣电影");
        }
    }

    @Override
    public void onCollectMovies(int[] movieIds, int markState) {
        if(presenter!=null){
            // Logged-out users are sent to login instead, and no mark is sent. The same check
            // guards onCollect and onCancelCollect.
            if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                SessionManager .startLoginActivity(getContext());
            }else{
                presenter.markMovies(movieIds,markState);
            }
        }
    }

    @Override
    public void onMovieClick(int movieId) {
        AppNavigator.openMovieDetail(getActivity(),movieId);
    }

    @Override
    public void onCollect(int movieId) {
        if(presenter!=null){
            if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                SessionManager .startLoginActivity(getContext());
            }else{
                // A single collect sends mark state 1, and onCancelCollect sends -1 for the same
                // movie.
                presenter.markMovie(movieId,1);
            }
        }
    }

    @Override
    public void onCancelCollect(int movieId) {
        if(presenter!=null){
            if(MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                SessionManager .startLoginActivity(getContext());
            }else{
                presenter.markMovie(movieId,-1);
            }
        }
    }

    public void setHasInterestTag(boolean hasInterestTag) {
        this.hasInterestTag = hasInterestTag;
    }
}
