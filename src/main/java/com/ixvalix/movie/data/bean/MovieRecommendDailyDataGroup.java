/*
 * Holds the ArrayList of MovieRecommendDailyData entries for the daily feed on top of
 * BaseInfoGroup2, with one setter and one getter that store and return the same list.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieRecommendDailyDataGroup extends BaseInfoGroup2 {

    public void setDailyRecmdDataList(ArrayList<MovieRecommendDailyData> dailyRecmdDataList){
        this.dailyRecmdDataList=dailyRecmdDataList;
    }

    public ArrayList<MovieRecommendDailyData> getDailyRecmdDataList(){return dailyRecmdDataList;}

    private ArrayList<MovieRecommendDailyData> dailyRecmdDataList;
}
