package com.ixvalix.movie.data.bean;

public class ThinInformationResourcesInfo extends BaseInfo {
    private int type;
    private MovieInfo movieDataVo;

    public int getType() {
        return type;
    }

    public MovieInfo getMovieDataVo() {
        return movieDataVo;
    }
}
