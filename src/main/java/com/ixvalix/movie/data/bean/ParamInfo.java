package com.ixvalix.movie.data.bean;

public class ParamInfo extends BaseInfo {
    private int columnId;

    public int getColumnId() {
        return columnId;
    }
}
