/*
 * Carries per-movie flags as ints: a general value plus four yes/no markers, for a new article, a
 * new play source, and the online and offline cinema seat pages.
 */
package com.ixvalix.movie.data.bean;

//影视圈电影标记
public class MovieFlagInfo extends BaseInfo {
    private int value;

    public void setValue(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    // 是否有新文章
    private int hasNewArticle;
    // 是否有新的播放渠道
    private int hasNewPlaySource;
    // 是否让购票在线选座页面
    private int isCinemaOnline;
    // 是否让购票离线选座页面
    private int isCinemaOffline;

    /**
     * Each boolean setter stores 1 for true and 0 for false. Each matching getter is true only
     * when its field is exactly 1, so a flag that was never set reads as false.
     */
    public void setHasNewArticle(boolean hasNewArticle) {
        this.hasNewArticle = hasNewArticle ? 1 : 0;
    }

    public boolean hasNewArticle() {
        return hasNewArticle == 1;
    }

    public void setHasNewPlaySource(boolean hasNewPlaySource) {
        this.hasNewPlaySource = hasNewPlaySource ? 1 : 0;
    }

    public boolean hasNewPlaySource() {
        return hasNewPlaySource == 1;
    }

    public void setIsCinemaOnline(boolean isCinemaOnline) {
        this.isCinemaOnline = isCinemaOnline ? 1 : 0;
    }

    public boolean isCinemaOnline() {
        return isCinemaOnline == 1;
    }

    public void setIsCinemaOffline(boolean isCinemaOffline) {
        this.isCinemaOffline = isCinemaOffline ? 1 : 0;
    }

    public boolean isCinemaOffline() {
        return isCinemaOffline == 1;
    }
}
