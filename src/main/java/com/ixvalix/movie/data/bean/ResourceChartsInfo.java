package com.ixvalix.movie.data.bean;

public class ResourceChartsInfo extends BaseInfo {
    private String name;
    private String desc;
    private String funcCode;
    private String updateTimeDesc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getFuncCode() {
        return funcCode;
    }

    public String getUpdateTimeDesc() {
        return updateTimeDesc;
    }
}
