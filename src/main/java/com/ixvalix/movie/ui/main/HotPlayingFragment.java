/*
 * Shows the movies now in cinemas in a pull-to-refresh list, loaded through the movie manager for
 * the device's default province and city. createContentView wires up the list, the adapter and the
 * listeners, and registers with the shared count listeners. onPageEnter starts a first load only
 * until one has succeeded. onSuccess and onFailure route each response by its task type: they
 * replace or append the movies, update the paging fields and set the page state. Ticket and mark
 * taps from the adapter open a web page or the login screen, or send a mark request whose outcome
 * comes back through onCountRemoved.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfo;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfoGroup;
import com.ixvalix.movie.data.bean.MovieTicketInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.HotPlayingAdapter;
import com.ixvalix.movie.ui.listener.MovieListCallback;

import java.util.ArrayList;

public class HotPlayingFragment extends NetStateFragment implements ResponseListener, MovieDataManager.CountListener, MovieListCallback {
    private RefreshListView listView;
    private HotPlayingAdapter adapter;
    /**
     * Backing list handed to the adapter. It is replaced on first load or refresh and appended on
     * load more, and the same instance is passed to setMovies each time.
     */
    private ArrayList<MovieHotPlayingInfo> movies = new ArrayList<MovieHotPlayingInfo>();
    /**
     * Start offset for the next page, computed as the response's start index plus pageSize; e.g. a
     * page starting at 0 gives 20.
     */
    private int nextIndex = 0;
    /**
     * More-data flag from the last successful response. It is reused to tell the list whether load
     * more is exhausted, including after a failed load more.
     */
    private boolean hasMore = false;
    private int pageSize = 20;
    /**
     * Set only after a first-load or refresh success, so later page enters skip reloading. A
     * failed load leaves it false, so the next enter tries again.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root is the list itself, so it is both the returned content view and
        // the list used everywhere below.
        listView = (RefreshListView) inflater.inflate(R.layout.layout_list_nodiv, null);
        listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        listView.setCanRefresh(true);
        // Pull-to-refresh sends a type 1 load. That keeps the current page state and only closes
        // the pull indicator when the response arrives.
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomView);

        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // Load more is enabled only once the items overflow the visible area, so a list
                // that fits on screen never gets it. The listener and the no-more flag are set
                // again on every scroll callback, so the flag follows the latest hasMore.
                if(totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });

                    listView.setNoMoreData(hasMore ? false : true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are counted in the click position, so subtracting them gives the
                // adapter index; e.g. with one header, a click at 3 reads item 2.
                position -= listView.getHeaderViewsCount();
                MovieHotPlayingInfo movieHotPlayingInfo = (MovieHotPlayingInfo) adapter.getItem(position);
                AppNavigator.openMovieDetailFromSource(getActivity(),movieHotPlayingInfo.getMovieIntroInfo().getId(),21);
            }
        });

        adapter = new HotPlayingAdapter(getActivity());
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        // Paired with removeCountListener in onDestroy; onCountRemoved only fires while this
        // registration holds.
        MovieDataManager.getInstance().addCountListener(this);

        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the movie manager's callbacks and from the count
        // listeners joined in createContentView.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onPageEnter() {
        // Loads only while no load has succeeded; the view event below is logged on every enter.
        if(!loaded) {
            loadData(false);
        }

        EventLogger.logEvent(getActivity(),"watch_cinema_ongoing");
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "MovieHotPlayingFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reuses the first-load type, so the loading state is shown again.
        loadData(false);
    }

    // task types: 0 = first load, 1 = pull refresh, 2 = load more
    protected void loadData(boolean isRefresh) {
        int type = isRefresh ? 1 : 0;
        // The loading state is set only when the manager call returns true and this is not a
        // refresh; a refresh relies on the list's own indicator instead.
        if (MovieDataManager.getInstance().getMovieManager().listShowingMovies(type,this, DeviceInfo.defaultProvince, DeviceInfo.defaultCity)) {
            if (!isRefresh) {
                setNetState(0); // loading
            }
        }
    }

    protected void loadMore() {
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.getType()) {
            // First load and refresh share this handling: both replace the list rather than append
            // to it.
            case 1:
            case 0: {
                MovieHotPlayingInfoGroup group = (MovieHotPlayingInfoGroup) response.getData();

                // Clearing first means a null or empty server list leaves no stale movies behind.
                movies.clear();
                if (null != group.getHotPlayingMovieList() && group.getHotPlayingMovieList().size() > 0) {
                    movies.addAll(group.getHotPlayingMovieList());
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                // A first load switches the page to content, while a refresh only closes the pull
                // indicator with the new more flag.
                if (response.getType() == 0) {
                    setNetState(3); // content
                } else {
                    listView.finishRefreshWithMoreFlag(true, hasMore);
                }

                // Runs after the state switch above, so an empty result overrides content, or a
                // finished refresh, with the no-data state.
                if (movies.size() <= 0) {
                    setNetState(2); // no data
                }
                adapter.setMovies(movies);
                //延迟再刷新一下列表
                ThreadUtil.postToMainDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 50);

                loaded = true;
                break;
            }
            // Load more appends without clearing or checking ids, then closes the load-more
            // indicator with the new flag.
            case 2: {
                MovieHotPlayingInfoGroup group = (MovieHotPlayingInfoGroup) response.getData();
                if (null != group.getHotPlayingMovieList() && group.getHotPlayingMovieList().size() > 0) {
                    movies.addAll(group.getHotPlayingMovieList());
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                listView.finishLoadMoreWithMoreFlag(true,hasMore);
                adapter.setMovies(movies);
                break;
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        switch (response.getType()) {
            case 0: {
                // On a first load, response code 18 is treated as an empty result, showing no data
                // instead of the failure state.
                if (18 == response.getCode()) {
                    setNetState(2); // no data
                } else {
                    setNetState(1); // load failed
                }
                break;
            }
            case 1: {
                // A refresh failure only closes the indicator and keeps the movies already shown.
                listView.finishRefresh(false);
                break;
            }
            case 2: {
                // A load-more failure passes the previous hasMore, so further pages stay
                // reachable.
                listView.finishLoadMoreWithMoreFlag(false,hasMore);
                break;
            }
        }
    }

    @Override
    public void onHotPlayingTicketClicked(MovieHotPlayingInfo movieHotPlayingInfo) {
        // Opens the intro's ticket channel URL in the in-app web activity. It then logs two events
        // and a recommend log entry keyed by the movie id as text.
        MovieTicketInfo movieTicketInfo = movieHotPlayingInfo.getMovieIntroInfo().getTicketChannel();
        Intent i = new Intent(getActivity(), MovieWebActivity.class);
        i.putExtra("url", movieTicketInfo.getUrl());
        getActivity().startActivity(i);

        EventLogger.logEvent(getActivity(),"buy_fromongoing");
        EventLogger.logEvent(getActivity(),"buy_enterting");

        MovieDataManager.getInstance().getRecommendManager().addLog(62,0,"" + movieHotPlayingInfo.getMovieIntroInfo().getId(),1,0);
    }

    @Override
    public void onWillPlayingTicketClicked(MovieWillPlayingInfo movieWillPlayingInfo) {

    }

    @Override
    public void onHotPlayingMarkClicked(MovieHotPlayingInfo movieHotPlayingInfo) {
        // A logged-out user is sent to login and nothing is marked.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getActivity());
            return;
        }
        if(null != movieHotPlayingInfo.getPersonalizedData()) {
            // A mark state of zero or less counts as unmarked, so tapping toggles it. The result
            // comes back through onCountRemoved.
            if(movieHotPlayingInfo.getPersonalizedData().getMarkState() <= 0) {
                MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 10, this, movieHotPlayingInfo.getMovieIntroInfo().getId(), 1);

                String[] keys = {"movieId", "movieTitle"};
                String[] values = {"" + movieHotPlayingInfo.getMovieIntroInfo().getId(), movieHotPlayingInfo.getMovieIntroInfo().getTitle()};
            }
            else {
                MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 11, this, movieHotPlayingInfo.getMovieIntroInfo().getId(), -1);
            }
        }
    }

    @Override
    public void onWillPlayingMarkClicked(MovieWillPlayingInfo movieWillPlayingInfo) {

    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        int count = movies.size();
        for(int i = 0; i < count; ++i) {
            // Every entry with this id is updated, not just the first, and entries without
            // personalized data are skipped. The adapter is notified once after the loop, even if
            // nothing matched.
            if(movies.get(i).getMovieIntroInfo().getId() == movieId && null != movies.get(i).getPersonalizedData()) {
                movies.get(i).getPersonalizedData().setMarkState(markState);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCountChanged(int movieId, int state) {

    }

    @Override
    public void onArticleExLoaded(MovieArticleInfoEx movieArticleInfoEx) {
        // Opens the review with source code 26; the upcoming list uses 27 for the same action.
        AppNavigator.openMovieReviewFrom(getActivity(),movieArticleInfoEx.getArticleInfo().getId(),26,movieArticleInfoEx.getArticleInfo().getContentUrl());
    }
}
