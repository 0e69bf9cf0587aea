package com.ixvalix.movie.data.bean;

import java.util.List;

public class RecmdCategoryVoInfoGroup extends BaseInfoGroup {
    private List<RecmdCategoryInfo> recmdCategoryVoList;

    public List<RecmdCategoryInfo> getRecmdCategoryVoList() {
        return recmdCategoryVoList;
    }
}
