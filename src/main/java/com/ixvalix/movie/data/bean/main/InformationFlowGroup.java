/*
 * Bean for one page of an information flow. It carries the column, the resources to show, the
 * resources to remove, a data version string, a nextIndex value, a has-new flag and three ad
 * strings, with a plain getter and setter for each.
 */
package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.BaseInfoGroup;

import java.util.List;

public class InformationFlowGroup extends BaseInfoGroup
{
    private ColumnInfo columnInfo;
    private List<UnifiedResourceInfo> unifiedResourceInfoList;
    /**
     * Despite its name, this list holds whole UnifiedResourceInfo objects rather than bare IDs.
     */
    private List<UnifiedResourceInfo> removeResourceIdList;
    private String dataVersion;
    private int nextIndex;
    /**
     * isHasNew is true only when the stored value is 1; any other value, including the default 0,
     * reads as false.
     */
    private int hasNew; // 0, 1

	/**
	 * The ad fields are reached only through the VirtualAd accessors; for example, getVirtualAdUrl
	 * returns adUrl. Start and end times stay as strings, and nothing here parses or compares
	 * them.
	 */
	private String adUrl;
	private String adStartTime;
	private String adEndTime;

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public ColumnInfo getColumnInfo()
    {
        return columnInfo;
    }

    public void setColumnInfo(ColumnInfo columnInfo)
    {
        this.columnInfo = columnInfo;
    }

    public List<UnifiedResourceInfo> getUnifiedResourceInfoList()
    {
        return unifiedResourceInfoList;
    }

    public void setUnifiedResourceInfoList(List<UnifiedResourceInfo> unifiedResourceInfoList)
    {
        this.unifiedResourceInfoList = unifiedResourceInfoList;
    }

    public List<UnifiedResourceInfo> getRemoveResourceIdList()
    {
        return removeResourceIdList;
    }

    public void setRemoveResourceIdList(List<UnifiedResourceInfo> removeResourceIdList)
    {
        this.removeResourceIdList = removeResourceIdList;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public boolean isHasNew() {
        return this.hasNew == 1;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

	public void setVirtualAdUrl(String url) {
		this.adUrl = url;
	}

	public String getVirtualAdUrl() {
		return adUrl;
	}

	public void setVirtualAdStartTime(String time) {
		this.adStartTime = time;
	}

	public String getVirtualAdStartTime() {
		return adStartTime;
	}

	public void setVirtualAdEndTime(String time) {
		this.adEndTime = time;
	}

	public String getVirtualAdEndTime() {
		return adEndTime;
	}
}
