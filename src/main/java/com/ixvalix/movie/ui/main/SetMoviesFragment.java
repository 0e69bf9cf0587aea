/*
 * Shows the movies of one custom movie sheet, chosen by categoryId, in a pull-to-refresh list
 * loaded page by page through the user manager. The host sets the category and source before the
 * page is entered; onPageEnter then starts the first load only until one succeeds, asking for
 * offset 0 and pageSize items. onSuccess replaces the list on first load and refresh, and on load
 * more appends only movie ids not yet shown. It keeps nextIndex and hasMore for the next page
 * request. Adapter callbacks open the movie detail, the play-source screen or the source report
 * screen for a tapped movie.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.RecommendMovieAdapter;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.movies.MovieSrcActivity2;
import com.ixvalix.movie.ui.movies.MovieSrcReportActivity;

import java.util.ArrayList;

public class SetMoviesFragment extends NetStateFragment implements ResponseListener, MovieCallback {
    private RefreshListView listView;
    private RecommendMovieAdapter adapter;
    /**
     * Shared with the adapter through setMovies; load more adds only movies whose id is not
     * already present.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
    private int nextIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;
    /**
     * Sheet category sent with every load request. Set it through setCategoryId before loading,
     * otherwise the default 0 is sent.
     */
    private int categoryId;
    private boolean loaded = false;
    /**
     * Passed through to the movie detail screen when a movie is opened.
     */
    private String source;
    /**
     * Time of the last page enter, in milliseconds since the epoch.
     */
    private long lastShowTime;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list sits inside a wrapper layout, and the wrapper is the view that gets returned.
        View v = inflater.inflate(R.layout.layout_list_nodiv_14dp, null);
        listView = (RefreshListView) v.findViewById(R.id.list);

        listView.setCanRefresh(true);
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

                // Load more turns on only when the items overflow the visible area; the no-more
                // flag is reset from hasMore on each scroll callback.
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

        adapter = new RecommendMovieAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the user manager when the view is torn down; the response handlers
        // below use listView.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        if(!loaded) {
            loadData(false);
        }
        lastShowTime = System.currentTimeMillis();
    }

    @Override
    public void onPageLeave() {
        int duration = (int)(System.currentTimeMillis() - lastShowTime);
    }

    @Override
    protected String getPageName() {
        return "MovieSetMoviesFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(false);
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // task types: 0 = first load, 1 = pull refresh, 2 = load more
    protected void loadData(boolean isRefresh) {
        int type = isRefresh ? 1 : 0;
        // First load and refresh always request the first page, offset 0, of pageSize movies. The
        // loading state is set only when this call returns true and it is not a refresh.
        if (MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(type,this,categoryId,0,pageSize)) {
            if (!isRefresh) {
                setNetState(0); // loading
            }
        }
    }

    protected void loadMore() {
        // Requests the page at nextIndex; e.g. after a first page starting at 0, that is offset
        // 20. The return value is ignored, so no page state is set here.
        MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(2, this,categoryId, nextIndex,pageSize);
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.getType()) {
            case 1:
            case 0: {
                MovieInfoGroup group = (MovieInfoGroup) response.getData();
                // A null movie list leaves the cleared list empty, which then leads to the no-data
                // state below.
                movies.clear();
                if(null != group.getMovieDataList()) {
                    movies.addAll(group.getMovieDataList());
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                if (response.getType() == 0) {
                    setNetState(3); // content
                } else {
                    listView.finishRefreshWithMoreFlag(true, hasMore);
                }

                // Checked after the state switch, so an empty sheet ends on the no-data state.
                if (movies.size() <= 0) {
                    setNetState(2); // no data
                }
                adapter.setMovies(movies);
                loaded = true;
                break;
            }
            case 2: {
                MovieInfoGroup group = (MovieInfoGroup) response.getData();
                if(null != group.getMovieDataList()) {
                    int loadMoreSize = group.getMovieDataList().size();
                    // Each incoming movie is appended only if its id is not listed yet; e.g. with
                    // ids 1 and 2 shown and a page of 2 and 3, only 3 is added. A repeat within
                    // one page is dropped as well, because each add is visible to the next check.
                    for(int i = 0; i < loadMoreSize; ++i) {
                        MovieInfo info = group.getMovieDataList().get(i);
                        if(!containsMovie(info)) {
                            movies.add(info);
                        }
                    }
                }

                nextIndex = group.getStartIndex() + pageSize;
                hasMore = group.hasMore();

                listView.finishLoadMoreWithMoreFlag(true,hasMore);
                adapter.setMovies(movies);
                break;
            }
        }
    }

    /**
     * Linear search by intro id over the current list. Returns false when the list is empty.
     */
    private boolean containsMovie(MovieInfo info) {
        int size = movies.size();
        for(int j = 0; j < size; ++j) {
            if(movies.get(j).getMovieIntroInfo().getId() == info.getMovieIntroInfo().getId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onFailure(Response response) {
        switch (response.getType()) {
            case 0: {
                // On a first load, code 18 shows no data rather than the failure state.
                if(18 == response.getCode()) {
                    setNetState(2); // no data
                }
                else {
                    setNetState(1); // load failed
                }
                break;
            }
            case 1: {
                listView.finishRefresh(false);
                break;
            }
            case 2: {
                listView.finishLoadMoreWithMoreFlag(false,hasMore);
                break;
            }
        }
    }

    @Override
    public void onMovieUpdated(MovieInfo movieInfo, int position) {
        int movieId = movieInfo.getMovieIntroInfo().getId();
        // The position argument is not used; the detail opens by movie id with source code 24 and
        // the stored source.
        AppNavigator.openMovieDetailFromNamed(getActivity(), movieId, 24, source);
    }

    @Override
    public void onMovieLoaded(MovieInfo movieInfo) {
        Intent intent = new Intent(getActivity(), MovieSrcActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("movie", movieInfo.getMovieIntroInfo());
        bundle.putSerializable("movieSrcs", movieInfo.getPlaySourceList());
        // The play-source screen receives the intro and the source list as serializable extras,
        // plus fr set to 11.
        bundle.putInt("fr",11);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMovieRemoved(MovieInfo movieInfo) {
        Intent intent = new Intent(getActivity(), MovieSrcReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("movie",movieInfo.getMovieIntroInfo());
        // Same extras as the play-source screen, but without fr.
        bundle.putSerializable("movieSrcs", movieInfo.getPlaySourceList());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
