/*
 * Shows the movies of one category as a paged list and tracks what the user sees there. The first
 * load or a pull-to-refresh asks MovieDataManager for items from index 0, scrolling to the end
 * asks for the page at nextIndex, and onSuccess or onFailure then updates the list that is shared
 * with MovieCategoryAdapter. Between onPageEnter and onPageLeave it times the visit and collects
 * the ids of movies shown while scrolling, then logs both. The view has to be created before
 * setCategory or any load runs, because those use the adapter and list view made in
 * createContentView.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup3;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieCategoryAdapter;
import com.ixvalix.movie.ui.listener.ArticleExCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;

import java.util.ArrayList;

public class MovieCategoryMoviesFragment extends NetStateFragment implements ResponseListener,
        MovieDataManager.CountListener,ArticleExCallback,MovieInfoActionCallback {

    private RefreshListView listView;
    private MovieCategoryAdapter adapter;
    private  AbsListView.OnScrollListener scrollListener;

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_list_nodiv,null);
        root.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        listView = (RefreshListView) root.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMovies(true);
            }
        });
        View vBottom = inflater.inflate(R.layout.item_list_bottom,null);
        listView.setCustomNoDataView(vBottom);
        adapter = new MovieCategoryAdapter(getActivity());
        adapter.setArticleListener(this);
        adapter.setMarkListener(this);
        listView.setAdapter(adapter);

        listView.setCanRefresh(false);

        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != scrollListener) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }

                // remember which movies were shown once scrolling stops
                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Visible positions include header views, so the header count is subtracted to
                    // turn them into indexes into movies. For example, with one header and rows 0
                    // to 5 visible, the range becomes -1 to 4, and the loop below starts at 0.
                    int first = view.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                    int last = view.getLastVisiblePosition() - listView.getHeaderViewsCount();
                    // The loop is clamped on both ends, so header or footer rows never index
                    // outside movies.
                    for (int i=Math.max(first, 0); i<=last && i<movies.size(); i++) {
                        MovieInfo mi = movies.get(i);

                        boolean exist = false;
                        // The ids are compared one by one, so exposedIds holds each movie id at
                        // most once however often its row is scrolled past.
                        for (int j=0; j<exposedIds.size(); j++) {
                            if (exposedIds.get(j) == mi.getMovieIntroInfo().getId()) {
                                exist = true;
                                break;
                            }
                        }

                        if (!exist) {
                            exposedIds.add(mi.getMovieIntroInfo().getId());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != scrollListener) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // Load-more is only switched on once the list holds more rows than fit on screen.
                // Each such scroll event sets the listener and the no-more-data flag again from
                // the current hasMore.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadNextPage();
                        }
                    });
                    listView.setNoMoreData(hasMore?false:true);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts header views, so it is shifted to an adapter index
                // before the item is read.
                position -= listView.getHeaderViewsCount();
                MovieInfo mi = (MovieInfo) adapter.getItem(position);
                openMovie(mi);
            }
        });

        // The registration is paired with removeCountListener in onDestroyView. Through it,
        // onCountRemoved gets mark-state changes made elsewhere.
        MovieDataManager.getInstance().addCountListener(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending responses for this fragment, so onSuccess and onFailure do not touch views
        // that have been destroyed.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onPageEnter() {
        // The list is fetched only on the first entry or after setCategory has cleared it. Later
        // entries keep the movies already loaded.
        if (!loaded) {
            loadMovies(false);
        }

        // Each visit starts a new timer and an empty set of shown ids, so onPageLeave reports only
        // this visit.
        mStartTime = System.currentTimeMillis();
        exposedIds.clear();
    }

    @Override
    public void onPageLeave() {
        // The visit length in milliseconds is cast to int before it is logged together with the
        // category title.
        int totalTime = (int) (System.currentTimeMillis() - mStartTime);
        EventLogger.logEventWithParamAndCount(getActivity(), "catlist_all", "categoryTitle", mCategoryTitle, totalTime);

        // The count of shown cards is logged only when at least one movie id was recorded while
        // scrolling.
        if (exposedIds.size() > 0) {
            EventLogger.logEventWithParam(getActivity(), "catlist_cardcount", "count", exposedIds.size()+"");
        }
    }

    @Override
    protected String getPageName() {
        return "MovieCategoryMoviesFragment";
    }

    /**
     * Empties the shared list, turns off load-more and clears loaded, so the next onPageEnter
     * fetches the new category from index 0.
     */
    public void setCategory(int categoryId, String title) {
        this.movies.clear();
        loaded = false;
        adapter.setMovies(movies);
        listView.setCanLoadMore(false);
        listView.setNoMoreData(false);
        loaded = false;
        this.categoryId = categoryId;
        mCategoryTitle = title;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadMovies(false);
    }

    // data
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    /**
     * Category sent with every list request. setCategory changes it.
     */
    private int categoryId;
    /**
     * Start index for the next page. Each success sets it to the response's start index plus
     * pageSize.
     */
    private int nextIndex = 0;
    /**
     * Copied from the last successful response. It drives the list's no-more-data and load-more
     * state.
     */
    private boolean hasMore = false;
    /**
     * Number of movies asked for in each request. It is also the step used to work out nextIndex.
     */
    private int pageSize = 20;
    /**
     * Set once a first load or refresh succeeds, and it stops onPageEnter from loading again.
     */
    private boolean loaded = false;
    private long mStartTime;
    private String mCategoryTitle;

    /**
     * Movie ids seen on screen since the last onPageEnter, each stored once.
     */
    private ArrayList<Integer> exposedIds = new ArrayList<>();

    /**
     * The type passed in is 0 for a normal first load and 1 for a pull-to-refresh. onSuccess and
     * onFailure read it back from the response to decide how to update the list.
     */
    protected void loadMovies(boolean requestFromServer) {
        int type = requestFromServer ? 1:0;
        boolean ret = MovieDataManager.getInstance().getMovieManager().listCategoryMovies(type, this, categoryId,
                0, pageSize, 1);
        // The net state is set to 0 only when the manager accepted the request and this is not a
        // refresh, because a refresh already shows the list's own indicator.
        if (ret && !requestFromServer) {
            setNetState(0);
        }
    }

    /**
     * Uses type 2 and starts at nextIndex. onSuccess then appends the result instead of replacing
     * the list.
     */
    protected void loadNextPage() {
        boolean ret = MovieDataManager.getInstance().getMovieManager().listCategoryMovies(2, this, categoryId,
                nextIndex, pageSize, 1);
    }

    ////////////////////以下为ResponseListener////////////////////
    /**
     * 一个接口请求成功处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Types 0 and 1 are the first load and a refresh. Both replace the whole list with the
        // first page.
        if (type == 0 || 1 == type) {
            movies.clear();
            MovieInfoGroup3 movieInfoGroup = (MovieInfoGroup3)(response.getData());
            if(movieInfoGroup.getMovieDataList() != null  && movieInfoGroup.getMovieDataList().size() > 0) {
                movies.addAll(movieInfoGroup.getMovieDataList());
            }
            // With a start index of 0 and a pageSize of 20, nextIndex becomes 20, so the next
            // loadNextPage asks for items from 20 on.
            nextIndex = movieInfoGroup.getStartIndex() + pageSize;
            hasMore = movieInfoGroup.hasMore();
            // A first load updates the net state, while a refresh only closes the list's refresh
            // indicator and passes on hasMore.
            if (type == 0) {
                setNetState(3);
            } else {
                listView.finishRefreshWithMoreFlag(true,hasMore);
            }
            // This runs after the branch above, so an empty result always ends in net state 2,
            // whichever type it was.
            if(movies.size() <= 0){
                setNetState(2);
            }
            adapter.setMovies(movies);

            // The adapter is notified again on the main thread 50 ms later, and only if the
            // adapter still exists.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            },50L);

            loaded = true;
        } else if (2 == type) {
            // Type 2 is a later page. Its movies are added after the current ones, and a movie
            // whose id is already listed is skipped. For example, if the list holds ids 5 and 7
            // and the page brings 7 and 9, only 9 is added.
            MovieInfoGroup3 movieInfoGroup = (MovieInfoGroup3)(response.getData());
            if(movieInfoGroup.getMovieDataList() != null  && movieInfoGroup.getMovieDataList().size() > 0) {
                int len = movieInfoGroup.getMovieDataList().size();
                for (int i=0; i<len; i++) {
                    MovieInfo mi = movieInfoGroup.getMovieDataList().get(i);
                    if (!containsMovie(mi)) {
                        movies.add(mi);
                    }
                }
            }
            nextIndex = movieInfoGroup.getStartIndex() + pageSize;
            hasMore = movieInfoGroup.hasMore();
            listView.finishLoadMoreWithMoreFlag(true,hasMore);
            adapter.setMovies(movies);
        }
    }

    /**
     * Scans the loaded movies in order and returns true at the first one whose intro id equals
     * that of mi.
     */
    private boolean containsMovie(MovieInfo mi) {
        boolean ret = false;
        int cnt = movies.size();
        for (int i=0; i<cnt; i++) {
            if (movies.get(i).getMovieIntroInfo().getId() == mi.getMovieIntroInfo().getId()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 一个接口请求失败处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onFailure(Response response) {
        // Failures are told apart by the same request type as in onSuccess. Only a first load
        // changes the net state, and response code 18 picks state 2 rather than 1.
        int type = response.getType();
        if (type == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == type) {
            listView.finishRefresh(false);

        } else if (2 == type) {
            // A failed next page keeps the earlier hasMore, so the user can try to load more
            // again.
            listView.finishLoadMoreWithMoreFlag(false,hasMore);
        }
    }

    /**
     * Opens the detail page for the movie's intro id and logs that id as a string.
     */
    public void openMovie(MovieInfo mi) {
        AppNavigator.openMovieDetail(getActivity(), mi.getMovieIntroInfo().getId());
        EventLogger.logEventWithParam(getActivity(), "catlist_district", "movieId", ""+mi.getMovieIntroInfo().getId());
    }

    /**
     * A critic page is opened only when both the piece and its article info are present.
     */
    @Override
    public void onArticleExLoaded(MovieArticleInfoEx piece) {
        if (null != piece && null != piece.getArticleInfo()) {
            AppNavigator.openMovieCritic(getActivity(), piece.getArticleInfo().getId(), piece.getArticleInfo().getContentUrl());
        }
    }

    /**
     * Marks or unmarks a movie from its card. A logged-out user is sent to login instead, and
     * nothing happens when the movie has no personalized data.
     */
    @Override
    public void onMovieClicked(MovieInfo mi) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
            SessionManager.startLoginActivity(getActivity());
        } else {
            if (mi.getPersonalizedData() != null) {
                // A mark state of 0 or less sends 1 to markMovie with code 16, and any higher
                // state sends -1 with code 17. Each case logs its own event.
                if (mi.getPersonalizedData().getMarkState() <= 0) {
                    MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 16, this, mi.getMovieIntroInfo().getId(), 1);

                    EventLogger.logEvent(getActivity(), "catlist_add");

                    String[] keys = {"movieId","movieTitle"};
                    String[] values = {""+mi.getMovieIntroInfo().getId(), mi.getMovieIntroInfo().getTitle()};
                    EventLogger.logEventWithParams(getActivity(), "favourite", keys, values);
                } else {
                    MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 17, this, mi.getMovieIntroInfo().getId(), -1);
                    EventLogger.logEvent(getActivity(), "catlist_delete");
                }
            }
        }
    }

    /**
     * Copies the new mark state to every loaded movie with this id that has personalized data, so
     * the cards reflect marks changed elsewhere.
     */
    @Override
    public void onCountRemoved(int id, int state) {
        int cnt = movies.size();
        for (int i=0; i<cnt; i++) {
            if (movies.get(i).getMovieIntroInfo().getId() == id && movies.get(i).getPersonalizedData() != null) {
                movies.get(i).getPersonalizedData().setMarkState(state);
            }

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like and comment counts are not used by this list.
     */
    @Override
    public void onCountChanged(int like, int comment) {
    }
}
