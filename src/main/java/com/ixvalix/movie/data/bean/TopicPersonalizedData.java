/*
 * Stores a praised flag as an int, set to 1 or 0 by the setter, and reports it as a boolean.
 */
package com.ixvalix.movie.data.bean;

public class TopicPersonalizedData extends BaseInfo{
    private int beenPraised;

    public TopicPersonalizedData(){}

    public void setBeenPraised(boolean praise) {
        this.beenPraised = praise ? 1:0;
    }

    /**
     * Any stored value other than 1 reads as false.
     */
    public boolean beenPraised() {
        return beenPraised == 1;
    }
}
