package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's handler of a page's call (JsBridge is not served).
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
