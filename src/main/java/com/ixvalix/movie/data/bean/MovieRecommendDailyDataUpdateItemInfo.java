package com.ixvalix.movie.data.bean;

public class MovieRecommendDailyDataUpdateItemInfo extends BaseInfo {
    private int type;
    private int hasUpdate;

    public int getType() {
        return type;
    }

    public int getHasUpdate() {
        return hasUpdate;
    }
}
