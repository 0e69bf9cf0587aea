/*
 * Links an opinion id to its opinion data; Gson fills opusData from the JSON key opinionData
 * rather than from the field's own name.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class OpusTopicDynamic extends BaseInfo {
    //观点ID,对应的观点ID
    private int id;
    //观点迭代数据信息
    @SerializedName("opinionData")
    private OpusData opusData;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public void setOpusData(OpusData opusData) {
        this.opusData = opusData;
    }

    public OpusData getOpusData() {
        return opusData;
    }
}
