/*
 * Pairs a movie with a comment on it. Through @SerializedName, Gson reads the comment from the
 * JSON key commentInfo instead of the field name; the accessors only store and return fields.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class CommentMovieDynamic extends BaseInfo {

    private long id;
    private MovieInfo movieData;
    @SerializedName("commentInfo")
    private CommentInfo comment;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setMovieData(MovieInfo movieData) {
        this.movieData = movieData;
    }

    public MovieInfo getMovieData() {
        return this.movieData;
    }

    public void setComment(CommentInfo commentInfo) {
        this.comment = commentInfo;
    }

    public CommentInfo getComment() {
        return this.comment;
    }

}
