package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat media message (not served).
 */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
