/*
 * Holds one article as parsed: the title, the author name and author user, cover, content url and
 * body, digest, prefix text, gif and thumbnail, a video id with its length text, and the
 * publication time as a string.
 */
package com.ixvalix.movie.data.bean;

public class MovieArticleInfo extends BaseInfo {
    private int id;
    private String title;
    private String author;
    private UserInfo authorInfo;
    private String coverUrl;
    private String contentUrl;
    private String digest;
    private String prefixText;
    private String content;
    private String gifUrl;
    private String thumbnailUrl;
    private int videoId;
    /**
     * The length and the publication time arrive as ready-made strings, and this class does no
     * formatting of them.
     */
    private String lengthStr;
    private String pubDateTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public UserInfo getAuthorInfo() {
        return authorInfo;
    }

    /**
     * authorInfo is the only field with a setter, so it is the one part of a parsed article that
     * callers can replace.
     */
    public void setAuthorInfo(UserInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getDigest() {
        return digest;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public String getContent() {
        return content;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getLengthStr() {
        return lengthStr;
    }

    public String getPubDateTime() {
        return pubDateTime;
    }
}
