/*
 * Holds the full parsed detail of one movie: intro info, people, videos, download and play
 * sources, articles, labels, stats, flags, related movies, topics, images and recommendation
 * fields. Besides the plain accessors, the counting methods walk playSourceList, while canPlay
 * asks the attached MovieStateInfo instead. Image data is kept twice, as MoviePhotoInfo lists and
 * as String lists, and nothing here keeps the two in step.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 影视详细信息
public class MovieInfo extends BaseInfo {
    private MovieIntroInfo movieInfo;
    private ArrayList<MoviePersonSimpleInfo> directorBasicInfoList;
    private ArrayList<MovieRoleInfo> actorBasicInfoList;
    private ArrayList<MovieResInfo> videoList;
    private ArrayList<MovieDownloadSrcInfo> downloadSourceList;
    /**
     * Two article lists coexist: articleInfoList holds MovieArticleInfo and articleDataList holds
     * MovieArticleInfoEx. Each has its own accessors, and neither is built from the other.
     */
    private ArrayList<MovieArticleInfo> articleInfoList;
    private ArrayList<MovieSrcInfo> playSourceList;
    private ArrayList<MovieArticleInfoEx> articleDataList;
    /**
     * Gson fills lableList from the JSON key impressionList, so the field name is not used as the
     * key.
     */
    @SerializedName("impressionList")
    private ArrayList<MovieLableInfo> lableList;

    private ArrayList<MovieRecommendThinInformationInfo> lightInfoList;

    private MovieStateInfo statData;
    private MoviePersonalizedInfo personalizedData;
    private MovieFlagInfo movieFlagData;
    private ArrayList<MovieIntroInfo> relationalMovieDataList;
    private ArrayList<TopicData> topicDataList;
    private MovieDynamicData dynamicData;
    /**
     * releaseDate is kept as the raw string; nothing here parses it or checks its format.
     */
    private String releaseDate;
    private String recmdIntro;
    private int recmdPoint;
    private ExtraData extendPropData;

    /**
     * The accessor names for movieInfo, directorBasicInfoList and actorBasicInfoList differ from
     * the field names. Gson maps by field name, so the JSON keys follow the fields and not these
     * methods.
     */
    public void setMovieIntroInfo(MovieIntroInfo movieInfo) {
        this.movieInfo = movieInfo;
    }

    public MovieIntroInfo getMovieIntroInfo() {
        return movieInfo;
    }

    public void setDirectorInfoList(ArrayList<MoviePersonSimpleInfo> directorBasicInfoList) {
        this.directorBasicInfoList = directorBasicInfoList;
    }

    public ArrayList<MoviePersonSimpleInfo> getDirectorInfoList() {
        return directorBasicInfoList;
    }

    public void setActorInfoList(ArrayList<MovieRoleInfo> actorBasicInfoList) {
        this.actorBasicInfoList = actorBasicInfoList;
    }

    public ArrayList<MovieRoleInfo> getActorInfoList() {
        return actorBasicInfoList;
    }

    public void setVideoList(ArrayList<MovieResInfo> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<MovieResInfo> getVideoList() {
        return videoList;
    }

    public void setPlaySourceList(ArrayList<MovieSrcInfo> playSourceList) {
        this.playSourceList = playSourceList;
    }

    public ArrayList<MovieSrcInfo> getPlaySourceList() {
        return playSourceList;
    }

    /**
     * Counts the play sources whose isFree() is true and returns 0 when the list is null. Every
     * element must be non-null, because isFree() is called on each one. For sources flagged free,
     * paid, free, the result is 2.
     */
    public int getFreePlaySourceCount() {
        int ret = 0;
        if (playSourceList != null) {
            int sz = playSourceList.size();
            for (int i = 0; i < sz; i++) {
                ret = (playSourceList.get(i).isFree()) ? (ret + 1) : ret;
            }
        }

        return ret;
    }

    /**
     * The mirror count, of sources whose isFree() is false. With the same free, paid, free list it
     * returns 1. Free plus paid then equals getPlaySourceCount(), as long as isFree() gives the
     * same answer on each call.
     */
    public int getPayPlaySourceCount() {
        int ret = 0;
        if (playSourceList != null) {
            int sz = playSourceList.size();
            for (int i = 0; i < sz; i++) {
                ret = (!playSourceList.get(i).isFree()) ? (ret + 1) : ret;
            }
        }
        return ret;
    }

    /**
     * Returns the total number of play sources, or 0 for a null list. Unlike the two counts above,
     * it never touches the elements, so null entries are counted too.
     */
    public int getPlaySourceCount() {
        return playSourceList != null ? playSourceList.size() : 0;
    }

    public void setDownloadSourceList(ArrayList<MovieDownloadSrcInfo> downloadSourceList) {
        this.downloadSourceList = downloadSourceList;
    }

    public ArrayList<MovieDownloadSrcInfo> getDownloadSourceList() {
        return downloadSourceList;
    }

    public void setArticleInfoList(ArrayList<MovieArticleInfo> articleInfoList) {
        this.articleInfoList = articleInfoList;
    }

    public ArrayList<MovieArticleInfo> getArticleInfoList() {
        return articleInfoList;
    }

    public void setArticleDataList(ArrayList<MovieArticleInfoEx> articleDataList) {
        this.articleDataList = articleDataList;
    }

    public ArrayList<MovieArticleInfoEx> getArticleDataList() {
        return articleDataList;
    }

    public void setLableList(ArrayList<MovieLableInfo> lableList) {
        this.lableList = lableList;
    }

    public ArrayList<MovieLableInfo> getLableList() {
        return lableList;
    }

    public void setStatData(MovieStateInfo statData) {
        this.statData = statData;
    }

    public MovieStateInfo getStatData() {
        return statData;
    }

    public void setPersonalizedData(MoviePersonalizedInfo personalizedData) {
        this.personalizedData = personalizedData;
    }

    public MoviePersonalizedInfo getPersonalizedData() {
        return personalizedData;
    }

    /**
     * The MovieFlagInfo is stored and returned as the same object, so flag changes made through it
     * show on this movie.
     */
    public void setMovieFlagData(MovieFlagInfo movieFlagData) {
        this.movieFlagData = movieFlagData;
    }

    public MovieFlagInfo getMovieFlagData() {
        return movieFlagData;
    }

    public void setRelationalMovieDataList(ArrayList<MovieIntroInfo> relationalMovieDataList) {
        this.relationalMovieDataList = relationalMovieDataList;
    }

    public ArrayList<MovieIntroInfo> getRelationalMovieDataList() {
        return relationalMovieDataList;
    }

    public void setTopicDataList(ArrayList<TopicData> topicDataList) {
        this.topicDataList = topicDataList;
    }

    public ArrayList<TopicData> getTopicDataList() {
        return topicDataList;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setRecmdPoint(int recmdPoint) {
        this.recmdPoint = recmdPoint;
    }

    public int getRecmdPoint() {
        return recmdPoint;
    }

    public void setExtendPropData(ExtraData extendPropData) {
        this.extendPropData = extendPropData;
    }

    public ExtraData getExtendPropData() {
        return extendPropData;
    }

    public boolean canTicket() {
        return false;
    }

    /**
     * Answers from statData's hasPlaySource() rather than from playSourceList. It is false when
     * statData is null, even if play sources were set, and it can disagree with
     * getPlaySourceCount().
     */
    public boolean canPlay() {
        return (getStatData() != null && getStatData().hasPlaySource());
    }

    public void setDynamicData(MovieDynamicData dynamicData) {
        this.dynamicData = dynamicData;
    }

    public MovieDynamicData getDynamicData() {
        return dynamicData;
    }

    public ArrayList<MovieRecommendThinInformationInfo> getLightInfoList() {
        return lightInfoList;
    }

    public void setLightInfoList(ArrayList<MovieRecommendThinInformationInfo> lightInfoList) {
        this.lightInfoList = lightInfoList;
    }

    public String getRecmdIntro() {
        return recmdIntro;
    }

    public void setRecmdIntro(String recmdIntro) {
        this.recmdIntro = recmdIntro;
    }

    /**
     * These MoviePhotoInfo lists are set independently of the String lists below. Nothing in the
     * class fills one from the other or checks that their sizes match.
     */
    private ArrayList<MoviePhotoInfo> imageDataList;
    private ArrayList<MoviePhotoInfo> posterDataList;
    private ArrayList<MoviePhotoInfo> highLightsDataList;

    public ArrayList<MoviePhotoInfo> getImageDataList() {
        return imageDataList;
    }

    public void setImageDataList(ArrayList<MoviePhotoInfo> imageDataList) {
        this.imageDataList = imageDataList;
    }

    public ArrayList<MoviePhotoInfo> getPosterDataList() {
        return posterDataList;
    }

    public void setPosterDataList(ArrayList<MoviePhotoInfo> posterDataList) {
        this.posterDataList = posterDataList;
    }

    public ArrayList<MoviePhotoInfo> getHighLightsDataList() {
        return highLightsDataList;
    }

    public void setHighLightsDataList(ArrayList<MoviePhotoInfo> highLightsDataList) {
        this.highLightsDataList = highLightsDataList;
    }

    /**
     * Plain String lists kept alongside the photo info lists above; each stays null until its
     * setter runs.
     */
    private ArrayList<String> imageList;
    private ArrayList<String> posterList;
    private ArrayList<String> highLightsList;

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getPosterList() {
        return posterList;
    }

    public void setPosterList(ArrayList<String> posterList) {
        this.posterList = posterList;
    }

    public ArrayList<String> getHighLightsList() {
        return highLightsList;
    }

    public void setHighLightsList(ArrayList<String> highLightsList) {
        this.highLightsList = highLightsList;
    }
}
