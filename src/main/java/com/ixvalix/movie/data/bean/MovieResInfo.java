package com.ixvalix.movie.data.bean;

public class MovieResInfo extends BaseInfo {
    private String videoTitle;
    private String videoUrl;
    private String imageUrl;
    private String author;
    private String publishTime;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
