/*
 * Pairs an id with the UserOperateInfo for it; the id is a long defaulting to 0.
 */
package com.ixvalix.movie.data.bean;

public class JudgeCommentInfo extends BaseInfo {
    private long id;
    private UserOperateInfo userOperate;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public UserOperateInfo getUserOperate() {
        return userOperate;
    }
    public void setUserOperate(UserOperateInfo userOperate) {
        this.userOperate = userOperate;
    }
    
}
