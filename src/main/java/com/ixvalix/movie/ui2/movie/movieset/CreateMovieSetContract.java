/*
 * Declares the view and presenter interfaces for the screen that creates or edits a movie set;
 * CreateMovieSetPresenterImpl implements the presenter side.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.app.Activity;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;

import java.util.ArrayList;

public class CreateMovieSetContract {

    interface CreateMovieSetView extends ViewStateCallback<CreateMovieSetPresenter> {

        void setNameText(String nameText);

        void setIntroText(String introText);

        void setCoverVisibility(int visibility);

        void setAddImageVisibility(int visibility);

        /**
         * The type received here is the same int the presenter was given in setMovieSetData,
         * passed back unchanged, as it is for finishWithResult.
         */
        void openMovieSetEditor(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList);

        void finishWithResult(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList);
        void showCoverImage(String imgUrl);
        void onDeleteSuccess();
        void showToast(String message);
    }

    interface CreateMovieSetPresenter extends PageCallback {

        void setMovieSetData(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList);

        void bindView();

        void setName(String name);

        void setIntro(String intro);

        void setImgUrl(String imgUrl);

        String getImgUrl();

        void submitCreate();

        void submitUpdate();

        /**
         * Each opens a confirm dialog on the given activity before acting.
         */
        void confirmExit(Activity activity);
        void confirmDelete(Activity activity);
    }

}
