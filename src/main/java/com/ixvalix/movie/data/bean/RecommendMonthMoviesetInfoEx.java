/*
 * Wraps a RecommendMonthMoviesetInfo together with a digest key and a new-data flag.
 */
package com.ixvalix.movie.data.bean;

public class RecommendMonthMoviesetInfoEx extends BaseInfo {
    private int hasNew;
    private String digestKey;
    private RecommendMonthMoviesetInfo upcomingMovieSheetInfo;

    public void setHasNew(boolean bool) {
        hasNew = bool ? 1 : 0;
    }

    /**
     * The flag is kept as an int and reads true only when it equals exactly 1, as setHasNew(true)
     * stores it.
     */
    public boolean hasNew() {
        return hasNew == 1;
    }

    public void setDigestKey(String digestKey) {
        this.digestKey = digestKey;
    }

    public String getDigestKey() {
        return digestKey;
    }

    public void setUpcomingMovieSheetInfo(RecommendMonthMoviesetInfo upcomingMovieSheetInfo) {
        this.upcomingMovieSheetInfo = upcomingMovieSheetInfo;
    }

    public RecommendMonthMoviesetInfo getUpcomingMovieSheetInfo() {
        return upcomingMovieSheetInfo;
    }
}
