/*
 * Wraps a list of mark dynamics held as MovieMarkDynamicData entries.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieDynamicData extends BaseInfo {
    private ArrayList<MovieMarkDynamicData> markDynamicInfoList;

    public ArrayList<MovieMarkDynamicData> getMarkDynamicInfoList() {
        return markDynamicInfoList;
    }
}
