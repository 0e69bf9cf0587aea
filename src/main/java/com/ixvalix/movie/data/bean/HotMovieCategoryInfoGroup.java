/*
 * Holds the child categories, as MovieCategoryInfo entries, on top of BaseInfoGroup; the list is
 * null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class HotMovieCategoryInfoGroup extends BaseInfoGroup {
	private List<MovieCategoryInfo> categoryChildList;

	public List<MovieCategoryInfo> getCategoryChildList() {
		return categoryChildList;
	}

	public void setCategoryChildList(List<MovieCategoryInfo> categoryChildList) {
		this.categoryChildList = categoryChildList;
	}
	
}
