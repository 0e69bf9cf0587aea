/*
 * Holds one first-level comment, the list of its replies and the article they belong to, all
 * read-only to callers.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieArticleCommentDetailInfo extends BaseInfoGroup {
    private CommentInfo firstLevelParentComment;
    private ArrayList<CommentInfo> commentReplyList;
    private MovieArticleInfo articleInfo;

    public CommentInfo getFirstLevelParentComment() {
        return firstLevelParentComment;
    }

    public ArrayList<CommentInfo> getCommentReplyList() {
        return commentReplyList;
    }

    public MovieArticleInfo getArticleInfo() {
        return articleInfo;
    }
}
