/*
 * Shows the movie sets a user has collected, with data coming from CollectionMovieSetPresenter
 * through the CollectionMovieSetContract.View callbacks. The tab host attaches the presenter
 * through setPresenter and the user through setUserId before this view is built. Entering the page
 * starts the first load unless an earlier one already succeeded. Pull-to-refresh and load-more on
 * the RefreshListView call back into the presenter with the same userId. A first load or refresh
 * comes back as showMovieSets and a further page as appendMovieSets. Tapping a row opens that
 * set's movie list and logs the 1-based row position.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.MovieSetAdapter3;

import java.util.List;

public class CollectionMovieSetFragment extends NetStateFragment implements View.OnClickListener, MovieSetAdapter3.MovieSetListener
        , CollectionMovieSetContract.View {

    /**
     * Set to true only when showMovieSets delivers data, so coming back to the page skips a
     * reload. After a failed first load it stays false and the next entry tries again.
     */
    private boolean loaded = false;
    private RefreshListView listView;
    private MovieSetAdapter3 adapter;
    private TextView noDataTitle;
    private TextView noDataIntro;
    private LinearLayout noDataLayout;
    private View spacerView;
    private TextView createButton;
    private TextView movieSetText;
    private TextView movieNumText;

    private CollectionMovieSetContract.Presenter presenter;
    private boolean isOwner;
    private int userId = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads userId only here, so setUserId must run before this view is created. A userId of
        // 0, the default, never counts as the owner.
        if (userId > 0 && userId == MovieDataManager.getInstance().getDataStoreManager().getUserInfo().getUserId()) {
            isOwner = true;
        }

        View view = View.inflate(getActivity(), R.layout.fragment_collection_movie_set, null);
        createButton = (TextView) view.findViewById(R.id.create_movie_set);
        createButton.setOnClickListener(this);
        // The create button keeps its click handler but is hidden on this collections tab.
        createButton.setVisibility(View.GONE);

        movieNumText = (TextView) view.findViewById(R.id.movie_num);
        movieSetText = (TextView) view.findViewById(R.id.movie_set_text);
        movieSetText.setText("个收藏影单");

        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        noDataTitle = (TextView) view.findViewById(R.id.no_data_title);
        noDataIntro = (TextView) view.findViewById(R.id.no_data_intro);

        spacerView = view.findViewById(R.id.height8);
        spacerView.setVisibility(View.GONE);

        adapter = new MovieSetAdapter3(getActivity());
        adapter.setShowCollect(true);
        // Registering as listener routes row taps to onMovieSetClick and collect taps to
        // onCollectClick.
        adapter.setListener(this);

        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is request type 2 from index 0. The presenter calls no hideLoading for
                // it, so the net state is left as it is and only the list's refresh indicator
                // shows progress.
                presenter.loadMovieSets(true, userId);
            }
        });

        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected String getPageName() {
        return "CollectionMovieSetFragment";
    }

    @Override
    public void onPageEnter() {
        // Needs a presenter to be set already. Once loaded is true, returning to this page keeps
        // the shown list.
        if (null != this.presenter && !loaded) {
            this.presenter.onStart();
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's pending callbacks so responses no longer reach this destroyed
        // view. This dereferences presenter, so setPresenter must have run.
        this.presenter.onRelease();
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void setPresenter(CollectionMovieSetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Restarts the first load: the presenter's onStart comes back into showLoading.
        this.presenter.onStart();
    }

    @Override
    public void showLoading() {
        // Reached from the presenter's onStart. It issues the first (type 1) load for userId and
        // changes no view state itself.
        presenter.loadMovieSets(false, userId);
    }

    @Override
    public void hideLoading() {
        // The net state codes are 0 loading, 1 failed, 2 no data, 3 content; the presenter calls
        // hideLoading to start, showError on success and showContent on failure, so these names do
        // not match the states they set.
        setNetState(0);
    }

    @Override
    public void showError() {
        setNetState(3);
    }

    @Override
    public void showEmpty() {
        setNetState(2);
    }

    @Override
    public void showContent() {
        setNetState(1);
    }

    @Override
    public void showMovieSets(List<MovieSetCollectionInfo> setList, int nextIndex, boolean hasMore, int totalSize) {
        loaded = true;
        //1.刷新完成，显示加载更多
        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        if (hasMore) {
            // The load-more listener is installed only once a response reports more pages. After
            // that, setCanLoadMore decides whether it can fire.
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadNextPage(userId);
                }
            });
        }
        if (null != adapter) {
            // Shows the server's total, not the number of rows loaded so far. For example, a total
            // of 25 with a first page of 10 rows shows 25.
            movieNumText.setText(String.valueOf(totalSize));
            adapter.setMovieSets(setList);
        }
    }

    @Override
    public void appendMovieSets(List<MovieSetCollectionInfo> setList, int nextIndex, boolean hasMore, int totalSize) {
        //1.加载更多完成，判断有无更多
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        // Once a page reports no more, load-more is switched off until a later showMovieSets turns
        // it back on.
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        //2.显示视图
        if (null != setList) {
            movieNumText.setText(String.valueOf(totalSize));
            // setList is the presenter's whole accumulated list, so the adapter receives every
            // loaded row again, not only the new page.
            adapter.setMovieSets(setList);
        }
    }

    @Override
    public void setState(boolean success, boolean hasMore) {
        // Reached on a failed refresh. hasMore is not used, so load-more keeps its previous
        // setting.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean hasMore) {
        // Reached on a failed page load to close the load-more indicator with the known hasMore.
        listView.finishLoadMoreWithMoreFlag(success, hasMore);
    }

    @Override
    public void onMovieSetClick(MovieSetCollectionInfo setInfo, int position) {
        if (null != setInfo) {
            Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
            intent.putExtra("movieSet", setInfo.getMovieSet());
            intent.putExtra("collectCount", setInfo.getCollectionCount());
            intent.putExtra("collect", setInfo.getPersonalizedData().isCollecte());
            getActivity().startActivity(intent);
            // Logs the row 1-based, so position 0 is sent as "1".
            EventLogger.logEventWithParam(getActivity(), "aboutme_movielistcollection_item", "position", String.valueOf(position + 1));
        }
    }

    @Override
    public void onCollectClick(MovieSetInfo movieSetInfo, int position, boolean cancel) {
        if (null != presenter) {
            // MovieSetAdapter3 hands the movie set id in the second argument, not a row position.
            presenter.setCollected(position, cancel);
        }
    }

    @Override
    public void setNoDataVisibility(int visibility) {
        // Called by the presenter once a list response reports a total of 0.
        noDataLayout.setVisibility(visibility);
    }

    @Override
    public void setNoDataTitle(String title) {
        noDataTitle.setText(title);
    }

    @Override
    public void setNoDataIntro(String intro) {
        noDataIntro.setText(intro);
    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void onClick(View v) {
        // Only the create button is routed here, and it opens the create-movie-set screen.
        switch (v.getId()) {
            case R.id.create_movie_set:
                AppNavigator.openCreateMovieSet(getContext());
                break;
        }
    }
}
