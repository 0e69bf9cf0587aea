package com.ixvalix.movie.data.bean;

/**
 * What the server read from an outside link: its type, title, author, image and media.
 */
public class EternalUrlInfo extends BaseInfo {
    /**
     * The type is a string here, unlike the int types of the other beans. Every field is read-only
     * and comes from JSON.
     */
    private String type;
    private String title;
    private String author;
    private String imgUrl;
    private String mediaUrl;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
