/*
 * Shows the month-movie sheet as a refreshable list with a banner header, a back button and a pass
 * button, and passes user actions to the presenter. Entering the page calls presenter.onStart,
 * which comes back to showLoading, which asks the presenter to load. Results return through
 * showData and the state methods. Entering the page requests data only until showData has run
 * once, while retry always reloads. Marking a movie, or tapping a null item, sends a logged-out
 * user to login instead.
 */
package com.ixvalix.movie.ui2.monthmovie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.MonthMovieSetAdapter;

import java.util.List;

public class RecommendMonthMovieFragment extends NetStateFragment implements View.OnClickListener,
        MonthMovieSetAdapter.OnMonthMovieActionListener, RecommendMonthMovieContract.View2 {

    private FrameLayout backButton;
    private TextView passButton;
    private RefreshListView listView;
    private ImageView bannerView;

    private MonthMovieSetAdapter adapter;

    private RecommendMonthMovieContract.Presenter presenter;

    /**
     * Set by the first showData that reaches the adapter. After that, onPageEnter no longer
     * restarts the presenter, so returning to the page keeps the list already shown.
     */
    private boolean dataLoaded = false;

    /**
     * Read only in createContentView, so the setters take effect only when they are called before
     * the view is created, as the hosting activity does.
     */
    private int backVisibility = View.VISIBLE;
    private int passVisibility = View.GONE;

    /**
     * Holds the last flag from setFlags. The scroll listener reads it when it re-enables load
     * more.
     */
    private boolean noMoreData = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_recommend_month_movie2, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        View headView = View.inflate(getActivity(), R.layout.activity_recommend_month_movie_head_banner, null);
        bannerView = (ImageView) headView.findViewById(R.id.recommend_banner);
        // Added as a non-selectable header above the adapter rows.
        listView.addHeaderView(headView, null, false);
        View noDataView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(noDataView);
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load more is only enabled once the list holds more items than fit on screen.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setNoMoreData(!noMoreData);
                }
            }
        });

        backButton = (FrameLayout) view.findViewById(R.id.act_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(backVisibility);

        passButton = (TextView) view.findViewById(R.id.pass);
        passButton.setOnClickListener(this);
        passButton.setVisibility(passVisibility);

        adapter = new MonthMovieSetAdapter(getActivity());
        adapter.setListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected String getPageName() {
        return "RecommendMonthMovieFragment";
    }

    @Override
    public void onPageEnter() {
        if (presenter != null && !dataLoaded) {
            presenter.onStart();
        }
    }

    public void setBackVisibility(int visibility) {
        this.backVisibility = visibility;
    }

    public void setPassVisibility(int visibility) {
        this.passVisibility = visibility;
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onRetry() {
        // Unlike onPageEnter, retry reloads even after data has been shown.
        super.onRetry();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the presenter from the data manager once this fragment's views are gone.
        if (presenter != null) {
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(RecommendMonthMovieContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows no progress view. This is the step where loading actually starts, reached from
     * presenter.onStart.
     */
    @Override
    public void showLoading() {
        if (presenter != null) {
            presenter.loadData();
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

    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setState(boolean success, boolean refresh) {
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean noMoreDate) {
        this.noMoreData = noMoreDate;
        listView.finishLoadMoreWithMoreFlag(success, noMoreDate);
    }

    public void close() {
        getActivity().finish();
    }

    @Override
    public void showData(RecommendMonthMoviesetInfo sheetInfo, List<MovieInfo> movies) {
        // Data that arrives before the view is created is dropped and dataLoaded stays false, so
        // the next page entry loads again.
        if (adapter != null) {
            dataLoaded = true;
            adapter.setData(sheetInfo, movies);
        }
    }

    @Override
    public void showBanner(String url) {

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.act_back:
                close();
                break;
            case R.id.pass:
                // Pass closes the screen like back does, and also logs an event.
                close();
                EventLogger.logEvent(getActivity(), "filmlistrecently_enterhomepage");
                break;
        }
    }

    @Override
    public void onMovieClick(MovieInfo movieInfo, int clickType) {
        // A null item acts as a login prompt: logged-out users go to login, and logged-in users
        // get no action.
        if (movieInfo != null) {
            AppNavigator.openMovieDetail(getActivity(), movieInfo.getMovieIntroInfo().getId());
        } else {
            if (MovieDataManager.getInstance().getAccountManager().isLoggedOut())
                SessionManager.startLoginActivity(getActivity());
        }
    }

    @Override
    public void onCollectChange(int movieId, int newStatus) {
        // Logged-out users are sent to login and the mark state stays unchanged. Otherwise the
        // presenter sends the change, and its result arrives in the presenter's onCountRemoved.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(getActivity());
        } else {
            if (presenter != null) {
                presenter.changeMarkState(movieId, newStatus);
            }
        }
    }
}
