package com.ixvalix.movie.data.bean;

public class MoviePhotoInfo extends BaseInfo {
    private String author;
    private String publishTime;

    public String getAuthor() {
        return author;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
