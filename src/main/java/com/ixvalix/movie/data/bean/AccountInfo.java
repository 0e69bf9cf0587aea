/*
 * Holds one account's session and profile state: login type, freeze state, registration progress,
 * service user id, session id, messaging id, profile, phone binding, grade detail and a mark. Most
 * members are plain accessors. The phone flag is kept as an int 1/0 behind boolean accessors, and
 * the messaging password is computed from the messaging user id on each call rather than stored.
 */
package com.ixvalix.movie.data.bean;

import com.ixvalix.common.utils.NameUtil;

public class AccountInfo extends BaseInfo {

    /**
     * Codes for accountType: 0 visitor, 1 registered user, and 2 to 4 user types named for
     * third-party logins. The setter accepts any int and checks none of them.
     */
    public static final int TYPE_VISITOR = 0;
    public static final int TYPE_USER   = 1;
    public static final int TYPE_USER_WECHAT   = 2;
    public static final int TYPE_USER_QQ       = 3;
    public static final int TYPE_USER_WEIBO    = 4;

    /**
     * Codes for state; 0, the default before setState runs, matches none of them.
     */
    public static final int STATE_NORMAL        = 1;
    public static final int STATE_TEMP_FROZEN   = 2;
    public static final int STATE_FROZEN        = 3;

    /**
     * Codes for regProgress; here too the default 0 matches none.
     */
    public static final int REG_PROGRESS_REGISTER_OVER = 1;
    public static final int REG_PROGRESS_WRITEINFO_OVER = 2;

    private int accountType;
    private int state;
    private String freezingReason;
    private String thawingTime;

    /** 注册进度，取值见REG_PROGRESS_* */
    private int regProgress;

    /** 标示webservice接口的用户身份 */
    private int userId;
    private String sessionId;
    /**
     * 用户的`环信`username
     */
    private String imUserId;

    private UserInfo userInfo;

    /** 是否绑定手机：1=已绑定 */
    private int hasMobile;
    private String mobile;

    private GradeDetailBean gradeDetailBean; // 等级详细数据

    private String mark;

    public void setAccountType(int type) {
        accountType = type;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setFreezingReason(String freezingReason) {
        this.freezingReason = freezingReason;
    }

    public String getFreezingReason() {
        return this.freezingReason;
    }

    public void setThawingTime(String thawingTime) {
        this.thawingTime = thawingTime;
    }

    public String getThawingTime() {
        return this.thawingTime;
    }

    public void setRegProgress(int regProgress) {
        this.regProgress = regProgress;
    }

    public int getRegProgress() {
        return this.regProgress;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getImUserId() {
        return this.imUserId;
    }

    /**
     * 获取环信的password，由imUserId按固定规则生成
     */
    public String getImPassword() {
        // Recomputed on every call by appending a fixed suffix to imUserId and passing the result
        // to NameUtil.encrypt. A null imUserId becomes the text "null" in the concatenation, so
        // setImUserId must run first.
        return NameUtil.encrypt(imUserId + "IM_PASSWORD_SALT");
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setHasMobile(boolean hasMobile) {
        // Stored as 1 or 0; hasMobile() tests for exactly 1, so any other stored value, such as 2
        // from parsed data, reads as false.
        this.hasMobile = hasMobile ? 1 : 0;
    }

    public boolean hasMobile() {
        return this.hasMobile == 1;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public GradeDetailBean getGradeDetailBean() {
        return gradeDetailBean;
    }

    public void setGradeDetailBean(GradeDetailBean gradeDetailBean) {
        this.gradeDetailBean = gradeDetailBean;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
