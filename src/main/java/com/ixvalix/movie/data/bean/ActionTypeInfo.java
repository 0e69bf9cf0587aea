/*
 * Describes one navigable item: id, title, a recommend value, an action code and a text argument
 * for that action. The ACTION_TYPE_* constants list the codes actType may carry. The class stores
 * any int and does no dispatch, so the code that reads actType decides what actValue means for
 * each code.
 */
package com.ixvalix.movie.data.bean;

public class ActionTypeInfo extends BaseInfo{
    /**
     * 0 is also the default of actType, so an item whose action was never set reads as
     * ACTION_TYPE_NONE.
     */
    public static final int ACTION_TYPE_NONE                  = 0;
    public static final int ACTION_TYPE_INVOKE_APP            = 1;
    public static final int ACTION_TYPE_INVOKE_MSGLIST        = 2;
    public static final int ACTION_TYPE_WEBVIEW               = 3;
    public static final int ACTION_TYPE_INVOKE_MOVIE_DETAIL   = 4;
    public static final int ACTION_TYPE_INVOKE_USER_DETAIL    = 5;
    public static final int ACTION_TYPE_INVOKE_ARTICLE_DETAIL = 6;
    public static final int ACTION_TYPE_INVOKE_MOVIESET_ARTICLE_DETAIL = 7;
    public static final int ACTION_TYPE_INVOKE_TOPIC_DETAIL  = 8;
    public static final int ACTION_TYPE_INVOKE_OPUS_DETAIL    = 9;

    /**
     * Codes are not contiguous: 10, 11 and 18 to 21 have no constant here, and values outside the
     * listed set pass through unchecked.
     */
    public static final int ACTION_TYPE_INVOKE_MOVIESET_DETAIL = 12;
    public static final int ACTION_TYPE_INVOKE_HOT_ARTICLE    = 13;
    public static final int ACTION_TYPE_INVOKE_HOT_VIDEOARTICLE = 14;
    public static final int ACTION_TYPE_INVOKE_HOT_MOVIE      = 15;
    public static final int ACTION_TYPE_INVOKE_DEL_COMMENT_DETAIL = 16;
    public static final int ACTION_TYPE_INVOKE_COMMENT_DETAIL = 17;

    public static final int ACTION_TYPE_INVOKE_KEFU                    = 22;
    /** 热门消息 */
    public static final int ACTION_TYPE_INVOKE_HOT_MESSAGE             = 23;
    /** 热门资讯 */
    public static final int ACTION_TYPE_INVOKE_HOT_INFORMATION         = 24;

    /** 我的 */
    public static final int ACTION_TYPE_MINE                           = 25;
    /** 主题 */
    public static final int ACTION_TYPE_THEME                          = 26;
    /** 圈子 */
    public static final int ACTION_TYPE_GROUP                          = 27;
    /** 动态 */
    public static final int ACTION_TYPE_DYNAMIC                        = 28;

    /**
     * The two largest codes, 100 and 101, sit apart from the 0 to 28 range; a new code must not
     * reuse either.
     */
    public static final int ACTION_TYPE_CHECK_VERSION                  = 101;

    public static final int ACTION_TYPE_SEARCH                         = 100;

    private int id;
    private String title;
    private int recommend;
    private int actType;
    /**
     * Kept as raw text and never parsed in this class; its format depends on the actType it
     * accompanies.
     */
    private String actValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getActValue() {
        return actValue;
    }

    public void setActValue(String actValue) {
        this.actValue = actValue;
    }
}
