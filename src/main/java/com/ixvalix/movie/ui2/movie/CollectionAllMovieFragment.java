/*
 * Shows one user's movie collection as a pull-to-refresh, paged list with a sort-and-category
 * filter dialog, acting as the view side of CollectionMovieContract. showLoading reads the current
 * user id and asks the presenter for the first page and the category group. The presenter answers
 * through showFirstPage, appendPage, showMovies, showCategoryGroup and the net-state callbacks.
 * The filter button only opens once a category group has arrived, and confirming the dialog hands
 * the sort and ids to the presenter before page one is reloaded.
 */
package com.ixvalix.movie.ui2.movie;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MarkMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.MovieListAdapter2;
import com.ixvalix.movie.ui2.dialog.MarkMovieCategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * List page for one collection of movies, with sorting and category filtering; all data work is
 * delegated to the presenter assigned through setPresenter.
 */
public class CollectionAllMovieFragment extends NetStateFragment implements View.OnClickListener, MovieListAdapter2.MovieClickListener, MarkMovieCategoryDialog.ConfirmListener,CollectionMovieContract.CollectionMovieView {

    private CollectionMovieContract.CollectionMoviePresenter presenter;
    private TextView countView,sortView;
    private RefreshListView listView;
    private MovieListAdapter2 adapter;
    /**
     * Last group delivered by showCategoryGroup; while it is null the filter dialog cannot open
     * and onConfirm only records the choice locally.
     */
    private MarkMovieCategoryInfoGroup categoryGroup;
    /**
     * Set through the presenter's setFromCache; it picks which analytics event name onMovieClick
     * logs.
     */
    private boolean showAll;
    /**
     * Turns true on the first showFirstPage so later onPageEnter calls do not restart loading;
     * pull refresh still works after that.
     */
    private boolean loaded = false;

    /**
     * Sort value handed to the dialog as its preselection; it starts at 2, the same default the
     * presenter uses, and each onConfirm replaces it.
     */
    private int sortType = 2;
    /**
     * Category ids chosen in the dialog, replaced by the list onConfirm receives; an empty list
     * means no filter.
     */
    private List<Integer> filterIds  = new ArrayList<Integer>();

    /**
     * Captured in showLoading; refresh and load-more only send requests while it is positive.
     */
    private int userId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_collection_movie,null);

        countView = (TextView) view.findViewById(R.id.movie_num);

        sortView = (TextView)view.findViewById(R.id.movie_sort);
        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads both the list (as a refresh request) and the category
                // group; with no presenter or no user the spinner is closed as failed at once.
                if(presenter != null && userId > 0){
                    presenter.loadList(true, userId);
                    presenter.loadCategoryGroup(userId);
                } else {
                    listView.finishRefresh(false);
                }
            }
        });

        adapter = new MovieListAdapter2(getActivity());
        adapter.setOnMovieClickListener(this);
        listView.setAdapter(adapter);

        return view;
    }


    @Override
    protected String getPageName() {
        return "CollectionAllMovieFragment";
    }



    @Override
    public void onPageEnter() {
        // Starts the presenter only until a first page has been shown; onStart calls back into
        // showLoading.
        if(presenter!=null && !loaded){
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the presenter's request callbacks and count listener, so no responses reach
        // a destroyed view. It assumes setPresenter has already run.
        presenter.onRelease();
    }


    @Override
    public void setPresenter(CollectionMovieContract.CollectionMoviePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean pullUp) {

    }

    @Override
    public void showLoading() {
        // Re-reads the signed-in user on each call; when the id is 0 or less nothing is requested
        // and the page keeps its current state.
        userId = MovieDataManager.getInstance().getAccountManager().currentUserId();
        if(userId>0) {
            presenter.loadList(false, userId);
            presenter.loadCategoryGroup(userId);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Restarts through the presenter, which calls showLoading again, so the user is re-read
        // and both the list and the categories are fetched again.
        presenter.onStart();
    }

    @Override
    public void hideLoading() {
        setNetState(0);
    }

    @Override
    public void setSortEnabled(boolean enabled){
        sortView.setEnabled(enabled);
    }

    @Override
    public void setState(boolean b, boolean result) {
        // Only the first flag is used: false closes a pull refresh that failed.
        listView.finishRefresh(b);
    }

    @Override
    public void setFlags(boolean b,boolean result) {
        listView.finishLoadMoreWithMoreFlag(b, result);
    }

    @Override
    public void setShowAll(boolean all) {
        this.showAll = all;
    }


    /**
     * The presenter calls this after a single movie's watch state changes; it replaces the whole
     * adapter list and the count without touching the refresh or load-more state.
     */
    @Override
    public void showMovies(List<MovieInfo> list, int totalCount) {
        if (adapter != null) {
            adapter.setMovies(list);
            countView.setText(String.valueOf(totalCount));
        }
    }

    @Override
    public void showFirstPage(List<MovieInfo> movies, int offset, boolean hasMore, int totalCount) {
        loaded = true;
        // Closes any pull refresh as successful and lets load-more follow hasMore; the load-more
        // listener is added only when there is more, and it stays installed afterwards.
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if(hasMore){
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if(userId > 0) {
                        presenter.loadMore(userId);
                    }
                }
            });
        }
        if(movies!=null){
            countView.setText(String.valueOf(totalCount));
            adapter.setMovies(movies);
        }
    }

    @Override
    public void appendPage(List<MovieInfo> movies, int offset, boolean hasMore, int totalCount) {
        // Closes the load-more footer as successful; once hasMore is false, load-more is switched
        // off until the next showFirstPage turns it back on.
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if(!hasMore){
            listView.setCanLoadMore(false);
        }
        // The presenter passes its full list each time, so the adapter's contents are replaced
        // rather than appended to.
        if(movies!=null){
            countView.setText(String.valueOf(totalCount));
            adapter.setMovies(movies);
        }
    }

    @Override
    public void showCategoryGroup(MarkMovieCategoryInfoGroup group) {
        categoryGroup = group;
    }

    @Override
    public void showError() {
        setNetState(1);
    }

    @Override
    public void showEmpty() {
        setNetState(2);
    }

    @Override
    public void showContent() {
        setNetState(3);
    }

    @Override
    public void onMovieClick(MovieInfo info, int position) {
        if (info != null) {
            AppNavigator.openMovieDetail(getActivity(), info.getMovieIntroInfo().getId());
        } else {
            // A null item is treated as a login prompt when the account is logged out; the event
            // below is logged either way.
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                SessionManager.startLoginActivity(getActivity());
            }
        }
        // Positions are logged 1-based, so the first row (position 0) is sent as "1"; showAll
        // picks which of the two event names is used.
        if(showAll) {
            EventLogger.logEventWithParam(getActivity(),"aboutme_moviecollection_all_item","position",String.valueOf(position+1));
        } else {
            EventLogger.logEventWithParam(getActivity(),"aboutme_moviecollection_havenotseen_item","position",String.valueOf(position+1));
        }
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent(getActivity(),"aboutme_film_select");
        // The click is always logged, but the dialog opens only after a category group has loaded,
        // preset with the current sort and filter ids.
        if(categoryGroup!=null){
            MarkMovieCategoryDialog dialog = new MarkMovieCategoryDialog.Builder(getActivity())
                    .setCategoryGroup(categoryGroup)
                    .setSortValue(sortType)
                    .setSelectedCategories(filterIds)
                    .setConfirmListener(this)
                    .create();
            dialog.show();
        }
    }

    @Override
    public void onConfirm(int sort, List<Integer> ids) {
        sortType = sort;
        filterIds = ids;
        // Without a category group the choice is only stored here. With one, it is pushed to the
        // presenter and page one is reloaded as a normal load, which hides the loading state and
        // disables sorting while the request is in flight.
        if(categoryGroup!=null){
            JSONArray categoryIds = new JSONArray(ids);
            presenter.setFilter(sort, categoryIds);

            if(userId>0) {
                presenter.loadList(false, userId);
            }

            // The filter button gets the highlight color and icon while at least one category is
            // selected and goes back to black otherwise; a sort change alone does not alter it.
            if(ids!=null && ids.size()>0){
                sortView.setTextColor(getResources().getColor(R.color.color_FFB400));
                Drawable leftDraw = getResources().getDrawable(R.drawable.ic_filter_12_y_n);
                sortView.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
            } else{
                sortView.setTextColor(getResources().getColor(R.color.color_black));
                Drawable leftDraw = getResources().getDrawable(R.drawable.ic_filter_12_b_n);
                sortView.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
            }
        }
    }

}
