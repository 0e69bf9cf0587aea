/*
 * Paged-list base with the same start index and has-more flag as BaseInfoGroup, plus a pull
 * timestamp.
 */
package com.ixvalix.movie.data.bean;

public class BaseInfoGroup2 extends BaseInfo {
	private int startIndex;
	/** 数据拉取时间戳 */
	private long pullTime;
	private int hasMore;

	public BaseInfoGroup2() {
		// Stamps each object with the wall-clock time in milliseconds since the epoch, so the
		// value records when it was built.
		this.pullTime = System.currentTimeMillis();
	}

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

	public boolean isValid() {
		return false;
	}
}
