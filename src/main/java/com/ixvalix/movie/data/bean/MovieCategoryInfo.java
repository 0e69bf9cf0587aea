/*
 * A category with an id, a name and an image. categoryChild holds categories of the same type, so
 * categories nest into a tree. Only the name can be changed after parsing.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieCategoryInfo extends BaseInfo {
    private int id;
    private String name;
    private String imgUrl;
    private ArrayList<MovieCategoryInfo> categoryChild;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ArrayList<MovieCategoryInfo> getCategoryChild() {
        return categoryChild;
    }
}
