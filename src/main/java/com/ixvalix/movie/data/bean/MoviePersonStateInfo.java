/*
 * Holds four counters for a person: awards gained, nominations, films joined and images. Each is
 * an int with a setter and a getter and starts at 0. Unlike the other types here, it has no
 * BaseInfo parent.
 */
package com.ixvalix.movie.data.bean;

public class MoviePersonStateInfo {

    public void setGainAwardNum(int gainAwardNum){
        this.gainAwardNum =gainAwardNum;
    }

    public int getGainAwardNum(){
        return gainAwardNum;
    }

    public void setNominationAwardNum(int nominationAwardNum){
        this.nominationAwardNum =nominationAwardNum;
    }

    public int getNominationAwardNum(){
        return nominationAwardNum;
    }

    public void setJoinMovieNum(int joinMovieNum){
        this.joinMovieNum=joinMovieNum;
    }

    public int getJoinMovieNum(){
        return joinMovieNum;
    }

    public void setImageNum(int imageNum){
        this.imageNum=imageNum;
    }

    public int getImageNum(){
        return imageNum;
    }

    private int gainAwardNum;
    private int nominationAwardNum;
    private int joinMovieNum;
    private int imageNum;
}
