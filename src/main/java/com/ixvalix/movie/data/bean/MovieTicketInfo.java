package com.ixvalix.movie.data.bean;

public class MovieTicketInfo extends BaseInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
