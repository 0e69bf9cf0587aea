/*
 * Describes a movie set with a name, an image, a last show time and three content lists, for
 * movies, TV series and variety shows, each with its own title. canShow decides whether the set
 * can still be shown by comparing lastShowTime with the device clock. All other members are plain
 * accessors.
 */
package com.ixvalix.movie.data.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommendMonthMoviesetInfo extends BaseInfo {

    /**
     * Type codes for the three content kinds, matching the three list and title pairs below.
     */
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_TV = 2;
    public static final int TYPE_VARIETY = 3;

    private int id;
    private String name;
    private String imgUrl;
    private String lastShowTime;
    private ArrayList<MovieInfo> movieDataList;
    private List<MovieInfo> tvSeriesDataList;
    private List<MovieInfo> varietyShowDataList;
    private String movieDataListTitle;
    private String tvSeriesDataListTitle;
    private String varietyShowDataListTitle;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setLastShowTime(String lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public String getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Returns true while the current time is at or before lastShowTime, parsed as yyyy-MM-dd
     * HH:mm:ss in the device's default time zone. For example, if lastShowTime lies one minute
     * ahead, cuTime is less than lastTime and the result is true; one second past that instant the
     * result is false. A null or unparseable lastShowTime makes parse throw, and the caught
     * exception yields false.
     */
    public boolean canShow() {
        try {
            // A new formatter is built on each call, since SimpleDateFormat keeps internal state
            // and is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(lastShowTime);
            long lastTime = date.getTime();
            long cuTime = System.currentTimeMillis();
            if (cuTime <= lastTime)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }

    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }

    public List<MovieInfo> getTvSeriesDataList() {
        return tvSeriesDataList;
    }

    public void setTvSeriesDataList(List<MovieInfo> tvSeriesDataList) {
        this.tvSeriesDataList = tvSeriesDataList;
    }

    public List<MovieInfo> getVarietyShowDataList() {
        return varietyShowDataList;
    }

    public void setVarietyShowDataList(List<MovieInfo> varietyShowDataList) {
        this.varietyShowDataList = varietyShowDataList;
    }

    public String getMovieDataListTitle() {
        return movieDataListTitle;
    }

    public void setMovieDataListTitle(String movieDataListTitle) {
        this.movieDataListTitle = movieDataListTitle;
    }

    public String getTvSeriesDataListTitle() {
        return tvSeriesDataListTitle;
    }

    public void setTvSeriesDataListTitle(String tvSeriesDataListTitle) {
        this.tvSeriesDataListTitle = tvSeriesDataListTitle;
    }

    public String getVarietyShowDataListTitle() {
        return varietyShowDataListTitle;
    }

    public void setVarietyShowDataListTitle(String varietyShowDataListTitle) {
        this.varietyShowDataListTitle = varietyShowDataListTitle;
    }
}
