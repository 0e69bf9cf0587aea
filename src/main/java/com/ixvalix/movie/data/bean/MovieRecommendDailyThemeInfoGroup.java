/*
 * Groups recommended themes into one list item that takes part in the Visitable scheme. layoutType
 * asks the given factory for its theme view type, so the factory, not this class, decides the
 * number used for layout.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.Visitable;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;

import java.util.List;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyThemeInfoGroup 主题推荐信息集合
 */
public class MovieRecommendDailyThemeInfoGroup extends BaseInfoGroup implements Visitable{
    private List<MovieRecommendDailyThemeInfo> recmdThemesArray;

    public List<MovieRecommendDailyThemeInfo> getRecmdThemesArray() {
        return recmdThemesArray;
    }

    public void setRecmdThemesArray(List<MovieRecommendDailyThemeInfo> recmdThemesArray) {
        this.recmdThemesArray = recmdThemesArray;
    }

    @Override
    public int layoutType(RecommendItemTypeFactory factory) {
        return factory.getThemeType();
    }
}
