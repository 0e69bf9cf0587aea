package com.ixvalix.movie.data.bean;

public class VoteOptionsInfo extends BaseInfo {
    private int id;
    private String title;
    private String optionUrl;
    private int voteNum;
    private int voteRate;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOptionUrl() {
        return optionUrl;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public int getVoteRate() {
        return voteRate;
    }
}
