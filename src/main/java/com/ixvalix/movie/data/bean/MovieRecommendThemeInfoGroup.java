/*
 * Holds theme recommendations in two lists of the same element type, one for fixed theme positions
 * and one for paged recommendation, along with a module title and the index of the next page.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendThemeInfoGroup 主题推荐信息集合
 */
public class MovieRecommendThemeInfoGroup extends BaseInfoGroup {
	private List<MovieRecommendThemeInfo> themePositionInfoList;//主题信息
    private List<MovieRecommendThemeInfo> themeRecmdFuncConfigList;//分页推荐主题信息
	/**
	 * Exposed through getTitle and setTitle rather than through accessors named after the field.
	 */
	private String moduleTitle;//主题推荐标题
	/**
	 * Starts at zero and changes only through setNextIndex.
	 */
	private int nextIndex;
	
	public int getNextIndex() {
		return nextIndex;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public List<MovieRecommendThemeInfo> getThemePositionInfoList() {
        return themePositionInfoList;
    }

    public void setThemePositionInfoList(List<MovieRecommendThemeInfo> themePositionInfoList) {
        this.themePositionInfoList = themePositionInfoList;
    }
    
    public String getTitle() {
		return moduleTitle;
	}

	public void setTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	/**
     * 获取主题推荐信息
     * @return
     */
    public List<MovieRecommendThemeInfo> getThemeRecmdFuncConfigList() {
        return themeRecmdFuncConfigList;
    }

    /**
     * 设置主题推荐信息
     * @param themeRecmdFuncConfigList
     */
    public void setThemeRecmdFuncConfigList(
    		List<MovieRecommendThemeInfo> themeRecmdFuncConfigList) {
        this.themeRecmdFuncConfigList = themeRecmdFuncConfigList;
    }
}
