/*
 * Every field has a public getter and setter, so the bean can be filled field by field or parsed
 * with Gson. Through BaseInfo it is Serializable, so it can be passed in an Intent or a Bundle.
 */
package com.ixvalix.movie.data.bean;

/**
 * A third-party sign-in waiting to be bound or merged into the current account.
 */
public class AccountMergerBean extends BaseInfo {
    /**
     * type and gender are raw ints, and nothing here checks their range.
     */
    private int type;
    private String account;
    private String wxUnionid;
    /**
     * toJson writes token along with every other field, because Gson serializes all of them; keep
     * that in mind wherever the JSON is logged.
     */
    private String token;
    private String nickname;
    private String avatar;
    private int gender;
    private String sign;
    private String author;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
