package com.ixvalix.movie.ui2.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.DoubanWebActivity;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MineMovieAndMovieSetDataList;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetCollectionInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui.main.PersonActivity;
import com.ixvalix.movie.ui.settings.SettingsActivity;
import com.ixvalix.movie.ui2.adapter.MineMovieAdapter2;
import com.ixvalix.movie.ui2.movie.CollectionMovieActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The mine tab of the main screen: the signed-in user's films and film lists, or a sign-in tip.
 * Its presenter (UserProfilePresenter) is handed in by MainActivity.
 */
public class MineMovieFragment extends NetStateFragment implements MineMovieAdapter2.MineListener, UserBrowsePresenterImpl.FilmShelf {

    private RefreshListView listView;
    private MineMovieAdapter2 adapter;
    private UserProfilePresenter presenter;

    public static MineMovieFragment newInstance() {
        return new MineMovieFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_user_normal, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        // Sections in the adapter's fixed order: films, film lists, sign-in tip, footer.
        List<MineMovieAndMovieSetDataList> sections = new ArrayList<>();
        // Every section starts with empty lists, so the adapter can read them before any data
        // arrives.
        for (int type = 0; type < 4; type++) {
            MineMovieAndMovieSetDataList section = new MineMovieAndMovieSetDataList();
            section.setType(type);
            section.setMovieInfos(new ArrayList<MovieInfo>());
            section.setMovieSetCollectionInfos(new ArrayList<MovieSetCollectionInfo>());
            sections.add(section);
        }
        adapter = new MineMovieAdapter2(getActivity(), sections);
        adapter.setMineListener(this);
        // The ways into the personal center and the settings, above the sections.
        View entries = View.inflate(getActivity(), R.layout.fragment_mine_entries, null);
        View.OnClickListener entryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both entries; any view other than settings opens the
                // personal center.
                startActivity(new Intent(getActivity(), v.getId() == R.id.settings ? SettingsActivity.class : PersonActivity.class));
            }
        };
        entries.findViewById(R.id.person_center).setOnClickListener(entryListener);
        entries.findViewById(R.id.settings).setOnClickListener(entryListener);
        listView.addHeaderView(entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header views, so these are taken off to reach the section
                // index. Index 2 is the sign-in tip; with one header, position 3 opens sign-in.
                if (position - listView.getHeaderViewsCount() == 2) {
                    SessionManager.startLoginActivity(getActivity());
                }
            }
        });
        return view;
    }

    public void setPresenter(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called by MainActivity when the tab is shown again; the tab has nothing to reset.
     */
    public void onPageSelected(int position) {
    }

    /**
     * The content state is set so the tip shows in place of any loading or error view.
     */
    public void showLoginTip() {
        setNetState(3);
        adapter.showLoginTip();
    }

    /**
     * The presenter calls this through FilmShelf. total is the count shown and may be larger than
     * the list.
     */
    public void showMovies(List<MovieInfo> movies, int total) {
        setNetState(3);
        adapter.setMovieCount(total);
        adapter.updateMovieList(movies);
    }

    public void showMovieSets(List<MovieSetCollectionInfo> movieSets, int total) {
        setNetState(3);
        adapter.setMovieSetCount(total);
        // Creating a film list is offered whenever the user's film lists are shown.
        adapter.setCanCreateMovieSet2(true);
        adapter.updateMovieSetList(movieSets);
    }

    @Override
    protected String getPageName() {
        return "MineMovieFragment";
    }

    @Override
    public void onPageEnter() {
        // The presenter is handed in by MainActivity and may not be set yet.
        if (presenter != null) {
            presenter.onStart();
        }
        // The import button shows once the import state is known.
        MovieDataManager.getInstance().getMovieManager().getImportState(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                adapter.setImportEnabled(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Response response) {
            }
        });
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the whole entry: the presenter starts again and the import state is asked
        // for again.
        onPageEnter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is released with the view, so its replies do not reach a list that is
            // gone.
            presenter.onRelease();
        }
    }

    @Override
    public void onMovieClick(MovieInfo movieInfo) {
        if (movieInfo != null && movieInfo.getMovieIntroInfo() != null) {
            AppNavigator.openMovieDetail(getActivity(), movieInfo.getMovieIntroInfo().getId());
        }
    }

    @Override
    public void onMovieWatchStateChange(int movieId, int state) {
        presenter.setWatchState(movieId, state);
    }

    @Override
    public void onMovieSeenClick(int movieId) {
        AppNavigator.openMovieDetail(getActivity(), movieId);
    }

    @Override
    public void onMovieMoreClick() {
        startActivity(new Intent(getActivity(), CollectionMovieActivity.class));
    }

    @Override
    public void onMovieSetClick(MovieSetCollectionInfo movieSetCollectionInfo) {
        Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
        intent.putExtra("movieSet", movieSetCollectionInfo.getMovieSet());
        startActivity(intent);
    }

    @Override
    public void onMovieSetMoreClick() {
        // This opens the film lists collected by the current account's user.
        AppNavigator.openCollectionMovieSet(getActivity(), MovieDataManager.getInstance().getAccountManager().currentUserId());
    }

    @Override
    public void onImportUrlClick(String url) {
        // A null url opens nothing.
        if (url != null) {
            startActivity(new Intent(getActivity(), DoubanWebActivity.class).putExtra("url", url));
        }
    }

    @Override
    public void onMovieSetCreate() {
        AppNavigator.openCreateMovieSet(getActivity());
    }
}
