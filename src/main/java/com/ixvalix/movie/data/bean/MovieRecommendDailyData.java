/*
 * One entry of the daily recommendation feed: a type code plus slots for a cinema premiere,
 * network premieres, a review article, a movie-sheet article, a card and a topic. Gson's
 * SerializedName ties four fields to JSON keys that differ from their Java names. type, card and
 * topic carry no annotation, so they follow the naming policy of whichever Gson instance reads
 * them.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieRecommendDailyData extends BaseInfo {

    public void setType(int type){this.type=type;}
    public int getType(){return type;}

    public void setMovie(MovieRecommendDailyMovieInfo movie){this.movie=movie;}
    public MovieRecommendDailyMovieInfo getMovie(){return movie;}

    public void setNetMovies(ArrayList<MovieRecommendDailyNetMovieInfo> netMovies){this.netMovies=netMovies;}
    public ArrayList<MovieRecommendDailyNetMovieInfo> getNetMovies(){return netMovies;}

    public void setArticle(MovieRecommendDailyArticleInfo article){this.article=article;}
    public MovieRecommendDailyArticleInfo getArticle(){return article;}

    public void setMoviesetArticle(MovieRecommendDailyMoviesetArticleInfo moviesetArticle){this.moviesetArticle=moviesetArticle;}
    public MovieRecommendDailyMoviesetArticleInfo getMoviesetArticle(){return moviesetArticle;}

    public void setCard(MovieRecommendDailyCardInfo card){this.card=card;}
    public MovieRecommendDailyCardInfo getCard(){return card;}

    public void setTopic(MovieRecommendDailyTopicInfo topic){this.topic=topic;}
    public MovieRecommendDailyTopicInfo getTopic(){return topic;}

    /**
     * type is a raw int, and nothing in this class links a value to which slot gets filled, so
     * readers test the slots for null.
     */
    private int type;

    /**
     * Renaming movie, netMovies, article or moviesetArticle in Java does not affect parsing;
     * changing these annotation strings changes which JSON keys are read.
     */
    @SerializedName("cinemaPremiere")
    private MovieRecommendDailyMovieInfo movie;
    @SerializedName("networkPremiereList")
    private ArrayList<MovieRecommendDailyNetMovieInfo> netMovies;
    @SerializedName("cinecismArticle")
    private MovieRecommendDailyArticleInfo article;
    @SerializedName("movieSheetArticle")
    private MovieRecommendDailyMoviesetArticleInfo moviesetArticle;
    private MovieRecommendDailyCardInfo card;
    private MovieRecommendDailyTopicInfo topic;
}
