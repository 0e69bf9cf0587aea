/*
 * Gathers what a comment detail needs: the movie's intro info, the first-level parent comment, the
 * replies to it and a more-replies flag.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieCommentDetailInfo extends BaseInfo {

    // 电影基础信息dto
    private MovieIntroInfo movieInfo;
    // 父评论
    private CommentInfo firstLevelParentComment;
    // 对于父评论回复的评论
    private ArrayList<CommentInfo> commentReplyList;
    // 评论回复,是否还有更多
    private int hasMore;

    public void setMovieInfo(MovieIntroInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public MovieIntroInfo getMovieInfo() {
        return movieInfo;
    }

    public void setFirstLevelParentComment(CommentInfo firstLevelParentComment) {
        this.firstLevelParentComment = firstLevelParentComment;
    }

    public CommentInfo getFirstLevelParentComment() {
        return firstLevelParentComment;
    }

    public void setCommentReplyList(ArrayList<CommentInfo> commentReplyList) {
        this.commentReplyList = commentReplyList;
    }

    public ArrayList<CommentInfo> getCommentReplyList() {
        return commentReplyList;
    }

    /**
     * The flag is kept as an int, with true stored as 1 and false as 0. hasMore() reports true
     * only for exactly 1, so any other stored value, such as 2, reads as false.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore ? 1 : 0;
    }

    public boolean hasMore() {
        return hasMore == 1;
    }
}
