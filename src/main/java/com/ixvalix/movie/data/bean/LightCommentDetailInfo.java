/*
 * Holds a first-level comment, its replies, the light-info content they belong to, and a
 * more-pages flag. The flag is stored as 1 or 0 but exposed as a boolean, and the other fields may
 * each be null.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class LightCommentDetailInfo extends BaseInfo
{
    private CommentInfo firstLevelParentComment;
    private ArrayList<CommentInfo> commentReplyList;
    /**轻资讯内容*/
    private MovieRecommendThinInformationInfo lightInfoDataVo;
    
    private int hasMore;
    
    public void setFirstLevelParentComment(CommentInfo firstLevelParentComment)
    {
        this.firstLevelParentComment = firstLevelParentComment;
    }
    
    public CommentInfo getFirstLevelParentComment()
    {
        return firstLevelParentComment;
    }
    
    public void setCommentReplyList(ArrayList<CommentInfo> commentReplyList)
    {
        this.commentReplyList = commentReplyList;
    }
    
    public ArrayList<CommentInfo> getCommentReplyList()
    {
        return commentReplyList;
    }
    
    /**
     * Writes 1 for true and 0 for false.
     */
    public void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore?1:0;
    }
    
    /**
     * Only 1 means more replies exist; 0 or any other stored value reads as false.
     */
    public boolean hasMore()
    {
        return this.hasMore == 1;
    }

	public MovieRecommendThinInformationInfo getLightInfoDataVo() {
		return lightInfoDataVo;
	}

	public void setLightInfoDataVo(
			MovieRecommendThinInformationInfo lightInfoDataVo) {
		this.lightInfoDataVo = lightInfoDataVo;
	}
    
}
