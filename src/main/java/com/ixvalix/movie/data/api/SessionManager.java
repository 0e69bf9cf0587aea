/*
 * Reacts to a response with code 10 by wiping the stored account and the session fields in
 * DeviceInfo. It then opens the login screen unless the API name matches the exempt list.
 * handleSessionError makes the decision, isExemptApi does the name matching, and promptLogin shows
 * a toast and launches OpenIdLoginActivity. The launch is guarded by the public static
 * loginPromptShown flag, which this class never sets back to false.
 */
package com.ixvalix.movie.data.api;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.OpenIdLoginActivity;
import com.ixvalix.movie.ui.login.SplashActivity;

public class SessionManager {

	/**
	 * For these APIs a code-10 reply still clears the account, but no login prompt is shown; names
	 * are matched by substring.
	 */
	private static String[] apiNamesExemptFromSession = {
		"check_and_update_sessionid",
		"check_version", 
		"list_app_dictionary",
		"list_filter_words", 
		"get_start_page_config",
		"list_hot_key", 
		"list_daily_recmd_card",
		"get_unread_message_num",
		"get_newest_upcoming_movie_sheet",
		"new_user_gift",
	};

	/**
	 * Returns true only when the code is 10, the API is not exempt and promptLogin returns true.
	 * Any other code returns false and changes nothing.
	 */
	public static boolean handleSessionError(String apiName, Response response) {
		boolean result = false;
		if (response.getCode() == 10) {
			Logger.log("Net", "Response(error:10): " + apiName);
			
			// The cache is cleared and the account reset before being read back. The returned
			// account is then zeroed as well, so it holds type 0, an empty session id and user 0.
			MovieDataManager.getInstance().getDataStoreManager().clearAccountCache();
			MovieDataManager.getInstance().getDataStoreManager().resetAccount();

			AccountInfo accountInfo = MovieDataManager.getInstance()
					.getDataStoreManager().getAccount();
			accountInfo.setAccountType(0);
			accountInfo.setSessionId("");
			accountInfo.setUserId(0);
			// The global DeviceInfo copies are cleared too, so later requests built from them
			// carry no session.
			DeviceInfo.sessionToken = "";
			DeviceInfo.userId = 0;
			DeviceInfo.userType = 0;

			if (!isExemptApi(apiName)) {
				result = promptLogin();
			}
		}
		return result;
	}

	private static boolean isExemptApi(String apiName) {
		boolean result = false;
		for (int i = 0; i < apiNamesExemptFromSession.length; i++) {
			// contains, not equals, is used, so an apiName such as "user/check_version" matches
			// "check_version".
			if (apiName.contains(apiNamesExemptFromSession[i])) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Shows the login screen at most once while loginPromptShown stays true. It returns false when
	 * isAppBackground reports true, and true otherwise.
	 */
	public static boolean promptLogin() {
		boolean result = false;
		Context context = MovieDataManager.getInstance().getContext();
		try{
			// If the background check throws, the exception is printed and the prompt goes ahead
			// as though the app were in the foreground.
			if(SplashActivity.isAppBackground(context)){
				return result;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Once the flag is set, later calls return true without another toast or activity launch.
		if (loginPromptShown) {
			result = true;
		} else {
			loginPromptShown = true;
			Toast.makeText(context, R.string.login_session_invalid,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, OpenIdLoginActivity.class);
			intent.putExtra("quick", true);
			// NEW_TASK lets startActivity work from a context that is not an Activity, which the
			// data manager's context may be.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		}
		return result;
	}

	public static boolean loginPromptShown = false;

	/**
	 * Opens login without the toast and without checking or setting loginPromptShown, and always
	 * returns true.
	 */
	public static boolean startLoginActivity(Context context) {
		boolean result = true;
		Intent intent = new Intent(context, OpenIdLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("quick", true);
		context.startActivity(intent);
		return result;
	}
}
