/*
 * Extends CommentInfo with one extra field, the movie's MovieIntroInfo.
 */
package com.ixvalix.movie.data.bean;

public class MovieCriticismInfo extends CommentInfo {
    private MovieIntroInfo movie;

    public void setMovie(MovieIntroInfo movie) {
        this.movie = movie;
    }

    public MovieIntroInfo getMovie() {
        return movie;
    }
}
