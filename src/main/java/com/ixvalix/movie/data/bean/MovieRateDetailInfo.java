/*
 * Counts the votes for each star level from one to five. Gson's SerializedName maps the JSON keys
 * one to five onto the longer field names. Renaming a field in Java does not change which key is
 * read, but editing an annotation string does.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

public class MovieRateDetailInfo extends BaseInfo {
    public void setOneStarVote(int oneStarVote){this.oneStarVote=oneStarVote;}
    public int getOneStarVote(){return oneStarVote;}

    public void setTwoStarVote(int twoStarVote){this.twoStarVote=twoStarVote;}
    public int getTwoStarVote(){return twoStarVote;}

    public void setThreeStarVote(int threeStarVote){this.threeStarVote=threeStarVote;}
    public int getThreeStarVote(){return threeStarVote;}

    public void setFourStarVote(int fourStarVote){this.fourStarVote=fourStarVote;}
    public int getFourStarVote(){return fourStarVote;}

    public void setFiveStarVote(int fiveStarVote){this.fiveStarVote=fiveStarVote;}
    public int getFiveStarVote(){return fiveStarVote;}

    /**
     * Each count is given 0 explicitly, which is also the default value of an int field.
     */
    @SerializedName("one")
    private int oneStarVote = 0;
    @SerializedName("two")
    private int twoStarVote = 0;
    @SerializedName("three")
    private int threeStarVote = 0;
    @SerializedName("four")
    private int fourStarVote = 0;
    @SerializedName("five")
    private int fiveStarVote = 0;
}
