/*
 * Stores its comment list in its own commentReplyList field through the overridden accessors, so
 * the inherited list storage is bypassed.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class CommentInfoGroup2 extends CommentInfoGroup {

    private ArrayList<CommentInfo> commentReplyList;
    @Override
    public void setCommentList(ArrayList<CommentInfo> comments) {
        this.commentReplyList = comments;
    }
    @Override
    public ArrayList<CommentInfo> getCommentList() {
        return this.commentReplyList;
    }
}
