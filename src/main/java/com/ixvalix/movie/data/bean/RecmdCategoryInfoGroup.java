/*
 * Carries the recommendation category settings: an isSet flag and a list of
 * RecmdCategoryVoInfoGroup entries.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * 推荐控制信息
 *
 */
public class RecmdCategoryInfoGroup extends BaseInfoGroup {
    /**0：表示未设置过标签， 1表示设置过标签*/
    private int isSet;
    /**推荐标签类别设置*/
    private List<RecmdCategoryVoInfoGroup> recmdCategoryClassVoList;

    /**
     * Returns the raw int, 0 or 1 by the field comment, rather than converting it to a boolean as
     * several sibling beans do.
     */
    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public List<RecmdCategoryVoInfoGroup> getRecmdCategoryClassVoList() {
        return recmdCategoryClassVoList;
    }

    public void setRecmdCategoryClassVoList(List<RecmdCategoryVoInfoGroup> recmdCategoryClassVoList) {
        this.recmdCategoryClassVoList = recmdCategoryClassVoList;
    }
}
