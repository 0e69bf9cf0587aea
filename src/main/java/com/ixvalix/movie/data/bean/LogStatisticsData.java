/*
 * Holds one reporting record of ints plus a resource id string and a long time, all written
 * through plain setters with no range checks. The inline comments give 0 and 1 as the meanings for
 * lt, isNew and isAuto, but nothing stops other ints from being stored.
 */
package com.ixvalix.movie.data.bean;

/**
 * 埋点上报数据
 */
public class LogStatisticsData extends BaseInfo {
	//跳转来源id
	private int fr;
	//资源唯一标识
	private String rsid;
	//点击量
	private int pv;
	//阅读时间
	private long time;
	//上报长点
	private int lt;//0：未上报长点 1：上报过长点
	//页面层级
	private int pl;
	//是否第一次使用
	private int isNew;//0：老用户 1：新用户
	//是否启动
	private int isAuto;//0：不是启动页 1：启动页
	
	public void setFr(int fr) {
		this.fr = fr;
	}
	public int getFr() {
		return fr;
	}
	public void setRsid(String rsid) {
		this.rsid = rsid;
	}
	public String getRsid() {
		return rsid;
	}
	public void setPv(int pv) {
		this.pv = pv;
	}
	public int getPv() {
		return pv;
	}
	public void setLt(int lt) {
		this.lt = lt;
	}
	public int getLt() {
		return lt;
	}
	public void setPl(int pl) {
		this.pl = pl;
	}
	public int getPl() {
		return pl;
	}
	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}
	public int getIsAuto() {
		return isAuto;
	}
	/**
	 * time is a long, so large values fit without overflow; the unit is not fixed by this class.
	 */
	public void setTime(long time) {
		this.time = time;
	}
	public long getTime() {
		return time;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	
}
