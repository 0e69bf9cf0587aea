/*
 * Lets an item report its layout type by asking a RecommendItemTypeFactory.
 */
package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;

public interface Visitable
{
    int layoutType(RecommendItemTypeFactory typeFactory);
}
