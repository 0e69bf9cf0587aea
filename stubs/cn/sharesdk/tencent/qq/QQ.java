package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (not served); its client is the QQ app.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
