/*
 * Extends the simple person record with sex, birth and death dates, constellation, rating, intro
 * and address. The dates are kept as plain strings and are not parsed here.
 */
package com.ixvalix.movie.data.bean;

public class MoviePersonInfo extends MoviePersonSimpleInfo {

    public void setSex(int sex){
        this.sex=sex;
    }

    /**
     * sex has no getter of its own. Only a stored value of exactly 1 counts as male, so 0, 2 or an
     * unset field all give false.
     */
    public boolean isMale(){
        return this.sex==1;
    }

    public void setBirthday(String birthday){
        this.birthday=birthday;
    }

    public String getBirthday(){
        return birthday;
    }

    public void setDeathday(String deathday){
        this.deathday=deathday;
    }

    public String getDeathday(){
        return deathday;
    }

    public void setConstellation(String constellation){
        this.constellation=constellation;
    }

    public String getConstellation(){
        return constellation;
    }

    public void setRating(double rating){
        this.rating=rating;
    }

    public double getRating(){
        return rating;
    }

    public void setIntro(String intro){
        this.intro=intro;
    }

    public String getIntro(){
        return intro;
    }

    public void setAddress(String address){
        this.address=address;
    }

    public String getAddress(){
        return address;
    }

    private int sex;
    private String birthday;
    private String deathday;
    private String constellation;
    private double rating;
    private String intro;
    private String address;

}
