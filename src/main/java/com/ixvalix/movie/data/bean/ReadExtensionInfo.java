package com.ixvalix.movie.data.bean;

import com.ixvalix.movie.data.bean.main.ArticleInfo;
import java.util.List;

public class ReadExtensionInfo extends BaseInfo {
    private String title;
    private String iconUrl;
    private MessageNotifyInfo actParam;
    private List<ArticleInfo> simpleArticleInfoList;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    public List<ArticleInfo> getSimpleArticleInfoList() {
        return simpleArticleInfoList;
    }
}
