package com.ixvalix.movie.data.bean;

public class RecmdCategoryInfo extends BaseInfo {
    private int categoryId;
    private String categoryName;
    private int isInterest;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isInterest() {
        return isInterest == 1;
    }

    public void setInterest(boolean interest) {
        this.isInterest = interest ? 1 : 0;
    }
}
