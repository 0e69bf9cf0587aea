/*
 * Describes one item of a user's activity feed: an int type, an intro text and a set of optional
 * payloads, five of them MovieArticleInfoEx plus topic, opus and light info data. The class holds
 * no logic linking type to the payloads; each field is set and read on its own and stays null when
 * the data omits it.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 用户动态数据包
 *
 */
public class UserDynamicData extends BaseInfo {
	/**
	 * No check here keeps type consistent with the payload fields, so any payload getter may
	 * return null whatever type holds.
	 */
	private int type;
	private String intro;
	private  MovieArticleInfoEx personArticleData;
	private MovieArticleInfoEx articleData;
	private MovieArticleInfoEx videoArticleData;
    private MovieArticleInfoEx infoArticleData;
	private MovieArticleInfoEx ydArticleData;
	private TopicData topicData;
	/**
	 * Gson fills opusData from the JSON key opinionData.
	 */
	@SerializedName("opinionData")
	private OpusData opusData;
	/**
	 * The accessors are named getLightInfo and setLightInfo, but field-based JSON mapping follows
	 * the field name lightInfoData.
	 */
	private MovieRecommendThinInformationInfo lightInfoData;

	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getIntro() {
		return intro;
	}
	public void setArticleData(MovieArticleInfoEx articleData) {
		this.articleData = articleData;
	}
	public MovieArticleInfoEx getArticleData() {
		return articleData;
	}
	public void setPersonArticleData(MovieArticleInfoEx personArticleData) {
		this.personArticleData = personArticleData;
	}
	public MovieArticleInfoEx getPersonArticleData() {
		return personArticleData;
	}
	public void setVideoArticleData(MovieArticleInfoEx videoArticleData) {
		this.videoArticleData = videoArticleData;
	}
	public MovieArticleInfoEx getVideoArticleData() {
		return videoArticleData;
	}
	public void setInfoArticleData(MovieArticleInfoEx infoArticleData) {
		this.infoArticleData = infoArticleData;
	}
	public MovieArticleInfoEx getInfoArticleData() {
		return this.infoArticleData;
	}
	public void setYdArticleData(MovieArticleInfoEx ydArticleData) {
		this.ydArticleData = ydArticleData;
	}
	public MovieArticleInfoEx getYdArticleData() {
		return ydArticleData;
	}
	
	public void setTopicData(TopicData topicData) {
		this.topicData = topicData;
	}
	public TopicData getTopicData() {
		return topicData;
	}
	public void setOpusData(OpusData opusData) {
		this.opusData = opusData;
	}
	public OpusData getOpusData() {
		return opusData;
	}
	public MovieRecommendThinInformationInfo getLightInfo() {
	    return lightInfoData;
	}
	public void setLightInfo(MovieRecommendThinInformationInfo light){
	    this.lightInfoData = light;
	}
}
