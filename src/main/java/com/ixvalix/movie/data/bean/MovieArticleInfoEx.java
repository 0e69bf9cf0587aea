/*
 * Pairs an article with its stats, the current user's collected and praised flags, and lists of
 * related movies, columns and topics. The article, stats and personal flags have setters, so a
 * caller can update them in place while the three lists stay as parsed.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.ColumnInfo;
import java.util.ArrayList;

public class MovieArticleInfoEx extends BaseInfo {
    private MovieArticleInfo articleInfo;
    private MovieArticleStateData statData;
    /**
     * The JSON key is personalizedData; its flags are read through MovieArticlePersonalData's
     * beenPraised and beenCollected.
     */
    private MovieArticlePersonalData personalizedData;
    private ArrayList<MovieIntroInfo> movieInfoList;
    private ArrayList<ColumnInfo> columnInfoList;
    private ArrayList<TopicData> relationTopicDataList;

    public MovieArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(MovieArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public MovieArticleStateData getStatData() {
        return statData;
    }

    public void setStatData(MovieArticleStateData statData) {
        this.statData = statData;
    }

    public MovieArticlePersonalData getPersonalizedData() {
        return personalizedData;
    }

    public void setPersonalizedData(MovieArticlePersonalData personalizedData) {
        this.personalizedData = personalizedData;
    }

    public ArrayList<MovieIntroInfo> getMovieInfoList() {
        return movieInfoList;
    }

    public ArrayList<ColumnInfo> getColumnInfoList() {
        return columnInfoList;
    }

    public ArrayList<TopicData> getRelationTopicDataList() {
        return relationTopicDataList;
    }
}
