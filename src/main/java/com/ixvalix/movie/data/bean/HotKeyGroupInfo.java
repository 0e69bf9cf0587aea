/*
 * Wraps the hot search keywords as a list of ActionTypeInfo; the list is null until set.
 */
package com.ixvalix.movie.data.bean;

import java.util.List;

/**
 * 热门搜索关键字组数据
 */
public class HotKeyGroupInfo extends BaseInfoGroup {
    private List<ActionTypeInfo> keyList;

    public List<ActionTypeInfo> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<ActionTypeInfo> keyList) {
        this.keyList = keyList;
    }
    
}
