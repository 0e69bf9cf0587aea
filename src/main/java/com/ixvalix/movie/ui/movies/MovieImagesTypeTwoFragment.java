/*
 * Requests category images through listMovieImages with 2 as its fourth argument, starting at 0
 * for a first load or refresh (types 0 and 1) and at nextStart for a next page (type 2).
 */
package com.ixvalix.movie.ui.movies;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.data.manager.MovieDataManager;

public class MovieImagesTypeTwoFragment extends MovieImagesFragment implements ResponseListener {
    private int categoryId;

    @Override
    protected void loadPage(boolean requestFromServer) {
        int type = requestFromServer ? 1:0;
        boolean ret = MovieDataManager.getInstance().getMovieManager().listMovieImages(type, this,categoryId, 2,0,pageSize);
        if (ret && !requestFromServer) {
            setNetState(0);
        }
    }

    @Override
    protected void loadNextPage() {
        boolean ret = MovieDataManager.getInstance().getMovieManager().listMovieImages(2, this, categoryId, 2, nextStart, pageSize);
    }

    /**
     * It must be set before the page is entered, or requests use categoryId 0.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
