/*
 * Wraps one comment-activity item whose kind is an int type and whose content sits in one of seven
 * payload fields for different content kinds. isValid() accepts only types 1 to 7. expand is a
 * display flag set on the client, unrelated to the payload.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class CommentDynamic extends BaseInfo {

	/** 相关类型，有效值为1~7 */
	private int type;
	/**
	 * Gson maps JSON keys such as articleCommentInfo, movieCommentInfo and ydArticleCommentInfo
	 * onto differently named fields. Renaming such a field leaves parsing unchanged, but editing
	 * an annotation value does not.
	 */
	@SerializedName("articleCommentInfo")
	private CommentArticleDynamic articleCommentDynamic;
	@SerializedName("movieCommentInfo")
	private CommentMovieDynamic movieCommentDynamic;
	@SerializedName("ydArticleCommentInfo")
	private CommentMoviesetDynamic ydArticleCommentDynamic;
	@SerializedName("topicOpinionInfo")
	private OpusTopicDynamic topicOpusDynamic;
	@SerializedName("topicOpinionCommentInfo")
	private CommentTopicDynamic topicOpusCommentDynamic;
	/**
	 * This field and lightInfoCommentInfo carry no annotation, so their JSON keys are the field
	 * names themselves.
	 */
	private MoviesetCommentDynamic movieSheetCommentInfo; // 影单评论

	private LightInfoCommentInfo lightInfoCommentInfo;//影讯评论

	/** 本地用属性，标示是否展开 */
	private boolean expand = true;

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	public void setArticleCommentDynamic(CommentArticleDynamic articleCommentDynamic) {
		this.articleCommentDynamic = articleCommentDynamic;
	}

	public CommentArticleDynamic getArticleCommentDynamic() {
		return this.articleCommentDynamic;
	}

	public void setMovieCommentDynamic(CommentMovieDynamic movieCommentDynamic) {
		this.movieCommentDynamic = movieCommentDynamic;
	}

	public CommentMovieDynamic getMovieCommentDynamic() {
		return this.movieCommentDynamic;
	}

	public void setYdArticleCommentDynamic(CommentMoviesetDynamic ydArticleCommentDynamic) {
		this.ydArticleCommentDynamic = ydArticleCommentDynamic;
	}

	public CommentMoviesetDynamic getYdArticleCommentDynamic() {
		return this.ydArticleCommentDynamic;
	}

	public void setTopicOpusDynamic(OpusTopicDynamic topicOpusDynamic) {
		this.topicOpusDynamic = topicOpusDynamic;
	}

	public OpusTopicDynamic getTopicOpusDynamic() {
		return this.topicOpusDynamic;
	}

	public void setTopicOpusCommentDynamic(CommentTopicDynamic topicOpusCommentDynamic) {
		this.topicOpusCommentDynamic = topicOpusCommentDynamic;
	}

	public CommentTopicDynamic getTopicOpusCommentDynamic() {
		return this.topicOpusCommentDynamic;
	}

	public LightInfoCommentInfo getLightInfoCommentInfo() {
		return lightInfoCommentInfo;
	}

	public void setLightInfoCommentInfo(LightInfoCommentInfo lightInfoCommentInfo) {
		this.lightInfoCommentInfo = lightInfoCommentInfo;
	}

	public boolean isValid() {
		// Range check only: type 0, the default when unset, fails; 1 and 7 pass; 8 fails. It does
		// not check that any payload field is non-null.
		return type > 0 && type <= 7;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		// Starts true through the field initializer, so each new item begins expanded until this
		// is called with false.
		this.expand = expand;
	}

	public MoviesetCommentDynamic getMovieSheetCommentInfo() {
		return movieSheetCommentInfo;
	}

	public void setMovieSheetCommentInfo(
			MoviesetCommentDynamic movieSheetCommentInfo) {
		this.movieSheetCommentInfo = movieSheetCommentInfo;
	}
}
