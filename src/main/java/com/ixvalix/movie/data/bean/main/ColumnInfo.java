package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui2.recommend.factory.RecommendItemTypeFactory;

public class ColumnInfo extends BaseInfo implements Visitable {
    private int id;
    private int columnId;
    private String title;
    private String iconUrl;
    private MessageNotifyInfo actParam;

    public int getId() {
        return id;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    @Override
    public int layoutType(RecommendItemTypeFactory typeFactory) {
        return typeFactory.getColumnType(this);
    }
}
