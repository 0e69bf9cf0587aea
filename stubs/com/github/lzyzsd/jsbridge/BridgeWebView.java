package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's web view (JsBridge is not served), on the platform WebView. The page
 * and the app call each other's handlers by name through window.WebViewJavascriptBridge:
 * callHandler(name, data, callback) and registerHandler(name, function(data, callback)) on the
 * page side, registerHandler and callHandler here. Messages cross through a JavaScript
 * interface one way and evaluated script the other.
 */
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + "AndroidBridge.send(n,typeof d==='string'?d:JSON.stringify(d),id);},"
            + "_callback:function(id,d){var cb=callbacks[id];delete callbacks[id];if(cb)cb(d);},"
            + "_handleMessageFromNative:function(m){m=JSON.parse(m);var f=handlers[m.handlerName];"
            + "if(f)f(m.data,function(r){AndroidBridge.respond(m.callbackId,typeof r==='string'?r:JSON.stringify(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int seq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageSide(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * A call made before onPageFinished has injected the bridge finds no WebViewJavascriptBridge
     * object, so it is lost and its callback is left waiting; JsBridge instead queues such startup
     * messages and sends them once its script is loaded.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String callbackId = "native_" + (++seq);
        callbacks.put(callbackId, callback);
        try {
            JSONObject message = new JSONObject();
            message.put("handlerName", handlerName);
            message.put("data", data);
            message.put("callbackId", callbackId);
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(message.toString()) + ")", null);
        } catch (Exception e) {
            callbacks.remove(callbackId);
        }
    }

    /** What the page reaches as AndroidBridge; its calls come on a background thread. */
    private class PageSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    // A name with no registered handler is dropped and the page's callback never
                    // runs, whereas JsBridge hands it to its default handler.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId != null && callbackId.length() > 0) {
                                evaluateJavascript("WebViewJavascriptBridge._callback("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(String.valueOf(response)) + ")", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
