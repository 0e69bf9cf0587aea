/*
 * Holds the banner entries for the recommend feed and implements Visitable. layoutType asks the
 * supplied RecommendItemTypeFactory for its banner type, so the factory, not this class, decides
 * the layout value.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;

import java.util.ArrayList;

public class MovieRecommendBannerInfoGroup extends BaseInfoGroup2 implements Visitable{

    public void setDiscoveryBannerList(ArrayList<MovieRecommendBannerInfo> discoveryBannerList){
        this.discoveryBannerList=discoveryBannerList;
    }

    public ArrayList<MovieRecommendBannerInfo> getDiscoveryBannerList(){return discoveryBannerList;}

    @Override
    public int layoutType(RecommendItemTypeFactory factory) {
        return factory.getBannerType();
    }

    private ArrayList<MovieRecommendBannerInfo> discoveryBannerList;
}
