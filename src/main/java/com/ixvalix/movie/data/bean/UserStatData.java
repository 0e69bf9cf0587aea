/*
 * Holds a user's counters and formats four of them for display through getNumString, which
 * shortens large values with a w suffix; resourceNum has no string form.
 */
package com.ixvalix.movie.data.bean;

public class UserStatData extends BaseInfo {

	//关注数量
	private int followNum;
	//粉丝数量
	private int fansNum;
	//被赞数
	private int beenPraiseNum;
	//累计观影
	private int alreadySeeNumTotal;
	//资源数量
	private int resourceNum;

	public int getFollowNum() {
		return followNum;
	}

	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getBeenPraiseNum() {
		return beenPraiseNum;
	}

	public void setBeenPraiseNum(int beenPraiseNum) {
		this.beenPraiseNum = beenPraiseNum;
	}

	public String getFanString() {
		return getNumString(fansNum);
	}
	
	public String getFollowString() {
		return getNumString(followNum);
	}

	public String getBeenPraiseString() {
		return getNumString(beenPraiseNum);
	}

	public String getAlreadySeeNumTotalString() {
		return getNumString(alreadySeeNumTotal);
	}
	
	public String getNumString(int num) {
		// Values of 10000 and up are divided by 10000 and printed with one decimal: 12345 becomes
		// 1.2345, shown as 1.2w, and 19999 rounds to 2.0w. Smaller values, negatives included,
		// print as plain integers, so 9999 stays 9999.
		if (num >= 10000) {
			return String.format("%.1f", (float) num / 10000) + "w";
		} else {
			return String.valueOf(num);
		}
	}

	public int getResourceNum() {
		return resourceNum;
	}

	public void setResourceNum(int resourceNum) {
		this.resourceNum = resourceNum;
	}

	public int getAlreadySeeNumTotal() {
		return this.alreadySeeNumTotal;
	}

	public void setAlreadySeeNumTotal(int alreadySeeNumTotal) {
		this.alreadySeeNumTotal = alreadySeeNumTotal;
	}
	
}
