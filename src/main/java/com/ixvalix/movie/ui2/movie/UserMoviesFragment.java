/*
 * Shows a user's movie list with a sort and category-filter dialog and serves as the view for a
 * CollectionMoviePresenter. A load, whether first or from a refresh, asks the presenter for both
 * the list and the category group. The group is stored here, and the sort button only opens the
 * dialog once a group has arrived. Confirming the dialog stores the chosen sort and categories,
 * sends them to the presenter as a filter with the ids in a JSONArray, and reloads the list. As in
 * the already-seen page, loading needs a positive pageIndex, and the loaded flag stops re-entry
 * from reloading.
 */
package com.ixvalix.movie.ui2.movie;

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
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.OtherUserMovieAdapter;
import com.ixvalix.movie.ui2.dialog.MarkMovieCategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserMoviesFragment extends NetStateFragment implements View.OnClickListener,
        OtherUserMovieAdapter.OnOtherMovieActionListener, MarkMovieCategoryDialog.ConfirmListener,
        CollectionMovieContract.CollectionMovieView{

    private RefreshListView listView;
    private OtherUserMovieAdapter adapter;
    private TextView countText;
    private TextView sortView;
    private CollectionMovieContract.CollectionMoviePresenter presenter;
    private boolean loaded = false;
    private int pageIndex = 0;
    /**
     * Stays null until showCategoryGroup runs, and while null the sort button does nothing.
     */
    private MarkMovieCategoryInfoGroup categoryInfo;
    private int sortType = 0;
    /**
     * Starts at 2 and is the sort value the dialog opens with. It changes only in onConfirm.
     */
    private int sortOption = 2;
    /**
     * Pre-selects categories in the dialog and is replaced by the dialog's list on confirm.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private boolean sortEnabled;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_collection_movie, null);
        countText = (TextView) rootView.findViewById(R.id.movie_num);

        sortView = (TextView) rootView.findViewById(R.id.movie_sort);
        sortView.setVisibility(View.VISIBLE);
        sortView.setOnClickListener(this);
        listView = (RefreshListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the category group along with the list, so the dialog always
                // uses the latest group.
                if (presenter != null && pageIndex > 0) {
                    presenter.loadList(true, pageIndex);
                    presenter.loadCategoryGroup(pageIndex);
                } else
                    listView.finishRefresh(false);
            }
        });
        adapter = new OtherUserMovieAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected String getPageName() {
        return "OtherUserMoviesFragment";
    }

    @Override
    public void onPageEnter() {
        if (presenter != null && !loaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void setPresenter(CollectionMovieContract.CollectionMoviePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setShowAll(boolean isShowAll) {
        this.sortEnabled = isShowAll;
    }

    /**
     * Separate from setShowAll, which only stores its flag in sortEnabled.
     */
    @Override
    public void setSortEnabled(boolean enabled) {
        this.sortView.setEnabled(enabled);
    }

    /**
     * Reached through presenter.onStart and starts the first list and category requests.
     */
    @Override
    public void showLoading() {
        if (this.pageIndex > 0) {
            this.presenter.loadList(false, this.pageIndex);
            this.presenter.loadCategoryGroup(this.pageIndex);
        }
    }

    @Override
    public void hideLoading() {
        setNetState(0);
    }

    @Override
    public void setState(boolean success, boolean hasMore) {
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(success, hasMore);
    }

    /**
     * integrateFlag plays the role of has-more here. The count label shows count, not total.
     */
    @Override
    public void showFirstPage(List<MovieInfo> list, int total, boolean integrateFlag, int count) {
        loaded = true;
        listView.finishRefreshWithMoreFlag(true, integrateFlag);
        listView.setCanLoadMore(integrateFlag);
        if (integrateFlag) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (pageIndex > 0) {
                        presenter.loadMore(pageIndex);
                    }
                }
            });
        }
        if (list != null) {
            countText.setText(String.valueOf(count));
            adapter.setData(list);
        }
    }

    /**
     * As in showFirstPage, the label shows count, while showMovies below shows total.
     */
    @Override
    public void appendPage(List<MovieInfo> list, int total, boolean hasMore, int count) {
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        if (list != null) {
            countText.setText(String.valueOf(count));
            adapter.setData(list);
        }
    }

    @Override
    public void showMovies(List<MovieInfo> list, int total) {
        if (adapter != null) {
            adapter.setData(list);
            countText.setText(String.valueOf(total));
        }
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(1);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }

    @Override
    public void showCategoryGroup(MarkMovieCategoryInfoGroup group) {
        this.categoryInfo = group;
    }

    @Override
    public void onMovieClick(MovieInfo movieInfo, int sourceId) {
        if (movieInfo != null) {
            AppNavigator.openMovieDetail(getActivity(), movieInfo.getMovieIntroInfo().getId());
        } else {
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                SessionManager.startLoginActivity(getActivity());
            }
        }
    }

    @Override
    public void onMarkChanged(int sourceId, int markState) {
        // sourceId is forwarded unchanged as the presenter's movie argument.
        presenter.markMovieState(sourceId, markState);
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Opens the dialog prefilled with the current sort value and selected ids, with this
        // fragment receiving onConfirm.
        if (categoryInfo != null) {
            MarkMovieCategoryDialog.Builder builder = new MarkMovieCategoryDialog.Builder(getActivity());
            builder.setCategoryGroup(categoryInfo).setSortValue(sortOption).setSelectedCategories(selectedIds).setConfirmListener(this).create().show();
        }
    }

    @Override
    public void onConfirm(int sortorder, List<Integer> selectedCategories) {
        // Both choices are stored even when no category group is present, so the next dialog opens
        // with them.
        this.sortOption = sortorder;
        this.selectedIds = selectedCategories;
        if (this.categoryInfo != null) {
            // The selected ids become a JSON array, for example [3, 7] for ids 3 and 7.
            JSONArray ids = new JSONArray(selectedCategories);
            presenter.setFilter(sortOption, ids);
            if (this.pageIndex > 0) {
                // Only the list is reloaded, not the categories, and only when a positive index
                // has been set.
                presenter.loadList(false, this.pageIndex);
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter, which must have been set before the view is destroyed.
        presenter.onRelease();
    }

    /**
     * Loading, refresh, load-more and filter reloads all need this to be positive.
     */
    public void setPageIndex(int index) {
        this.pageIndex = index;
    }
}
