/*
 * Holds one page of movie sheet search results as a list of SearchMovieSheetInfo, on top of what
 * BaseInfoGroup provides.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * 搜索电影单信息
 *
 */
public class SearchMovieSheetInfoGroup extends BaseInfoGroup {
    private List<SearchMovieSheetInfo> searchMovieSheetList;


    public List<SearchMovieSheetInfo> getSearchMovieSheetList() {
        return searchMovieSheetList;
    }

    public void setSearchMovieSheetList(List<SearchMovieSheetInfo> searchMovieSheetList) {
        this.searchMovieSheetList = searchMovieSheetList;
    }
}
