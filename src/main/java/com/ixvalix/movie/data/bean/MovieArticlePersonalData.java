/*
 * Keeps collected and praised as 0 or 1 ints, as they come in the JSON. The setters write 1 or 0,
 * and the getters read true only for exactly 1.
 */
package com.ixvalix.movie.data.bean;

public class MovieArticlePersonalData extends BaseInfo {
    private int beenCollected;
    private int beenPraised;

    public void setCollected(boolean collected) {
        this.beenCollected = collected ? 1 : 0;
    }

    public boolean beenCollected() {
        return beenCollected == 1;
    }

    public void setPraised(boolean praised) {
        this.beenPraised = praised ? 1 : 0;
    }

    public boolean beenPraised() {
        return beenPraised == 1;
    }
}
