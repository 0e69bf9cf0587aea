/*
 * Every field has a setter, so code can build cells one by one; check holds a cell's checked
 * state.
 */
package com.ixvalix.movie.data.bean;

/**
 * One cell of the daily card date picker: a year or a month.
 */
public class DailyCardDateInfo extends BaseInfo {
    /**
     * Nothing ties date to year and month, so whoever fills a cell keeps the three in step.
     */
    private String date;
    private int year;
    private int month;
    private boolean isMonth;
    private boolean check;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isMonth() {
        return isMonth;
    }

    /**
     * setMonth is overloaded: setMonth(int) writes the month number and setMonth(boolean) writes
     * the isMonth flag, so a literal true or false selects this one.
     */
    public void setMonth(boolean isMonth) {
        this.isMonth = isMonth;
    }
}
