/*
 * Carries two cover image strings and an int flag for the interesting label; isInterestingLable
 * turns that flag into a boolean.
 */
package com.ixvalix.movie.data.bean;

public class MainFoundMovieCoverInfo extends BaseInfo {

    private int hasInterestingLable;
    private String interestingMovieCover;
    private String recmdMovieCover;

    public int getHasInterestingLable() {
        return hasInterestingLable;
    }

    public void setHasInterestingLable(int hasInterestingLable) {
        this.hasInterestingLable = hasInterestingLable;
    }

    public String getInterestingMovieCover() {
        return interestingMovieCover;
    }

    public void setInterestingMovieCover(String interestingMovieCover) {
        this.interestingMovieCover = interestingMovieCover;
    }

    public String getRecmdMovieCover() {
        return recmdMovieCover;
    }

    public void setRecmdMovieCover(String recmdMovieCover) {
        this.recmdMovieCover = recmdMovieCover;
    }

    public boolean isInterestingLable() {
        // Only an exact 1 counts as set: 0, 2 and -1 all give false.
        return 1 == hasInterestingLable;
    }
}
