/*
 * Pairs a column's own ColumnInfo with a paged list of SubcolumnInfo items and inherited paging
 * fields; both stay null until set.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.ColumnInfo;

import java.util.List;

public class ColumnDetailInfoGroup extends BaseInfoGroup {

	private ColumnInfo columnInfo;
	private List<SubcolumnInfo> itemInfoList;

	public ColumnInfo getColumnInfo() {
		return this.columnInfo;
	}

	public void setColumnInfo(ColumnInfo columnInfo) {
		this.columnInfo = columnInfo;
	}

	public List<SubcolumnInfo> getItemInfoList() {
		return this.itemInfoList;
	}

	public void setItemInfoList(List<SubcolumnInfo> itemInfoList) {
		this.itemInfoList = itemInfoList;
	}

}
