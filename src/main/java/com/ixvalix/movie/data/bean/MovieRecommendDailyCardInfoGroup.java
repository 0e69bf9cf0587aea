/*
 * Holds the list of daily cards over BaseInfoGroup, together with a signInRule that reuses the
 * banner info type. The card list is typed as List and stored as given.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MovieRecommendDailyCardInfoGroup extends BaseInfoGroup{


    public void setDailyRecmdCardList(List<MovieRecommendDailyCardInfo> dailyRecmdCardList){
        this.dailyRecmdCardList=dailyRecmdCardList;
    }

    public List<MovieRecommendDailyCardInfo> getDailyRecmdCardList(){return dailyRecmdCardList;}


    public MovieRecommendBannerInfo getSignInRule() {
        return signInRule;
    }

    public void setSignInRule(MovieRecommendBannerInfo signInRule) {
        this.signInRule = signInRule;
    }

    private List<MovieRecommendDailyCardInfo> dailyRecmdCardList;

    private MovieRecommendBannerInfo signInRule;
}
