/*
 * Every field has a setter, so sections can be built in code as well as parsed. The class holds
 * both lists side by side and does not check that only one is set or that type matches the filled
 * list.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * One section of "my films": a list of films or of film lists, with its title.
 */
public class MineMovieAndMovieSetDataList extends BaseInfo {
    private int type;
    private String title;
    private List<MovieInfo> movieInfos;
    private List<MovieSetCollectionInfo> movieSetCollectionInfos;
    /**
     * show and canCreateMovieSet are plain flags read through isShow and isCanCreateMovieSet. Both
     * are false when they are absent from the parsed JSON or were never set.
     */
    private boolean show;
    private boolean canCreateMovieSet;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<MovieInfo> getMovieInfos() {
        return movieInfos;
    }

    public List<MovieSetCollectionInfo> getMovieSetCollectionInfos() {
        return movieSetCollectionInfos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMovieInfos(List<MovieInfo> movieInfos) {
        this.movieInfos = movieInfos;
    }

    public void setMovieSetCollectionInfos(List<MovieSetCollectionInfo> movieSetCollectionInfos) {
        this.movieSetCollectionInfos = movieSetCollectionInfos;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCanCreateMovieSet() {
        return canCreateMovieSet;
    }

    public void setCanCreateMovieSet(boolean canCreateMovieSet) {
        this.canCreateMovieSet = canCreateMovieSet;
    }
}
