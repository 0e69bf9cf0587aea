/*
 * Describes one tab of the home screen as a Serializable bean: a display title, a type code string
 * and a ParamInfo of extra parameters. The TYPE_TAB_ constants hold the code strings that can be
 * compared against the stored code.
 */
package com.ixvalix.movie.data.bean;

import java.io.Serializable;

/**
 * 首页 下面的Tab属性
 */
public class TabInfo implements Serializable {

    public static final String TYPE_TAB_RECOMMEND = "TAB_RECOMMEND";// 推荐
    public static final String TYPE_TAB_LIGHTINFO = "TAB_LIGHTINFO";// 轻信息
    public static final String TYPE_TAB_ARTICLE   = "TAB_ARTICLE";  // 文章
    public static final String TYPE_TAB_COLUMN    = "TAB_COLUMN";   // 专栏
    public static final String TYPE_TAB_VIDEO     = "TAB_VIDEO";    // 视频

    private String title;
    /**
     * The field is named code but its accessors are getCodeStr and setCodeStr. Tools that map by
     * field name see code, while tools that map by accessor name see codeStr.
     */
    private String code;
    /**
     * Under Java serialization, a non-null ParamInfo here must itself be Serializable, or writing
     * the TabInfo fails with NotSerializableException.
     */
    private ParamInfo param;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCodeStr() {
        return code;
    }

    public void setCodeStr(String code) {
        this.code = code;
    }

    public ParamInfo getParam() {
        return param;
    }

    public void setParam(ParamInfo param) {
        this.param = param;
    }

}
