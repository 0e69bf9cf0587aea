/*
 * Describes one daily recommendation card: its day string, a calendar entry, its images and words,
 * an action type and value, and a sign-in flag. getWeekDay derives a weekday from day. The share
 * and download URL getters fall back, depending on showType, to one of the two stored images. The
 * constants TYPE_DAILY_CARD and TYPE_DATE sit alongside a dataType field that is set and read as a
 * plain int.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MovieRecommendDailyCardInfo extends BaseInfo {

    public static final int TYPE_DAILY_CARD = 1;
    public static final int TYPE_DATE = 2;

    public void setId(int id){this.id=id;}
    public int getId(){return id;}

    public void setDay(String day){
        this.day=day;
    }

    public String getDay(){
        return day;
    }

    /**
     * Parses day as yyyy-MM-dd and hands the result to TimeUtil.getWeekOfDate2. Any exception, for
     * example from a null or malformed day, is swallowed and null is returned. The formatter is
     * lenient by default, so a month value of 13 rolls into the following year instead of failing.
     */
    public String getWeekDay(){
        String week = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            long startDateLong = formatter.parse(day).getTime();
            week = TimeUtil.getWeekOfDate2(new Date(startDateLong));
        } catch (Exception ignore) {
        }
        return week;
    }

    public void setTaboo(MovieRecommendDailyCardCalendarInfo taboo){
        this.taboo=taboo;
    }

    public MovieRecommendDailyCardCalendarInfo getTaboo(){
        return taboo;
    }

    public void setSource(String source){
        this.source=source;
    }

    public String getSource(){
        return source;
    }

    public void setShowType(int showType){this.showType=showType;}
    public int getShowType(){return showType;}

    public void setImageUrl(String imageUrl){this.imageUrl=imageUrl;}
    public String getImageUrl(){return imageUrl;}

    public void setWords(String words){this.words=words;}
    public String getWords(){return words;}

    public void setWithWordsImageUrl(String withWordsImageUrl){this.withWordsImageUrl=withWordsImageUrl;}
    public String getWithWordsImageUrl(){return withWordsImageUrl;}

    public void setShareImageUrl(String shareImageUrl) {this.shareImageUrl = shareImageUrl;}

    /**
     * An explicit shareImageUrl wins. Otherwise showType 1 falls back to withWordsImageUrl and
     * showType 2 to imageUrl. Example: with showType 1 and withWordsImageUrl empty, the result is
     * null and imageUrl is not tried.
     */
    public String getShareImageUrl() {
        if ( !TextUtils.isEmpty(shareImageUrl) ) {
            return shareImageUrl;
        } else if ( 1 == showType && !TextUtils.isEmpty(withWordsImageUrl) ) {
            return withWordsImageUrl;
        } else if ( 2 == showType && !TextUtils.isEmpty(imageUrl) ) {
            return imageUrl;
        }
        return null;
    }

    /**
     * Same fallback chain as getShareImageUrl, but it starts from downloadImageUrl, so the two
     * results differ only when one of the explicit URLs is set.
     */
    public String getDownloadImageUrl() {
        if ( !TextUtils.isEmpty(downloadImageUrl) ) {
            return downloadImageUrl;
        } else if ( 1 == showType && !TextUtils.isEmpty(withWordsImageUrl) ) {
            return withWordsImageUrl;
        } else if ( 2 == showType && !TextUtils.isEmpty(imageUrl) ) {
            return imageUrl;
        }
        return null;
    }

    public void setDownloadImageUrl(String downloadImageUrl) {
        this.downloadImageUrl = downloadImageUrl;
    }

    public void setActType(int actType){this.actType=actType;}
    public int getActType(){return actType;}

    public void setActValue(String actValue){this.actValue=actValue;}
    public String getActValue(){return actValue;}

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    /**
     * Only an isSignIn of exactly 1 counts as signed in.
     */
    public boolean isSign(){
        return isSignIn == 1;
    }

    /**
     * Static nested type holding a type code, a title and content, so it can be created without an
     * enclosing card.
     */
    public static class MovieRecommendDailyCardCalendarInfo extends BaseInfo {

        public void setType(int type){this.type=type;}
        public int getType(){return type;}

        public void setTitle(String title){this.title=title;}
        public String getTitle(){return title;}

        public void setContent(String content){this.content=content;}
        public String getContent(){return content;}

        private int type;
        private String title;
        private String content;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Neither parsed field is derived from day in this class; each keeps whatever value the caller
     * stores.
     */
    public String getParseYearMonth() {
        return parseYearMonth;
    }

    public void setParseYearMonth(String parseYearMonth) {
        this.parseYearMonth = parseYearMonth;
    }

    public String getParseMonthDay() {
        return parseMonthDay;
    }

    public void setParseMonthDay(String parseMonthDay) {
        this.parseMonthDay = parseMonthDay;
    }

    private String parseYearMonth;
    private String parseMonthDay;
    private int id;
    private String day;
    private MovieRecommendDailyCardCalendarInfo taboo;
    private String source;
    private int showType;
    private String imageUrl;
    private String words;
    private String withWordsImageUrl;
    private String shareImageUrl;
    private String downloadImageUrl;
    private int actType;
    private String actValue;
    private int isSignIn;
    private int dataType;
}
