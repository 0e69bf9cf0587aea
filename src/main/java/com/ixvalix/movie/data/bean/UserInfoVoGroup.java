package com.ixvalix.movie.data.bean;

import java.util.List;

public class UserInfoVoGroup extends BaseInfoGroup {
    private List<UserInfo> userInfoVoList;

    public List<UserInfo> getUserInfoVoList() {
        return userInfoVoList;
    }
}
