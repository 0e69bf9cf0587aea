/*
 * Holds search results for movies, people and posts with a total count, and can fill the people
 * list itself from raw JSON. parse touches only moviePersonDataList: it reads the
 * "moviePersonDataList" array, unwraps each element's "moviePersonInfo" object and converts it to
 * a MoviePersonInfo. The other lists and the total change only through their setters.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.net.parse.Parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * com.ixvalix.movie.data.bean  MovieSearchResultInfoGroup
 * 电影搜索结果信息列表，电影影人信息 这里有电影会列表、人物列表，帖子列表
 */
public class MovieSearchResultInfoGroup extends BaseInfoGroup
        implements Parser{
    private int totalCount;  //返回结果的总条数
    //电影列表
    private ArrayList<MovieInfo> movieDataList;
    //影人列表
    private ArrayList<MoviePersonInfo> moviePersonDataList; 
    //帖子列表
    private ArrayList<MovieSearchResultArticleInfo> searchArticleDataList;
    
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public void setMovieDataList(ArrayList<MovieInfo> movieDataList) {
        this.movieDataList = movieDataList;
    }
    public ArrayList<MovieInfo> getMovieDataList() {
        return movieDataList;
    }
    public void setMoviePersonDataList(ArrayList<MoviePersonInfo> moviePersonDataList) {
        this.moviePersonDataList = moviePersonDataList;
    }
    public ArrayList<MoviePersonInfo> getMoviePersonDataList() {
        return moviePersonDataList;
    }
    public void setSearchArticleDataList(ArrayList<MovieSearchResultArticleInfo> searchArticleDataList) {
        this.searchArticleDataList = searchArticleDataList;
    }
    public ArrayList<MovieSearchResultArticleInfo> getSearchArticleDataList() {
        return searchArticleDataList;
    }
    @Override
    public void parse(String jsonStr) {
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            //影人
            if (moviePersonDataList == null) {
                moviePersonDataList = new ArrayList<MoviePersonInfo>();
            } else {
                moviePersonDataList.clear();
            }
            // The list is cleared before this lookup, so a reply without this array leaves it
            // empty. If the third element lacks "moviePersonInfo", the first two stay and the rest
            // are skipped, because the exception ends the loop and is dropped silently.
            JSONArray jsonArray = jObject.getJSONArray("moviePersonDataList");
            int size = jsonArray.length();
            for(int i=0; i<size; i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                JSONObject jobjMoviePerson = jobj.getJSONObject("moviePersonInfo");
                MoviePersonInfo moviePersonInfo = MoviePersonInfo.fromJson(jobjMoviePerson.toString(),
                        MoviePersonInfo.class);
                moviePersonDataList.add(moviePersonInfo);
            }
            
        } catch (Exception e) {
        }
    }

}
