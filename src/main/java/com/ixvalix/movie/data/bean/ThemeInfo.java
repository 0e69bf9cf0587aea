package com.ixvalix.movie.data.bean;

public class ThemeInfo extends BaseInfo {
    private String title;
    private String imageUrl;
    private String parseTime;
    private MovieInfo movieDataVo;
    private MessageNotifyInfo actParam;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParseTime() {
        return parseTime;
    }

    public MovieInfo getMovieDataVo() {
        return movieDataVo;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }
}
