/*
 * Holds one recommended theme or pick for the daily recommendation, with an optional bound
 * resource and a score. Two fields are stored as ints but exposed differently: the bind flag as a
 * boolean and the score as a formatted decimal string.
 */
package com.ixvalix.movie.data.bean;

/**
 * com.ixvalix.movie.data.bean  MovieRecommendDailyThemeInfo 主题推荐信息 
 */
public class MovieRecommendDailyThemeInfo extends BaseInfo{
	
	private int id;//主题ID或Pick推荐ID
	private int themeId;//Id
	private String title;//标题
    private String recmdReason;//推荐原因
    private String recmdImageUrl;//推荐主图
    private int resourceId;//绑定的资源ID
    /**
     * Only exactly 1 reads as bound, and any other stored value reads as unbound.
     */
    private int hasBindResource;//是否有绑定资源  0：否；1：是
    /**
     * Stored as ten times the shown score, so 87 stands for 8.7.
     */
    private int points;//评分
    private MessageNotifyInfo actParam;//活动跳转参数
    
    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MessageNotifyInfo getActParam() {
        return actParam;
    }

    
    public void setActParam(MessageNotifyInfo actParam) {
        this.actParam = actParam;
    }

    /**
     * 获取推荐原因
     * @return
     */
    public String getRecmdReason() {
        return recmdReason;
    }

    /**
     * 设置推荐原因
     * @param recmdReason
     */
    public void setRecmdReason(String recmdReason) {
        this.recmdReason = recmdReason;
    }

    /**
     * 获取推荐图片
     * @return
     */
    public String getRecmdImageUrl() {
        return recmdImageUrl;
    }

    /**
     * 设置推荐图片
     * @param recmdImageUrl
     */
    public void setRecmdImageUrl(String recmdImageUrl) {
        this.recmdImageUrl = recmdImageUrl;
    }

    /**
     * 获取评分
     * @return
     */
    public String getPoints() {
    	// Integer division and remainder split the value into whole and tenths digits: 87 gives
    	// "8.7", 80 gives "8.0" and 105 gives "10.5". Zero or a negative value yields null, so
    	// callers must handle a missing score.
    	if ( points > 0 ) {
    		return points / 10 + "." + points % 10;
    	}
    	return null;
    }

    /**
     * 设置评分
     * @param points
     */
    public void setPoints(int points) {
        this.points = points;
    }

    public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 获取资源ID
	 * @return
	 */
	public int getResourceId() {
        return resourceId;
    }

    /**
     * 设置资源ID
     * @param resourceId
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean hasBindResource(){
		return hasBindResource == 1 ? true : false;
	}
	
	/**
	 * Writes only 1 or 0, so a value set here always reads back the same through
	 * hasBindResource().
	 */
	public void setHasBindResource(boolean hasBind) {
		if (hasBind) {
			hasBindResource = 1;
		} else {
			hasBindResource = 0;
		}
    }

}
