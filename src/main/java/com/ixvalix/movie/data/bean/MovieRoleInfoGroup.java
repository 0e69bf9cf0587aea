/*
 * Wraps the cast list. Its accessors are named setActorInfoList and getActorInfoList, while the
 * field is actorBasicInfoList, and both share one list reference.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieRoleInfoGroup
 * 电影角色信息列表
 */
public class MovieRoleInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieRoleInfo> actorBasicInfoList;

    public void setActorInfoList(ArrayList<MovieRoleInfo> actorBasicInfoList) {
        this.actorBasicInfoList = actorBasicInfoList;
    }

    public ArrayList<MovieRoleInfo> getActorInfoList() {
        return actorBasicInfoList;
    }
}
