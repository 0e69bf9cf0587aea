package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QZone platform (not served); its client is the QQ app.
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
