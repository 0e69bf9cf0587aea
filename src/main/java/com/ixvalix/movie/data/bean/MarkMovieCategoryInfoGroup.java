/*
 * Adds a list of sort types and a list of movie categories to BaseInfoGroup.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MarkMovieCategoryInfoGroup extends BaseInfoGroup {

    /**
     * Both lists have no initializer and stay null until set, so callers must check for null
     * before iterating over them.
     */
    private List<SortTypeInfo> sortTypeList;
    private List<MovieCategoryInfo> categoryList;

    public List<SortTypeInfo> getSortTypeList() {
        return sortTypeList;
    }

    public void setSortTypeList(List<SortTypeInfo> sortTypeList) {
        this.sortTypeList = sortTypeList;
    }

    public List<MovieCategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<MovieCategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }
}
