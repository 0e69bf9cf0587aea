/*
 * Pairs a movie sheet search result with its highlight data, which the nested HightLights class
 * holds as a single name string.
 */
package com.ixvalix.movie.data.bean;

/**
 * 搜索电影单返回信息
 *
 */
public class SearchMovieSheetInfo extends BaseInfo {
    private MovieSetInfo movieSheetData;
    private HightLights highlights;


    public MovieSetInfo getMovieSheetData() {
        return movieSheetData;
    }

    public void setMovieSheetData(MovieSetInfo movieSheetData) {
        this.movieSheetData = movieSheetData;
    }

    public HightLights getHighlights() {
        return highlights;
    }

    public void setHighlights(HightLights highlights) {
        this.highlights = highlights;
    }

    /**
     * A static nested bean, so it can be built without an outer instance; it carries only name.
     */
    public static class HightLights extends BaseInfo {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
