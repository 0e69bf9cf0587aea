/*
 * Carries a ranked list of MovieInfo over BaseInfoGroup, typed as List rather than ArrayList and
 * stored as given.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

public class MovieRankInfoGroup extends BaseInfoGroup{

    public List<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public void setMovieDataList(List<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    private List<MovieInfo> movieDataList ;

}
