/*
 * Holds the movie set being created or edited and takes name, intro and cover changes from the
 * view. It then hands the set back to the view, either to go on to the editor or to finish with a
 * result. Data arrives through setMovieSetData, bindView fills the form from it, and the setters
 * change that same MovieSetInfo object. Deleting goes through a confirm dialog and a
 * version-manager request of type 1, whose outcome comes back to onSuccess or onFailure here.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

public class CreateMovieSetPresenterImpl implements ResponseListener, CreateMovieSetContract.CreateMovieSetPresenter {

    private CreateMovieSetContract.CreateMovieSetView view;
    /**
     * Starts non-null, and setMovieSetData only replaces it with a non-null set, so submitCreate
     * and submitUpdate can dereference it.
     */
    private MovieSetInfo movieSet = new MovieSetInfo();
    private ArrayList<MovieInfo> movieList = new ArrayList<>();
    /**
     * Holds the int given as type to setMovieSetData. It is handed back unchanged as the type
     * argument of openMovieSetEditor and finishWithResult.
     */
    private int movieSetId;

    public CreateMovieSetPresenterImpl(CreateMovieSetContract.CreateMovieSetView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void setMovieSetData(int type, MovieSetInfo movieSet, ArrayList<MovieInfo> movieList) {
        movieSetId = type;
        if (movieSet != null) {
            // The caller's object is kept, so later setName, setIntro and setImgUrl change that
            // same object.
            this.movieSet = movieSet;
        }
        if (movieList != null) {
            this.movieList = movieList;
        }
    }

    @Override
    public void setName(String name) {
        if (movieSet != null) {
            movieSet.setName(name);
        }
    }

    @Override
    public void setIntro(String intro) {
        if (movieSet != null) {
            movieSet.setIntro(intro);
        }
    }

    @Override
    public void setImgUrl(String imgUrl) {
        if (movieSet != null) {
            movieSet.setImgUrl(imgUrl);
        }
    }

    @Override
    public String getImgUrl() {
        return movieSet != null
                ? movieSet.getImgUrl()
                : null;
    }

    @Override
    public void submitCreate() {
        // When no cover was chosen, a fixed default image URL is filled in before moving on;
        // submitUpdate does the same.
        if (movieSet.getImgUrl() == null) {
            movieSet.setImgUrl("http://image.example/other/20170811/00/default.jpg");
        }
        view.openMovieSetEditor(movieSetId, movieSet, movieList);
    }

    @Override
    public void submitUpdate() {
        if (movieSet.getImgUrl() == null) {
            movieSet.setImgUrl("http://image.example/other/20170811/00/default.jpg");
        }
        view.finishWithResult(movieSetId, movieSet, movieList);
    }

    @Override
    public void bindView() {
        // Name and intro are pushed only when they are set. Exactly one of the cover image and the
        // add-image prompt is shown, depending on whether a cover URL exists.
        if (movieSet != null) {
            if (movieSet.getName() != null) {
                view.setNameText(movieSet.getName());
            }
            if (movieSet.getIntro() != null) {
                view.setIntroText(movieSet.getIntro());
            }
            if (movieSet.getImgUrl() != null) {
                view.setCoverVisibility(View.VISIBLE);
                view.setAddImageVisibility(View.GONE);
                view.showCoverImage(movieSet.getImgUrl());
            } else {
                view.setAddImageVisibility(View.VISIBLE);
                view.setCoverVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Type 1 is the delete request sent from confirmDelete. Only a result code of 1 reports
        // success; other codes produce no view call.
        if (1 == type) {
            BaseInfo result = (BaseInfo) response.getData();
            if (result.getCode() == 1) {
                view.onDeleteSuccess();
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (1 == type) {
            String msg = response.getMessage();
            // A null or empty message shows no toast.
            if (!TextUtils.isEmpty(msg)) {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void confirmExit(final Activity activity) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage("确定退出创建影单？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Leaves the screen without sending the edits held in movieSet.
                        activity.finish();
                    }
                }
        );
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        builder.create().show();
    }

    @Override
    public void confirmDelete(final Activity activity) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setMessage("确定删除影单？");
        builder.setPositiveButton("删除",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletes by the held set's id, with this presenter as listener, so the
                        // outcome arrives as type 1 in onSuccess or onFailure.
                        MovieDataManager.getInstance().getVersionManager().deleteMovieSheet(1
                                , CreateMovieSetPresenterImpl.this, movieSet.getId());

                    }
                }
        );
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        builder.create().show();
    }

}
