/*
 * One page of a category's resources, carrying a section title and the index where the next page
 * starts, alongside inherited paging fields.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;

import java.util.List;

public class CategoryArticleInfoGroup extends BaseInfoGroup {

	private List<UnifiedResourceInfo> unifiedResourceInfoList;
    private String title;// 章节标题
    /** 下一页数据从nextIndex开始 */
    private int nextIndex;

	public List<UnifiedResourceInfo> getUnifiedResourceInfoList() {
		return this.unifiedResourceInfoList;
	}

	public void setUnifiedResourceInfoList(
			List<UnifiedResourceInfo> unifiedResourceInfoList) {
		this.unifiedResourceInfoList = unifiedResourceInfoList;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Separate from the inherited startIndex, and no code here keeps the two in step, so each must
     * be set on its own.
     */
    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }
}
