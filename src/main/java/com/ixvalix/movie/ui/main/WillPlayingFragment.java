/*
 * Shows upcoming cinema movies for the device's default province and city in a pull-to-refresh
 * list, loaded through the movie manager. createContentView wires up the list, the adapter and the
 * scroll, refresh and click listeners, and registers with the shared count listeners. onPageEnter
 * loads only until a load succeeds and logs a view event each time. onSuccess and onFailure
 * dispatch on the response's task type to replace or append the movies, keep the paging fields and
 * set the page or indicator state. Mark results come back through onCountRemoved, which updates
 * the matching entries and redraws the list.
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
import com.ixvalix.movie.data.bean.MovieTicketInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfo;
import com.ixvalix.movie.data.bean.MovieWillPlayingInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MoviePlayingAdapter;
import com.ixvalix.movie.ui.listener.MovieListCallback;

import java.util.ArrayList;

public class WillPlayingFragment extends NetStateFragment implements ResponseListener, MovieDataManager.CountListener, MovieListCallback {
    private RefreshListView listView;
    private MoviePlayingAdapter adapter;
    /**
     * List handed to the adapter with setItems; cleared and refilled on first load or refresh, and
     * appended on load more.
     */
    private ArrayList<MovieWillPlayingInfo> movies = new ArrayList<MovieWillPlayingInfo>();
    /**
     * Derived from each response as its start index plus pageSize; e.g. a start of 20 gives 40.
     */
    private int nextIndex = 0;
    /**
     * Latest more-data flag from the server. It drives the list's no-more state, and failures
     * reuse it unchanged.
     */
    private boolean hasMore = false;
    private int pageSize = 20;
    /**
     * True after the first successful first load or refresh; page enters before that trigger a
     * load.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root is the list, so the same object is configured and returned.
        listView = (RefreshListView) inflater.inflate(R.layout.layout_list_nodiv, null);
        listView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));

        listView.setCanRefresh(true);
        // Refresh loads use type 1, which leaves the page state alone and only ends the pull
        // indicator.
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
                // Load more is only enabled once there are more items than fit on screen. Both the
                // listener and the no-more flag are reapplied on every scroll event.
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
                // Removes header rows from the clicked position before reading the adapter; e.g.
                // with one header, position 1 maps to item 0.
                position -= listView.getHeaderViewsCount();
                MovieWillPlayingInfo movieWillPlayingInfo = (MovieWillPlayingInfo) adapter.getItem(position);

                AppNavigator.openMovieDetailFromSource(getActivity(),movieWillPlayingInfo.getMovieIntroInfo().getId(),21);
            }
        });

        adapter = new MoviePlayingAdapter(getActivity());
        adapter.setPlayingCallback(this);
        listView.setAdapter(adapter);
        // Joined here and left in onDestroy; onCountRemoved depends on this registration to
        // reflect mark changes.
        MovieDataManager.getInstance().addCountListener(this);

        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment from the movie manager's callbacks and from the count listeners.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onPageEnter() {
        if(!loaded) {
            loadData(false);
        }

        // Logged on every page enter, whether or not a load starts.
        EventLogger.logEvent(getActivity(),"watch_cinema_upcoming");
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "MovieWillPlayingFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries as a first load, so the loading state appears again.
        loadData(false);
    }

    // task types: 0 = first load, 1 = pull refresh, 2 = load more
    protected void loadData(boolean isRefresh) {
        int type = isRefresh ? 1 : 0;
        // The loading state is shown only when the request call returns true and this is a first
        // load, not a pull refresh.
        if(MovieDataManager.getInstance().getMovieManager().listUpcomingMovies(type,this, DeviceInfo.defaultProvince, DeviceInfo.defaultCity)) {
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
            // Refresh and first load both replace the whole list with the response's movies.
            case 1:
            case 0: {
                MovieWillPlayingInfoGroup group = (MovieWillPlayingInfoGroup) response.getData();

                // Cleared before the null and size check, so an empty response empties the list.
                movies.clear();
                if (null != group.getWillPlayingMovieList() && group.getWillPlayingMovieList().size() > 0) {
                    movies.addAll(group.getWillPlayingMovieList());
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                // A first load sets the content state, while a refresh ends the pull indicator and
                // passes on the new hasMore.
                if (response.getType() == 0) {
                    setNetState(3); // content
                } else {
                    listView.finishRefreshWithMoreFlag(true, hasMore);
                }

                // Coming after the content switch, an empty list overrides it with the no-data
                // state.
                if (movies.size() <= 0) {
                    setNetState(2); // no data
                }
                adapter.setItems(movies);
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
            case 2: {

                // Load more appends the page as received, with no duplicate check, then ends the
                // load-more indicator.
                MovieWillPlayingInfoGroup group = (MovieWillPlayingInfoGroup) response.getData();
                if (null != group.getWillPlayingMovieList() && group.getWillPlayingMovieList().size() > 0) {
                    movies.addAll(group.getWillPlayingMovieList());
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                listView.finishLoadMoreWithMoreFlag(true,hasMore);
                adapter.setItems(movies);
                break;
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        switch (response.getType()) {
            case 0: {
                // Response code 18 on a first load is shown as no data, and any other code as the
                // failure state.
                if (18 == response.getCode()) {
                    setNetState(2); // no data
                } else {
                    setNetState(1); // load failed
                }
                break;
            }
            case 1: {
                // A refresh failure keeps the current list and only stops the indicator.
                listView.finishRefresh(false);
                break;
            }
            case 2: {
                // Keeps the old hasMore after a failed load more, so the user can try that page
                // again.
                listView.finishLoadMoreWithMoreFlag(false,hasMore);
                break;
            }
        }
    }

    @Override
    public void onHotPlayingTicketClicked(MovieHotPlayingInfo movieHotPlayingInfo) {

    }

    @Override
    public void onWillPlayingTicketClicked(MovieWillPlayingInfo movieWillPlayingInfo) {
        // Opens the ticket channel URL in the web activity. It logs an upcoming-specific event and
        // the shared ticket event, then a recommend log keyed by the movie id as text.
        MovieTicketInfo movieTicketInfo = movieWillPlayingInfo.getMovieIntroInfo().getTicketChannel();
        Intent i = new Intent(getActivity(), MovieWebActivity.class);
        i.putExtra("url", movieTicketInfo.getUrl());
        getActivity().startActivity(i);

        EventLogger.logEvent(getActivity(),"buy_fromupcoming");
        EventLogger.logEvent(getActivity(),"buy_enterting");

        MovieDataManager.getInstance().getRecommendManager().addLog(62,0, "" + movieWillPlayingInfo.getMovieIntroInfo().getId(),1,0);
    }

    @Override
    public void onHotPlayingMarkClicked(MovieHotPlayingInfo movieHotPlayingInfo) {

    }

    @Override
    public void onWillPlayingMarkClicked(MovieWillPlayingInfo movieWillPlayingInfo) {
        // A logged-out tap opens login and marks nothing; the addfavorite event at the end is
        // logged in either case.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getActivity());
        }
        else if(null != movieWillPlayingInfo.getPersonalizedData()) {
            // A mark state of zero or less counts as unmarked. The tap then sends a mark request
            // with 10 and 1 and logs a favourite event with the id and title; otherwise it sends
            // an unmark with 11 and -1. The result arrives through onCountRemoved.
            if(movieWillPlayingInfo.getPersonalizedData().getMarkState() <= 0) {
                MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 10, this, movieWillPlayingInfo.getMovieIntroInfo().getId(), 1);

                String[] keys = {"movieId", "movieTitle"};
                String[] values = {"" + movieWillPlayingInfo.getMovieIntroInfo().getId(), movieWillPlayingInfo.getMovieIntroInfo().getTitle()};
                EventLogger.logEventWithParams(getActivity(), "favourite", keys, values);
            }
            else {
                MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 11, this, movieWillPlayingInfo.getMovieIntroInfo().getId(), -1);
            }
        }

        EventLogger.logEvent(getActivity(),"addfavorite_fromupcoming");
    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        int count = movies.size();
        for(int i = 0; i < count; ++i) {
            // Updates every entry that matches the id and has personalized data. The single notify
            // after the loop redraws the list even when nothing matched.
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
        // Review source code 27 sets this list apart from the now-showing list, which uses 26.
        AppNavigator.openMovieReviewFrom(getActivity(),movieArticleInfoEx.getArticleInfo().getId(),27,movieArticleInfoEx.getArticleInfo().getContentUrl());
    }
}
