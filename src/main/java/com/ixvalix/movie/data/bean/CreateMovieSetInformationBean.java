/*
 * Carries a movie id and a recommendation text, apparently for creating a movie set entry. It
 * holds plain fields with no checks in its setters.
 */
package com.ixvalix.movie.data.bean;

public class CreateMovieSetInformationBean extends BaseInfo {

    private int movieId;
    private String recommendDesc;

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }
}
