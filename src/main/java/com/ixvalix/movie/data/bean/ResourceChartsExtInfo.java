/*
 * Describes one chart entry: a resource type code, the chart details, and lists of movies and of
 * users. By the constants, type 1 marks film and TV entries and type 3 marks user entries, but the
 * class does not tie the type to either list. Both lists can be set and read independently of
 * type.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * Resource Extension Info
 */
public class ResourceChartsExtInfo extends BaseInfo {

    //type = 1为影视， type = 3 为用户
    public static final int MOVIE_TYPE = 1;
    public static final int USER_TYPE = 3;

    /**
     * 资源类型
     */
    private int type;


    /**
     * 榜单详细信息
     */
    private ResourceChartsInfo resourceChartsVo;


    /**
     * 电影信息
     */
    private List<MovieInfo> movieDataVoList;

    /**
     * 用户信息
     */
    private List<UserInfo> userInfoVoList;


    /**
     * Returns the raw code; compare it with MOVIE_TYPE or USER_TYPE.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ResourceChartsInfo getResourceChartsVo() {
        return resourceChartsVo;
    }

    public void setResourceChartsVo(ResourceChartsInfo resourceChartsVo) {
        this.resourceChartsVo = resourceChartsVo;
    }

    public List<MovieInfo> getMovieDataVoList() {
        return movieDataVoList;
    }

    public void setMovieDataVoList(List<MovieInfo> movieDataVoList) {
        this.movieDataVoList = movieDataVoList;
    }

    public List<UserInfo> getUserInfoVoList() {
        return userInfoVoList;
    }

    public void setUserInfoVoList(List<UserInfo> userInfoVoList) {
        this.userInfoVoList = userInfoVoList;
    }
}
