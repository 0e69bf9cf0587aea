/*
 * Static helpers that build explicit Intents for the app's screens, fill them with string-keyed
 * extras such as ids, an "fr" source code and JSON or serializable payloads, and start them from
 * the caller's Context. Many helpers come in families that differ only in which optional extras
 * they add, and the shorter or quick forms often delegate to a fuller one. Four MaybeMiniProgram
 * methods first ask WakeupWxappHelper whether to divert to a mini program. Depending on its answer
 * they show a confirm dialog, launch the mini program at once, or fall back to the in-app page,
 * logging dialog events through EventLogger. A few helpers check a stored setting before
 * navigating, and the ForResult helpers need an Activity because they call startActivityForResult.
 */
package com.ixvalix.movie;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.CommentDynamic;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.GradeDetailBean;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.ResourceChartsExtInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.WxappParam;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui.movies.CommentActivity;
import com.ixvalix.movie.ui.movies.CommentDetailActivity;
import com.ixvalix.movie.ui.movies.MovieCriticActivity;
import com.ixvalix.movie.ui.movies.MovieDetailActivity;
import com.ixvalix.movie.ui.movies.MovieDetailCollectionMovieSetActivity;
import com.ixvalix.movie.ui.movies.MovieDetailH5CommentActivity;
import com.ixvalix.movie.ui.movies.MovieImageActivity2;
import com.ixvalix.movie.ui.movies.MovieImagesGalleryActivity;
import com.ixvalix.movie.ui.movies.MovieImagesGalleryActivity2;
import com.ixvalix.movie.ui.movies.MoviePersonActivity;
import com.ixvalix.movie.ui.movies.MoviePersonDetailActivity;
import com.ixvalix.movie.ui.movies.MovieSrcReportActivity;
import com.ixvalix.movie.ui.movies.UserFollowPushActivity;
import com.ixvalix.movie.ui.topic.OpusDetailActivity;
import com.ixvalix.movie.ui.topic.ThemeTopicActivity;
import com.ixvalix.movie.ui.topic.TopicDetailActivity;
import com.ixvalix.movie.ui.user.AccountMergerActivity;
import com.ixvalix.movie.ui.user.UserIdentityActivity;
import com.ixvalix.movie.ui2.article.ArticleListActivity;
import com.ixvalix.movie.ui2.circle.AllCircleActivity;
import com.ixvalix.movie.ui2.circle.CircleActivity;
import com.ixvalix.movie.ui2.dialog.WakeupWxappDialog;
import com.ixvalix.movie.ui2.monthmovie.RecommendMonthMovieActivity2;
import com.ixvalix.movie.ui2.movie.moviecard.MovieCardActivity;
import com.ixvalix.movie.ui2.movie.moviecard.MovieScoreActivity;
import com.ixvalix.movie.ui2.movie.movieset.CollectionMovieSetActivity;
import com.ixvalix.movie.ui2.movie.movieset.CreateMovieSetActivity;
import com.ixvalix.movie.ui2.movie.movieset.UserMovieSetActivity;
import com.ixvalix.movie.ui2.movie.thininformation.InformationDetailActivity;
import com.ixvalix.movie.ui2.movie.thininformation.InformationNewsActivity;
import com.ixvalix.movie.ui2.movie.todaymovie.TodayMovieActivity;
import com.ixvalix.movie.ui2.movieranks.MovieRanksActivity;
import com.ixvalix.movie.ui2.push.PushActivity;
import com.ixvalix.movie.ui2.recmdcategory.RecmdCategoryActivity;
import com.ixvalix.movie.ui2.user.OtherUserMovieActivity;
import com.ixvalix.movie.ui2.user.UserDetailActivity2;
import com.ixvalix.movie.ui2.user.userrelation.UserRelationActivity;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.util.WakeupWxappHelper;
import com.ixvalix.movie.util.WxappLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static navigation methods with no fields, so calls can be made from any
 * thread that may start activities, in any order, and share nothing between them.
 */
public class AppNavigator {
    /**
     * Delegates unchanged to openUserDetail, so both entry points produce an identical Intent
     * carrying only the user id.
     */
    public static void openUserDetailQuick(Context context, int userId) {
        openUserDetail(context, userId);
    }

    /**
     * Delegates to openUserDetailFrom, passing the source code through under the same "fr" key.
     */
    public static void openUserDetailQuickFrom(Context context, int userId, int fr) {
        openUserDetailFrom(context, userId, fr);
    }

    /**
     * The receiving screen reads the id under the exact key "userId"; keys are case-sensitive, so
     * renaming it here without changing the reader would make the screen see no user.
     */
    public static void openUserDetail(Context context, int userId) {
        Intent toUserDetailIntent = new Intent(context, UserDetailActivity2.class);
        toUserDetailIntent.putExtra("userId", userId);
        context.startActivity(toUserDetailIntent);
    }

    /**
     * Adds the caller's source code under "fr" beside the user id; callers that omit it, as in
     * openUserDetail, leave the key absent, and the receiver then falls back to whatever default
     * it reads with.
     */
    public static void openUserDetailFrom(Context context, int userId, int fr) {
        Intent toUserDetailIntent = new Intent(context, UserDetailActivity2.class);
        toUserDetailIntent.putExtra("userId", userId);
        toUserDetailIntent.putExtra("fr", fr);
        context.startActivity(toUserDetailIntent);
    }

    /**
     * Passes the source as a String under "frName" instead of the integer "fr" used by the
     * neighbouring helpers.
     */
    public static void openUserDetailByFrName(Context context, int userId, String frName) {
        Intent toUserDetailIntent = new Intent(context, UserDetailActivity2.class);
        toUserDetailIntent.putExtra("userId", userId);
        toUserDetailIntent.putExtra("frName", frName);
        context.startActivity(toUserDetailIntent);
    }

    /**
     * Sends a position index alongside the user id; the value is forwarded untouched, with no
     * range check here.
     */
    public static void openUserDetailAtPosition(Context context, int userId, int position) {
        Intent toUserDetailIntent = new Intent(context, UserDetailActivity2.class);
        toUserDetailIntent.putExtra("userId", userId);
        toUserDetailIntent.putExtra("position", position);
        context.startActivity(toUserDetailIntent);
    }

    /**
     * Plain movie detail launch used both directly and as the fallback of
     * openMovieDetailMaybeMiniProgram.
     */
    public static void openMovieDetail(Context context, int movieId) {
        Intent toMovieDetailIntent = new Intent(context, MovieDetailActivity.class);
        toMovieDetailIntent.putExtra("movieId", movieId);
        context.startActivity(toMovieDetailIntent);
    }

    /**
     * Chooses between a mini program and the movie detail screen. With useMiniProgram false it
     * goes straight to openMovieDetail; otherwise the helper's status decides: 1 shows a dialog, 2
     * launches the mini program without asking, anything else falls back to the detail screen.
     */
    public static void openMovieDetailMaybeMiniProgram(final Context context, final int movieId, boolean useMiniProgram) {
        if(useMiniProgram) {
            // Kind code 0 and the movie id are handed to the helper, which answers with a
            // two-element array: a status Integer at index 0 and a WxappParam at index 1.
            Object[] ret = WakeupWxappHelper.wakeupPublicPraiseById(context, 0, movieId);
            int status = 0;
            WxappParam param = null;
            // A null answer leaves status at 0 and param null, which routes to the plain detail
            // screen in the final else branch.
            if(ret != null) {
                status = (Integer) ret[0];
                param = (WxappParam) ret[1];
            }

            // Both branches also require a non-null param, so a status of 1 or 2 without launch
            // parameters still ends in the in-app page rather than a failed launch.
            if(status == 1 && param != null) { // popup
                final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(context);
                // A second final copy is needed because param is reassigned above and so cannot be
                // captured by the anonymous listeners below.
                final WxappParam finalParam = param;
                // The builder variable is final so the listeners can read the checkbox state at
                // click time rather than at the moment the dialog is built.
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The wakeup choice and checkbox state are recorded before launching, on
                        // the confirm path as well as the decline path.
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        WxappLauncher.launchMiniProgram(context, finalParam.getOriid(), finalParam.getPagepath());
                        EventLogger.logEvent(context, "popup_mp_click_confirm");
                    }
                });
                // Declining still navigates: the user lands on the ordinary movie detail screen,
                // and the logged event name tells whether the checkbox was ticked (suffix 1) or
                // not (suffix 0).
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        openMovieDetail(context, movieId);
                        if (builder.isChecked()) {
                            EventLogger.logEvent(context, "popup_mp_click_close_1");
                        } else {
                            EventLogger.logEvent(context, "popup_mp_click_close_0");
                        }
                    }
                });
                // The display event is logged right after show() returns, before any button is
                // pressed, so every shown dialog produces exactly one display event plus at most
                // one click event.
                builder.create().show();
                EventLogger.logEvent(context, "popup_mp_display");
            } else if(status == 2 && param != null) { // direct launch
                WxappLauncher.launchMiniProgram(context, param.getOriid(), param.getPagepath());
            } else {
                openMovieDetail(context, movieId);
            }
        } else {
            openMovieDetail(context, movieId);
        }
    }

    /**
     * Same as openMovieDetail plus the integer source code under "fr".
     */
    public static void openMovieDetailFromSource(Context context, int movieId, int fr) {
        Intent toMovieDetailIntent = new Intent(context, MovieDetailActivity.class);
        toMovieDetailIntent.putExtra("movieId", movieId);
        toMovieDetailIntent.putExtra("fr", fr);
        context.startActivity(toMovieDetailIntent);
    }

    /**
     * Note the lowercase key "frname" here, unlike "frName" used by openUserDetailByFrName; each
     * receiver must read the spelling its sender uses.
     */
    public static void openMovieDetailFromNamed(Context context, int movieId, int fr, String frName) {
        Intent toMovieDetailIntent = new Intent(context, MovieDetailActivity.class);
        toMovieDetailIntent.putExtra("movieId", movieId);
        toMovieDetailIntent.putExtra("fr", fr);
        toMovieDetailIntent.putExtra("frname", frName);
        context.startActivity(toMovieDetailIntent);
    }

    /**
     * Opens MovieCriticActivity with "type" 0; openMovieReview targets the same activity with
     * "type" 1, so the type value is what tells the two apart.
     */
    public static void openMovieCritic(Context context, int articleId, String url) {
        Intent toMovieCriticIntent = new Intent(context, MovieCriticActivity.class);
        toMovieCriticIntent.putExtra("articleId", articleId);
        toMovieCriticIntent.putExtra("type", 0);
        // The url extra is added only when non-null, so the receiver sees a missing key rather
        // than an explicit null.
        if (url != null) {
            toMovieCriticIntent.putExtra("url", url);
        }
        context.startActivity(toMovieCriticIntent);
    }

    /**
     * Same Intent as openMovieCritic plus "fr"; this is the fallback target of
     * openMovieCriticMaybeMiniProgram.
     */
    public static void openMovieCriticFrom(Context context, int articleId, int fr, String url) {
        Intent toMovieCriticIntent = new Intent(context, MovieCriticActivity.class);
        toMovieCriticIntent.putExtra("articleId", articleId);
        toMovieCriticIntent.putExtra("type", 0);
        toMovieCriticIntent.putExtra("fr", fr);
        if (url != null) {
            toMovieCriticIntent.putExtra("url", url);
        }
        context.startActivity(toMovieCriticIntent);
    }

    /**
     * Follows the same status rules as openMovieDetailMaybeMiniProgram, but asks with kind code 1
     * and the article id, and every fallback, including the dialog's decline button, goes to
     * openMovieCriticFrom with the caller's fr and url.
     */
    public static void openMovieCriticMaybeMiniProgram(final Context context, final int articleId, final int fr, final String url, boolean useMiniProgram) {
        if(useMiniProgram) {
            // A null answer keeps status 0, which falls through to the in-app critic page below.
            Object[] ret = WakeupWxappHelper.wakeupPublicPraiseById(context, 1, articleId);
            int status = 0;
            WxappParam param = null;
            if(ret != null) {
                status = (Integer) ret[0];
                param = (WxappParam) ret[1];
            }

            // Popup only when status is 1 and parameters were returned; the dialog flow and event
            // names match the movie detail variant.
            if(status == 1 && param != null) { // popup
                final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(context);
                final WxappParam finalParam = param;
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        WxappLauncher.launchMiniProgram(context, finalParam.getOriid(), finalParam.getPagepath());
                        EventLogger.logEvent(context, "popup_mp_click_confirm");
                    }
                });
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        // Declining the popup opens the in-app critic page, so the user still
                        // reaches the article.
                        openMovieCriticFrom(context, articleId, fr, url);
                        if (builder.isChecked()) {
                            EventLogger.logEvent(context, "popup_mp_click_close_1");
                        } else {
                            EventLogger.logEvent(context, "popup_mp_click_close_0");
                        }
                    }
                });
                builder.create().show();
                EventLogger.logEvent(context, "popup_mp_display");
            } else if(status == 2 && param != null) { // direct launch
                WxappLauncher.launchMiniProgram(context, param.getOriid(), param.getPagepath());
            } else {
                openMovieCriticFrom(context, articleId, fr, url);
            }
        } else {
            openMovieCriticFrom(context, articleId, fr, url);
        }
    }

    /**
     * Review variant of openMovieCritic: same activity and extras except "type" is 1.
     */
    public static void openMovieReview(Context context, int articleId, String url) {
        Intent toMovieReviewIntent = new Intent(context, MovieCriticActivity.class);
        toMovieReviewIntent.putExtra("articleId", articleId);
        toMovieReviewIntent.putExtra("type", 1);
        if (url != null) {
            toMovieReviewIntent.putExtra("url", url);
        }
        context.startActivity(toMovieReviewIntent);
    }

    /**
     * Fallback target of openMovieReviewMaybeMiniProgram; carries "type" 1, the article id, "fr"
     * and the url only when non-null.
     */
    public static void openMovieReviewFrom(Context context, int articleId, int fr, String url) {
        Intent toMovieReviewIntent = new Intent(context, MovieCriticActivity.class);
        toMovieReviewIntent.putExtra("articleId", articleId);
        toMovieReviewIntent.putExtra("type", 1);
        toMovieReviewIntent.putExtra("fr", fr);
        if (url != null) {
            toMovieReviewIntent.putExtra("url", url);
        }
        context.startActivity(toMovieReviewIntent);
    }

    /**
     * Same three-way decision as the other MaybeMiniProgram helpers, asking with kind code 2 and
     * the article id; every in-app path goes through openMovieReviewFrom.
     */
    public static void openMovieReviewMaybeMiniProgram(final Context context, final int articleId, final int fr, final String url, boolean useMiniProgram) {
        if(useMiniProgram) {
            // Example: if the helper answers [2, param] the mini program opens directly; [1,
            // param] shows the dialog; [0, anything] or null opens the review page.
            Object[] ret = WakeupWxappHelper.wakeupPublicPraiseById(context, 2, articleId);
            int status = 0;
            WxappParam param = null;
            if(ret != null) {
                status = (Integer) ret[0];
                param = (WxappParam) ret[1];
            }

            if(status == 1 && param != null) { // popup
                final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(context);
                final WxappParam finalParam = param;
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        WxappLauncher.launchMiniProgram(context, finalParam.getOriid(), finalParam.getPagepath());
                        EventLogger.logEvent(context, "popup_mp_click_confirm");
                    }
                });
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        openMovieReviewFrom(context, articleId, fr, url);
                        if (builder.isChecked()) {
                            EventLogger.logEvent(context, "popup_mp_click_close_1");
                        } else {
                            EventLogger.logEvent(context, "popup_mp_click_close_0");
                        }
                    }
                });
                builder.create().show();
                EventLogger.logEvent(context, "popup_mp_display");
            } else if(status == 2 && param != null) { // direct launch
                WxappLauncher.launchMiniProgram(context, param.getOriid(), param.getPagepath());
            } else {
                openMovieReviewFrom(context, articleId, fr, url);
            }
        } else {
            openMovieReviewFrom(context, articleId, fr, url);
        }
    }

    /**
     * Opens MovieSetMoviesActivity2 with the set id under the generic key "id".
     */
    public static void openMovieSetMovies(Context context, int id) {
        Intent toMovieSetMoviesIntent = new Intent(context, MovieSetMoviesActivity2.class);
        toMovieSetMoviesIntent.putExtra("id", id);
        context.startActivity(toMovieSetMoviesIntent);
    }

    /**
     * Adds "fr" to the movie set Intent; used as the fallback of
     * openMovieSetMoviesMaybeMiniProgram.
     */
    public static void openMovieSetMoviesFrom(Context context, int id, int fr) {
        Intent toMovieSetMoviesIntent = new Intent(context, MovieSetMoviesActivity2.class);
        toMovieSetMoviesIntent.putExtra("id", id);
        toMovieSetMoviesIntent.putExtra("fr", fr);
        context.startActivity(toMovieSetMoviesIntent);
    }

    /**
     * Same popup, direct-launch or fallback logic as the movie detail variant, asking with kind
     * code 14 and the set id; the in-app path is openMovieSetMoviesFrom.
     */
    public static void openMovieSetMoviesMaybeMiniProgram(final Context context, final int id, final int fr, boolean useMiniProgram) {
        if(useMiniProgram) {
            // The status Integer is unboxed from ret[0]; the array is expected to hold an Integer
            // there and a WxappParam at index 1, or the casts throw.
            Object[] ret = WakeupWxappHelper.wakeupPublicPraiseById(context, 14, id);
            int status = 0;
            WxappParam param = null;
            if(ret != null) {
                status = (Integer) ret[0];
                param = (WxappParam) ret[1];
            }

            if(status == 1 && param != null) { // popup
                final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(context);
                final WxappParam finalParam = param;
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        WxappLauncher.launchMiniProgram(context, finalParam.getOriid(), finalParam.getPagepath());
                        EventLogger.logEvent(context, "popup_mp_click_confirm");
                    }
                });
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WakeupWxappHelper.recordWakeup(context, builder.isChecked());
                        openMovieSetMoviesFrom(context, id, fr);
                        if (builder.isChecked()) {
                            EventLogger.logEvent(context, "popup_mp_click_close_1");
                        } else {
                            EventLogger.logEvent(context, "popup_mp_click_close_0");
                        }
                    }
                });
                builder.create().show();
                EventLogger.logEvent(context, "popup_mp_display");
            } else if(status == 2 && param != null) { // direct launch
                WxappLauncher.launchMiniProgram(context, param.getOriid(), param.getPagepath());
            } else {
                openMovieSetMoviesFrom(context, id, fr);
            }
        } else {
            openMovieSetMoviesFrom(context, id, fr);
        }
    }

    /**
     * Person detail by id, with no source information attached.
     */
    public static void openPersonDetail(Context context, int personId) {
        Intent toPersonDetailIntent = new Intent(context, MoviePersonDetailActivity.class);
        toPersonDetailIntent.putExtra("personId", personId);
        context.startActivity(toPersonDetailIntent);
    }

    /**
     * Search variant: besides the source string it always sets "isFromSearch" to true, which
     * openPersonDetail never sets.
     */
    public static void openPersonDetailFromSearch(Context context, int personId, String sourceFrom) {
        Intent toPersonDetailIntent = new Intent(context, MoviePersonDetailActivity.class);
        toPersonDetailIntent.putExtra("personId", personId);
        toPersonDetailIntent.putExtra("sourceFrom", sourceFrom);
        toPersonDetailIntent.putExtra("isFromSearch", true);
        context.startActivity(toPersonDetailIntent);
    }

    /**
     * Opens the web-based comment screen; the page address is built from configuration by
     * buildMovieCommentUrl and passed with the movie id.
     */
    public static void openMovieH5Comment(Context context, int movieId) {
        Intent toMovieH5CommentIntent = new Intent(context, MovieDetailH5CommentActivity.class);
        toMovieH5CommentIntent.putExtra("movieId", movieId);
        toMovieH5CommentIntent.putExtra("url", buildMovieCommentUrl(movieId));
        context.startActivity(toMovieH5CommentIntent);
    }

    /**
     * Takes a URL template from the sensitive-word manager's string config and substitutes the
     * movie id into it.
     */
    private static String buildMovieCommentUrl(int movieId) {
        String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("JUDEG_GROUPS_COMMENT_TPL_URL");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank config entry
        // falls back to the built-in template.
        if (TextUtils.isEmpty(url)) {
            url = "https://h5.filmapp.example/html/movie/comment/index.html?mid=${movieId}";
        }
        // String.replace swaps every occurrence of the ${movieId} placeholder; for movieId 42 the
        // query part mid=${movieId} becomes mid=42, and a template without the placeholder is
        // returned unchanged.
        return url.replace("${movieId}", movieId + "");
    }

    /**
     * Opens the comment list with the payload chosen by type: 1 sends the info as "movie" JSON, 2
     * or 3 as "article" JSON, 5 as "moviesetcollection" JSON; any other type sends only "type".
     */
    public static void openComments(Context context, int type, BaseInfo info) {
        // Any exception while building or starting the Intent, for example from a null info, is
        // caught and ignored, so the call returns without navigating.
        try {
            Intent toCommentIntent = new Intent(context, CommentActivity.class);
            toCommentIntent.putExtra("type", type);
            // For types 1, 2, 3 and 5 info is dereferenced, so it must be non-null for those
            // types.
            if (1 == type) {
                toCommentIntent.putExtra("movie", info.toJson());
            } else if (2 == type || 3 == type) {
                toCommentIntent.putExtra("article", info.toJson());
            } else if (5 == type) {
                toCommentIntent.putExtra("moviesetcollection", info.toJson());
            }
            context.startActivity(toCommentIntent);
        } catch (Exception e) {

        }

    }

    /**
     * Like openComments without the try block or type 5 branch, and with an extra "all" flag; an
     * exception from a null info for type 1, 2 or 3 propagates to the caller.
     */
    public static void openCommentsWithAll(Context context, int type, BaseInfo info, int all) {
        Intent toCommentIntent = new Intent(context, CommentActivity.class);
        toCommentIntent.putExtra("type", type);
        if (1 == type) {
            toCommentIntent.putExtra("movie", info.toJson());
        } else if (2 == type || 3 == type) {
            toCommentIntent.putExtra("article", info.toJson());
        }
        // The "all" value is added for every type, including types that carry no payload.
        toCommentIntent.putExtra("all", all);
        context.startActivity(toCommentIntent);
    }

    /**
     * Opens the comment list positioned on one comment: the long comment id is always attached,
     * while the payload follows the type rules below.
     */
    public static void openCommentsWithId(Context context, int type, BaseInfo info, long commentId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("type", type);

        // Type 1 calls info.toJson directly, so info must be non-null for movie comments; for
        // types 2 and 3 the article extra is added only when info and its JSON are both non-null.
        if(1 == type) {
            intent.putExtra("movie", info.toJson());
        } else if((2 == type || 3 == type)
                && info != null && info.toJson() != null) {
            intent.putExtra("article", info.toJson());
        }

        // The id goes in as a long, so the receiver must read it with getLongExtra or the stored
        // value will not be found as an int.
        intent.putExtra("commentId", commentId);
        context.startActivity(intent);
    }

    /**
     * Only the comment's id and the type are passed; the detail screen works from the id alone.
     */
    public static void openCommentDetailFromInfo(Context context, int type, BaseInfo info, CommentInfo commentInfo) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentInfo.getId());
        context.startActivity(intent);
    }

    /**
     * Same Intent as openCommentDetailFromInfo when the id is already known.
     */
    public static void openCommentDetail(Context context, int type, long commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        context.startActivity(intent);
    }

    /**
     * Adds the int "lightId" next to the long comment id.
     */
    public static void openCommentDetailWithLight(Context context, int type, long commentId, int lightId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        intent.putExtra("lightId", lightId);
        context.startActivity(intent);
    }

    /**
     * Full form of the comment detail launch with "lightId" and "fr".
     */
    public static void openCommentDetailWithLightFrom(Context context, int type, long commentId, int lightId, int fr) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("commentId", commentId);
        intent.putExtra("lightId", lightId);
        intent.putExtra("fr", fr);
        context.startActivity(intent);
    }

    /**
     * Opens MovieWebActivity, which is in this package and so needs no import, with the raw url.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, MovieWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The group is stored through the putExtra overload chosen by GroupTopicInfo's type, so it
     * must be Parcelable or Serializable for this to compile.
     */
    public static void openWebPageWithGroup(Context context, String url, GroupTopicInfo group) {
        Intent intent = new Intent(context, MovieWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    /**
     * Topic detail by int id only.
     */
    public static void openTopicDetail(Context context, int topicId) {
        Intent toTopicDetaiIntent = new Intent(context, TopicDetailActivity.class);
        toTopicDetaiIntent.putExtra("topicId", topicId);
        context.startActivity(toTopicDetaiIntent);
    }

    /**
     * Topic detail with the caller's source code under "fr".
     */
    public static void openTopicDetailFrom(Context context, int topicId, int fr) {
        Intent toTopicDetaiIntent = new Intent(context, TopicDetailActivity.class);
        toTopicDetaiIntent.putExtra("topicId", topicId);
        toTopicDetaiIntent.putExtra("fr", fr);
        context.startActivity(toTopicDetaiIntent);
    }

    /**
     * Opens the topic screen focused on one work: the topic id stays an int while "opusId" is a
     * long.
     */
    public static void openTopicOpus(Context context, int topicId, long opusId) {
        Intent toTopicDetaiIntent = new Intent(context, TopicDetailActivity.class);
        toTopicDetaiIntent.putExtra("topicId", topicId);
        toTopicDetaiIntent.putExtra("opusId", opusId);
        context.startActivity(toTopicDetaiIntent);
    }

    public static void openTopicDetailWithShare(Context context, int topicId, boolean isShowShareDialog) { // 跳转话题详情页
        Intent toTopicDetaiIntent = new Intent(context, TopicDetailActivity.class);
        toTopicDetaiIntent.putExtra("topicId", topicId);
        toTopicDetaiIntent.putExtra("isShowShareDialog", isShowShareDialog);
        context.startActivity(toTopicDetaiIntent);
    }

    /**
     * Opus detail takes a long id, matching the type used by openTopicOpus.
     */
    public static void openOpusDetail(Context context, long opusId) { // 跳转作品详情页
        Intent toTopicDetaiIntent = new Intent(context, OpusDetailActivity.class);
        toTopicDetaiIntent.putExtra("opusId", opusId);
        context.startActivity(toTopicDetaiIntent);
    }

    /**
     * Adds the int source code to the opus detail Intent.
     */
    public static void openOpusDetailFrom(Context context, long opusId, int fr) { // 跳转作品详情页
        Intent toTopicDetaiIntent = new Intent(context, OpusDetailActivity.class);
        toTopicDetaiIntent.putExtra("opusId", opusId);
        toTopicDetaiIntent.putExtra("fr", fr);
        context.startActivity(toTopicDetaiIntent);
    }

    /**
     * Hands the whole chart list and the index to show first; the index is not checked against the
     * list size here.
     */
    public static void openRankList(Context context, List<ResourceChartsExtInfo> data, int index) {
        Intent intent = new Intent(context, MovieRanksActivity.class);
        // The List is cast to Serializable, so callers must pass an implementation that is
        // Serializable, such as ArrayList, or this line throws ClassCastException.
        intent.putExtra("ResourceChartsInfoList", (Serializable) data);
        intent.putExtra("CurrentIndex", index);
        context.startActivity(intent);
    }

    /**
     * Opens the today-movie screen with no extras.
     */
    public static void openTodayMovie(Context context) {
        Intent intent = new Intent(context, TodayMovieActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes an activity-feed item to its target by its type: 1 and 3 open the article comment
     * list positioned on the comment, 2 the movie comment list, 4 and 5 the topic screen on the
     * referenced work; any other type does nothing.
     */
    public static void openCommentDynamic(CommentDynamic commentDynamic, Context context) {
        // Feed type 1 maps to comment-list type 2, and feed type 2 maps to comment-list type 1, so
        // the two numbering schemes do not line up.
        if (1 == commentDynamic.getType()) {
            CommentInfo commentInfo = commentDynamic.getArticleCommentDynamic().getComment();
            // The getter chain assumes the article dynamic and its comment are present; a missing
            // part throws NullPointerException here.
            AppNavigator.openCommentsWithId(context, 2, commentDynamic.getArticleCommentDynamic().getArticleData(), commentInfo.getId());
        } else if (2 == commentDynamic.getType()) {
            CommentInfo commentInfo = commentDynamic.getMovieCommentDynamic().getComment();
            // Movie comment dynamics pass the movie data as the payload, which openCommentsWithId
            // serialises under "movie".
            AppNavigator.openCommentsWithId(context, 1, commentDynamic.getMovieCommentDynamic().getMovieData(), commentInfo.getId());
        } else if (3 == commentDynamic.getType()) {
            CommentInfo commentInfo = commentDynamic.getYdArticleCommentDynamic().getComment();
            // Feed type 3 keeps comment-list type 3, so the article data goes under the "article"
            // key.
            AppNavigator.openCommentsWithId(context, 3, commentDynamic.getYdArticleCommentDynamic().getArticleData(), commentInfo.getId());
        } else if (4 == commentDynamic.getType()) {
            OpusData opusData = commentDynamic.getTopicOpusDynamic().getOpusData();
            // The topic id is dug out of the opus's nested topic data; each link in the chain must
            // be non-null.
            AppNavigator.openTopicOpus(context, opusData.getOpusInfo().getTopicData().getTopicInfo().getId(), opusData.getOpusInfo().getId());
        } else if (5 == commentDynamic.getType()) {
            OpusData opusData = commentDynamic.getTopicOpusCommentDynamic().getOpusData();
            // Types 4 and 5 read from different dynamic objects but open the same topic and opus
            // view.
            AppNavigator.openTopicOpus(context, opusData.getOpusInfo().getTopicData().getTopicInfo().getId(), opusData.getOpusInfo().getId());
        }
    }

    /**
     * Collected movie sets of a user, with a title string passed through for display.
     */
    public static void openCollectionMovieSetTitled(Context context, int targetUserId, String movieSetTitle) {
        Intent intent = new Intent(context, CollectionMovieSetActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("movieSetTitle", movieSetTitle);
        context.startActivity(intent);
    }

    /**
     * Same screen without a title; the receiver then sees no "movieSetTitle" key.
     */
    public static void openCollectionMovieSet(Context context, int targetUserId) {
        Intent intent = new Intent(context, CollectionMovieSetActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        context.startActivity(intent);
    }

    /**
     * Opens another user's movie list by target user id.
     */
    public static void openOtherUserMovies(Context context, int targetUserId) {
        Intent intent = new Intent(context, OtherUserMovieActivity.class);
        intent.putExtra("targetUserId", targetUserId);
        context.startActivity(intent);
    }

    /**
     * Opens the movie set editor with "type" fixed at 1.
     */
    public static void openCreateMovieSet(Context context) {
        Intent intent = new Intent(context, CreateMovieSetActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * Opens a user's movie set with "type" fixed at 5 and the set id.
     */
    public static void openUserMovieSet(Context context, int id) {
        Intent intent = new Intent(context, UserMovieSetActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Shows a short toast describing a completed user operation, appending the reward only when it
     * is non-zero.
     */
    public static void showOperateToast(Context context, UserOperateInfo userOperateInfo) {
        // A rule value of 0 shows only the intro text.
        if (userOperateInfo.getRuleValue() == 0) {
            // The application context is used instead of the caller's context, so the toast does
            // not hold a reference to the calling activity.
            Toast.makeText(context.getApplicationContext(), userOperateInfo.getOperateIntro(), Toast.LENGTH_SHORT).show();
        } else {
            // Example: intro "Liked" with rule value 5 displays "Liked,经验+5"; negative values are
            // appended as well, giving e.g. "Liked,经验+-3".
            Toast.makeText(context.getApplicationContext(), userOperateInfo.getOperateIntro() + ",经验+" + userOperateInfo.getRuleValue(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the identity screen with "type" fixed at 2 and the grade bean as an extra; the bean's
     * type must fit a putExtra overload.
     */
    public static void openUserIdentity(Context context, GradeDetailBean bean) {
        Intent i = new Intent(context, UserIdentityActivity.class);
        i.putExtra("type", 2);
        i.putExtra("bean", bean);
        context.startActivity(i);
    }

    /**
     * Basic gallery: URL list and starting position, with no check that the position is inside the
     * list.
     */
    public static void openImageGallery(Context context, ArrayList<String> images, int position) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity.class);
        imageGalleryIntent.putStringArrayListExtra("images", images);
        imageGalleryIntent.putExtra("position", position);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Gallery with a parallel titles list; the two lists are passed separately and are not checked
     * to have equal length.
     */
    public static void openImageGalleryWithTitles(Context context, ArrayList<String> images, int position, ArrayList<String> titles) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity.class);
        imageGalleryIntent.putStringArrayListExtra("images", images);
        imageGalleryIntent.putStringArrayListExtra("titles", titles);
        imageGalleryIntent.putExtra("position", position);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Gallery tied to a movie; the photo flag travels under the key "mIsLookPhoto", which the
     * receiver must read with that exact spelling.
     */
    public static void openImageGalleryForMovie(Context context, ArrayList<String> images, int position, ArrayList<String> titles, int movieId, boolean isLookPhoto) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity.class);
        imageGalleryIntent.putStringArrayListExtra("images", images);
        imageGalleryIntent.putStringArrayListExtra("titles", titles);
        imageGalleryIntent.putExtra("movieId", movieId);
        imageGalleryIntent.putExtra("position", position);
        imageGalleryIntent.putExtra("mIsLookPhoto", isLookPhoto);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Gallery with a type code and no titles or movie id.
     */
    public static void openImageGalleryOfType(Context context, ArrayList<String> images, int position, int type) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity.class);
        imageGalleryIntent.putExtra("type", type);
        imageGalleryIntent.putStringArrayListExtra("images", images);
        imageGalleryIntent.putExtra("position", position);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Gallery with both a type code and a movie id.
     */
    public static void openImageGalleryOfMovieType(Context context, ArrayList<String> images, int position, int type, int movieId) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity.class);
        imageGalleryIntent.putExtra("movieId", movieId);
        imageGalleryIntent.putExtra("type", type);
        imageGalleryIntent.putStringArrayListExtra("images", images);
        imageGalleryIntent.putExtra("position", position);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Uses the second gallery activity, which receives a file name instead of a list of URLs.
     */
    public static void openImageGalleryByFile(Context context, String fileName, int position) {
        Intent imageGalleryIntent = new Intent(context, MovieImagesGalleryActivity2.class);
        imageGalleryIntent.putExtra("fileName", fileName);
        imageGalleryIntent.putExtra("position", position);
        context.startActivity(imageGalleryIntent);
    }

    /**
     * Movie image screen opened at an index, passed under the key "position".
     */
    public static void openMovieImage(Context context, int movieId, int index) {
        Intent intent = new Intent(context, MovieImageActivity2.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    /**
     * Same as openMovieImage plus a type code.
     */
    public static void openMovieImageOfType(Context context, int movieId, int index, int type) {
        Intent intent = new Intent(context, MovieImageActivity2.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("type", type);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    /**
     * Sends the movie's intro and play-source list to the report screen as serializable extras.
     */
    public static void openMovieSrcReport(Context context, MovieInfo info) {
        Intent intent = new Intent(context, MovieSrcReportActivity.class);
        // The two values are put into a Bundle with putSerializable and then copied into the
        // Intent with putExtras, so the receiver reads them as ordinary extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("movie", info.getMovieIntroInfo());
        bundle.putSerializable("movieSrcs", info.getPlaySourceList());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passes both the id and the full movie as JSON; info must be non-null because toJson is
     * called on it.
     */
    public static void openMoviePerson(Context context, MovieInfo info, int movieId) {
        Intent intent = new Intent(context, MoviePersonActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("movie", info.toJson());
        context.startActivity(intent);
    }

    /**
     * Opens the relation list with a title, the target user, an identity value and a type;
     * requestCode is sent only as an extra, since startActivity returns no result.
     */
    public static void openUserRelation(Context context, String title, int requestCode, int targetUserId, int identity, int type) {
        Intent intent = new Intent(context, UserRelationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("targetUserId", targetUserId);
        intent.putExtra("identity", identity);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Information detail with a flag saying whether to show a tip.
     */
    public static void openInformationDetailNeedTip(Context context, int lightId, boolean needTip) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("lightId", lightId);
        intent.putExtra("needTip", needTip);
        context.startActivity(intent);
    }

    /**
     * Information detail by light id only, leaving "needTip" absent.
     */
    public static void openInformationDetail(Context context, int lightId) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("lightId", lightId);
        context.startActivity(intent);
    }

    /**
     * The movie object is stored under "movie" through the putExtra overload matching MovieInfo's
     * type.
     */
    public static void openInformationNews(Context context, int id, int resType, MovieInfo mInfo) {
        Intent intent = new Intent(context, InformationNewsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("resType", resType);
        intent.putExtra("movie", mInfo);
        context.startActivity(intent);
    }

    /**
     * Monthly recommendation screen with no extras.
     */
    public static void openRecommendMonthMovie(Context context) {
        Intent intent = new Intent(context, RecommendMonthMovieActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Passes two int values under "backVisibility" and "passVisibility"; they are forwarded as
     * given.
     */
    public static void openRecommendMonthMovieWithButtons(Context context, int showBack, int showPass) {
        Intent intent = new Intent(context, RecommendMonthMovieActivity2.class);
        intent.putExtra("backVisibility", showBack);
        intent.putExtra("passVisibility", showPass);
        context.startActivity(intent);
    }

    /**
     * Opens the push screen only when PopupController says a reminder is due; otherwise the call
     * does nothing.
     */
    public static void openPushIfEnabled(Context context, int type) {
        if (PopupController.shouldRemindPush(context)) {
            Intent i = new Intent(context, PushActivity.class);
            i.putExtra("type", type);
            context.startActivity(i);
        }
    }

    /**
     * Unconditional form of openPushIfEnabled, for callers that have already decided to show the
     * screen.
     */
    public static void openPush(Context context, int type) {
        Intent i = new Intent(context, PushActivity.class);
        i.putExtra("type", type);
        context.startActivity(i);
    }

    /**
     * Opens category recommendation, telling the screen whether the user started it.
     */
    public static void openRecmdCategory(Context context, boolean isFromUser) {
        Intent intent = new Intent(context, RecmdCategoryActivity.class);
        intent.putExtra("isFromUser", isFromUser);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity to call startActivityForResult with request code 1234, so
     * passing a non-Activity context throws ClassCastException; the caller's onActivityResult must
     * check for 1234.
     */
    public static void openRecmdCategoryForResult(Context context, boolean isFromUser) {
        Intent intent = new Intent(context, RecmdCategoryActivity.class);
        intent.putExtra("isFromUser", isFromUser);
        ((Activity) context).startActivityForResult(intent, 1234);
    }

    /**
     * Article list for a movie, with a flag choosing the hot listing.
     */
    public static void openArticleList(Context context, MovieInfo movieInfo, boolean isHot) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("movieInfo", movieInfo);
        intent.putExtra("isHot", isHot);
        context.startActivity(intent);
    }

    /**
     * Circle screen by group id and title, with the source code under "fr".
     */
    public static void openCircleFrom(Context context, int groupId, String title, int fr) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("title", title);
        intent.putExtra("fr", fr);
        context.startActivity(intent);
    }

    /**
     * Circle screen without a source code.
     */
    public static void openCircle(Context context, int groupId, String title) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * All-circles list with the source code.
     */
    public static void openAllCircleFrom(Context context, int fr) {
        Intent intent = new Intent(context, AllCircleActivity.class);
        intent.putExtra("fr", fr);
        context.startActivity(intent);
    }

    /**
     * All-circles list with no extras.
     */
    public static void openAllCircle(Context context) {
        Intent intent = new Intent(context, AllCircleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is declared on
     * Activity; the result arrives in the caller's onActivityResult under requestCode.
     */
    public static void openMovieScoreForResult(Activity context, int movieId, MovieInfo movie, int requestCode) {
        Intent intent = new Intent(context, MovieScoreActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("MovieInfo", movie);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as openMovieScoreForResult, started without waiting for a result.
     */
    public static void openMovieScore(Activity context, int movieId, MovieInfo movie) {
        Intent intent = new Intent(context, MovieScoreActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("MovieInfo", movie);
        context.startActivity(intent);
    }

    /**
     * Sends the movie, share flag, score, comment text and the two watch counts; the result comes
     * back to the calling Activity under requestCode.
     */
    public static void openMovieCardForResult(Activity context, int movieId, MovieInfo movie,
                                              int requestCode, boolean isShare, int point,
                                              String comment, int alreadySeeNumCurYear, int alreadySeeNum) {
        Intent intent = new Intent(context, MovieCardActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("MovieInfo", movie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("point", point);
        intent.putExtra("comment", comment);
        intent.putExtra("alreadySeeNumCurYear", alreadySeeNumCurYear);
        intent.putExtra("alreadySeeNum", alreadySeeNum);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Non-result variant of the movie card launch; it also sends the "enterCard" flag.
     */
    public static void openMovieCard(Activity context, int movieId, MovieInfo movie, boolean isShare,
                                     int point, String comment, int alreadySeeNumCurYear, int alreadySeeNum,
                                     boolean isEnterMovieCard) {
        Intent intent = new Intent(context, MovieCardActivity.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("MovieInfo", movie);
        intent.putExtra("isShare", isShare);
        intent.putExtra("point", point);
        intent.putExtra("comment", comment);
        intent.putExtra("alreadySeeNumCurYear", alreadySeeNumCurYear);
        intent.putExtra("alreadySeeNum", alreadySeeNum);
        intent.putExtra("enterCard", isEnterMovieCard);
        context.startActivity(intent);
    }

    /**
     * Theme topic screen with the topic id and a theme URL passed unchanged.
     */
    public static void openThemeTopic(Context context, int topicId, String themeUrl) {
        Intent toThemeTopicIntent = new Intent(context, ThemeTopicActivity.class);
        toThemeTopicIntent.putExtra("topicId", topicId);
        toThemeTopicIntent.putExtra("themeUrl", themeUrl);
        context.startActivity(toThemeTopicIntent);
    }

    /**
     * Shows the follow-push prompt only while the stored "user_follow_push" preference is true.
     */
    public static void openUserFollowPushIfEnabled(Context context, int targetUserId, int relationState) {
        // The default of true means the prompt appears when the preference has never been written;
        // something must store false to stop it.
        boolean isFollowPush = PreferencesProvider.getPublicPreferences(context).getBoolean("user_follow_push", true);
        if (isFollowPush) {
            Intent intent = new Intent(context, UserFollowPushActivity.class);
            intent.putExtra("userId", targetUserId);
            intent.putExtra("relationState", relationState);
            context.startActivity(intent);
        }
    }

    /**
     * Passes the mark state, movie id, movie info and the operate info together to the collection
     * dialog screen.
     */
    public static void openMovieDetailCollectionMovieSet(Context context, int markState, int movieId, MovieInfo movieInfo, UserOperateInfo userOperateInfo) {
        Intent intent = new Intent(context, MovieDetailCollectionMovieSetActivity.class);
        intent.putExtra("markState", markState);
        intent.putExtra("movieId", movieId);
        intent.putExtra("movieInfo", movieInfo);
        intent.putExtra("userOperateInfo", userOperateInfo);
        context.startActivity(intent);
    }

    /**
     * The merged user info goes in as an extra, and the result returns to the caller under
     * requestCode.
     */
    public static void openAccountMerger(Activity context, int requestCode, UserInfo userInfo) {
        Intent toAccountMergerIntent = new Intent(context, AccountMergerActivity.class);
        toAccountMergerIntent.putExtra("userInfo", userInfo);
        context.startActivityForResult(toAccountMergerIntent, requestCode);
    }
}
