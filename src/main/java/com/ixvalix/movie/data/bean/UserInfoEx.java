package com.ixvalix.movie.data.bean;

public class UserInfoEx extends BaseInfo {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
