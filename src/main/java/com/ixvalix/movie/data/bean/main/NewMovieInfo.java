package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MovieLableInfo;
import java.util.List;

public class NewMovieInfo extends BaseInfo {
    private int id;
    private String title;
    private List<MovieLableInfo> impressionList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MovieLableInfo> getImpressionList() {
        return impressionList;
    }
}
