/*
 * Wraps a list of articles, each with its stats, personal flags and related lists.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieArticleDataGroup extends BaseInfoGroup {
    private ArrayList<MovieArticleInfoEx> articleDataList;

    public ArrayList<MovieArticleInfoEx> getArticleDataList() {
        return articleDataList;
    }
}
