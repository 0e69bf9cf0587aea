package com.ixvalix.movie.data.bean;

public class UserAuthorizationBean extends BaseInfo {
    private String name;
    private int allowValue;

    public String getName() {
        return name;
    }

    public int getAllowValue() {
        return allowValue;
    }
}
