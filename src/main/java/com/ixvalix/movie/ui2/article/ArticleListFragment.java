/*
 * Shows the articles about one movie in a pull-to-refresh list, with a clickable movie card as the
 * list header. The fragment is the view half of the contract: pulling the list or scrolling to its
 * end calls the presenter, and the presenter answers through showArticles, showMoreArticles or the
 * state methods, which update the list and its footer. The first load starts from onPageEnter
 * through presenter.onStart, which calls back into showLoading. Movie info, the hot flag and the
 * presenter must all be set before the content view is created.
 */
package com.ixvalix.movie.ui2.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.component.refresh.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui2.adapter.ArticleListAdapter;

import java.util.List;

public class ArticleListFragment extends NetStateFragment implements AbsListView.OnScrollListener, RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener, ArticleCallback, ArticleListAdapter.ItemClickListener, ArticleContract.ArticleListView {

    /**
     * Fully qualified because the imported RefreshListView is a different class, used here only
     * for its listener interfaces.
     */
    private com.ixvalix.common.component.RefreshListView listView;
    private ArticleListAdapter adapter;

    /**
     * Latest more-pages flag from the presenter; onScroll reads it to decide whether the footer
     * shows the no-more-data state.
     */
    private boolean hasMore = false;

    private boolean isHot;

    private MovieInfo movieInfo;
    private ArticleContract.ArticleView presenter;

    /**
     * Set by the first successful showArticles and never cleared, so coming back to the page does
     * not start another load.
     */
    private boolean dataLoaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_movie_ranks, null);
        listView = (com.ixvalix.common.component.RefreshListView)contentView.findViewById(R.id.list);
        View emptyView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(emptyView);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(this);
        listView.setScrollListener(this);
        // The adapter gets isHot when it is built, so setHot only takes effect if it is called
        // before this view is created.
        adapter = new ArticleListAdapter(getActivity(), isHot);
        adapter.setClickListener(this);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
        // The header reads movieInfo right away, so setMovieInfo must come before the view is
        // created.
        addMovieHeader();
        return contentView;
    }

    private void addMovieHeader() {
        View view =  View.inflate(getActivity(), R.layout.card_content_movie_container, null);
        view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openMovieDetailFromSource(getActivity(), movieInfo.getMovieIntroInfo().getId(), 52);
            }
        });
        ImageView movieCover = (ImageView) view.findViewById(R.id.movie_cover);
        TextView rate = (TextView) view.findViewById(R.id.movie_rate);
        TextView title = (TextView) view.findViewById(R.id.movie_title);
        TextView type = (TextView) view.findViewById(R.id.movie_type);
        TextView duration = (TextView) view.findViewById(R.id.movie_duration);
        TextView src = (TextView) view.findViewById(R.id.movie_src);

        ImageLoadHelper.loadImageWithPlaceholder(getActivity(), movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
        // The rating text appears only for a positive heat value; otherwise the view is removed
        // from the layout.
        if(movieInfo.getMovieIntroInfo().getHeatValue() > 0) {
            rate.setVisibility(View.VISIBLE);
            rate.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
        } else {
            rate.setVisibility(View.GONE);
        }
        if(null!=movieInfo.getStatData() && movieInfo.getStatData().hasPlaySource()) {
            src.setVisibility(View.VISIBLE);
        } else {
            src.setVisibility(View.GONE);
        }

        title.setText(movieInfo.getMovieIntroInfo().getTitle());

        if(null != movieInfo.getMovieIntroInfo().getTypes()) {
            // Joins the type names with " / ". For example, [Drama, Crime] gives "Drama / Crime",
            // and an empty list leaves an empty string.
            String typeStr = "";
            int s = movieInfo.getMovieIntroInfo().getTypes().size();
            for(int i = 0; i < s; ++i) {
                if(i == 0) {
                    typeStr = movieInfo.getMovieIntroInfo().getTypes().get(i);
                } else {
                    typeStr += " / " + movieInfo.getMovieIntroInfo().getTypes().get(i);
                }
            }
            type.setText(typeStr);
        } else {
            type.setText("");
        }

        duration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
        // Passing false makes the header unselectable as a list row, so a click reaches it only
        // through the content listener set above.
        listView.addHeaderView(view, null, false);
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    @Override
    protected String getPageName() {
        return "ArticleListFragment";
    }

    @Override
    public void onPageEnter() {
        if(null != presenter) {
            if (!dataLoaded) {
                // onStart calls back into showLoading, which starts the first non-refresh load.
                presenter.onStart();
            }
        }
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != presenter) {
            // Removes the presenter from the data manager's callbacks, so responses that arrive
            // late do not reach a view that is gone.
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(ArticleContract.ArticleView data) {
        presenter = data;
    }

    @Override
    public void showLoading() {
        // Rather than showing a spinner, this starts the first load. The presenter then calls
        // hideLoading if the request was accepted.
        if(null != presenter) {
            presenter.loadArticles(false);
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
        setNetState(1);
    }

    @Override
    public void showContent() {
        setNetState(2);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void setState(boolean success, boolean isAppend) {
        // Reached only when a refresh fails, so success is false here and isAppend is ignored.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean isAppend) {
        // Reached when an append fails; the second argument carries the presenter's previous
        // more-pages flag.
        listView.finishLoadMoreWithMoreFlag(success, isAppend);
    }

    @Override
    public void onRefresh() {
        if(null != presenter) {
            presenter.loadArticles(true);
        }
    }

    @Override
    public void onLoadMore() {
        if(null != presenter) {
            presenter.loadMoreArticles();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load-more is turned on only once the content is taller than the screen. With 25 rows and
        // 10 visible it turns on; with every row visible it stays off.
        if (totalItemCount > visibleItemCount) {
            listView.setCanLoadMore(true);
            listView.setOnLoadMoreListener(this);
            listView.setNoMoreData(!hasMore);
        }
    }


    @Override
    public void showArticles(List<MovieArticleInfoEx> list, boolean hasMore) {
        this.hasMore = hasMore;
        dataLoaded = true;
        listView.finishRefreshWithMoreFlag(true, hasMore);
        // Load-more stays off when there is no next page, until onScroll turns it back on.
        listView.setCanLoadMore(hasMore);
        if(hasMore) {
            listView.setOnLoadMoreListener(this);
        }
        if (adapter != null) {
            adapter.setArticles(list);
        }
    }

    @Override
    public void showMoreArticles(List<MovieArticleInfoEx> list, boolean hasMore) {
        this.hasMore = hasMore;
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        if(!hasMore) {
            listView.setCanLoadMore(false);
        }
        if (adapter != null) {
            // The presenter passes its whole accumulated list, not just the new page, so the
            // adapter's content is replaced rather than extended.
            adapter.setArticles(list);
        }
    }

    @Override
    public void onArticleUpdated(MovieArticleInfo data, boolean like) {

    }

    @Override
    public void onArticleLoaded(MovieArticleInfo data) {
        // Wraps the article in the extended type that the comments screen is opened with.
        MovieArticleInfoEx movieArticleInfoEx = new MovieArticleInfoEx();
        movieArticleInfoEx.setArticleInfo(data);
        AppNavigator.openComments(getActivity(), 2,  movieArticleInfoEx);
    }

    @Override
    public void onArticleRemoved(MovieArticleInfo data) {

    }

    @Override
    public void onArticleSelected(MovieArticleInfo data) {
        // Opens the author's profile, so the article must carry author info.
        AppNavigator.openUserDetail(getActivity(), data.getAuthorInfo().getUserId());
    }

    @Override
    public void onArticleClick(MovieArticleInfo data) {
        AppNavigator.openMovieCritic(getActivity(), data.getId(), data.getContentUrl());
    }

    public void setHot(boolean hot) {
        this.isHot = hot;
    }
}
