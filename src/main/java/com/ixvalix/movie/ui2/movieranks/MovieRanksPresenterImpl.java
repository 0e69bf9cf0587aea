/*
 * Fetches one movie ranking chart page by page, keeps the accumulated rows in movies and feeds
 * them to the view. Requests carry a tag, 1 for the initial load, 2 for a pull refresh and 3 for
 * load-more, and the response handlers branch on the same values: refreshes replace movies,
 * load-more appends. Count events from the data manager update a movie's mark state changed
 * elsewhere. onRelease drops every registration made here and by requests.
 */
package com.ixvalix.movie.ui2.movieranks;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRankInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

public class MovieRanksPresenterImpl implements ResponseListener, MovieDataManager.CountListener,
        MovieRanksContract.MovieRanksPresenter {

    private Context context;
    private final MovieRanksContract.MovieRanksView view;
    private List<MovieInfo> movies = new ArrayList<>();
    /**
     * nextStartIndex is the offset the next load-more asks for; hasMore is the last flag the
     * server returned.
     */
    private int nextStartIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 20;

    public MovieRanksPresenterImpl(MovieRanksContract.MovieRanksView view, Context context) {
        this.view = view;
        this.context = context;
        view.setPresenter(this);
        // The constructor wires itself into the view and registers as a count listener; both last
        // until onRelease.
        MovieDataManager.getInstance().addCountListener(this);
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getSplashManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void refreshData(boolean showLoading, String funCode) {
        // A pull refresh is tagged 2 and the initial load 1; only the initial load hides the
        // loading state once the request is accepted.
        int flag = 1;
        if (showLoading) {
            flag = 2;
        }
        if (MovieDataManager.getInstance().getSplashManager().listMovieCharts(flag, this, 0, funCode, pageSize)) {
            if (!showLoading) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadMore(String funCode) {
        if (MovieDataManager.getInstance().getSplashManager().listMovieCharts(3, this, nextStartIndex, funCode, pageSize)) {

        }
    }

    @Override
    public void toggleCollect(int movieId, int markState) {
        if (MovieDataManager.getInstance().getMovieManager().markMovie(context, 11, this, movieId,
                markState)) {

        }
    }

    @Override
    public void onSuccess(Response response) {
        int what = response.getType();
        if (what == 1 || what == 2) {
            MovieRankInfoGroup group = (MovieRankInfoGroup) response.getData();
            if (movies != null && group.getMovieDataList() != null) {
                movies.clear();
                movies.addAll(group.getMovieDataList());
            }
            // Paging moves by pageSize from the returned start, e.g. a reply starting at 20 sets
            // the next request to 40.
            nextStartIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            view.showRefreshResult(movies, hasMore);
            if (movies.size() == 0) {
                view.showContent();
            }
        } else if (what == 3) {
            MovieRankInfoGroup group = (MovieRankInfoGroup) response.getData();
            if (movies != null && group.getMovieDataList() != null) {
                movies.addAll(group.getMovieDataList());

            }

            nextStartIndex = group.getStartIndex() + pageSize;
            hasMore = group.hasMore();
            view.showLoadMoreResult(movies, hasMore);
        }
        view.showError();
    }

    @Override
    public void onFailure(Response response) {
        int what = response.getType();

        // Failures differ by tag: the first load shows the empty state, a pull refresh closes its
        // indicator, and a load-more closes its footer; hasMore keeps its previous value.
        if (what == 1) {
            view.showEmpty();
        } else if (what == 2) {
            view.setState(false, hasMore);
        } else if (what == 3) {
            view.setFlags(false, hasMore);
        }
    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        updateMarkState(movieId, markState);
    }

    @Override
    public void onCountChanged(int commentCount, int movieId) {

    }

    /**
     * 更新电影收藏状态
     */
    private void updateMarkState(int movieId, int markState) {
        boolean needRefresh = false;
        if (movies != null && movies.size() > 0) {
            for (int i = 0, size = movies.size(); i < size; i++) {
                MovieInfo m = movies.get(i);
                if (movieId == m.getMovieIntroInfo().getId()) {
                    // A mark state of 1 sets the movie's mark to 1 and -1 resets it to 0; any
                    // other value leaves the mark but still refreshes the list. Only the first
                    // movie with the given id is updated.
                    if (markState == 1) {
                        m.getPersonalizedData().setMarkState(1);
                    } else if (markState == -1) {
                        m.getPersonalizedData().setMarkState(0);
                    }
                    needRefresh = true;
                    break;
                }
            }
        }
        if (needRefresh) {
            view.setMovies(movies);
        }

    }
}
