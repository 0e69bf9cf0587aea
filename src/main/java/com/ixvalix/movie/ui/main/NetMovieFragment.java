/*
 * Shows a pull-to-refresh, paged list of movies. Rows are fetched through the user manager's
 * loadNetworkPremiere, with this fragment as the ResponseListener. loadData sends request type 0
 * or 1 starting from index 0, and loadMore sends type 2 starting from startIndex. onSuccess and
 * onFailure branch on the response type: they replace or extend movieList, update startIndex and
 * hasMore, and drive the net-state view and the list's header and footer. Adapter callbacks open
 * the detail, source and report screens, and page enter and leave record how long the page was
 * shown.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyNetMovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyNetMovieInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.RecommendMovieAdapter;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.movies.MovieSrcActivity2;
import com.ixvalix.movie.ui.movies.MovieSrcReportActivity;

import java.util.ArrayList;

public class NetMovieFragment extends NetStateFragment implements ResponseListener, MovieCallback {

    private RefreshListView listView;
    private RecommendMovieAdapter adapter;
    /**
     * Shared by every response branch: cleared on types 0 and 1, appended on type 2, then handed
     * whole to the adapter each time.
     */
    private ArrayList<MovieInfo> movieList = new ArrayList<>();

    /**
     * Offset for the next load-more request, set to the response's start index plus pageSize; for
     * example, a response starting at 0 gives 20.
     */
    private int startIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;
    /**
     * Set after the first successful type 0 or 1 response, so onPageEnter does not reload on later
     * visits.
     */
    private boolean loaded = false;
    /**
     * Reset on every page enter; onPageLeave measures the visit from it.
     */
    private long lastRequestTime;

    public NetMovieFragment() {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.layout_list_nodiv_14dp, null);
        listView = (RefreshListView)retView.findViewById(R.id.list);
        // Pulling down calls loadData(true), which becomes request type 1.
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        adapter = new RecommendMovieAdapter(getActivity());
        // The adapter reports row actions back through the MovieCallback methods at the end of
        // this class.
        adapter.setListener(this);

        listView.setAdapter(adapter);
        return retView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this fragment's pending callbacks from the user manager, because the response
        // handlers touch listView and adapter, which belong to the view being destroyed.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    protected String getPageName() {
        return "NetMovieFragment";
    }

    @Override
    public void onPageEnter() {
        // Loads only until one load has succeeded, but restarts the visit timer on every enter.
        if (!loaded) loadData(false);
        lastRequestTime = System.currentTimeMillis();
        EventLogger.logEvent(this.getActivity(), "watch_online");
    }

    @Override
    public void onPageLeave() {
        // Elapsed milliseconds since the last onPageEnter, narrowed to int; the same figure goes
        // to both logs.
        int time = (int)(System.currentTimeMillis() - lastRequestTime);
        MovieDataManager.getInstance().getRecommendManager().addLog(
                36, 0, "0",
                1, time);
        EventLogger.logEventWithCount(this.getActivity(), "resourcelist", time);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry repeats a first load, request type 0.
        loadData(false);
    }

    // 请求类型 0: 首次加载, 1: 下拉刷新, 2: 加载更多
    protected void loadData(boolean isRefresh) {
        int type = isRefresh ? 1 : 0;
        // A true return is taken as data being available locally; on a first load this switches
        // the net state to 0 at once, while a refresh leaves the state alone.
        boolean isLocalData = MovieDataManager.getInstance().getUserManager().
                loadNetworkPremiere(type, this, 0, pageSize);
        if (isLocalData && !isRefresh) {
            setNetState(0);
        }
    }

    protected void loadMore() {
        // Load-more always asks for pageSize rows from startIndex, as request type 2.
        MovieDataManager.getInstance().getUserManager().loadNetworkPremiere(
                2, this, startIndex, pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Types 0 and 1 rebuild the list from scratch; type 2 appends to it.
        if (0 == type || 1 == type) {
            MovieRecommendDailyNetMovieInfoGroup group = (MovieRecommendDailyNetMovieInfoGroup)response.getData();
            movieList.clear();
            if (group.getNetworkPremiereList() != null && group.getNetworkPremiereList().size() > 0) {
                int count = group.getNetworkPremiereList().size();
                for (int i = 0; i < count; i++) {
                    MovieRecommendDailyNetMovieInfo info = group.getNetworkPremiereList().get(i);
                    MovieInfo movieInfo = info.getMovieInfo();
                    // The wrapper's image, editor words and days override the movie's own intro
                    // fields only when they are non-empty.
                    if (!TextUtils.isEmpty(info.getImageUrl())) {
                        movieInfo.getMovieIntroInfo().setPosterUrl(info.getImageUrl());
                    }
                    if (!TextUtils.isEmpty(info.getEditorWords())) {
                        movieInfo.getMovieIntroInfo().setSentenceIntro(info.getEditorWords());
                    }
                    if (!TextUtils.isEmpty(info.getDays())) {
                        movieInfo.getMovieIntroInfo().setPublishTime(info.getDays());
                    }
                    movieList.add(movieInfo);
                }
            }
            startIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();

            // A first load moves the page to state 3, while a refresh closes the pull header and
            // passes the new hasMore.
            if (type == 0) {
                setNetState(3);
            }else{
                listView.finishRefreshWithMoreFlag(true, hasMore);
            }

            // An empty result shows state 2, overriding the state 3 set just above.
            if (movieList.size() <= 0) {
                setNetState(2);
            }
            // Load-more is turned on and its listener installed only when the server reports more
            // rows.
            if (hasMore) {
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
            adapter.setMovies(movieList);
            loaded = true;
        } else if (2 == type) {
            // Type 2 applies the image URL and editor words when they are non-null, so an empty
            // string still overwrites; the days value is always copied.
            MovieRecommendDailyNetMovieInfoGroup modelFromNet = (MovieRecommendDailyNetMovieInfoGroup)response.getData();
            if (modelFromNet.getNetworkPremiereList() != null && modelFromNet.getNetworkPremiereList().size() > 0) {
                int count = modelFromNet.getNetworkPremiereList().size();
                for (int i = 0; i < count; i++) {
                    MovieRecommendDailyNetMovieInfo info = modelFromNet.getNetworkPremiereList().get(i);
                    MovieInfo movieInfo = info.getMovieInfo();
                    if (info.getImageUrl() != null) {
                        movieInfo.getMovieIntroInfo().setPosterUrl(info.getImageUrl());
                    }
                    if (info.getEditorWords() != null) {
                        movieInfo.getMovieIntroInfo().setSentenceIntro(info.getEditorWords());
                    }
                    movieInfo.getMovieIntroInfo().setPublishTime(info.getDays());
                    movieList.add(movieInfo);
                }
            }
            startIndex = modelFromNet.getStartIndex() + pageSize;
            hasMore = modelFromNet.hasMore();

            // Closes the load-more footer and turns load-more off once the server reports no
            // further pages.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            if (! hasMore) {
                listView.setCanLoadMore(false);
            }

            adapter.setMovies(movieList);
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (0 == type) {
            // On a first load, code 18 shows the same state 2 used for an empty list; any other
            // failure shows state 1.
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == type) {
            // A failed refresh or load-more only closes the header or footer, and the current list
            // stays.
            listView.finishRefresh(false);
        } else if (2 == type) {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onMovieUpdated(MovieInfo movie, int index) {
        // Adapter callback: opens the movie's detail page with source 11 and logs the movie id.
        AppNavigator.openMovieDetailFromSource(this.getActivity(),
                movie.getMovieIntroInfo().getId(), 11);
        MovieDataManager.getInstance().getRecommendManager().addLog(
                16, 11,
                movie.getMovieIntroInfo().getId()+"", 1,
                0);
    }

    @Override
    public void onMovieLoaded(MovieInfo movie) {
        // Opens MovieSrcActivity2 with the intro info and play source list as serializable extras,
        // plus fr set to 11.
        Intent intent = new Intent(this.getActivity(), MovieSrcActivity2.class);
        Bundle b = new Bundle();
        b.putSerializable("movie", movie.getMovieIntroInfo());
        b.putSerializable("movieSrcs", movie.getPlaySourceList());
        b.putInt("fr", 11);
        intent.putExtras(b);
        startActivity(intent);
        EventLogger.logEventWithParam(this.getActivity(), "transfer_onlinefilm",
                "movieId", movie.getMovieIntroInfo().getId() + "");
    }

    @Override
    public void onMovieRemoved(MovieInfo movie) {
        // Sends the same extras as onMovieLoaded, without fr, to MovieSrcReportActivity.
        Intent intent = new Intent(getActivity(), MovieSrcReportActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("movie", movie.getMovieIntroInfo());
        b.putSerializable("movieSrcs", movie.getPlaySourceList());
        intent.putExtras(b);
        startActivity(intent);
    }
}
