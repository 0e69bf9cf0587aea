/*
 * Holds cinecismArticleList, a list of daily article entries, on top of BaseInfoGroup2, with a
 * plain setter and getter and no layout hook.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieRecommendDailyArticleInfoGroup extends BaseInfoGroup2 {


    public void setCinecismArticleList(ArrayList<MovieRecommendDailyArticleInfo> cinecismArticleList){
        this.cinecismArticleList=cinecismArticleList;
    }

    public ArrayList<MovieRecommendDailyArticleInfo> getCinecismArticleList(){return cinecismArticleList;}

    private ArrayList<MovieRecommendDailyArticleInfo> cinecismArticleList;


}
