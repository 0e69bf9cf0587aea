/*
 * Models a notification message, which MessageInfoGroup.parse builds for msgType TYPE_NOTIFY (9).
 * It carries the text to show (title and alert), an action code in actType, and a set of target
 * ids, a url and mini program parameters that an action can use. Which of these matter depends on
 * actType, and nothing here enforces that. isValid checks actType, and the time, date and mini
 * program getters work out their results afresh on each call instead of caching them.
 */
package com.ixvalix.movie.data.bean;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageNotifyInfo extends MessageInfo {

    private String title;
    private String alert;
    private int actType;// 通知动作类型
    private String funcCode;
    private int userId;
    private int articleId;
    private int ydArticleId;
    /**
     * Gson reads and writes opusId under the key opinionId, and moviesetId below under
     * movieSheetId, so renaming the Java fields does not change the JSON keys they bind to.
     */
    @SerializedName("opinionId")
    private int opusId;
    /**
     * topicId starts at -1 while the other ids start at 0, so an unset topic reads as -1 rather
     * than as topic 0; notificationId below follows the same rule.
     */
    private int topicId = -1;
    private int commentType;
    private long commentId;
    private int lightInfoId;
    private int notificationId = -1;
    private String url;
    private long webviewId;
    private int priority;// 优先级
    private int eventType;
    private long time;
    private int movieId;
    private int groupId;
    @SerializedName("movieSheetId")
    private int moviesetId;
    private int themeId;
    private int categoryId;
    private int columnId;
    private String wakeupWxappParams;//跳转小程序的参数
    private int wakeupWxappType;//跳转小程序的版本

    /**
     * The action codes are declared out of numeric order and leave gaps: 0x0a, 0x0b and 0x12 to
     * 0x14 have no constant. 0x63 to 0x65 sit apart from the main run, which ends at 0x20.
     */
    public static final int ACTION_TYPE_NONE = 0x00;// 无
    public static final int ACTION_TYPE_INVOKE_APP = 0x01;// 打开APP，不需要参数
    public static final int ACTION_TYPE_INVOKE_ARTICLE_DETAIL = 0x06;// 打开文章详情
    public static final int ACTION_TYPE_INVOKE_HOT_ARTICLE = 0x0d;// 打开热门文章列表
    public static final int ACTION_TYPE_INVOKE_HOT_VIDEOARTICLE = 0x0e;// 打开热门视频
    public static final int ACTION_TYPE_INVOKE_HOT_MOVIE = 0x0f;// 打开热门影视
    public static final int ACTION_TYPE_INVOKE_DEL_COMMENT_DETAIL = 0x10;// 打开回复详情
    public static final int ACTION_TYPE_INVOKE_COMMENT_DETAIL = 0x11;// 打开影评详情
    public static final int ACTION_TYPE_INVOKE_MOVIESET_DETAIL = 0x0c;// 打开影单详情
    public static final int ACTION_TYPE_INVOKE_MOVIESET_ARTICLE_DETAIL = 0x07;// 打开影单详情
    public static final int ACTION_TYPE_INVOKE_MSGLIST = 0x02;// 打开消息列表
    /**
     * ACTION_TYPE_WEBVIEW (0x03) and ACTION_TYPE_EXTERNAL_WEB (0x63) carry the same comment but
     * are different codes, and isValid accepts both.
     */
    public static final int ACTION_TYPE_WEBVIEW = 0x03;// 打开H5页面
    public static final int ACTION_TYPE_INVOKE_MOVIE_DETAIL = 0x04;// 打开影片介绍
    public static final int ACTION_TYPE_INVOKE_USER_DETAIL = 0x05;// 用户主页
    public static final int ACTION_TYPE_INVOKE_TOPIC_DETAIL = 0x08;// 打开话题详情
    public static final int ACTION_TYPE_INVOKE_OPUS_DETAIL = 0x09;// 打开观点详情
    public static final int ACTION_TYPE_INVOKE_KEFU = 0x16;// 打开客服服务中心
    public static final int ACTION_TYPE_INVOKE_USER_COLLECTION = 0x15;// 打开他人/自己收藏
    public static final int ACTION_TYPE_INVOKE_HOT_MESSAGE = 0x17;//打开热榜列表
    public static final int ACTION_TYPE_INVOKE_HOT_INFORMATION = 0x18;//打开热门资讯页面
    public static final int ACTION_TYPE_MINE = 0x19;//我的
    public static final int ACTION_TYPE_THEME = 0x1a;//某个专题信息流
    public static final int ACTION_TYPE_GROUP = 0x1b;//建议页面，100%等同于APP热门动态
    public static final int ACTION_TYPE_DYNAMIC = 0x1c;//建议页面，100%等同于APP所有动态
    public static final int ACTION_TYPE_THEME_LIST = 0x1d;//建议页面，100%等同于APP专题管理页面
    public static final int ACTION_TYPE_ARTICLE_LABEL_LIST = 0x1e;//打开文章标签页
    public static final int ACTION_TYPE_COLUMN_LIST = 0x1f;//打开头条栏目管理页面
    public static final int ACTION_TYPE_FOUND = 0x20;//建议页面，100%等同于APP发现页面
    public static final int ACTION_TYPE_SEARCH = 0x64;//打开搜索页面
    public static final int ACTION_TYPE_EXTERNAL_WEB = 0x63;//打开H5页面
    public static final int ACTION_TYPE_CHECK_VERSION = 0x65;//打开检查更新的对话框
    //----------------------------普通消息-----------------------------------

    public MessageNotifyInfo() {
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getAlert() {
        return this.alert;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getActType() {
        return this.actType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getMovieId() {
        return this.movieId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getArticleId() {
        return this.articleId;
    }

    public void setYdArticleId(int ydArticleId) {
        this.ydArticleId = ydArticleId;
    }

    public int getYdArticleId() {
        return this.ydArticleId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicId() {
        return this.topicId;
    }

    public void setOpusId(int opusId) {
        this.opusId = opusId;
    }

    public int getOpusId() {
        return this.opusId;
    }

    public void setMoviesetId(int moviesetId) {
        this.moviesetId = moviesetId;
    }

    public int getMoviesetId() {
        return this.moviesetId;
    }

    public void setFuncCode(String funcCode) {
        this.funcCode = funcCode;
    }

    public String getFuncCode() {
        return this.funcCode;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getCommentType() {
        return this.commentType;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return this.commentId;
    }

    /**
     * Accepts 0x00 through 0x20, plus the external web, search and check-version codes.
     */
    public boolean isValid() {
        // Worked cases: 0x12 has no named constant but passes the range test, giving true. 0x21
        // and -1 fall outside the range and give false. 0x63 passes through the explicit
        // EXTERNAL_WEB test. Any new code above 0x20 needs its own test here.
        return actType == ACTION_TYPE_CHECK_VERSION || actType == ACTION_TYPE_SEARCH || actType == ACTION_TYPE_EXTERNAL_WEB || (actType >= ACTION_TYPE_NONE && actType <= ACTION_TYPE_FOUND);
    }

    public long getWebviewId() {
        return webviewId;
    }

    public void setWebviewId(long webviewId) {
        this.webviewId = webviewId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getShortTime() {
        // Delegates to TimeUtil.transTime; time stays 0 until it is set.
        return TimeUtil.transTime(time);
    }

    public String getDateTime() {
        // SimpleDateFormat keeps mutable state, so creating one per call keeps callers on
        // different threads from sharing it. Date reads time as epoch milliseconds and formats it
        // in the default time zone, so time 0 gives 1970-01-01 00:00:00 under UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = format.format(new Date(time));
        // The formatted string and its pattern go to TimeUtil.transTimeDay2, which produces the
        // returned text.
        return TimeUtil.transTimeDay2(strDate, "yyyy-MM-dd HH:mm:ss");
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getLightInfoId() {
        return lightInfoId;
    }

    public void setLightInfoId(int lightInfoId) {
        this.lightInfoId = lightInfoId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setWakeupWxappType(int wakeupWxappType) {
        this.wakeupWxappType = wakeupWxappType;
    }

    public int getWakeupWxappType() {
        return wakeupWxappType;
    }

    /**
     * The parameters are kept as a raw JSON string: the setter takes a String, while the getter
     * returns a parsed WxappParam.
     */
    public void setWakeupWxappParams(String wakeupWxappParams) {
        this.wakeupWxappParams = wakeupWxappParams;
    }

    public WxappParam getWakeupWxappParams() {
        // The string is parsed again on every call, so each call returns a new object and edits to
        // that object are not kept. No getter here returns the raw string.
        WxappParam mWxappParam = WxappParam.fromJson(wakeupWxappParams, WxappParam.class);
        return mWxappParam;
    }
}
