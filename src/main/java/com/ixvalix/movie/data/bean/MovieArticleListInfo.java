/*
 * A titled list of related articles, each held as AboutArticleDynamicData; the list is null when
 * the answer leaves it out.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MovieArticleListInfo extends BaseInfo {
    private String title;
    private List<AboutArticleDynamicData> relatedArticleList;

    public String getTitle() {
        return title;
    }

    public List<AboutArticleDynamicData> getRelatedArticleList() {
        return relatedArticleList;
    }
}
