package com.ixvalix.movie.data.bean;

import java.util.List;

public class TabInfoGroup extends BaseInfoGroup {
    private List<TabInfo> tabList;

    public List<TabInfo> getTabList() {
        return tabList;
    }
}
