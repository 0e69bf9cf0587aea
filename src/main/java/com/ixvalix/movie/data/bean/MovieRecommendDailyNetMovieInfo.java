/*
 * Plain holder for one network-premiere movie entry in the daily recommendation: an id, a
 * release-day label, the editor's note, a theme image and the movie itself.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyNetMovieInfo
 * 推荐日刊网播电影Info
 */
public class MovieRecommendDailyNetMovieInfo extends BaseInfo {
    private int id;//Id
    private String days;//电影的上映日 格式: MM月dd日
    private String editorWords;//小编寄语
    private String imageUrl;//主题图片
    /**
     * Gson reads the JSON key "movieData" into this field, so renaming the field does not change
     * the key, but changing this value does.
     */
    @SerializedName(value = "movieData")
    private MovieInfo movieInfo;//电影对象
    
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays() {
        return days;
    }

    public void setEditorWords(String editorWords) {
        this.editorWords = editorWords;
    }

    public String getEditorWords() {
        return editorWords;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public MovieInfo getMovieInfo() {
        return movieInfo;
    }
}
