/*
 * Contract that assigns integer RecyclerView view types to recommend-feed entries and builds the
 * holder for a given type, so the types returned and the holders built must agree.
 */
package com.ixvalix.movie.ui2.recommend.factory;

import android.view.ViewGroup;

import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.recommend2.BaseRecommendHolder;

public interface RecommendItemTypeFactory{

    int getBannerType();

    int getThemeType();

    int getMovieType();

    int getTopicType();

    int getColumnType(ColumnInfo columnInfo);

    int getResourceType(UnifiedResourceInfo resourceInfo);

    BaseRecommendHolder createViewHolder(ViewGroup parent, int viewType);
}
