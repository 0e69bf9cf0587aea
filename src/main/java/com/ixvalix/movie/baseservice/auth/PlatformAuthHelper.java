/*
 * Signs a user in through QQ, WeChat or Sina Weibo with ShareSDK and exposes the resulting account
 * data. authorize picks the platform from an integer type, checks that its client app is
 * installed, registers this object as listener and asks for the user's info. ShareSDK results for
 * that request are reposted through UIHandler as message codes, and handleMessage turns them into
 * AuthCallback calls, with a toast on error or cancel. The getters read the stored account of the
 * platform kept by the last successful authorize.
 */
package com.ixvalix.movie.baseservice.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dbdfdfgf.dgfsdg.R;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class PlatformAuthHelper implements Handler.Callback,
		PlatformActionListener {

	/**
	 * Codes posted through UIHandler back into handleMessage; MSG_AUTH_SUCCESS_REGISTER is handled
	 * exactly like MSG_AUTH_SUCCESS.
	 */
	private static final int MSG_AUTH_SUCCESS_REGISTER = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_SUCCESS = 4;

	private Context context;
	/**
	 * Set only after a successful authorize and cleared by logout; while it is null every getter
	 * returns null or 0.
	 */
	private Platform platform;
	private AuthCallback callback;
	/**
	 * Recorded before the platform check, so it holds the last requested type even when authorize
	 * returned false.
	 */
	private int platformType;

	public PlatformAuthHelper(Context c, AuthCallback cb) {
		context = c.getApplicationContext();
		this.callback = cb;
	}

	/**
	 * Type 3 selects QQ, 2 WeChat and 4 Sina Weibo; any other value returns false without a toast.
	 * A true result only means the user-info request was started, and the outcome arrives later
	 * through AuthCallback.
	 */
	public boolean authorize(int type) {
		boolean ret = false;
		platformType = type;
		Platform p = null;
		if (3 == type) {
			p = new QQ(context.getApplicationContext());

		} else if (2 == type) {
			p = new Wechat(context.getApplicationContext());

		} else if (4 == type) {
			p = new SinaWeibo(context.getApplicationContext());
		}
		if (p != null) {
			if (!p.isClientValid()) {
				// 判断客户端有效性
				Toast.makeText(context.getApplicationContext(), 
						"请安装客户端", Toast.LENGTH_SHORT)
						.show();
			} else {
				setupPlatform(p);
				platform = p;
				ret = true;
			}
		}
		return ret;
	}

	private void setupPlatform(Platform p) {
		p.setPlatformActionListener(this);
		// The listener is attached before showUser(null) requests the current account's user info,
		// so that request's result reaches onComplete, onError or onCancel here.
		p.SSOSetting(false);
		p.showUser(null);
		
	}

	public void logout() {
		// 删除授权信息，注销TA平台的登录状态。
		if (platform != null) {
			// Clears the stored account on the platform, then drops the reference so the getters
			// return null afterwards.
			platform.removeAccount(true);
			platform = null;
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results are forwarded; callbacks for any other action are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_SUCCESS, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 处理回调结果到uihandler中
		switch (msg.what) {
		case MSG_AUTH_SUCCESS: {
			callback.onAuthSuccess(this);
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(context.getApplicationContext(), R.string.auth_error,
					Toast.LENGTH_SHORT).show();
			callback.onAuthFailed(this);
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(context.getApplicationContext(), R.string.auth_cancel,
					Toast.LENGTH_SHORT).show();
			callback.onAuthFailed(this);
		}
			break;
		case MSG_AUTH_SUCCESS_REGISTER: {
			callback.onAuthSuccess(this);
		}
			break;
		default:
			return false;
		}
		// Handled messages also return false.
		return false;
	}

	public String getUserId() {
		return null == platform ? null : platform.getDb().getUserId();
	}

	public String getUnionId() {
		return null == platform ? null : platform.getDb().get("unionid");
	}

	public String getToken() {
		return null == platform ? null : platform.getDb().getToken();
	}

	public String getUserName() {
		return null == platform ? null : platform.getDb().getUserName();
	}

	public String getUserIcon() {
		return null == platform ? null : platform.getDb().getUserIcon();
	}

	/**
	 * "m" maps to 1, "f" to 2, and anything else, including null, to 0, which is also the result
	 * with no platform.
	 */
	public int getUserGender() {
		if (null != platform) {
			String str = platform.getDb().getUserGender();
			if ("m".equals(str)) {
				return 1;
			} else if ("f".equals(str)) {
				return 2;
			} else {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Resume and secret are read only for Sina Weibo; an empty stored value comes back as null,
	 * the same as for other platforms.
	 */
	public String getResume() {
		if (null != platform
				&& SinaWeibo.NAME.equals(platform.getName())) {
			String str = platform.getDb().get("resume");
			return TextUtils.isEmpty(str) ? null : str;
		}
		return null;
	}

	public String getSecret() {
		if (null != platform
				&& SinaWeibo.NAME.equals(platform.getName())) {
			String str = platform.getDb().get("secret");
			return TextUtils.isEmpty(str) ? null : str;
		}
		return null;
	}

	public int getPlatformType() {
		return platformType;
	}


}
