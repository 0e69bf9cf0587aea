/*
 * Groups topic entries into one list item. As a Visitable it reports its view type by calling
 * getTopicType on the given factory, so the factory maps this item type to a layout.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyTopicInfoGroup
 * 推荐日刊专题显示集合
 */
public class MovieRecommendDailyTopicInfoGroup extends BaseInfoGroup  implements Visitable {

    /**
     * Stored and returned by reference, and null until set.
     */
    private ArrayList<MovieRecommendDailyTopicInfo> topicDataInfoList;
    
    public void setTopicDataInfoList(ArrayList<MovieRecommendDailyTopicInfo> topicDataInfoList) {
        this.topicDataInfoList = topicDataInfoList;
    }

    public ArrayList<MovieRecommendDailyTopicInfo> getTopicDataInfoList() {
        return topicDataInfoList;
    }

    @Override
    public int layoutType(RecommendItemTypeFactory factory) {
        return factory.getTopicType();
    }
}
