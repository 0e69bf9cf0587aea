/*
 * Holds one film's detail data as plain fields with getters and setters, plus a few helpers that
 * turn raw values into display text. The type list can be joined into one string in four ways,
 * which differ in prefix, separator and how many entries are kept. Each helper returns null rather
 * than an empty string when nothing is left. Integer scores are held in tenths and split into a
 * one-decimal string, and the four format flags are kept as 1/0 ints behind boolean accessors.
 */
package com.ixvalix.movie.data.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class MovieIntroInfo extends BaseInfo {

    private int id;
    // 大图
    private String img;
    // 海报图(方)
    private String posterUrl;
    private String title;
    // 可能是英文名
    private String titleEn;
    // alias名字列表
    private ArrayList<String> titleAlias;
    // 类型
    private ArrayList<String> type;
    // 简介
    private String intro;
    // 长度，分钟为单位
    private int length;
    // 评分
    private double rating;
    // 度社评分
    private int ixvalixRating;
    // 上映时间
    private String publishTime;
    // 热度
    private int heatValue;
    // 热度简述
    private String heatValueIntro;
    // 评分详细
    private ArrayList<MovieRateInfo> ratingItemList;

    private int year;
    /**
     * nation is a list while location is a single string; they are set separately and nothing here
     * keeps them consistent.
     */
    private ArrayList<String> nation;
    private String location;

    /**
     * The format flags are stored as ints. The boolean setters write 1 or 0 and the getters test
     * for exactly 1, so any other stored value reads as false.
     */
    private int is3D;
    private int isIMAX;
    private int isIMAX3D;
    private int isDMAX;

    // 影票信息
    private MovieTicketInfo ticketChannel;
    // 一句话简述
    private String sentenceIntro;
    // 分享连接
    private String shareUrl;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleAlias(ArrayList<String> titleAlias) {
        this.titleAlias = titleAlias;
    }

    public ArrayList<String> getTitleAlias() {
        return titleAlias;
    }

    public void setTypes(ArrayList<String> type) {
        this.type = type;
    }

    public ArrayList<String> getTypes() {
        return type;
    }

    /**
     * Joins the non-empty type names into one label: the first gets the prefix 类型: and the rest
     * follow after " / ". Example: [剧情, "", 爱情] gives 类型: 剧情 / 爱情. TextUtils.isEmpty skips both
     * null and empty entries, and a null list, or one with nothing left, gives null.
     */
    public String getTypesStr() {
        String ret = "";

        if (type != null) {
            int size = type.size();
            for (int i = 0; i < size; ++i) {
                if(TextUtils.isEmpty(type.get(i))){
                    continue;
                }
                if (TextUtils.isEmpty(ret)) {
                    ret = "类型: " + type.get(i);
                } else {
                    ret = ret + " / " + type.get(i);
                }
            }
        }

        return TextUtils.isEmpty(ret) ? null : ret;
    }

    /**
     * Same join as getTypesStr, but with no prefix and a bare slash: [剧情, 爱情] gives 剧情/爱情, and a
     * list with nothing usable gives null.
     */
    public String getTypesStr2() {
        String ret = "";

        if (type != null) {
            int size = type.size();
            for (int i = 0; i < size; ++i) {
                if(TextUtils.isEmpty(type.get(i))){
                    continue;
                }
                if (TextUtils.isEmpty(ret)) {
                    ret = type.get(i);
                } else {
                    ret = ret + "/" + type.get(i);
                }
            }
        }

        return TextUtils.isEmpty(ret) ? null : ret;
    }

    /**
     * max caps the index, not the number of names kept, because empty entries still use up a slot.
     * With ["", A, B] and max 2, only index 1 is appended, giving A. A max of 0 or less gives
     * null.
     */
    public String getTypesStr2(String sep,int max) {
        String ret = "";

        if (type != null) {
            int size = type.size();
            for (int i = 0; i < size && i < max; ++i) {
                if(TextUtils.isEmpty(type.get(i))){
                    continue;
                }
                if (TextUtils.isEmpty(ret)) {
                    ret = type.get(i);
                } else {
                    ret = ret + sep + type.get(i);
                }
            }
        }

        return TextUtils.isEmpty(ret) ? null : ret;
    }

    /**
     * limit stops the loop once a name at index limit-1 or later has been appended. Empty entries
     * skip that check, so [A, "", B, C] with limit 2 gives A/B, while getTypesStr2("/", 2) on the
     * same list gives A. Any limit of 1 or less keeps just the first non-empty name.
     */
    public String getTypesStr2(int limit) {
        String ret = "";

        if (type != null) {
            int size = type.size();
            for (int i = 0; i < size; ++i) {
                if(TextUtils.isEmpty(type.get(i))){
                    continue;
                }
                if (TextUtils.isEmpty(ret)) {
                    ret = type.get(i);
                } else {
                    ret = ret + "/" + type.get(i);
                }
                if(i >= limit -1 ){
                    break;
                }
            }
        }

        return TextUtils.isEmpty(ret) ? null : ret;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    /**
     * Adds the minute suffix to a positive length, so 95 gives 95分钟. Zero, which is also the value
     * of an unset field, and negatives give null.
     */
    public String getLenthStr() {
        if (length > 0) {
            return length + "分钟";
        } else {
            return null;
        }

    }

    /**
     * rating is a double, kept apart from the integer tenths in ixvalixRating, and no helper here
     * formats it.
     */
    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRating() {
        return rating;
    }

    public void setIxvalixRating(int ixvalixRating) {
        this.ixvalixRating = ixvalixRating;
    }

    public int getIxvalixRating() {
        return ixvalixRating;
    }

    /**
     * ixvalixRating holds tenths as an int, so 85 becomes "8.5" and 7 becomes "0.7". Zero or
     * negative gives null.
     */
    public String getDSRatingStr() {
        if (ixvalixRating > 0) {
            return "" + (ixvalixRating / 10) + "." + (ixvalixRating % 10);
        }
        return null;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public int getHeatValue() {
        return heatValue;
    }

    /**
     * Uses the same tenths split as getDSRatingStr: 123 gives 12.3 and 5 gives 0.5; zero or
     * negative gives null.
     */
    public String getHeatRatingStr() {
        if(heatValue > 0){
            return ""+(heatValue/10)+"."+(heatValue%10);
        }
        return null;
    }

    public void setHeatValueIntro(String heatValueIntro) {
        this.heatValueIntro = heatValueIntro;
    }

    public String getHeatValueIntro() {
        return heatValueIntro;
    }

    public void setRatingItemList(ArrayList<MovieRateInfo> ratingItemList) {
        this.ratingItemList = ratingItemList;
    }

    public ArrayList<MovieRateInfo> getRatingItemList() {
        return ratingItemList;
    }

    public void setSentenceIntro(String sentenceIntro) {
        this.sentenceIntro = sentenceIntro;
    }

    public String getSentenceIntro() {
        return sentenceIntro;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setNation(ArrayList<String> nation) {
        this.nation = nation;
    }

    public ArrayList<String> getNation() {
        return nation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setSupport3D(boolean is3D) {
        this.is3D = is3D ? 1 : 0;
    }

    public boolean Support3D() {
        return is3D == 1;
    }

    public void setSupportIMAX(boolean isIMAX) {
        this.isIMAX = isIMAX ? 1 : 0;
    }

    public boolean SupportIMAX() {
        return isIMAX == 1;
    }

    public void setSupportIMAX3D(boolean isIMAX3D) {
        this.isIMAX3D = isIMAX3D ? 1 : 0;
    }

    public boolean SupportIMAX3D() {
        return isIMAX3D == 1;
    }

    public void setSupportDMAX(boolean isDMAX) {
        this.isDMAX = isDMAX ? 1 : 0;
    }

    public boolean SupportDMAX() {
        return isDMAX == 1;
    }

    public void setTicketChannel(MovieTicketInfo ticketChannel) {
        this.ticketChannel = ticketChannel;
    }

    public MovieTicketInfo getTicketChannel() {
        return ticketChannel;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
