/*
 * Decides which one-time guide or popup to show when a screen resumes, using launch counters and
 * boolean flags in shared preferences. initCounters must run first, since it sets the static prefs
 * and counters that the static queries and most instance checks read. On the main screen a login
 * guide takes priority, followed by the launch chain of category guide, monthly movie set and
 * daily card. On the daily-card screen the entry type picks a history or back guide. Each check
 * clears its flag when it fires, so the same popup does not repeat.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.main.DailyCardActivity;
import com.ixvalix.movie.ui.main.MainActivity;

/**
 * 控制各类弹窗和引导的显示
 */
public class PopupController {

    private Context context;
    private int entryType;
    private MovieRecommendDailyCardInfo dailyCard;
    private PopupListener popupListener;
    private LoginListener loginListener;
    private DailyCardListener dailyCardListener;
    /**
     * Assigned only in initCounters, which must run before any method that reads it.
     */
    private static SharedPreferences prefs;
    private static int launchCount;
    private static int sessionCount;
    /**
     * Built from the version name when the class loads, so each app version keeps its own launch
     * count.
     */
    public static final String startNumKey = "com.ixvalix.utils.AllPopupWindowController."+DeviceInfo.versionName+".startNum";


    /**
     * Each counter reads its stored value, default 1, and stores that plus one; on the very first
     * launch launchCount is 1 and 2 is saved. Every call counts one more launch.
     */
    public static void initCounters(Context context){
        prefs = PreferencesProvider.getPublicPreferences(context);
        launchCount = prefs.getInt("com.ixvalix.utils.AllPopupWindowController.startNum", 1);
        sessionCount = prefs.getInt(startNumKey,1);
        prefs.edit().putInt("com.ixvalix.utils.AllPopupWindowController.startNum", launchCount + 1).commit();
        prefs.edit().putInt(startNumKey,sessionCount + 1).commit();
    }


    public static boolean isFirstLaunch(){
        if(launchCount == 1){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isEarlyLaunch(){
        if(launchCount <= 3){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True when the per-version count equals the overall count, e.g. both 4 when every recorded
     * launch used this version name; after an upgrade the overall count runs ahead.
     */
    public static boolean isSessionMatched(){
        if(launchCount == sessionCount){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true on the first call for a key and false afterwards, since the flag defaults to
     * true and is cleared when read as true.
     */
    public static boolean markShownOnce(String key){
        boolean isNew = prefs.getBoolean(key,true);
        if(isNew){
            prefs.edit().putBoolean(key, false).apply();
        }
        return isNew;
    }

    public interface DailyCardListener{
        void onDailyCardShow();
        void onHistoryGuide();
        void onBackGuide();
    }

    public interface PopupListener{
        void onMonthMovie();
        void onDailyCard();
        void onRecommendCategory();
    }

    public interface LoginListener{
        void onFirstLogin();;
    }

    public void setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setDailyCardListener(DailyCardListener dailyCardListener) {
        this.dailyCardListener = dailyCardListener;
    }

    public PopupController(Context context){
        this.context = context;
    }

    public void setDailyCard(MovieRecommendDailyCardInfo dailyCard){
        this.dailyCard = dailyCard;
    }

    public void setEntryType(int entryType){
        this.entryType = entryType;
    }

    public void onResume() {
        showPopups();
    }

    /**
     * Other contexts get nothing. On the main screen, a login guide that shows suppresses all
     * launch popups for that resume.
     */
    private void showPopups() {
        if (context instanceof MainActivity) {
            // 主界面，分为启动弹出框和登录引导
            if (!showLoginGuide()) {
                showLaunchPopup();
            }
        }else if(context instanceof DailyCardActivity){
            // 二级页面
            if(!showDailyCardGuide() && dailyCardListener != null){
                dailyCardListener.onDailyCardShow();
            }
        }
    }


    private void showLaunchPopup(){
        // On launch 1 only the category guide can appear; later launches try the category guide,
        // the monthly movie set and then the daily card, stopping at the first that fires.
        switch(launchCount){
            case 1:
                if (showCategoryGuide()) {
                    popupListener.onRecommendCategory();
                }
                break;
            default:
                if(showCategoryGuide()){
                    popupListener.onRecommendCategory();
                }else if(showMonthMovieSet()){
                    popupListener.onMonthMovie();
                }else if(dailyCard != null && showDailyCard()){
                    popupListener.onDailyCard();
                }
                break;
        }
    }


    private boolean showDailyCardGuide() {
        //二级页面，显示海报历史引导，和背景按钮引导
        if (dailyCardListener != null) {
            // Both flags default to true and each is cleared the first time its guide shows. Entry
            // type 100 selects the history guide and 101 the back guide; any other value shows
            // neither and lets onDailyCardShow run.
            boolean historyGuide = prefs.getBoolean("com.ixvalix.utils.AllPopupWindowController.showHistoryDailyCardGuide", true);
            boolean backGuide = prefs.getBoolean("com.ixvalix.utils.AllPopupWindowController.showBackDailyCardGuide", true);
            if (entryType == 100 && historyGuide) {
                // 海报历史页
                prefs.edit().putBoolean("com.ixvalix.utils.AllPopupWindowController.showHistoryDailyCardGuide", false).commit();
                dailyCardListener.onHistoryGuide();
                return true;
            } else if (entryType == 101 && backGuide) {
                prefs.edit().putBoolean("com.ixvalix.utils.AllPopupWindowController.showBackDailyCardGuide", false).commit();
                dailyCardListener.onBackGuide();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /*
    显示登录引导
     * @return 是否显示登录引导
     */
    private boolean showLoginGuide() {
        SharedPreferences preferences = PreferencesProvider.getUserPreferences(context.getApplicationContext(), "isFirstOpenLogin");
        AccountInfo info = MovieDataManager.getInstance().getDataStoreManager().getAccount();
        // The flag defaults to false, so the guide appears only after other code stores true under
        // this key.
        boolean isFirstOpenLogin = preferences.getBoolean("isFirstOpenLogin", false);

        if (loginListener != null && isFirstOpenLogin && !info.hasMobile()) {
            loginListener.onFirstLogin();
            preferences.edit().putBoolean("isFirstOpenLogin", false).commit();
        }
        // The result ignores loginListener, so with no listener the guide is not shown but launch
        // popups are still suppressed.
        return (isFirstOpenLogin && !info.hasMobile());
    }

    /**
     * 显示推荐分类引导
     * @return 是否显示推荐分类引导
     */
    private boolean showCategoryGuide() {
        if (prefs != null) {
            boolean showMonthCat = prefs.getBoolean("com.ixvalix.utils.AllPopupWindowController.showRecmdCategory", true);
            // Firing clears the flag, so this returns true once; with no popupListener the flag
            // stays set.
            if (popupListener != null && showMonthCat) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("com.ixvalix.utils.AllPopupWindowController.showRecmdCategory", false);
                    editor.commit();
                    return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 显示每月推荐弹窗
     * @return 是否显示每月推荐弹窗
     */
    private boolean showMonthMovieSet() {
        boolean showMonthCat = prefs.getBoolean("com.ixvalix.utils.AllPopupWindowController.showRecmdCategory", true);
        boolean aboutShowed = prefs.getBoolean("has_recommend_show_click", false);
        RecommendMonthMoviesetInfoEx data = MovieDataManager.getInstance().getUserManager().getMonthMovieSheet();
        boolean showMonthMovieSet = false;
        // The month popup needs the category guide already consumed, has_recommend_show_click
        // unset, and an upcoming sheet that can show.
        if (popupListener != null && data != null && data.getUpcomingMovieSheetInfo() != null && data.getUpcomingMovieSheetInfo().canShow() && !showMonthCat && !aboutShowed) {
            long oldMonthId = prefs.getLong("month_movieset_id", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // A new sheet id is stored and yields true, while the same id yields false; either way
            // recommendMonthMovie becomes false, which showDailyCard requires.
            if (oldMonthId != data.getUpcomingMovieSheetInfo().getId()) {
                editor.putLong("month_movieset_id", data.getUpcomingMovieSheetInfo().getId());
                editor.putBoolean("com.ixvalix.utils.AllPopupWindowController.recommendMonthMovie", false);
                editor.commit();
                showMonthMovieSet = true;
            } else {
                editor.putBoolean("com.ixvalix.utils.AllPopupWindowController.recommendMonthMovie", false);
                editor.commit();
            }
        }
        return showMonthMovieSet;
    }

    /**
     * 显示海报推荐弹窗
     * @return 是否显示海报推荐弹窗
     */
    private boolean showDailyCard() {
        int oldDailyCardId = prefs.getInt("dailycard_id", 0);
        // recommendMonthMovie defaults to true and only showMonthMovieSet clears it. A card id
        // different from the stored one fires once and is stored: with 7 stored, card 8 shows and
        // stores 8, and card 8 again does not.
        boolean showMonthCard = prefs.getBoolean("com.ixvalix.utils.AllPopupWindowController.recommendMonthMovie", true);
        if (popupListener != null && dailyCard != null && oldDailyCardId != dailyCard.getId() && !showMonthCard) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("dailycard_id", dailyCard.getId());
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldRemindPush(Context context) {
        // Boutique channels never get a push reminder.
        boolean is_boutique = ChannelChecker.isBoutiqueChannel(context);
        if(is_boutique){
            return false;
        }
        SharedPreferences sp = PreferencesProvider.getGlobalPreferences(context);
        long time = sp.getLong("push_time", 0);
        boolean push_show = sp.getBoolean("push_show", true);
        // 判断是否距离上次提醒已经过了七天
        boolean is7Day = TimeUtil.is7Day(time);
        if (is7Day && push_show) {
            sp.edit().putLong("push_time", System.currentTimeMillis()).commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通知栏是否可用
     */
    public static boolean isPushEnabled(Context context){
        boolean is_boutique = ChannelChecker.isBoutiqueChannel(context);
        // Reads push_show from the static prefs set in initCounters, whereas shouldRemindPush
        // reads it from the global preferences.
        boolean push_show = prefs.getBoolean("push_show", true);
        if(!is_boutique && push_show){
            return true;
        }else{
            return false;
        }
    }
}
