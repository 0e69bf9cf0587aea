/*
 * Holds a list of GradeInfo on top of BaseInfoGroup; the list is null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class GradeListBean extends BaseInfoGroup{
	private List<GradeInfo> gradeList;

	public List<GradeInfo> getGradeList() {
		return gradeList;
	}

	public void setGradeList(List<GradeInfo> gradeList) {
		this.gradeList = gradeList;
	}
	
}
