/*
 * Extends the simple person record with a role name, a role image and a lead flag kept as an int.
 */
package com.ixvalix.movie.data.bean;

/**
 * com.ixvalix.movie.data.bean  MovieRoleInfo
 * 电影角色信息
 */
public class MovieRoleInfo extends MoviePersonSimpleInfo {
    private int isLead;         //是否主演 0:否;1:是
    private String roleName;    //角色名称  
    private String roleImg;     //角色图片
    public void setIsLead(boolean isB) {
        this.isLead = isB?1:0;
    }
    /**
     * True only when the stored value is exactly 1. setIsLead writes only 1 or 0, but a stored
     * value of 2 would read as false.
     */
    public boolean IsLead() {
        return isLead==1?true:false;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleImg(String roleImg) {
        this.roleImg = roleImg;
    }
    public String getRoleImg() {
        return roleImg;
    }
    
}
