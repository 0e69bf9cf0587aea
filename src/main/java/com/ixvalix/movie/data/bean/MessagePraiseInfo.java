/*
 * Describes one praise message: who praised, when, and what was praised. That can be an article, a
 * yd article, an opus, a topic, a comment or reply on several kinds of content, a light info or a
 * movie sheet. Gson fills every field from the answer. Which fields are set depends on the
 * message, and a getter returns null for any object the answer left out.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class MessagePraiseInfo extends MessageInfo {
    private int eventType;
    private long time;
    private UserInfo userBasicInfo;
    private MovieArticleInfo articleInfo;
    private MovieArticleInfo ydArticleInfo;
    /**
     * The server key is "opinionInfo", and the annotation maps it to opusInfo; renaming this Java
     * field keeps parsing working, but changing the key string breaks it.
     */
    @SerializedName("opinionInfo")
    private OpusInfo opusInfo;
    private TopicInfo topicInfo;
    private CommentInfo movieComment;
    private CommentInfo movieCommentReply;
    private CommentInfo articleComment;
    private CommentInfo articleCommentReply;
    private CommentInfo ydArticleComment;
    private CommentInfo ydArticleCommentReply;
    private MovieRecommendDailyThinInformationInfo lightInfo;
    private CommentInfo lightInfoComment;
    private MovieSetInfo movieSheetInfo;
    private CommentInfo movieSheetComment;
    private CommentInfo movieSheetCommentReply;

    public int getEventType() {
        return eventType;
    }

    public MovieArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public MovieArticleInfo getYdArticleInfo() {
        return ydArticleInfo;
    }

    public OpusInfo getOpusInfo() {
        return opusInfo;
    }

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public CommentInfo getMovieComment() {
        return movieComment;
    }

    public CommentInfo getMovieCommentReply() {
        return movieCommentReply;
    }

    public CommentInfo getArticleComment() {
        return articleComment;
    }

    public CommentInfo getArticleCommentReply() {
        return articleCommentReply;
    }

    public CommentInfo getYdArticleComment() {
        return ydArticleComment;
    }

    public CommentInfo getYdArticleCommentReply() {
        return ydArticleCommentReply;
    }

    public MovieRecommendDailyThinInformationInfo getLightInfo() {
        return lightInfo;
    }

    public CommentInfo getLightInfoComment() {
        return lightInfoComment;
    }

    public MovieSetInfo getMovieSheetInfo() {
        return movieSheetInfo;
    }

    public CommentInfo getMovieSheetComment() {
        return movieSheetComment;
    }

    public CommentInfo getMovieSheetCommentReply() {
        return movieSheetCommentReply;
    }

    /**
     * The getter's name differs from the field's. userBasicInfo is the JSON key, so the field name
     * must stay when the getter is renamed.
     */
    public UserInfo getUserInfo() {
        return userBasicInfo;
    }

    public long getPraiseTime() {
        return time;
    }

    /**
     * Formats the raw time through TimeUtil.transTime; getPraiseTime returns the same value
     * unformatted.
     */
    public String getPraiseShortTime() {
        return TimeUtil.transTime(time);
    }
}
