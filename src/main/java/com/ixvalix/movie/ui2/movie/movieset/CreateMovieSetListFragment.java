/*
 * Shows one user's created movie sets in a pull-to-refresh list and hands every data request to
 * the object held in presenter. A MovieSetListPresenter built on this fragment registers itself
 * through setPresenter. onPageEnter then starts the first load unless data is already loaded. The
 * presenter answers through showMovieSets, appendMovieSets and the state methods. setUserId must
 * run before the view is created, because createContentView uses userId to decide ownership, and
 * ownership controls the create button and the adapter's collect mode. The list's refresh and
 * load-more listeners call back into the presenter with that same userId.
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
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.MovieSetAdapter3;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.List;

/**
 * The fragment serves as the view side for the presenter, as the adapter's listener for item and
 * collect taps, and as the scrollable view provider for an enclosing scrolling layout.
 */
public class CreateMovieSetListFragment extends NetStateFragment implements View.OnClickListener, ScrollHelper.ScrollableViewProvider, MovieSetAdapter3.MovieSetListener, MovieSetContract.CollectionListPresenter {

    private RefreshListView listView;
    private MovieSetContract.CollectionListView presenter;
    /**
     * Set true by showMovieSets and back to false by showContent; while it is true, onPageEnter
     * skips starting a load.
     */
    private boolean dataLoaded = false;
    /**
     * Id of the user whose sets are listed; it stays 0 until setUserId is called, and 0 never
     * counts as the owner.
     */
    private int userId = 0;
    private boolean isOwner =false;
    private ScrollableCallback callback;
    private MovieSetAdapter3 adapter;
    private LinearLayout noDataLayout;
    private TextView noDataTitle;
    private TextView noDataIntro;
    private TextView movieNumText;
    private TextView createButton;
    private View spacerView;

    @Override
    public void setPresenter(Object presenter) {
        // Casts the untyped argument and stores it through the typed overload; an argument of any
        // other type throws ClassCastException.
        setPresenter((MovieSetContract.CollectionListView) presenter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ownership needs a positive userId equal to the stored user's id. For example, userId 0
        // or another user's id leaves isOwner false.
        if(userId > 0 && userId == MovieDataManager.getInstance().getDataStoreManager().getUserInfo().getUserId())
            isOwner =true;
        View view = View.inflate(getActivity(), R.layout.fragment_create_movie_set_list, null);
        movieNumText = (TextView) view.findViewById(R.id.movie_num);
        createButton = (TextView) view.findViewById(R.id.create_movie_set);
        createButton.setOnClickListener(this);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        noDataTitle = (TextView) view.findViewById(R.id.no_data_title);
        noDataIntro = (TextView) view.findViewById(R.id.no_data_intro);
        spacerView = view.findViewById(R.id.height8);
        spacerView.setVisibility(View.GONE);
        adapter = new MovieSetAdapter3(getActivity());

        // Only the owner may create movie sets, and only with the matching privilege
        if(!isOwner){
            adapter.setShowCollect(true);
            createButton.setVisibility(View.GONE);
        }else{
            // An owner sees the create button only when hasFlag100 holds for the current account's
            // privileges; otherwise it is hidden as for visitors.
            if(UserBadgeUtils.hasFlag100(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())){
                createButton.setVisibility(View.VISIBLE);
            }else
                createButton.setVisibility(View.GONE);
        }

        adapter.setListener(this);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends request type 2, which reloads from index 0 and replaces
                // the whole list.
                presenter.setRefreshState(true, userId);
            }
        });

        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected String getPageName() {
        return "CreateMovieSetFragment";
    }

    @Override
    public void onPageEnter() {
        if (presenter != null && !dataLoaded) {
            presenter.onStart();
        }
        if (callback != null) {
            // Hands this fragment to the callback so the outer layout can take the list from
            // getScrollableView.
            callback.bindScrollableLayout(this);
        }
        // The event is logged on every page entry, whether or not a load starts.
        EventLogger.logEvent(getContext(),"kolhomepage_tab_movie");
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Releases the presenter, which calls removeCallbacksOf on the comment manager, since
            // the list it would update goes away with the view.
            presenter.onRelease();
        }
    }

    public void setPresenter(MovieSetContract.CollectionListView presenter) {
        this.presenter = presenter;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    @Override
    public void showLoading() {
        if (presenter != null) {
            // No spinner is drawn here. The call starts the initial type 1 request through the
            // presenter, and the presenter calls hideLoading back if the request was issued.
            presenter.setRefreshState(false, userId);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.onStart();
    }

    @Override
    public void hideLoading() {
        noDataLayout.setVisibility(View.GONE);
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
        // Clearing dataLoaded here means the next onPageEnter requests the list again.
        dataLoaded = false;
    }

    @Override
    public void setLoading(boolean visible) {

    }

    public void setNoDataVisibility(int visibility) {
        noDataLayout.setVisibility(visibility);
    }

    @Override
    public void setState(boolean refreshSuccess, boolean hasMore) {
        // The hasMore flag is ignored; only the refresh indicator is stopped with the given
        // result.
        listView.finishRefresh(refreshSuccess);
    }

    @Override
    public void setFlags(boolean loadMoreSuccess, boolean hasMore) {
        listView.finishLoadMoreWithMoreFlag(loadMoreSuccess, hasMore);
    }

    public void showMovieSets(List<MovieSetCollectionInfo> movieSets, int startIndex, boolean hasMore, int total) {
        this.dataLoaded = true;

        listView.finishRefreshWithMoreFlag(true, hasMore);
        listView.setCanLoadMore(hasMore);
        // Load-more is wired only when the reply reports more pages. The listener asks the
        // presenter for the next page, which starts from the presenter's own startIndex.
        if (hasMore) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (presenter != null) {
                        presenter.setLoadingVisibility(userId);
                    }
                }
            });
        }
        if (adapter != null) {
            // total is the server's count and may exceed the number of items shown, e.g. 25
            // against a first page of 10.
            movieNumText.setText(String.valueOf(total));
            adapter.setMovieSets(movieSets);
        }
    }

    public void appendMovieSets(List<MovieSetCollectionInfo> movieSets, int startIndex, boolean hasMore, int total) {
        listView.finishLoadMoreWithMoreFlag(true, hasMore);
        // Load-more is switched off only when no pages remain; otherwise the setting made by
        // showMovieSets stays.
        if (!hasMore) {
            listView.setCanLoadMore(false);
        }
        if (movieSets != null) {
            movieNumText.setText(String.valueOf(total));
            // movieSets is the presenter's accumulated list, so passing it whole shows the earlier
            // pages together with the new one.
            adapter.setMovieSets(movieSets);
        }
    }

    @Override
    public void onMovieSetClick(MovieSetCollectionInfo set, int position) {
        // The set's owner is compared with the logged-in account to pick the target. Own sets open
        // by id, and others open MovieSetMoviesActivity2 with the set, its collect count and the
        // personal collect flag as extras.
        if(MovieDataManager.getInstance().accountInfo.getUserId() == set.getMovieSet().getUserInfo().getUserId()){
            AppNavigator.openUserMovieSet(getActivity(),set.getMovieSet().getId());
        }else {
            Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
            intent.putExtra("movieSet", set.getMovieSet());
            intent.putExtra("collectCount", set.getCollectionCount());
            intent.putExtra("collect", set.getPersonalizedData().isCollecte());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCollectClick(MovieSetInfo set, int position, boolean cancel){
        if (presenter != null) {
            // Collecting is delegated to the presenter, which sends request type 1111.
            presenter.setCollectedState(position, cancel);
        }
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_movie_set:
                AppNavigator.openCreateMovieSet(getContext());
                EventLogger.logEvent(getContext(),"aboutme_mymovielist_tab_creat_creatmovielist");
                break;
        }
    }

    public void setCallback(ScrollableCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getScrollableView() {
        // Null until createContentView has run.
        return listView;
    }

}
