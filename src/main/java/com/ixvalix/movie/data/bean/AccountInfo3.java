package com.ixvalix.movie.data.bean;

/**
 * Answer of an account check: status, the message to show and the user the account belongs to.
 */
public class AccountInfo3 extends BaseInfo {
    private int status;
    private String info;
    private UserInfo userInfo;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Null when the answer carries no user, as Gson leaves absent object fields null.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
