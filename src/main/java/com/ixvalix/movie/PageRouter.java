package com.ixvalix.movie;

import android.content.Context;

import com.ixvalix.movie.data.bean.BaseInfo;

/**
 * Opens the comment and detail pages of feed items; each route is one of AppNavigator's.
 */
public class PageRouter {

    /**
     * Comments of an article (type 2, or 3 for an easy-read article).
     */
    public static void openArticleComments(Context context, int type, BaseInfo article) {
        // Article and movie-set comments share one screen, and type alone tells them apart.
        AppNavigator.openComments(context, type, article);
    }

    /**
     * Comments of a movie set (type 5).
     */
    public static void openMovieSetComments(Context context, int type, BaseInfo movieSet) {
        AppNavigator.openComments(context, type, movieSet);
    }

    /**
     * A light info shows its comments on its own detail page.
     */
    public static void openLightInfoComments(Context context, int lightId) {
        // Only the id is passed, so no comments screen opens here.
        AppNavigator.openInformationDetail(context, lightId);
    }

    public static void openOpusDetail(Context context, long opusId) {
        AppNavigator.openOpusDetail(context, opusId);
    }

    /**
     * objectId is the light-info id for a light-info comment and 0 otherwise.
     */
    public static void openCommentDetail(Context context, int type, long commentId, int objectId, int fr) {
        // type, objectId and fr are passed through unchanged.
        AppNavigator.openCommentDetailWithLightFrom(context, type, commentId, objectId, fr);
    }
}
