/*
 * Holds the comment detail for a movie list: the list itself, a first-level comment, a page of
 * replies and a flag for whether more replies exist.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieSetCommentDetailInfo
 * 电影单评论详情
 */
public class MovieSetCommentDetailInfo extends BaseInfo{
    private MovieSetCollectionInfo movieSheetInfo;//电影单对象
    private CommentInfo firstLevelParentComment;//一级评论
    /**
     * Kept as an int but exposed as a boolean: setHasMore writes 1 or 0, and hasMore() is true
     * only for exactly 1.
     */
    private int hasMore;
    /**
     * Null until set, and the getter returns this same list.
     */
    private ArrayList<CommentInfo> commentReplyList;

    public MovieSetCollectionInfo getMovieSheetInfo() {
        return movieSheetInfo;
    }

    public void setMovieSheetInfo(MovieSetCollectionInfo movieSheetInfo) { 
        this.movieSheetInfo = movieSheetInfo;
    }

    public CommentInfo getFirstLevelParentComment() {
        return firstLevelParentComment;
    }

    public void setFirstLevelParentComment(CommentInfo firstLevelParentComment) {
        this.firstLevelParentComment = firstLevelParentComment;
    }

    public void setHasMore(boolean isHasMore) {
        this.hasMore = isHasMore?1:0;
    }
    
    public boolean hasMore() {
        return hasMore==1?true:false;
        
    }

    public ArrayList<CommentInfo> getCommentReplyList() {
        return commentReplyList;
    }

    public void setCommentReplyList(ArrayList<CommentInfo> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }
    
    
}
