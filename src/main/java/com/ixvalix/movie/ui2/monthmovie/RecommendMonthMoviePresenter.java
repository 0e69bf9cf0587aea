/*
 * Loads the month-movie sheet and merges its movie, TV series and variety show lists into one list
 * for the view. It then fetches personal and stat data for those items and fills it in. The
 * constructor registers with MovieDataManager as a count and load-state listener, and onRelease
 * undoes that and drops pending callbacks. Responses arrive in onSuccess and onFailure and are
 * told apart by request type: 2 for the sheet request made by loadData, and 6 for the personal
 * stat request made after the sheet arrives. Mark changes come back through onCountRemoved, which
 * updates the matching item in place.
 */
package com.ixvalix.movie.ui2.monthmovie;

import android.content.Context;
import android.text.TextUtils;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.PersonalData;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.ResourcePersonalData;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.InfoUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendMonthMoviePresenter implements ResponseListener,
        MovieDataManager.LoadStateListener, MovieDataManager.CountListener,
        RecommendMonthMovieContract.Presenter {

    private final RecommendMonthMovieContract.View2 view;

    /**
     * Passed with the sheet request in loadData.
     */
    private String tag = "RecommendMonthMoviePresenter";

    /**
     * Holds the merged items in the order movies, TV series, variety shows. The same list instance
     * is passed to the view on each showData.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<>();

    /**
     * Null until the first type 2 response. While it is null, onCountRemoved does nothing.
     */
    private RecommendMonthMoviesetInfoEx sheetInfo;

    private Context context;

    public RecommendMonthMoviePresenter(RecommendMonthMovieContract.View2 view, Context context) {
        this.view = view;
        // Done here so the fragment holds its presenter before the activity adds it.
        this.view.setPresenter(this);
        this.context = context;
        MovieDataManager.getInstance().addCountListener(this);
        MovieDataManager.getInstance().addLoadStateListener(this);
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        // Counterpart of the registrations made in the constructor, and called from the fragment's
        // onDestroyView.
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().removeLoadStateListener(this);
        MovieDataManager.getInstance().getFeedManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    @Override
    public void onLoadStart() {
        // Every load start signalled by the data manager requests the sheet again.
        loadData();
    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onCountRemoved(int movieId, int newStatus) {
        // Example: movieId 42 matching the third item with newStatus -1 sets that item's mark
        // state to 0 and reshows the list. A newStatus of 1 sets it to 1, and any other status
        // leaves the state as it is but still reshows the list.
        if (sheetInfo != null && sheetInfo.getUpcomingMovieSheetInfo() != null) {
            boolean update = false;
            if (movies != null) {
                int size = movies.size();
                if (size > 0)
                    for (int i = 0; i < size; i++) {
                        MovieInfo info = movies.get(i);
                        if (info != null && info.getPersonalizedData() != null &&
                                info.getMovieIntroInfo() != null) {
                            if (movieId == info.getMovieIntroInfo().getId()) {
                                if (newStatus == 1) {
                                    info.getPersonalizedData().setMarkState(1);
                                } else if (newStatus == -1) {
                                    info.getPersonalizedData().setMarkState(0);
                                }
                                update = true;
                                // Only the first item with that id is updated.
                                break;
                            }
                        }
                    }
            }
            if (update)
                view.showData(sheetInfo.getUpcomingMovieSheetInfo(), movies);
        }
    }

    @Override
    public void onCountChanged(int i, int i1) {

    }

    @Override
    public void onSuccess(Response response) {
        // type 2: the month movie sheet, type 6: personal and stat data for the listed items
        switch (response.getType()) {
            case 2:
                sheetInfo = (RecommendMonthMoviesetInfoEx) response.getData();
                if (sheetInfo != null && sheetInfo.getUpcomingMovieSheetInfo() != null) {
                    String bannerUrl = sheetInfo.getUpcomingMovieSheetInfo().getImgUrl();
                    if (!TextUtils.isEmpty(bannerUrl)) {
                        view.showBanner(bannerUrl);
                    }
                    // Cleared first so that a repeated load replaces the items instead of
                    // appending to them.
                    movies.clear();
                    if (sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList() != null) {
                        movies.addAll(sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList());
                    }
                    if (sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList() != null) {
                        movies.addAll(sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList());
                    }
                    if (sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList() != null) {
                        movies.addAll(sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList());
                    }
                    view.showData(sheetInfo.getUpcomingMovieSheetInfo(), movies);

                    // Keys are built in the same order as the merged list. The type 6 handler
                    // looks each item up by key, not by position.
                    List<String> keyList = new ArrayList<>();
                    if (sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList() != null &&
                            sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList().size() > 0) {
                        for (int i = 0; i < sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList().size(); i++) {
                            keyList.add(InfoUtils.buildInfoKey(sheetInfo.getUpcomingMovieSheetInfo().getMovieDataList().get(i)));
                        }
                    }
                    if (sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList() != null &&
                            sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList().size() > 0) {
                        for (int i = 0; i < sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList().size(); i++) {
                            keyList.add(InfoUtils.buildInfoKey(sheetInfo.getUpcomingMovieSheetInfo().getTvSeriesDataList().get(i)));
                        }
                    }
                    if (sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList() != null &&
                            sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList().size() > 0) {
                        for (int i = 0; i < sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList().size(); i++) {
                            keyList.add(InfoUtils.buildInfoKey(sheetInfo.getUpcomingMovieSheetInfo().getVarietyShowDataList().get(i)));
                        }
                    }
                    // Type 6 routes the answer to the second case below.
                    MovieDataManager.getInstance().getFeedManager().fetchPersonalStat(6, this, keyList);
                }
                view.showError();
                break;
            case 6:
                // Skipped when there are no items, so an empty sheet gets no further view update.
                if (movies != null && movies.size() > 0) {
                    ResourcePersonalData dataArray = (ResourcePersonalData) response.getData();
                    for (int i = 0; i < movies.size(); i++) {
                        MovieInfo mvInfo = movies.get(i);
                        String key = InfoUtils.buildInfoKey(mvInfo);
                        PersonalData personalData = dataArray.getPersonalData1().get(key);
                        StatData statData = dataArray.getStatData1().get(key);
                        // fillStates runs twice per item. Only a MovieInfo result replaces the
                        // entry, and any other result leaves the original item in the list.
                        if (InfoUtils.fillStates(mvInfo, personalData, statData) instanceof MovieInfo) {
                            MovieInfo movieInfo = (MovieInfo) InfoUtils.fillStates(mvInfo, personalData, statData);
                            movies.set(i, movieInfo);
                        }
                    }
                    // sheetInfo was set by the earlier type 2 response that triggered this
                    // request.
                    view.showData(sheetInfo.getUpcomingMovieSheetInfo(), movies);
                }

                break;
        }
    }

    @Override
    public void onFailure(Response response) {
        // Only a failed sheet request changes the view. A failed personal stat request leaves the
        // list as it was before the fill.
        switch (response.getType()) {
            case 2:
                view.showEmpty();
                break;
        }
    }

    @Override
    public void loadData() {
        // The sheet arrives later in onSuccess with type 2. hideLoading runs only when this call
        // returns true.
        if (MovieDataManager.getInstance().getUserManager().loadNewestUpcomingMovieSheet(2,
                this, tag)) {
            view.hideLoading();
        }
    }

    /**
     * Called by the fragment only after it has checked that the user is logged in.
     */
    @Override
    public void changeMarkState(int movieId, int newState) {
        // Type 1 marks the movie. The result comes back through onCountRemoved, not through
        // this return value.
        if (MovieDataManager.getInstance().getMovieManager().markMovie(context, 1, this,
                movieId, newState)) {
        }
    }
}
