/*
 * Records whether the current user has praised a work, storing the flag as 1 or 0 and reading back
 * true only for exactly 1.
 */
package com.ixvalix.movie.data.bean;

/**
 * 作品个性化信息
 *
 */
public class OpusPersonalizedData extends BaseInfo {

    /**
     * 赞状态, 值为0(未赞)/1(已赞), 默认为0
     */
    private int beenPraised;

    public void setBeenPraised(boolean bool) {
        beenPraised = bool ? 1 : 0;

    }

    public boolean beenPraised() {
        return beenPraised == 1;
    }
}
