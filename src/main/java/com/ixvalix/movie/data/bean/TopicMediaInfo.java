package com.ixvalix.movie.data.bean;

public class TopicMediaInfo extends BaseInfo {
    private int type;
    private int source;
    private String title;
    private String author;
    private String mediaUrl;
    private String thumbnailUrl;
    private String externalUrl;
    private String lengthStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public String getLengthStr() {
        return lengthStr;
    }

    public transient String mHost;
    public transient String mToken;
    public transient String mUri;
    public transient boolean mUploadOver;
}
