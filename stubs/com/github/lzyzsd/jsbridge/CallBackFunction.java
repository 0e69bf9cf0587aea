package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's reply callback (JsBridge is not served).
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
