/*
 * Turns an ActionTypeInfo into navigation: its act type picks a destination, and its act value,
 * trimmed, supplies the id, url or function name that destination needs. Most destinations open
 * through AppNavigator or a direct Intent on the given activity, while two types only switch a tab
 * on the application's main activity. Some branches also record a log entry through the recommend
 * manager's StatisticsHandler after launching. Unknown types do nothing.
 */
package com.ixvalix.movie;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvalix.movie.data.bean.ActionTypeInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.ui.kefu.KefuLoginActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui.main.StatRecommendArticleActivity2;
import com.ixvalix.movie.ui.main.StatRecommendMovieActivity2;
import com.ixvalix.movie.ui.main.StatRecommendVideoArticleActivity2;
import com.ixvalix.movie.ui.search.SearchActivity2;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui2.movie.CollectionMovieActivity;

public class ActionRouter {

    /**
     * Routes with a source of 0, which for type 5 selects the user-detail call that takes no
     * source.
     */
    public static void route(Activity activity, ActionTypeInfo actionInfo) {
        route(activity, actionInfo, 0);
    }

    /**
     * from is passed on as the source to detail screens and as the "fr" extra to list screens.
     * Every numeric branch parses the act value with Integer.valueOf, so a non-numeric value
     * throws NumberFormatException and a null value throws on trim before any screen opens.
     */
    public static void route(Activity activity, ActionTypeInfo actionInfo, int from) {
        Intent intent;
        // Fetched before the switch on every call, whether or not the chosen branch logs.
        StatisticsHandler handler = MovieDataManager.getInstance().getRecommendManager();
        switch (actionInfo.getActType()) {
            case 2:
                activity.startActivity(new Intent(activity, UserMessageNewActivity.class));
                break;
            case 3:
                String url = actionInfo.getActValue();
                // Only a null url is skipped; an empty or blank string still starts the web
                // activity with an empty url extra.
                if (url != null) {
                    intent = new Intent(activity, MovieWebActivity.class);
                    intent.putExtra("url", url.trim());
                    activity.startActivity(intent);
                    // The log entry is written only after the launch request, and only when a url
                    // was present.
                    handler.addLog(52, 0, "0", 1, 0);
                }
                break;
            case 4:
                int movieId = Integer.valueOf(actionInfo.getActValue().trim());
                // Zero or negative ids open nothing and log nothing; the same rule holds for the
                // other id branches below except types 24 and 27.
                if (movieId > 0) {
                    AppNavigator.openMovieDetailFromSource(activity, movieId, from);
                    handler.addLog(48, 0, movieId + "", 1, 0);
                }
                break;
            case 5:
                int userId = Integer.valueOf(actionInfo.getActValue().trim());
                if (userId > 0) {
                    // With from 0, for example through the two-argument route, the quick variant
                    // without a source is used.
                    if (from > 0) {
                        AppNavigator.openUserDetailQuickFrom(activity, userId, from);
                    } else {
                        AppNavigator.openUserDetailQuick(activity, userId);
                    }
                }
                break;
            case 6:
                int criticId = Integer.valueOf(actionInfo.getActValue().trim());
                if (criticId > 0) {
                    AppNavigator.openMovieCriticFrom(activity, criticId, from, null);
                    handler.addLog(49, 0, criticId + "", 1, 0);
                }
                break;
            case 7:
                int reviewId = Integer.valueOf(actionInfo.getActValue().trim());
                if (reviewId > 0) {
                    AppNavigator.openMovieReviewFrom(activity, reviewId, from, null);
                    handler.addLog(50, 0, reviewId + "", 1, 0);
                }
                break;
            case 8:
                int topicId = Integer.valueOf(actionInfo.getActValue().trim());
                if (topicId > 0) {
                    AppNavigator.openTopicDetailFrom(activity, topicId, from);
                    handler.addLog(51, 0, topicId + "", 1, 0);
                }
                break;
            case 9:
                int opusId = Integer.valueOf(actionInfo.getActValue().trim());
                if (opusId > 0) {
                    AppNavigator.openOpusDetailFrom(activity, opusId, from);
                }
                break;
            case 100:
                Intent searchIntent = new Intent(activity, SearchActivity2.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing search screen in the task and
                // clears any screens above it instead of stacking a new one.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The search screen receives the whole info object rather than a parsed act value.
                searchIntent.putExtra("ActionTypeInfo", actionInfo);

                activity.startActivity(searchIntent);
                break;
            case 12:
                int id = Integer.valueOf(actionInfo.getActValue().trim());
                if (id > 0) {
                    Intent movieSetIntent = new Intent(activity, MovieSetMoviesActivity2.class);
                    movieSetIntent.putExtra("id", id);
                    movieSetIntent.putExtra("fr", from);
                    activity.startActivity(movieSetIntent);
                }
                break;
            case 13:
                String func = actionInfo.getActValue().trim();
                // A value of only spaces trims to empty and opens nothing.
                if (!TextUtils.isEmpty(func)) {
                    Intent articleIntent = new Intent(activity, StatRecommendArticleActivity2.class);
                    articleIntent.putExtra("func", func);
                    articleIntent.putExtra("fr", from);
                    activity.startActivity(articleIntent);
                }
                break;
            case 14:
                String videoFunc = actionInfo.getActValue().trim();
                if (!TextUtils.isEmpty(videoFunc)) {
                    Intent videoArticleIntent = new Intent(activity, StatRecommendVideoArticleActivity2.class);
                    videoArticleIntent.putExtra("func", videoFunc);
                    videoArticleIntent.putExtra("fr", from);
                    activity.startActivity(videoArticleIntent);
                }
                break;
            case 15:
                // Falls back to "HOT_MOVIE_THREE_DAYS" when the trimmed value is empty: an act
                // value of "  " trims to "" and the default is used, while " X " becomes "X".
                String movieFunc = !TextUtils.isEmpty(actionInfo.getActValue().trim()) ? actionInfo.getActValue().trim() : "HOT_MOVIE_THREE_DAYS";
                Intent intentMovie = new Intent(activity, StatRecommendMovieActivity2.class);
                intentMovie.putExtra("func", movieFunc);
                intentMovie.putExtra("fr", from);
                activity.startActivity(intentMovie);
                break;
            case 21:
                activity.startActivity(new Intent(activity, CollectionMovieActivity.class));
                break;
            case 22:
                activity.startActivity(new Intent(activity, KefuLoginActivity.class));
                break;
            case 24:
                // No positive check here, unlike the other id branches: 0 or a negative id is
                // passed straight on.
                AppNavigator.openInformationDetail(activity, Integer.valueOf(actionInfo.getActValue().trim()));
                break;
            case 25:
                // check App状态..
                MovieApplication movieApplication = (MovieApplication) activity.getApplication();
                // The cast assumes the application's main activity is a MainActivity; when none is
                // held, the tab switch is skipped and nothing else opens.
                MainActivity mainActivity = (MainActivity) movieApplication.getMainActivity();
                if (mainActivity != null) {
                    mainActivity.showPersonTab();
                }
                break;
            case 27:
                // The circle id is not range-checked, and the last argument is always an empty
                // string.
                AppNavigator.openCircle(activity, Integer.valueOf(actionInfo.getActValue().trim()), "");
                break;
            case 28:
                // check App状态..
                MovieApplication app = (MovieApplication) activity.getApplication();
                MainActivity main = (MainActivity) app.getMainActivity();
                // Same lookup as type 25, but it switches to the follow tab.
                if (main != null) {
                    main.showFollowTab();
                }
                break;
            // Unrecognised types, including 1, 10 and 11, are ignored silently.
            default:
                break;
        }
    }
}
