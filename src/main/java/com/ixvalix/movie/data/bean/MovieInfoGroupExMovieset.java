/*
 * Pairs a MovieSetCollectionInfo with a list of MovieInfo on a BaseInfoGroup. The two are set
 * independently and returned by reference, so either may be null.
 */
package com.ixvalix.movie.data.bean;

import java.util.ArrayList;

public class MovieInfoGroupExMovieset extends BaseInfoGroup {
    /**
     * This field has no annotation, so Gson maps it from the key collectionMovieSheetInfo, the
     * same as its field name.
     */
    private MovieSetCollectionInfo collectionMovieSheetInfo;
    private ArrayList<MovieInfo> movieDataList;

    public void setCollectionMovieSheetInfo(MovieSetCollectionInfo collectionMovieSheetInfo) {
        this.collectionMovieSheetInfo = collectionMovieSheetInfo;
    }

    public MovieSetCollectionInfo getCollectionMovieSheetInfo() {
        return collectionMovieSheetInfo;
    }

    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }
}
