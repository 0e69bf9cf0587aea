/*
 * A WebView built on the JS bridge library. It tags its user agent with the app version, attaches
 * an encrypted device and user header to every page load, and exposes app functions to page
 * scripts. Scripts call the handlers registered by setAppFunctionHandler, which delegate to an
 * AppFunctionHandler. The app calls scripts back through callWebviewCallback and
 * notifyListenAppFunction. Scrolling to the end of the content notifies an
 * OnBottomReachedListener.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.http.SignedParams;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class JSWebView extends BridgeWebView {

	private AppFunctionHandler appFunctionHandler;
	private OnBottomReachedListener positionListener;

	public JSWebView(Context context, AttributeSet set, int id) {
		super(context, set);
		setUserAgent();
	}

	public JSWebView(Context context, AttributeSet set) {
		super(context, set);
		setUserAgent();
	}

	public JSWebView(Context context) {
		super(context);
		setUserAgent();
	}

	private void setUserAgent() {
		String userAgent = getSettings().getUserAgentString();
		// Appends a token with the app's version name to the platform user agent.
		userAgent += "  dsmovie/" + DeviceInfo.versionName;
		getSettings().setUserAgentString(userAgent);
	}

	public void setAppFunctionHandler(AppFunctionHandler handler) {
		// A null handler registers nothing and leaves any earlier handler in place.
		if (handler != null) {
			this.appFunctionHandler = handler;
			registerHandler("pullListAppFunction", new BridgeHandler() {

				@Override
				public void handler(String data, CallBackFunction function) {
					Logger.log("JSWeb", "pullListAppFunction come");
					// Replies with the comma-separated names of the handlers the page may call.
					String result = "execAppFunction,execAppActionView,webviewCallback";
					function.onCallBack(result);
				}
			});
			registerHandler("execAppFunction", new BridgeHandler() {

				@Override
				public void handler(String data, CallBackFunction function) {
					Logger.log("JSWeb", "execAppFunction come");
					// The handler also receives the callback so it can reply later; an empty
					// result sends no immediate reply.
					String result = appFunctionHandler.handleFunction(data,
							function);
					if (!TextUtils.isEmpty(result)) {
						function.onCallBack(result);
					}
				}
			});
			registerHandler("execAppActionView", new BridgeHandler() {

				@Override
				public void handler(String data, CallBackFunction function) {
					Logger.log("JSWeb", "execAppActionView come");
					String result = appFunctionHandler.handleAction(data);
					if (!TextUtils.isEmpty(result)) {
						function.onCallBack(result);
					}
				}
			});
		}
	}

	public void callWebviewCallback(String param) {
		// The page's reply is discarded.
		callHandler("webviewCallback", param, new CallBackFunction() {

			@Override
			public void onCallBack(String data) {
			}
		});
	}

	public void notifyListenAppFunction(String param) {
		callHandler("listenAppFunction", param, new CallBackFunction() {

			@Override
			public void onCallBack(String data) {
			}
		});
	}

	@Override
	public void loadUrl(String url) {
		// Routes through the two-argument overload with a fresh mutable map, so the header is
		// added here too.
		loadUrl(url, new HashMap<String, String>());
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		try {
			// The device header is built as JSON, encrypted with ApiCipher and sent as "di". The
			// caller's map is modified in place. If building or encrypting fails, the page still
			// loads without the header.
			additionalHttpHeaders.put(
					"di",
					ApiCipher.encrypt(getHeader().toJson(),
							"REPLACE_WITH_KEY"));
		} catch (Exception e) {
		}
		super.loadUrl(url, additionalHttpHeaders);
	}

	private SignedParams getHeader() {
		SignedParams header;
		// Without a session token, an unsigned parameter set is built. With one, a session-bound
		// set is built and then signed below once all fields are in.
		if (TextUtils.isEmpty(DeviceInfo.sessionToken)) {
			header = new SignedParams();
		} else {
			header = new SignedParams(true, DeviceInfo.sessionToken);
		}
		header.put("uid", DeviceInfo.userId);
		header.put("userType", DeviceInfo.userType);
		header.put("sysType", 2);
		header.put("versionCode", DeviceInfo.versionCode);
		header.put("channelCode", DeviceInfo.channel);
		header.put("local", DeviceInfo.locale.getCountry());
		header.put("lang", DeviceInfo.locale.getLanguage());
		header.put("deviceId", DeviceInfo.deviceId);
		header.put("manu", DeviceInfo.brand);
		header.put("model", DeviceInfo.model);
		header.put("sysVersion", DeviceInfo.sdkVersion);
		// Signing happens after the last put so the signature covers every field.
		if (header.isUseSession() && !header.isSigned()) {
			header.sign();
		}
		return header;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The content height is unscaled, so it is multiplied by the zoom scale before it is
		// compared with the visible bottom edge.
		float contentHeight = getContentHeight() * getScale();
		float currentHeight = getHeight() + getScrollY();
		float dValue = contentHeight - currentHeight;
		// Fires when less than one pixel remains below the viewport, and again on every further
		// scroll change while it stays there.
		if (dValue < 1 && positionListener != null) {
			positionListener.onBottomReached();
		}
	}

	public void setOnWebViewPositionListener(OnBottomReachedListener listener) {
		this.positionListener = listener;
	}

	public interface OnBottomReachedListener {
		public void onBottomReached();
	}

	public interface AppFunctionHandler {
		public String handleFunction(String param, CallBackFunction function);

		public String handleAction(String param);
	}

}
