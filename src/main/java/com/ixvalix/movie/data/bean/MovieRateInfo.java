package com.ixvalix.movie.data.bean;

public class MovieRateInfo extends BaseInfo {
    private String icon;
    private String name;
    private String point;
    private int vote;
    private MovieRateDetailInfo voteDetails;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPoint() {
        return point;
    }

    public int getVote() {
        return vote;
    }

    public MovieRateDetailInfo getVoteDetails() {
        return voteDetails;
    }
}
