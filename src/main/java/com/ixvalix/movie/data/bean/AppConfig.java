/*
 * Represents one key/type/value entry of app configuration, plus string constants naming the keys
 * for tab layout, skin, task, ticket, activity, grade, judge-group and rules pages. Entries are
 * filled through setKey, setType and setValue and read back through the matching getters; the
 * class does no lookup of its own.
 */
package com.ixvalix.movie.data.bean;

public class AppConfig extends BaseInfo {


	//主页各个tab的配置页面key
	public static final String RECOMMEND_PAGE_TAB_CONFIG = "RECOMMEND_PAGE_TAB_CONFIG";
	public static final String TAB_RECOMMEND = "TAB_RECOMMEND";
	public static final String TAB_LIGHTINFO = "TAB_LIGHTINFO";
	public static final String TAB_VEDIO = "TAB_VEDIO";
	public static final String TAB_ARTICLE = "TAB_ARTICLE";

    /**
     * 皮肤配置
     */
    public static final String CURRENT_SKIN_CONFIG = "CURRENT_SKIN_CONFIG";

	//任务页面
	public static final String USER_TASK_SERIAL_URL = "USER_TASK_SERIAL_URL";

	//电影票
	public static final String USER_TICKET_SWITCH = "USER_TICKET_SWITCH";
	public static final String USER_TICKET_URL    = "USER_TICKET_URL";
	//活动相关
	public static final String ACTIVITY_CINEMA_SWITCH = "ACTIVITY_CINEMA_SWITCH";
	public static final String ACTIVITY_CINEMA_LIST_URL = "ACTIVITY_CINEMA_LIST_URL";
    public static final String ACTIVITY_MY_JOIN_SWITCH = "ACTIVITY_MY_JOIN_SWITCH";
    public static final String ACTIVITY_MY_JOIN_LIST_URL = "ACTIVITY_MY_JOIN_LIST_URL";

	//用户经验系列接口
	public static final String USER_EXP_GRADE_INTRO_URL  = "USER_EXP_GRADE_INTRO_URL";//等级说明
	public static final String USER_EXP_GRADE_DETAIL_URL = "USER_EXP_GRADE_DETAIL_URL";//等级详情

    //审核团系列入口
    public static final String JUDGE_GROUPS_INDEX_URL = "JUDGE_GROUPS_INDEX_URL"; // 入口
    public static final String JUDGE_GROUPS_APPLY_URL = "JUDGE_GROUPS_APPLY_URL"; // 申请入口

    //app规则介绍H5页面
    public static final String APP_NORMS_INTRO_URL = "APP_NORMS_INTRO_URL";

	/**
	 * The fields are named dkey, dtype and dvalue while the accessors say key, type and value. A
	 * mapper that binds by field name sees the d-prefixed names, so renaming these fields changes
	 * the data format.
	 */
	private String dkey;
	private int dtype;
	private String dvalue;


	public void setKey(String key) {
		this.dkey = key;
	}

	public String getKey() {
		return this.dkey;
	}

	public void setType(int type) {
		this.dtype = type;
	}

	public int getType() {
		return this.dtype;
	}

	public void setValue(String value) {
		this.dvalue = value;
	}

	public String getValue() {
		return this.dvalue;
	}
}
