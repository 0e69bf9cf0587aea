package com.ixvalix.movie.ui2.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MineMovieAndMovieSetDataList;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.MineMovieAdapter;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The films tab of a user's page: the films the user marked and the film lists the user keeps,
 * each section opening the full list of that user.
 */
public class UserBrowseRecordFragment extends NetStateFragment implements ScrollHelper.ScrollableViewProvider, UserBrowsePresenterImpl.FilmShelf,
        MineMovieAdapter.OnMineMovieActionListener {

    private RefreshListView listView;
    private MineMovieAdapter adapter;
    private UserBrowsePresenterImpl presenter;
    private ScrollableCallback callback;
    /**
     * This stays -1 without a "userId" argument, and then nothing is loaded.
     */
    private int userId = -1;
    /**
     * This is set by the first section that arrives. Until then every entry loads; after it,
     * entering only rebinds scrolling.
     */
    private boolean loaded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_user_normal, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        if (getArguments() != null) {
            userId = getArguments().getInt("userId", -1);
        }
        List<MineMovieAndMovieSetDataList> sections = new ArrayList<>();
        // Two sections, films (type 0) and film lists (type 1). Their titles come back in the
        // section clicks.
        sections.add(newSection(0, "影片"));
        sections.add(newSection(1, "影单"));
        adapter = new MineMovieAdapter(getActivity(), sections);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    private static MineMovieAndMovieSetDataList newSection(int type, String title) {
        MineMovieAndMovieSetDataList section = new MineMovieAndMovieSetDataList();
        section.setType(type);
        section.setTitle(title);
        section.setMovieInfos(new ArrayList<MovieInfo>());
        section.setMovieSetCollectionInfos(new ArrayList<MovieSetCollectionInfo>());
        // Both sections show even while empty.
        section.setShow(true);
        return section;
    }

    public void setPresenter(UserBrowsePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void setTabController(ScrollableCallback callback) {
        this.callback = callback;
    }

    public void showMovies(List<MovieInfo> movies, int total) {
        loaded = true;
        setNetState(3);
        adapter.setMovieCount(total);
        adapter.updateMovieInfos(movies);
    }

    public void showMovieSets(List<MovieSetCollectionInfo> movieSets, int total) {
        loaded = true;
        setNetState(3);
        adapter.setMovieSetCount(total);
        adapter.updateMovieSetInfos(movieSets);
    }

    @Override
    protected String getPageName() {
        return "UserBrowseRecordFragment";
    }

    @Override
    public void onPageEnter() {
        if (!loaded) {
            onRetry();
        }
        if (callback != null) {
            // The shared scrollable header is bound again on every entry, so it scrolls the tab
            // now shown.
            callback.bindScrollableLayout(this);
        }
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Without a positive user id or a presenter, retry only runs the base behaviour.
        if (presenter != null && userId > 0) {
            presenter.load(userId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter's callbacks go with the view, so late replies do not reach a list that
            // is gone.
            presenter.release();
        }
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onMovieClick(MovieInfo movieInfo) {
        if (movieInfo != null && movieInfo.getMovieIntroInfo() != null) {
            AppNavigator.openMovieDetail(getActivity(), movieInfo.getMovieIntroInfo().getId());
        }
    }

    @Override
    public void onMovieSectionClick(String movieSection) {
        AppNavigator.openOtherUserMovies(getActivity(), userId);
    }

    @Override
    public void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo) {
        Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
        intent.putExtra("movieSet", movieSetCollectionInfo.getMovieSet());
        startActivity(intent);
    }

    @Override
    public void onMovieSetSectionClick(String movieSetSection) {
        // The section title is passed along with the user id.
        AppNavigator.openCollectionMovieSetTitled(getActivity(), userId, movieSetSection);
    }

    @Override
    public void onMovieSetCollectClick(MovieSetCollectionInfo movieSetCollectionInfo, int movieSetId, boolean like) {
        // A signed-out user is sent to sign in and no request goes out. A successful collect
        // reloads both sections.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            onLoginRequired();
        } else if (presenter != null) {
            presenter.collectMovieSet(movieSetId, like);
        }
    }

    @Override
    public void onLoginRequired() {
        SessionManager.startLoginActivity(getActivity());
    }
}
