package cn.sharesdk.framework;

import android.app.AppGlobals;
import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry (not served): gives a platform by its name.
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        Context context = AppGlobals.getInitialApplication();
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }
}
