/*
 * A grade number with its name, both read from a server answer.
 */
package com.ixvalix.movie.data.bean;

public class GradeInfo extends BaseInfo {
    private int grade;
    private String gradeName;

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }
}
