package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyThemeInfo;
import com.ixvalix.movie.data.bean.RecommendMovieSheetInfo;
import com.ixvalix.movie.data.bean.StatData;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;
import java.util.List;

public class UnifiedResourceInfo extends BaseInfo implements Visitable {
    private int recmdCardId;
    private int templateType;
    private int mark;
    private String title;
    private String imageUrl;
    private String gifUrl;
    private String tipIconUrl;
    private List<String> imageUrlList;
    private String videoUrl;
    private int length;
    private String lengthStr;
    private String parseTime;
    private UserInfo authorBasicInfo;
    private StatData statData;
    private NewMovieInfo movieInfo;
    private ColumnInfo columnInfo;
    private MessageNotifyInfo actParam;
    private List<ArticleInfo> articleInfoList;
    private List<RecommendMovieSheetInfo> customMovieSheetList;
    private List<MovieRecommendDailyThemeInfo> themeInfoList;

    public int getRecmdCardId() {
        return recmdCardId;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getMark() {
        return mark;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getTipIconUrl() {
        return tipIconUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getLength() {
        return length;
    }

    public String getLengthStr() {
        return lengthStr;
    }

    public String getParseTime() {
        return parseTime;
    }

    public UserInfo getAuthorBasicInfo() {
        return authorBasicInfo;
    }

    public StatData getStatData() {
        return statData;
    }

    public NewMovieInfo getMovieInfo() {
        return movieInfo;
    }

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    public List<ArticleInfo> getArticleInfoList() {
        return articleInfoList;
    }

    public List<RecommendMovieSheetInfo> getCustomMovieSheetList() {
        return customMovieSheetList;
    }

    public List<MovieRecommendDailyThemeInfo> getThemeInfoList() {
        return themeInfoList;
    }

    @Override
    public int layoutType(RecommendItemTypeFactory typeFactory) {
        return typeFactory.getResourceType(this);
    }
}
