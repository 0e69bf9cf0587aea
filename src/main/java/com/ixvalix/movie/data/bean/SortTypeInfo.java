package com.ixvalix.movie.data.bean;

public class SortTypeInfo extends BaseInfo {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
