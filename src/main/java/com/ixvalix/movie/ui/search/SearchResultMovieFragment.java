/*
 * Shows article search results in a list that loads further pages as the user scrolls. setResults
 * takes the first page handed over by the search page and sets the paging state, nextStartIndex
 * and hasMore, which the load-more requests and their callbacks then read and advance. Load-more
 * requests use type 2, and onSuccess appends each page to the shared articles list before handing
 * it to the adapter. Tapping a row opens a review or a critic page, and tapping an article's
 * author opens that user's page.
 */
package com.ixvalix.movie.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultArticleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.SearchArticleAdapter;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;

import java.util.ArrayList;

public class SearchResultMovieFragment extends NetStateFragment implements ResponseListener,ArticleCallback,ArticleActionCallback {
    private RefreshListView listView;
    private BaseAdapter adapter;

    private String keyword;
    private ArrayList<MovieSearchResultArticleInfo> articles = new ArrayList<>();
    /**
     * Offset for the next load-more request; setResults sets it one page past the first page, and
     * each loaded page moves it on from the response's start index.
     */
    private int nextStartIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (RefreshListView) inflater.inflate(R.layout.layout_list, null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted before
                // indexing the adapter.
                int pos = position - listView.getHeaderViewsCount();
                MovieSearchResultArticleInfo item = (MovieSearchResultArticleInfo) adapter.getItem(pos);
                // Type 2 items open as reviews; all others open as critic pages, as in the other
                // search lists. Both require article info to be present.
                if(2 != item.getType()){
                    if(item.getArticleData() == null || item.getArticleData().getArticleInfo() == null){
                        return;
                    }
                    AppNavigator.openMovieCritic(getActivity(), item.getArticleData().getArticleInfo().getId(), item.getArticleData().getArticleInfo().getContentUrl());
                } else if(item != null && item.getArticleData() != null
                        && item.getArticleData().getArticleInfo() != null) {
                    AppNavigator.openMovieReview(getActivity(), item.getArticleData().getArticleInfo().getId(), item.getArticleData().getArticleInfo().getContentUrl());
                }
            }
        });
        listView.setCanRefresh(true);
        View bottom = inflater.inflate(R.layout.item_list_bottom,null);
        listView.setCustomNoDataView(bottom);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load more only once the list is longer than the screen
                if(totalItemCount > visibleItemCount) {
                    // Load more is enabled and its listener set again on every qualifying scroll
                    // event, with the no-more-data flag following the current hasMore.
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Uses request type 2, which onSuccess and onFailure match on, with
                            // the stored keyword and the current offset.
                            MovieDataManager.getInstance().getTopicManager().searchArticle(2, SearchResultMovieFragment.this,keyword, nextStartIndex, pageSize);
                        }
                    });
                    listView.setNoMoreData(!hasMore);
                }
            }
        });
        adapter = new SearchArticleAdapter(getActivity());
        ((SearchArticleAdapter)adapter).setArticleListener(this);
        ((SearchArticleAdapter)adapter).setUserListener(this);
        listView.setAdapter(adapter);
        listView.setCanRefresh(false);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
    }

    public void setResults(String keyword,MovieSearchResultInfoGroup articleResult){
        this.keyword = keyword;
        // Replaces any earlier results, so a new keyword starts a fresh list.
        articles.clear();
        articles.addAll(articleResult.getSearchArticleDataList());
        // The first page is taken to cover offsets 0 to pageSize - 1. Example: a total count of 45
        // gives hasMore true and a next request starting at 20.
        nextStartIndex = pageSize;
        hasMore = articleResult.getTotalCount() > pageSize;
        if(listView != null) {
            // Load more stays off until the next qualifying scroll enables it for the new list.
            listView.setCanLoadMore(false);
            listView.setNoMoreData(false);
            ((SearchArticleAdapter)adapter).setItems(articles);
            // The adapter refresh is posted 50 ms later on the main thread and skipped if the
            // adapter is gone by then.
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            },50);
            listView.setSelection(0);
        }
    }

    @Override
    public void onPageEnter() {
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    protected String getPageName() {
        return "SearchResultMovieFragment";
    }

    @Override
    public void onSuccess(Response response) {
        if(2 == response.getType()) {
            MovieSearchResultInfoGroup result = (MovieSearchResultInfoGroup) response.getData();
            if (result.getSearchArticleDataList() != null && result.getSearchArticleDataList().size() > 0) {
                articles.addAll(result.getSearchArticleDataList());
            }
            // Example: a response with start index 20 sets the next offset to 40; hasMore now
            // comes from the response rather than from the total count.
            nextStartIndex = result.getStartIndex() + pageSize;
            hasMore = result.hasMore();
            // Ends the load-more as a success and tells the list whether further pages remain.
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            ((SearchArticleAdapter)adapter).setItems(articles);
        }
    }

    @Override
    public void onFailure(Response response) {
        if(2 == response.getType()) {
            // On a failed load, the load-more is ended, keeping the last hasMore.
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    @Override
    public void onArticleUpdated(MovieArticleInfo article, boolean comment) {

    }

    @Override
    public void onArticleSelected(MovieArticleInfo article) {
        // Opens the author's user page for the tapped article.
        AppNavigator.openUserDetailQuick(getActivity(), article.getAuthorInfo().getUserId());
    }

    @Override
    public void onArticleRemoved(MovieArticleInfo article) {

    }

    @Override
    public void onArticleLoaded(MovieArticleInfo article) {

    }

    @Override
    public void onArticleToggled(MovieArticleInfo article, boolean sync) {

    }

    @Override
    public void onArticleReported(MovieArticleInfo article) {

    }

    @Override
    public void onArticleShared(MovieArticleInfo article) {

    }
}
