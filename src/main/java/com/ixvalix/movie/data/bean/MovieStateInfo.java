/*
 * Holds per-movie counters for judge comments, comments, articles, images, actors, awards,
 * stingers, users who have seen the movie and users who want to see it, plus a recommendation
 * ratio. Three yes/no flags are kept as 0/1 ints and share one rule: the boolean setter writes 1
 * or 0, and the reader is true only for exactly 1. A privileges bit field is stored raw, and the
 * static isNoComment helper tests one bit of any such value.
 */
package com.ixvalix.movie.data.bean;

/** 注：电影统计信息对象*/
public class MovieStateInfo extends BaseInfo {
	private int		judgeCommentNum;
	private int		recmdRatio;
	private int		alreadySeeUserNum;
	private int		wantSeeUserNum;
	private int		imageNum;
	private int		actorNum;
	private int		awardNum;
	private int		stingerNum;
	private int		hasCinecismArticle;
	private int		hasPlaySource;
	private int 	isCinemaOnline; // 是否正在热映
	private int		showTemplate; // 主题类型
	private int 	commentNum; // 评论数
    private int 	articleNum; // 头条数
    private int		privileges; //点评控制标识
    
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public int getCommentNum() {
		return commentNum;
	}	
	
	public void setJudgeCommentNum(int judgeCommentNum) {
		this.judgeCommentNum = judgeCommentNum;
	}
	public int getJudgeCommentNum() {
		return this.judgeCommentNum;
	}
	public void setRecmdRatio(int recmdRatio) {
		this.recmdRatio = recmdRatio;
	}
	public int getRecmdRatio() {
		return this.recmdRatio;
	}
	public void setAlreadySeeUserNum(int alreadySeeUserNum) {
		this.alreadySeeUserNum = alreadySeeUserNum;
	}
	public int getAlreadySeeUserNum() {
		return this.alreadySeeUserNum;
	}	
	public void setWantSeeUserNum(int wantSeeUserNum) {
		this.wantSeeUserNum = wantSeeUserNum;
	}
	public int getWantSeeUserNum() {
		return this.wantSeeUserNum;
	}
	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}
	public int getImageNum() {
		return this.imageNum;
	}
	public void setActorNum(int actorNum) {
		this.actorNum = actorNum;
	}
	public int getActorNum() {
		return this.actorNum;
	}
	public void setAwardNum(int awardNum) {
		this.awardNum = awardNum;
	}
	public int getAwardNum() {
		return this.awardNum;
	}	
	public void setStingerNum(int stingerNum) {
		this.stingerNum = stingerNum;
	}
	public int getStingerNum() {
		return this.stingerNum;
	}
	/**
	 * setHasArticle and hasArticle work on the hasCinecismArticle field, so the accessor names
	 * differ from the field name.
	 */
	public void setHasArticle(boolean hasA) {
		this.hasCinecismArticle = (hasA == true? 1: 0);
	}
	public boolean hasArticle() {
		return this.hasCinecismArticle == 1;
	}	
	public void setHasPlaySource(boolean hasP) {
		this.hasPlaySource = (hasP == true? 1: 0);
	}
	public boolean hasPlaySource() {
		return this.hasPlaySource == 1;
	}	
	/**
	 * Stores 1 for true and 0 for false; isCinemaOnline() then reports true only when the field is
	 * exactly 1.
	 */
	public void setIsCinemaOnline(boolean is) {
		this.isCinemaOnline = (is == true? 1: 0);
	}
	public boolean isCinemaOnline() {
		return this.isCinemaOnline == 1;
	}	
	public boolean isHotTemplate() {
		return false;
	}

	

	public int getArticleNum() {
		return articleNum;
	}
	public void setArticleNum(int articleNum) {
		this.articleNum = articleNum;
	}
	
	public int getPrivileges() {
		return privileges;
	}
	/**
	 * Kept as a raw bit field; individual bits are decoded by isNoComment, not by these accessors.
	 */
	public void setPrivileges(int privileges) {
		this.privileges = privileges;
	}
	/**
	 * 点评评论是否被禁止
	 */
	private static final int NO_COMMENT = 0x1;
	/**
	 * Static, so it can test any privileges value, not just this object's. It masks the lowest
	 * bit: privileges 3 gives 3 & 1 = 1 and returns true, while 2 gives 2 & 1 = 0 and returns
	 * false.
	 */
	public static boolean isNoComment(int privileges) {
		return (privileges & NO_COMMENT) == NO_COMMENT;
	}
	
}
