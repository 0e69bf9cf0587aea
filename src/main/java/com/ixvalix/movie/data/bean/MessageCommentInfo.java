/*
 * Models a comment message, which MessageInfoGroup.parse builds when an entry's msgType is
 * TYPE_COMMENT (1). Besides the commenter, the text, the time, the event type and the parent
 * comment id, it keeps one group of slots for each kind of commented content: movie, article, yd
 * article, opus, light info and movie sheet. Each group has a target record, a comment and a
 * reply. Nothing here checks which slots are filled, and any unfilled slot stays null, so readers
 * must null-check the slot for the kind they handle.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class MessageCommentInfo extends MessageInfo {

    private int eventType;
    private long time;
    private long parentCommentId;
    private String comment;
    /**
     * The field keeps the name userBasicInfo, while its accessors are named getUserInfo and
     * setUserInfo. Gson binds by field name, so renaming the field, not the methods, would change
     * the JSON key it reads.
     */
    private UserInfo userBasicInfo;
    private MovieIntroInfo movieInfo;
    /**
     * articleInfo and ydArticleInfo share the type MovieArticleInfo, so only the field, and with
     * it the JSON key, tells which kind of article was commented on.
     */
    private MovieArticleInfo articleInfo;
    private MovieArticleInfo ydArticleInfo;
    /**
     * SerializedName makes Gson read and write this field under the key opinionInfo. The two opus
     * comment fields below map to opinionComment and opinionCommentReply in the same way.
     */
    @SerializedName("opinionInfo")
    private OpusInfo opusInfo;
    private CommentInfo movieComment;
    private CommentInfo movieCommentReply;
    private CommentInfo articleComment;
    private CommentInfo articleCommentReply;
    private CommentInfo ydArticleComment;
    private CommentInfo ydArticleCommentReply;
    @SerializedName("opinionComment")
    private CommentInfo opusComment;
    @SerializedName("opinionCommentReply")
    private CommentInfo opusCommentReply;
    private MovieRecommendDailyThinInformationInfo lightInfo;
    private CommentInfo lightInfoComment;
    /**
     * Here the movie sheet is typed MovieSetCollectionInfo, while MessageCollectionInfo types its
     * movieSheetInfo field as MovieSetInfo. The same key therefore yields different classes
     * depending on the message kind.
     */
    private MovieSetCollectionInfo movieSheetInfo;
    private CommentInfo movieSheetComment;
    private CommentInfo movieSheetCommentReply;

    /**
     * The explicit no-argument constructor lets the class be created empty and then filled through
     * its setters or by field binding.
     */
    public MessageCommentInfo() {

    }

    public void setUserInfo(UserInfo userInfo) {
        this.userBasicInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return this.userBasicInfo;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    public void setCommentTime(long time) {
        // The same time field backs getCommentTime and getCommentShortTime; it is 0 until set.
        this.time = time;
    }

    public long getCommentTime() {
        return this.time;
    }

    public String getCommentShortTime() {
        // Formatting is delegated to TimeUtil.transTime, so the display form can only change
        // there.
        return TimeUtil.transTime(this.time);
    }

    public void setParentCommentId(long commentId) {
        // The parent id is only stored here and stays 0 until set.
        this.parentCommentId = commentId;
    }

    public long getParentCommentId() {
        return this.parentCommentId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setMovieInfo(MovieIntroInfo info) {
        this.movieInfo = info;
    }

    public MovieIntroInfo getMovieInfo() {
        return this.movieInfo;
    }

    public void setArticleInfo(MovieArticleInfo info) {
        this.articleInfo = info;
    }

    public MovieArticleInfo getArticleInfo() {
        return this.articleInfo;
    }

    public void setYdArticleInfo(MovieArticleInfo info) {
        this.ydArticleInfo = info;
    }

    public MovieArticleInfo getYdArticleInfo() {
        return this.ydArticleInfo;
    }

    public void setOpusInfo(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
    }

    public OpusInfo getOpusInfo() {
        return this.opusInfo;
    }

    public void setMovieComment(CommentInfo info) {
        this.movieComment = info;
    }

    public CommentInfo getMovieComment() {
        return this.movieComment;
    }

    public void setMovieCommentReply(CommentInfo info) {
        this.movieCommentReply = info;
    }

    public CommentInfo getMovieCommentReply() {
        return this.movieCommentReply;
    }

    public void setArticleComment(CommentInfo info) {
        this.articleComment = info;
    }

    public CommentInfo getArticleComment() {
        return this.articleComment;
    }

    public void setArticleCommentReply(CommentInfo info) {
        this.articleCommentReply = info;
    }

    public CommentInfo getArticleCommentReply() {
        return this.articleCommentReply;
    }

    public void setYdArticleComment(CommentInfo info) {
        this.ydArticleComment = info;
    }

    public CommentInfo getYdArticleComment() {
        return this.ydArticleComment;
    }

    public void setYdArticleCommentReply(CommentInfo info) {
        this.ydArticleCommentReply = info;
    }

    public CommentInfo getYdArticleCommentReply() {
        return this.ydArticleCommentReply;
    }

    public void setOpusComment(CommentInfo info) {
        this.opusComment = info;
    }

    public CommentInfo getOpusComment() {
        return this.opusComment;
    }

    public void setOpusCommentReply(CommentInfo info) {
        this.opusCommentReply = info;
    }

    public CommentInfo getOpusCommentReply() {
        return this.opusCommentReply;
    }

    public MovieRecommendDailyThinInformationInfo getLightInfo() {
        return lightInfo;
    }

    public void setLightInfo(MovieRecommendDailyThinInformationInfo lightInfo) {
        this.lightInfo = lightInfo;
    }

    public CommentInfo getLightInfoComment() {
        return lightInfoComment;
    }

    public void setLightInfoComment(CommentInfo lightInfoComment) {
        this.lightInfoComment = lightInfoComment;
    }

    public CommentInfo getMovieSheetComment() {
        return movieSheetComment;
    }

    public void setMovieSheetComment(CommentInfo movieSheetComment) {
        this.movieSheetComment = movieSheetComment;
    }

    public CommentInfo getMovieSheetCommentReply() {
        return movieSheetCommentReply;
    }

    public void setMovieSheetCommentReply(CommentInfo movieSheetCommentReply) {
        this.movieSheetCommentReply = movieSheetCommentReply;
    }

    public MovieSetCollectionInfo getMovieSheetInfo() {
        return movieSheetInfo;
    }

    public void setMovieSheetInfo(MovieSetCollectionInfo movieSheetInfo) {
        this.movieSheetInfo = movieSheetInfo;
    }
}
