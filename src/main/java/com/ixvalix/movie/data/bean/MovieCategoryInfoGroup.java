/*
 * Carries a list of MovieCategoryInfo on a BaseInfoGroup. The list is stored and returned by
 * reference and stays null until it is set.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieCategoryInfoGroup extends BaseInfoGroup {

    private ArrayList<MovieCategoryInfo> categoryList;

    public void setCategoryList(ArrayList<MovieCategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<MovieCategoryInfo> getCategoryList() {
        return categoryList;
    }
}
