/*
 * Loads one user's collected movies page by page for a CollectionMovieView, switching between two
 * server lists with the fromCache flag, and updates the view when a movie's watch state changes
 * elsewhere. Requests go through the shared MovieRequest with this object as listener, each tagged
 * with a type: 1 normal first page, 2 refresh, 3 next page, 7 mark, 8 category group. onSuccess
 * and onFailure branch on that type to drive the view. The constructor binds itself to the view
 * and registers a count listener, and onRelease removes both along with pending request callbacks.
 */
package com.ixvalix.movie.ui2.movie;

import android.content.Context;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MarkMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroup2;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.MovieRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CollectionAllMoviePresenter implements ResponseListener, MovieDataManager.CountListener,CollectionMovieContract.CollectionMoviePresenter {

    private final CollectionMovieContract.CollectionMovieView view;
    /**
     * Holds the whole list shown so far; each successful list response rebuilds it from the movie
     * manager's stored list rather than from the response data.
     */
    private List<MovieInfo> movies = new ArrayList<>();
    /**
     * offset is where the next loadMore starts; pageSize is fixed at 10; sortType stays 2 until
     * setFilter changes it.
     */
    private int offset = 0, pageSize = 10, totalCount = 0, sortType = 2;
    /**
     * fromCache chooses between the want-see and no-see request and stored list; it is false until
     * setFromCache is called.
     */
    private boolean hasMore = false, fromCache;
    private Context context;
    private MarkMovieCategoryInfoGroup categoryGroup;
    /**
     * Category ids from setFilter; null or empty means unfiltered.
     */
    private JSONArray filters;
    /**
     * Passed to the category-group request: 0 when fromCache is true, 1 otherwise.
     */
    private int requestType = 0;

    public CollectionAllMoviePresenter(CollectionMovieContract.CollectionMovieView view,Context context){
        this.view = view;
        this.context = context;
        // Registers itself on the view so the view can call back before any request is made.
        view.setPresenter(this);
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
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if(1 == type || 2 == type){
            // Types 1 and 2 are first-page loads: the list is refilled from the manager's stored
            // want-see or no-see movies, and the response group supplies only the paging data.
            movies.clear();
            MovieInfoGroup2 movieInfoGroup2 = (MovieInfoGroup2) response.getData();
            ArrayList<MovieInfo> tempMovies;
            if (fromCache) {
                tempMovies = MovieDataManager.getInstance().getMovieManager().getWantSeeMovies();
            } else {
                tempMovies = MovieDataManager.getInstance().getMovieManager().getNoSeeMovies();
            }
            if (tempMovies != null) {
                movies.addAll(tempMovies);
            }
            // offset is startIndex plus pageSize, so a first page starting at 0 gives 10 and the
            // next loadMore asks from 10.
            offset = movieInfoGroup2.getStartIndex()+pageSize;
            hasMore = movieInfoGroup2.hasMore();
            totalCount = movieInfoGroup2.getTotal();

            // showContent runs before showFirstPage, and a total of 0 then switches to the empty
            // state after the list has been set.
            view.showContent();
            view.showFirstPage(movies, offset, hasMore, totalCount);
            if(totalCount == 0) {
                view.showEmpty();
            }
        } else if(3 == type){
            // Type 3 is a next page; the stored list is reloaded in full and passed to appendPage,
            // so the view replaces its list instead of adding to it.
            movies.clear();
            MovieInfoGroup2 movieInfoGroup2 = (MovieInfoGroup2) response.getData();
            ArrayList<MovieInfo> tempMovies;
            if (fromCache) {
                tempMovies = MovieDataManager.getInstance().getMovieManager().getWantSeeMovies();
            } else {
                tempMovies = MovieDataManager.getInstance().getMovieManager().getNoSeeMovies();
            }
            if (tempMovies != null) {
                movies.addAll(tempMovies);
            }
            offset = movieInfoGroup2.getStartIndex()+pageSize;
            hasMore = movieInfoGroup2.hasMore();
            totalCount = movieInfoGroup2.getTotal();
            view.appendPage(movies, offset, hasMore, totalCount);
            if(totalCount == 0) {
                view.showEmpty();
            }
        } else if(8 == type) {
            categoryGroup = (MarkMovieCategoryInfoGroup)response.getData();
            if(view != null){
                view.showCategoryGroup(categoryGroup);
            }
        }
        // Any response, including the category group, re-enables the sorting that loadList
        // disabled.
        view.setSortEnabled(true);
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Only a failed normal first load shows the error state; a failed refresh or next page
        // just closes its indicator, keeping the last known hasMore.
        if(1 == type) {
            view.showError();
        } else if(2 == type){
            view.setState(false, hasMore);
        } else if(3 == type){
            view.setFlags(false, hasMore);
        }
        view.setSortEnabled(true);
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        if(fromCache){
            requestType = 0;
        } else {
            requestType = 1;
        }
        // The view gets the flag so it can choose which event names it logs.
        view.setShowAll(fromCache);
    }

    @Override
    public void loadList(boolean isRefresh, int userDoubanId){
        int type;
        if(isRefresh) {
            type = 2;//刷新类型
        } else{
            type = 1;//普通类型
        }
        // Every first-page request starts at index 0 with pageSize items; category is 1 only when
        // a non-empty filter array is set.
        MovieRequest movieRequest = MovieDataManager.getInstance().getMovieManager();
        int category = 0;
        if(filters != null && filters.length()>0){
            category = 1;//有筛选条件时为 1
        }
        if (fromCache) {
            if (movieRequest.listUserWantSeeMovies(type,
                    this, userDoubanId, sortType, category, filters, 0, pageSize) ) {
                // The view leaves the loading state and disables sorting until the response only
                // when the request was accepted and this is not a pull refresh.
                if(!isRefresh){
                    view.hideLoading();
                    view.setSortEnabled(false);
                }
            }
        } else {
            if (movieRequest.listUserNoSeeMovies(type, this,
                    userDoubanId, sortType, category, filters,  0, pageSize)) {
                if(!isRefresh){
                    view.hideLoading();
                    view.setSortEnabled(false);
                }
            }
        }
    }

    @Override
    public void loadMore(int userDoubanId){
        // Requests the page starting at offset, tagged 3; no view state changes here, and the
        // footer is closed by appendPage or setFlags when the response arrives.
        MovieRequest movieRequest = MovieDataManager.getInstance().getMovieManager();
        int category = 0;
        if(filters != null && filters.length()>0){
            category = 1;
        }
        if (fromCache) {
            if (movieRequest.listUserWantSeeMovies(3,
                    this, userDoubanId, sortType, category, filters, offset, pageSize)) {
            }
        } else {
            if (movieRequest.listUserNoSeeMovies(3, this,
                    userDoubanId, sortType, category, filters,  offset, pageSize)) {
            }
        }
    }


    @Override
    public void setFilter(int sort, JSONArray selectedIds){
        // Only stores the values; the next loadList or loadMore uses them.
        sortType = sort;
        filters = selectedIds;
    }

    @Override
    public void markMovieState(int marType,int faId){
        // Sent as type 7; onSuccess has no branch for that type, so a success only re-enables
        // sorting.
        if(MovieDataManager.getInstance().getMovieManager().markMovie(context, 7, this, marType, faId)){
        }
    }

    @Override
    public void loadCategoryGroup(int userDoubanId){
        // Tagged 8, so a success lands in the category-group branch of onSuccess.
        if(MovieDataManager.getInstance().getMovieManager().listUserMarkedMovieCategories(8, this, userDoubanId, requestType)){
        }
    }

    @Override
    public void onCountRemoved(int i,int i1) {

    }

    @Override
    public void onCountChanged(int movieId,int type) {
        // Forwarded from MovieDataManager's count listener registered in the constructor.
        updateWatchState(movieId, type);
    }

    /*接受刷新的观影状态 更新列表*/
    public void updateWatchState(int movieId,int type){
        // Finds the first movie with the given id by linear search; nothing happens if it is
        // absent.
        boolean shouldRefresh = false;
        int index = 0;
        int tmpMovieId = 0;
        int total = 0;
        if(movies!=null){
            total = movies.size();
            if(total>0){
                for(int i = 0; i<total; i++){
                    MovieInfo movieInfo = movies.get(i);
                    tmpMovieId = movieInfo.getMovieIntroInfo().getId();
                    if(movieId==tmpMovieId){
                        index = i;
                        shouldRefresh = true;
                        break;
                    }
                }
            }
        }

        if(shouldRefresh){
            // Type 2 sets watch state 1 on the movie in place; type -2 removes it and lowers
            // totalCount, so 3 rows with a total of 15 become 2 rows and 14. Any other type leaves
            // the data unchanged but still redraws.
            if(type == 2){
                MovieInfo movieInfo = movies.get(index);
                movieInfo.getPersonalizedData().setWatchState(1);
            } else if(type == -2){
                movies.remove(index);
                totalCount --;
            }
            view.showMovies(movies,totalCount);
        }
    }
}
