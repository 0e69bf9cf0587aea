/*
 * Wraps a single GradeDetailBean, which is null until it is set or supplied by the data.
 */
package com.ixvalix.movie.data.bean;

public class UserLevelDetailBean extends BaseInfo {
    private GradeDetailBean gradeDetail;

    public GradeDetailBean getGradeDetail() {
        return gradeDetail;
    }

    public void setGradeDetail(GradeDetailBean gradeDetail) {
        this.gradeDetail = gradeDetail;
    }

}
