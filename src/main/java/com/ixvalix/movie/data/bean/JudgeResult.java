/*
 * Holds points and a trailer flag; getIsTrailer is true only when isTrailer is exactly 1.
 */
package com.ixvalix.movie.data.bean;

public class JudgeResult extends BaseInfo {
    private int points;
    private int isTrailer;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public boolean getIsTrailer() {
        return isTrailer == 1;
    }
}
