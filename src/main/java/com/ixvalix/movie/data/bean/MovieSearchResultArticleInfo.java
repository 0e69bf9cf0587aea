package com.ixvalix.movie.data.bean;

public class MovieSearchResultArticleInfo extends BaseInfo {
    private int type;
    private MovieArticleInfoEx articleData;
    private MovieArticleInfo highlights;

    public int getType() {
        return type;
    }

    public MovieArticleInfoEx getArticleData() {
        return articleData;
    }

    public MovieArticleInfo getHighlights() {
        return highlights;
    }
}
