/*
 * Fetches the daily recommended movies and sends mark requests for them, listening to every reply
 * and to count-removal events from MovieDataManager. Requests carry types that onSuccess and
 * onFailure branch on: 1 for the movie page, 10 for a batch mark and 11 for a single mark. The
 * last loaded list is kept so that onCountRemoved can update a movie's mark state in place and
 * redraw. The constructor registers the presenter as a count listener and onRelease unregisters
 * it, so the two calls must be paired.
 */
package com.ixvalix.movie.ui2.recmddaymovie;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfo;
import com.ixvalix.movie.data.bean.MovieRecommendCinemaFilmInfoGroup;

import java.util.ArrayList;
import java.util.List;

public class RecommendDayMoviePresenter implements ResponseListener, MovieDataManager.CountListener, RecommendDayMovieContract.Presenter {

    private final RecommendDayMovieContract.View2 view;

    /**
     * Neither value changes in this class, so every load asks for the first 8 movies.
     */
    private int pageOffset = 0;
    private int pageSize = 8;

    /**
     * Comes from the latest type 1 reply and drives the load-more footer of the view.
     */
    private boolean hasMore = false;

    private String updateTime;//更新日期
    private List<MovieRecommendCinemaFilmInfo> movies = new ArrayList<MovieRecommendCinemaFilmInfo>();

    public RecommendDayMoviePresenter(RecommendDayMovieContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        MovieDataManager.getInstance().addCountListener(this);
    }

    @Override
    public void onStart() {
        if(view!=null){
            view.showLoading();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void loadMovies() {
        if(MovieDataManager.getInstance().getUserManager().loadDailyMovieScheduleShowing(1,this,pageOffset,pageSize,null, "POST", 4)){
            view.hideLoading();
        }
    }

    @Override
    public void markMovies(int[] movieIds, int markState) {
        MovieDataManager.getInstance().getMovieManager().batchMarkMovie(10,this,movieIds,markState);
    }

    @Override
    public void markMovie(int movieId, int type) {
        MovieDataManager.getInstance().getMovieManager().markMovie(view.getContext(),11,this,movieId,type);
    }

    @Override
    public void onSuccess(Response response) {
        if(response.getType()==1){
            MovieRecommendCinemaFilmInfoGroup group = (MovieRecommendCinemaFilmInfoGroup)response.getData();
            List<MovieRecommendCinemaFilmInfo> movieList= group.getRecmdMovieDataList();
            if(movieList!=null&&movieList.size()>0){
                updateTime = group.getUpdateTime();
                // The reply's list replaces the stored one, so later onCountRemoved updates act on
                // these same objects.
                movies = movieList;
                hasMore = group.hasMore();
                view.showMovies(updateTime,movies);
                view.setLoading(hasMore);
            }else{
                view.showEmpty2();
            }
            view.showError();
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Only type 1 failures change what is shown. Types 2 and 3 go to setState and setFlags,
        // which the fragment leaves empty.
        if(type==1){
            view.showEmpty();
        }else if(type==2){
            view.setState(true ,hasMore);
        }else if(type==3){
            view.setFlags(true ,hasMore);
        }
    }

    @Override
    public void onCountRemoved(int movieId, int bubbleState) {
        boolean changed = false;
        if (movies != null) {
            int count = movies.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    MovieInfo movieInfo = movies.get(i).getMovieData();
                    // Stops at the first movie whose id matches and that has personalized data.
                    // bubbleState 1 sets mark state 1, -1 sets it to 0, and any other value leaves
                    // it unchanged but still redraws. For example, movie 42 with bubbleState -1
                    // gets mark state 0, and the list is shown again.
                    if (movieId == movieInfo.getMovieIntroInfo().getId() && movieInfo.getPersonalizedData() != null) {
                        if (bubbleState == 1) {
                            movieInfo.getPersonalizedData().setMarkState(1);
                        } else if (bubbleState == -1) {
                            movieInfo.getPersonalizedData().setMarkState(0);
                        }
                        changed = true;
                        break;
                    }
                }
            }
        }
        if(changed){
            view.showMovies(updateTime,movies);
        }
    }

    @Override
    public void onCountChanged(int type, int count) { }

}
