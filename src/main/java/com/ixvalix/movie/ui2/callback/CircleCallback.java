/*
 * Declares the callbacks a circle screen implements: rendering recommendation, movie-set and opus
 * items, each tagged with a group id and a loading flag; a load-complete signal; comment add, like
 * and delete events; and praise events for several comment and content kinds, including the case
 * where nobody is signed in.
 */
package com.ixvalix.movie.ui2.callback;

import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.MovieRecommendThinInformationInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.OpusData;

public interface CircleCallback {
    void showRecommend(MovieRecommendThinInformationInfo movieRecommendThinInformationInfo, long groupId, boolean isLoading);

    void showSetDetail(MovieSetInfo movieSetInfo, long groupId, boolean isLoading);

    void showOpus(OpusData opusData, long groupId, boolean isLoading);

    void onLoadComplete();

    void addComment(CommentInfo commentInfo);

    void likeComment(CommentInfo commentInfo);

    void deleteComment(CommentInfo commentInfo);

    /**
     * A praise was tapped while nobody is signed in.
     */
    void onLoginRequired();

    void onArticleCommentPraise(CommentInfo commentInfo);

    void onMovieCommentPraise(CommentInfo commentInfo);

    void onYdArticleCommentPraise(CommentInfo commentInfo);

    /**
     * toPraise is the state the tap asks for.
     */
    void onOpusPraise(OpusData opusData, long opusId, boolean toPraise);

    /**
     * As in onOpusPraise, toPraise is the requested state, and the comment is identified by a long
     * id.
     */
    void onLightInfoCommentPraise(MovieRecommendThinInformationInfo info, long commentId, boolean toPraise);

    /**
     * Unlike onLightInfoCommentPraise, the comment id here is an int.
     */
    void onMovieSheetCommentPraise(MovieSetInfo movieSetInfo, int commentId, boolean toPraise);
}
