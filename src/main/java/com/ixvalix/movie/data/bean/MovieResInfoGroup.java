/*
 * Wraps a list of video resource entries. The getter hands back the same list the setter stored.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

/**
 * com.ixvalix.movie.data.bean  MovieResInfoGroup
 * 视频资源信息列表
 */
public class MovieResInfoGroup extends BaseInfoGroup {
    private ArrayList<MovieResInfo> videoList;

    public void setVideoList(ArrayList<MovieResInfo> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<MovieResInfo> getVideoList() {
        return videoList;
    }
}
