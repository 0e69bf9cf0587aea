package com.ixvalix.movie.data.bean;

import java.util.List;

public class SubcolumnInfo extends BaseInfo {
    private List<BaseInfo> dynamicDataList;

    public List<BaseInfo> getDynamicDataList() {
        return dynamicDataList;
    }
}
