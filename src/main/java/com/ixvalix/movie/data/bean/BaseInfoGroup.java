/*
 * Base for paged lists: a start index and a has-more flag stored as 1/0, where hasMore() is true
 * only for exactly 1.
 */
package com.ixvalix.movie.data.bean;

public class BaseInfoGroup extends BaseInfo {
	private int startIndex;
	private int hasMore;

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getStartIndex() {
		return this.startIndex;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore ? 1 : 0;
	}

	public boolean hasMore() {
		return hasMore == 1;
	}
}
