/*
 * Group bean holding only a list of UnifiedResourceInfo. Unlike InformationFlowGroup it has no
 * column, paging, version or ad fields, and the list is null until set.
 */
package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.BaseInfoGroup;

import java.util.List;

public class InformationFlowEditlistGroup extends BaseInfoGroup
{
    private List<UnifiedResourceInfo> unifiedResourceInfoList;

    public List<UnifiedResourceInfo> getUnifiedResourceInfoList()
    {
        return unifiedResourceInfoList;
    }

    public void setUnifiedResourceInfoList(List<UnifiedResourceInfo> unifiedResourceInfoList)
    {
        this.unifiedResourceInfoList = unifiedResourceInfoList;
    }
}
