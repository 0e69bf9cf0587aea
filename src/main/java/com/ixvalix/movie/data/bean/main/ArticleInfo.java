/*
 * Bean for one article item: title, stat data, image URL, a MessageNotifyInfo kept as actParam,
 * and a video flag.
 */
package com.ixvalix.movie.data.bean.main;

import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.StatData;

public class ArticleInfo extends com.ixvalix.movie.data.bean.BaseInfo
{
	private String title;
	private StatData statData;
	private String imageUrl;
	private MessageNotifyInfo actParam;
	private int isVideoRes;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public StatData getStatData()
	{
		return statData;
	}

	public void setStatData(StatData statData)
	{
		this.statData = statData;
	}

	public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public MessageNotifyInfo getActParam() {
        return actParam;
    }

    public void setActParam(MessageNotifyInfo actParam) {
        this.actParam = actParam;
    }

    /**
     * The flag is stored as an int and read as a boolean. Only 1 means true, so 0, 2 or any other
     * value reads as false; setIsVideoRes takes the raw int.
     */
    public boolean isVideoRes() {
        return this.isVideoRes == 1;
    }

    public void setIsVideoRes(int isVideoRes) {
        this.isVideoRes = isVideoRes;
    }
}
