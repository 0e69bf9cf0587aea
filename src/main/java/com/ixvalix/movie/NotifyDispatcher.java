/*
 * Turns a notification's MessageNotifyInfo into navigation. handleMessageNotifyFrom first sets the
 * isShowNotify preference, then asks WakeupWxappHelper whether to divert to a mini program: code 1
 * shows a confirm dialog, code 2 launches the mini program at once, and anything else falls
 * through. dispatchNotifyAction then switches on the action type to open an activity through an
 * Intent or AppNavigator, or to switch a MainActivity tab, and some branches also record a
 * statistics log. The from value travels as the "fr" extra or as a navigator argument;
 * handleMessageNotify passes 0.
 */
package com.ixvalix.movie;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.WxappParam;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.StatisticsHandler;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.kefu.KefuLoginActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui.main.StatRecommendArticleActivity2;
import com.ixvalix.movie.ui.main.StatRecommendMovieActivity2;
import com.ixvalix.movie.ui.main.StatRecommendVideoArticleActivity2;
import com.ixvalix.movie.ui.movies.ArticleLabelListActivity;
import com.ixvalix.movie.ui.movies.CommentDelActivity;
import com.ixvalix.movie.ui.search.SearchActivity2;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui2.dialog.WakeupWxappDialog;
import com.ixvalix.movie.ui2.movie.CollectionMovieActivity;
import com.ixvalix.movie.ui2.theme.ThemeActivity;
import com.ixvalix.movie.util.WakeupWxappHelper;
import com.ixvalix.movie.util.WxappLauncher;

/**
 * Holds only static methods and keeps no fields, so every call works from its arguments alone.
 */
public class NotifyDispatcher {

    /**
     * Entry point when no source is known; from 0 also makes action type 5 use openUserDetailQuick
     * rather than the variant that forwards a source.
     */
    public static void handleMessageNotify(Activity activity, MessageNotifyInfo info){
        handleMessageNotifyFrom(activity, info, 0);
    }

    public static void handleMessageNotifyFrom(Activity activity, MessageNotifyInfo info, int from){
        // Written on every call before the mini-program check, so it is set even when the
        // notification's own action never runs.
        PreferencesProvider.getPublicPreferences(activity.getApplicationContext()).edit().putBoolean("isShowNotify", true).apply();
        // These final copies let the anonymous dialog listeners below capture the values.
        final Activity finalActivity = activity;
        final MessageNotifyInfo finalInfo = info;
        final int finalFrom = from;
        // tryWakeup returns either null or a pair: index 0 is an int decision code and index 1 the
        // WxappParam; null is treated as code 0, meaning no diversion.
        Object[] results = WakeupWxappHelper.tryWakeup(activity, info.getWakeupWxappType(), info.getWakeupWxappParams());
        int result = results == null ? 0 : (int)results[0];
        WxappParam param = results == null ? null : (WxappParam) results[1];
        final WxappParam wxappParam = param;

        // Code 1 leaves the choice to the user: the method returns once the dialog is shown, and
        // the notification's own action runs only if the user closes it.
        if (result == 1 && wxappParam != null) {
            // 弹出对话框
            final WakeupWxappDialog.Builder builder = new WakeupWxappDialog.Builder(activity);
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The dialog's checkbox state goes to recordWakeup on both buttons, so it is
                    // stored whichever choice is made.
                    WakeupWxappHelper.recordWakeup(finalActivity, builder.isChecked());
                    WxappLauncher.launchMiniProgram(finalActivity, wxappParam.getOriid(), wxappParam.getPagepath());
                    EventLogger.logEvent(finalActivity, "popup_mp_click_confirm");
                }
            });
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    WakeupWxappHelper.recordWakeup(finalActivity, builder.isChecked());
                    // Closing the dialog falls back to the normal action with the original from
                    // value.
                    dispatchNotifyAction(finalActivity, finalInfo, finalFrom);
                    // The close event name ends in 1 or 0 to record whether the checkbox was
                    // ticked.
                    if (builder.isChecked()) {
                        EventLogger.logEvent(finalActivity, "popup_mp_click_close_1");
                    } else {
                        EventLogger.logEvent(finalActivity, "popup_mp_click_close_0");
                    }
                }
            });
            builder.create().show();
            // Logged when the dialog is shown, separately from the click events.
            EventLogger.logEvent(finalActivity, "popup_mp_display");
            return;
        } else if (result == 2 && wxappParam != null) {
            WxappLauncher.launchMiniProgram(finalActivity, wxappParam.getOriid(), wxappParam.getPagepath());
            return;
        }

        dispatchNotifyAction(activity, info, from);
    }

    /**
     * Each branch reads only the fields its action type needs, and types with no case land in
     * default and open nothing. Most ID-based branches require a positive ID and silently do
     * nothing otherwise. The shared statisticsHandler is fetched up front for the branches that
     * log, with the first addLog argument differing per type, from 47 to 52.
     */
    public static void dispatchNotifyAction(Activity activity, MessageNotifyInfo info, int from) {
        Intent intent;
        StatisticsHandler statisticsHandler = MovieDataManager.getInstance().getRecommendManager();
        switch (info.getActType()){
            case 0:
                break;
            case 1:
                // Action type 1 opens no screen and only records log 47.
                statisticsHandler.addLog(47, 0, "0", 1, 0);
                break;
            case 2://消息页面
                // Together the two switches mark message types 1 to 6 and 9 as opening the message
                // list; any other message type leaves isSystem false and nothing opens.
                int msgType = info.getMsgType();
                boolean isSystem = false;
                switch (msgType){
                    case 9:
                    case 3:
                        isSystem = true;
                        break;
                    default:
                        break;
                }
                switch (msgType){
                    case 1:
                    case 2:
                    case 5:
                    case 4:
                    case 6:
                        isSystem = true;
                        break;
                    default:
                        break;
                }
                if(isSystem){
                    intent = new Intent(activity, UserMessageNewActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case 3://查看，跳转web
                {
                    String url = info.getUrl();
                    // A null URL skips both the navigation and the log.
                    if(url != null){
                        intent = new Intent(activity, MovieWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("fr", from);
                        intent.putExtra("id", info.getWebviewId());
                        activity.startActivity(intent);
                        // Logs 52 with a fixed id of "0" rather than an ID taken from info; the
                        // web fallback in case 26 logs the same.
                        statisticsHandler.addLog(52, 0, "" + "0", 1, 0);
                    }

                }
                break;
            case 4://电影详情
                if(info.getMovieId() > 0){
                    AppNavigator.openMovieDetailFromSource(activity, info.getMovieId(), from);
                    statisticsHandler.addLog(48, 0, "" + info.getMovieId(), 1, 0);
                }
                break;
            case 5:
                if(info.getUserId() > 0){
                    // A positive from selects the variant that forwards the source; zero or a
                    // negative value uses the plain variant.
                    if (from > 0)
                        AppNavigator.openUserDetailQuickFrom(activity, info.getUserId(), from);
                    else
                        AppNavigator.openUserDetailQuick(activity, info.getUserId());
                }
                break;
            case 6://文章
                if(info.getArticleId() > 0){
                    AppNavigator.openMovieCriticFrom(activity, info.getArticleId(), from, null);
                    statisticsHandler.addLog(49, 0, "" + info.getArticleId(), 1, 0);
                }
                break;
            case 7:
                if(info.getYdArticleId() > 0){
                    AppNavigator.openMovieReviewFrom(activity, info.getYdArticleId(), from, null);
                    statisticsHandler.addLog(50, 0, "" + info.getYdArticleId(), 1, 0);
                }
                break;
            case 8://话题
                if(info.getTopicId() > 0){
                    AppNavigator.openTopicDetailFrom(activity, info.getTopicId(), from);
                    statisticsHandler.addLog(51, 0, "" + info.getTopicId(), 1, 0);
                }
                break;
            case 9://作品
                if(info.getOpusId() > 0){
                    // The casts select the Context, long overload of openOpusDetailFrom.
                    AppNavigator.openOpusDetailFrom((Context) activity, (long) info.getOpusId(), from);
                }
                break;
            case 12://影单
                if(info.getMoviesetId() > 0){
                    intent = new Intent(activity, MovieSetMoviesActivity2.class);
                    intent.putExtra("id", info.getMoviesetId());
                    intent.putExtra("fr", from);
                    activity.startActivity(intent);
                }
                break;
            case 13://热门文章
                if(!TextUtils.isEmpty(info.getFuncCode())){
                    intent = new Intent(activity, StatRecommendArticleActivity2.class);
                    intent.putExtra("func", info.getFuncCode());
                    intent.putExtra("fr", from);
                    activity.startActivity(intent);
                }
                break;
            case 14:
                if(!TextUtils.isEmpty(info.getFuncCode())){
                    intent = new Intent(activity, StatRecommendVideoArticleActivity2.class);
                    intent.putExtra("func", info.getFuncCode());
                    intent.putExtra("fr", from);
                    activity.startActivity(intent);
                }
                break;
            case 15://热门电影
                // When the notification has no func code, this falls back to the three-day list,
                // so an empty func gives HOT_MOVIE_THREE_DAYS; unlike cases 13 and 14, this branch
                // always opens its screen.
                String threeDayFunc = "HOT_MOVIE_THREE_DAYS";
                if(!TextUtils.isEmpty(info.getFuncCode()))
                    threeDayFunc = info.getFuncCode();
                intent = new Intent(activity, StatRecommendMovieActivity2.class);
                intent.putExtra("func", threeDayFunc);
                intent.putExtra("fr", from);
                activity.startActivity(intent);
                break;
            case 16://被删除的评论
                // Unlike the other ID branches there is no check here, and the comment type and ID
                // are passed on as they are.
                int delType = info.getCommentType();
                long delId = info.getCommentId();
                intent = new Intent(activity, CommentDelActivity.class);
                intent.putExtra("type", delType);
                intent.putExtra("id", delId);
                intent.putExtra("fr", from);
                activity.startActivity(intent);
                break;
            case 17://评论详情页面
                int type = info.getCommentType();
                long id = info.getCommentId();
                // Notification comment types map to different openCommentDetail codes: 1 goes to
                // 2, 2 goes to 1, 3 stays 3 and 6 becomes 4, while 4 opens opus detail with the
                // same ID; any other type opens nothing.
                if(1 == type)
                    AppNavigator.openCommentDetail(activity, 2, id);
                else if (3 == type)
                    AppNavigator.openCommentDetail(activity, 3, id);
                else if (2 == type)
                    AppNavigator.openCommentDetail(activity, 1, id);
                else if (4 == type)
                    AppNavigator.openOpusDetail(activity, id);
                else if (6 == type)
                    AppNavigator.openCommentDetail(activity, 4, id);
                break;
            case 21://收藏的影片
                intent = new Intent(activity, CollectionMovieActivity.class);
                activity.startActivity(intent);
                break;
            case 22://客服
                intent = new Intent(activity, KefuLoginActivity.class);
                activity.startActivity(intent);
                break;
            case 23://推荐,首页切换到推荐
                // Tab switches act on the application's current activity cast to MainActivity, and
                // nothing happens when it is null.
                MainActivity mainActivity = (MainActivity)((MovieApplication) activity.getApplication()).getCurrentActivity();
                if(mainActivity != null)
                    mainActivity.showRecommendTab();
                break;
            case 24:
                AppNavigator.openInformationDetail(activity, info.getLightInfoId());
                break;
            case 25://我的页面
                MainActivity mainActivity2 = (MainActivity)((MovieApplication) activity.getApplication()).getCurrentActivity();
                if(mainActivity2 != null)
                    mainActivity2.showPersonTab();
                break;
            case 26://专题
                info.getThemeId();
                String topicUrl = info.getUrl();
                int newTopicId = info.getTopicId();
                // A topic ID of zero or more opens the theme topic with the URL passed along; only
                // a negative ID uses the web page, and only when a URL is present.
                if (newTopicId >= 0) {
                    AppNavigator.openThemeTopic(activity, newTopicId, topicUrl);
                }else {
                    if(topicUrl != null){
                        intent = new Intent(activity, MovieWebActivity.class);
                        intent.putExtra("url", topicUrl);
                        intent.putExtra("fr", from);
                        intent.putExtra("id", info.getWebviewId());
                        activity.startActivity(intent);
                        statisticsHandler.addLog(52, 0, "" + "0", 1, 0);
                    }

                }
                break;
            case 27: //圈子
                AppNavigator.openCircle(activity, info.getGroupId(), "");
                break;
            case 28: //圈子最新动态
                MainActivity mainActivity4 = (MainActivity)((MovieApplication) activity.getApplication()).getCurrentActivity();
                if(mainActivity4 != null)
                    mainActivity4.showFollowTab();
                break;
            case 29:
                intent = new Intent(activity, ThemeActivity.class);
                activity.startActivity(intent);
                break;
            case 30:
                intent = new Intent(activity, ArticleLabelListActivity.class);
                intent.putExtra("title", info.getTitle());
                // Cases 30 and 31 share ArticleLabelListActivity and differ only in the type
                // constant and whether the category or the column ID is sent.
                intent.putExtra("type", ArticleLabelListActivity.TYPE_TAG);
                intent.putExtra("id", info.getCategoryId());
                activity.startActivity(intent);
                break;
            case 31:
                intent = new Intent(activity, ArticleLabelListActivity.class);
                intent.putExtra("title", info.getTitle());
                intent.putExtra("type", ArticleLabelListActivity.TYPE_COLUMN);
                intent.putExtra("id", info.getColumnId());
                activity.startActivity(intent);
                break;
            case 32:
                MainActivity mainActivity6 = (MainActivity)((MovieApplication) activity.getApplication()).getCurrentActivity();
                if(mainActivity6 != null)
                    mainActivity6.showFoundTab();
                break;
            case 99:
                // Hands the URL to whatever app handles ACTION_VIEW for it, rather than a screen
                // inside this app.
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.getUrl()));
                activity.startActivity(intent);
                break;
            case 100:
                intent = new Intent(activity, SearchActivity2.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing SearchActivity2 in the task is
                // reused: the activities above it are closed and it receives the intent through
                // onNewIntent instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The whole info object travels as the ActionTypeInfo extra for the search screen
                // to read.
                intent.putExtra("ActionTypeInfo", info);
                activity.startActivity(intent);
                break;
            default:
                if (!info.isValid()) {

                }
                break;
        }
    }
}
