/*
 * Carries MovieCollectionInfo entries on a BaseInfoGroup. The getter returns the same ArrayList
 * that was set, so edits made through it change this object.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieCollectionInfoGroup extends BaseInfoGroup {

    private ArrayList<MovieCollectionInfo> collectionDataList;

    public void setCollectionDataList(ArrayList<MovieCollectionInfo> collectionDataList) {
        this.collectionDataList = collectionDataList;
    }

    public ArrayList<MovieCollectionInfo> getCollectionDataList() {
        return collectionDataList;
    }

}
