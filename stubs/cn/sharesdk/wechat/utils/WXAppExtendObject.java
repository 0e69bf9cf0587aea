package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat app-extend media object (not served).
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
