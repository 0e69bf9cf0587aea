/*
 * Carries either a comment list or a light-info detail, with an int type meant to hold one of the
 * two STATE constants. setType does not check the value against them.
 */
package com.ixvalix.movie.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InformationDetailAllInfo implements Serializable{
    /** 请求评论 */
    public static final int STATE_COMMENTINFO   = 1;
    /** 请求轻资讯模块 */
    public static final int STATE_LIGHTINFO     = 2;
    /**
     * Starts as an empty list so that reading it before any set gives no null, unless
     * setCommentInfoList is later passed null.
     */
    private List<CommentInfo> commentInfoList   = new ArrayList<CommentInfo>();
    private LightDetailInfo lightDetailInfo;
    private int type;
    public List<CommentInfo> getCommentInfoList()
    {
        return commentInfoList;
    }
    public void setCommentInfoList(List<CommentInfo> commentInfoList)
    {
        this.commentInfoList = commentInfoList;
    }
    public LightDetailInfo getLightDetailInfo()
    {
        return lightDetailInfo;
    }
    public void setLightDetailInfo(LightDetailInfo lightDetailInfo)
    {
        this.lightDetailInfo = lightDetailInfo;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    
    
}
