/*
 * Records feed-page analytics events through EventLogger, with one static method per user action.
 * Most methods choose between a "new" and an "old" event name depending on
 * PopupController.isEarlyLaunch(), so the same action is counted in two separate series. A few
 * also write a recommend-manager log, and some chain into another report method, so one call can
 * emit several events. The class holds no state, and every method is a static call that needs only
 * a Context.
 */
package com.ixvalix.movie.util;

import android.content.Context;

import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

public class FeedStatReporter {

    /**
     * Logs the main-page show event and then a recommend-manager entry with 109 as its first
     * argument and an empty string; reportFeedsShow also reaches this path.
     */
    public static void reportMainShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_new_main");
        } else {
            EventLogger.logEvent(context, "newfeeds_old_main");
        }
        MovieDataManager.getInstance().getRecommendManager().addLog(109, 0, "", 1, 0);
    }
    
    public static void reportFeedsShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_new_feeds");
        } else {
            EventLogger.logEvent(context, "newfeeds_old_feeds");
        }
        // Because of this chaining, one feeds-show call logs two EventLogger events plus the
        // recommend-manager entry.
        reportMainShow(context);
    }
    
    public static void reportBannerShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_new_banner");
        } else {
            EventLogger.logEvent(context, "newfeeds_old_banner");
        }
    }
    
    /**
     * Drag events for the hot and column sections carry no new/old split.
     */
    public static void reportHotDrag(Context context) {
        EventLogger.logEvent(context, "newfeeds_hot_drag");
    }
    
    /**
     * Logs the hot-theme click with the topic id as the "themeId" parameter, then a
     * recommend-manager entry with 108 as its first argument and the id as a string; topic 42
     * gives "42".
     */
    public static void reportHotThemeClick(Context context, int topicId) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEventWithParam(context, "newfeeds_hottheme_new_click", "themeId", topicId + "");
        } else {
            EventLogger.logEventWithParam(context, "newfeeds_hottheme_old_click", "themeId", topicId + "");
        }
        MovieDataManager.getInstance().getRecommendManager().addLog(108, 0, topicId+"", 1, 0);
    }
    
    /**
     * Unlike its neighbours, this keeps one event name and moves the new/old split into a "user"
     * parameter valued "new" or "old".
     */
    public static void reportHotFeedsShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEventWithParam(context, "newfeeds_hotfeeds_show", "user", "new");
        } else {
            EventLogger.logEventWithParam(context, "newfeeds_hotfeeds_show", "user", "old");
        }
    }
    
    public static void reportHotFeedsClick(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_hotfeeds_new_click");
        } else {
            EventLogger.logEvent(context, "newfeeds_hotfeeds_old_click");
        }
    }
    
    public static void reportRecFeedsShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_recfeeds_new_show");
        } else {
            EventLogger.logEvent(context, "newfeeds_recfeeds_old_show");
        }
    }
    
    public static void reportRecFeedsClick(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_recfeeds_new_click");
        } else {
            EventLogger.logEvent(context, "newfeeds_recfeeds_old_click");
        }
    }

    /**
     * Logs the same event names as reportIntFeedsColumnClick but without the columnName parameter,
     * so both call sites land in one event series.
     */
    public static void reportIntFeedsClick(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_intfeeds_new_click");
        } else {
            EventLogger.logEvent(context, "newfeeds_intfeeds_old_click");
        }
    }
    
    public static void reportColumnShow(Context context) {
        EventLogger.logEvent(context, "newfeeds_column_show");
    }
    
    /**
     * The column id is sent as its decimal string, so 7 becomes "7".
     */
    public static void reportColumnClick(Context context, int cid) {
        EventLogger.logEventWithParam(context, "newfeeds_column_click", "columnId", cid + "");
    }
    
    public static void reportColumnDrag(Context context) {
        EventLogger.logEvent(context, "newfeeds_column_drag");
    }
    
    public static void reportTopicShow(Context context) {
        EventLogger.logEvent(context, "newfeeds_topic_show");
    }
    
    /**
     * Shares its event name with reportTopicClickById; this variant carries no topicId parameter.
     */
    public static void reportTopicClick(Context context) {
        EventLogger.logEvent(context, "newfeeds_topic_click");
    }
    
    /**
     * Video show and click follow the same new/old split as the feed sections above.
     */
    public static void reportVideoShow(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_video_new_show");
        } else {
            EventLogger.logEvent(context, "newfeeds_video_old_show");
        }
    }
    
    public static void reportVideoClick(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "newfeeds_video_new_click");
        } else {
            EventLogger.logEvent(context, "newfeeds_video_old_click");
        }
    }
    
    public static void reportSpecialShow(Context context) {
        EventLogger.logEvent(context, "newfeeds_special_show");
    }
    
    public static void reportSpecialClick(Context context) {
        EventLogger.logEvent(context, "newfeeds_special_click");
    }
    
    /**
     * The card count is sent as the string parameter "num".
     */
    public static void reportCardsShow(Context context, int num) {
        EventLogger.logEventWithParam(context, "newfeeds_cards_show", "num", num + "");
    }
    
    public static void reportCardsClick(Context context) {
        EventLogger.logEvent(context, "newfeeds_cards_click");
    }
    
    public static void reportFeedsRefresh(Context context) {
        EventLogger.logEvent(context, "newfeeds_feeds_refresh");
    }
    
    /**
     * Every theme-list click also logs themelist_all, so that event totals hot-film clicks, plain
     * theme-list clicks and any direct reportThemeListAll calls.
     */
    public static void reportThemeListHotFilmClick(Context context) {
        EventLogger.logEvent(context, "themelist_hotfilm_click");
        reportThemeListAll(context);
    }
    
    public static void reportThemeListClick(Context context) {
        EventLogger.logEvent(context, "themelist_click");
        reportThemeListAll(context);
    }
    
    public static void reportThemeListAll(Context context) {
        EventLogger.logEvent(context, "themelist_all");
    }
    
    /**
     * Pull-to-refresh is split into new and old, while reportFeedsRefresh logs a single event
     * without the split.
     */
    public static void reportRefreshPull(Context context) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEvent(context, "refresh_new_pull");
        } else {
            EventLogger.logEvent(context, "refresh_old_pull");
        }
    }

    /**
     * Show counterpart of reportHotThemeClick; it logs only through EventLogger and writes no
     * recommend-manager entry.
     */
    public static void reportHotThemeShow(Context context, int topicId) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEventWithParam(context, "newfeeds_hottheme_new_show", "themeId", topicId + "");
        } else {
            EventLogger.logEventWithParam(context, "newfeeds_hottheme_old_show", "themeId", topicId + "");
        }
    }

    /**
     * columnName is passed through unchanged as the parameter value.
     */
    public static void reportIntFeedsColumnShow(Context context, String columnName) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEventWithParam(context, "newfeeds_intfeeds_new_show", "columnName", columnName);
        } else {
            EventLogger.logEventWithParam(context, "newfeeds_intfeeds_old_show", "columnName", columnName);
        }
    }

    public static void reportIntFeedsColumnClick(Context context, String columnName) {
        if(PopupController.isEarlyLaunch()) {
            EventLogger.logEventWithParam(context, "newfeeds_intfeeds_new_click", "columnName", columnName);
        } else {
            EventLogger.logEventWithParam(context, "newfeeds_intfeeds_old_click", "columnName", columnName);
        }
    }

    /**
     * The movie, topic and movie-list clicks below each log one event, with the id as a string
     * parameter and no new/old split.
     */
    public static void reportMovieClick(Context context, int movieId) {
        EventLogger.logEventWithParam(context, "newfeeds_movie_click", "movieId", movieId+"");
    }

    public static void reportTopicClickById(Context context, int topicId) {
        EventLogger.logEventWithParam(context, "newfeeds_topic_click", "topicId", topicId+"");
    }

    public static void reportMovieListClick(Context context,int movieSetId){
        EventLogger.logEventWithParam(context,"newfeeds_movielist_click","movieSetId",movieSetId+"");
    }

}
