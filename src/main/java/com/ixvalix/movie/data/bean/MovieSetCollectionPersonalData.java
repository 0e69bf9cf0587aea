/*
 * Holds the current user's collected and praised flags as ints, exposed as booleans. The setters
 * write only 1 or 0, and the getters read true only for exactly 1, so any other stored value reads
 * as false.
 */
package com.ixvalix.movie.data.bean;

/**
 * com.ixvalix.movie.data.bean  MovieSetCollectionPersonalData
 * 电影单个人化信息
 */
public class MovieSetCollectionPersonalData extends BaseInfo {
    private int beenCollected;
    private int beenPraised;
    
    /**
     * 设置是否收藏
     * @param ismCollecte
     */
    public void setCollecte(boolean ismCollecte) {
        this.beenCollected = ismCollecte?1:0;
    }
    
    /**
     * 获取是否收藏
     * @return
     */
    public boolean isCollecte() {
        return beenCollected==1?true:false;
    }
    
    /**
     * 设置是否赞过
     * @param ismPraised
     */
    public void setPraised(boolean ismPraised) {
        this.beenPraised = ismPraised?1:0;
    }
    
    /**
     * 获取是否赞过
     * @return
     */
    public boolean isPraised() {
        return beenPraised==1?true:false;
    }
}
