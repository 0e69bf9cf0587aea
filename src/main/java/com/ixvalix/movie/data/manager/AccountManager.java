/*
 * Keeps the signed-in or visitor account for the app: it restores an encrypted copy from account
 * preferences, writes it back after changes, and mirrors user id, authenticated type and session
 * into DeviceInfo. Login, registration, binding, password and logout calls go out through
 * AccountApi, and their replies update manager.accountInfo before the caller's listener runs. A
 * successful login, registration or session refresh all end in onLoginSucceeded, which reloads
 * user data, reports a pending push id, logs into the IM client and signs in. Logout falls back to
 * a fresh visitor account. Push-id reporting shares three flags across calls on one instance.
 */
package com.ixvalix.movie.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ApiCipher;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.api.AccountApi;
import com.ixvalix.movie.data.api.CommonApi;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.AccountInfo2;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.OpenIdInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserSignOperateInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui2.UserOperateHelper;
import com.ixvalix.push.PushDispatcher;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;

/**
 * Each tracked request registers the caller's listener with putCallback under a fixed key and
 * takes it back with removeCallback in both outcomes, so the listener runs at most once per
 * request and may be null by then; when putCallback returns false no request is sent and the
 * method returns false.
 */
public class AccountManager extends RequestTracker {
    /**
     * Set after any report succeeds; once set, visitors skip all later reports.
     */
    private boolean pushReported = false;
	/**
	 * True while a signed-in account's report is in flight, so a second call made meanwhile
	 * returns without sending.
	 */
	private boolean pushReporting = false;
	/**
	 * Failures left before retrying stops; shared by every reportJPushId call on this instance.
	 */
	private int retryCount = 3;
	
	/**
	 * Hands the shared data manager to RequestTracker; the manager used below holds accountInfo
	 * and the context.
	 */
	public AccountManager(MovieDataManager manager) {
		super(manager);
	}

	/**
	 * Must run before anything reads manager.accountInfo, since it is the step that sets it, from
	 * preferences or as a visitor.
	 */
	public void loadAccount() {		
		SharedPreferences prefs = PreferencesProvider.getAccountPreferences(manager.context);
		String data = prefs.getString("account", "");
		if (!TextUtils.isEmpty(data)) {
			try {
				// The same key literal is used in saveAccount, so only data written there decrypts
				// here.
				data = ApiCipher.decrypt(data, "horse0301");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(data)) {
	    	manager.accountInfo = AccountInfo.fromJson(data, AccountInfo.class);
			// A stored account whose registration progress is not 2 is dropped: resetAccount
			// clears the preferences and installs a visitor.
			if (2 != manager.accountInfo.getRegProgress()) {
				resetAccount();
		    }
		}
		else {
			// Nothing stored, or decryption left an empty string, so the app starts as a visitor.
			manager.accountInfo = createVisitorAccount();
		}
		
        // Runs on every path, so DeviceInfo always matches whichever account was chosen above.
        DeviceInfo.setUserInfo(manager.accountInfo.getUserId(), 
                manager.accountInfo.getUserInfo().getAuthenticatedType(),
                manager.accountInfo.getSessionId());
	}
	
	/**
	 * Persists the current account and refreshes DeviceInfo; callers set accountInfo first and
	 * call this afterwards.
	 */
	public void saveAccount() {
		// A visitor (account type 0) is never written, so after a restart an unsaved visitor is
		// simply rebuilt by createVisitorAccount.
		if (manager.accountInfo != null && manager.accountInfo.getAccountType() != 0) {
			SharedPreferences prefs = PreferencesProvider.getAccountPreferences(manager.context);		
			String data = manager.accountInfo.toJson();
			
			try {
				data = ApiCipher.encrypt(data, "horse0301");
			} catch (Exception e) {
			}			
			
			// commit writes synchronously, so the stored copy is current before DeviceInfo is
			// updated.
			prefs.edit().putString("account", data).commit();
			
	        if (manager.accountInfo.getUserInfo() != null) {
	            DeviceInfo.setUserInfo(manager.accountInfo.getUserId(), 
	                manager.accountInfo.getUserInfo().getAuthenticatedType(),
	                manager.accountInfo.getSessionId());
	        }
		}
	}
	
	/**
	 * Does nothing for a visitor; for any other account it wipes storage and switches to a new
	 * visitor account.
	 */
	public void resetAccount() {
		if (manager.accountInfo != null && manager.accountInfo.getAccountType() != 0) {
			SharedPreferences prefs = PreferencesProvider.getAccountPreferences(manager.context);		
			// clear removes every key in the account preferences, not only "account".
			prefs.edit().clear().commit();
			
			manager.accountInfo = createVisitorAccount();
			
	        DeviceInfo.setUserInfo(manager.accountInfo.getUserId(), 
	                manager.accountInfo.getUserInfo().getAuthenticatedType(),
	                manager.accountInfo.getSessionId());
		}
	}
	
	/**
	 * Builds the placeholder account used when nobody is signed in: type 0, user id 0, empty
	 * session, state 1, a localized visitor nickname and the default province and city from
	 * DeviceInfo.
	 */
	private AccountInfo createVisitorAccount() {
		AccountInfo info = new AccountInfo();
		info.setAccountType(0);
		info.setSessionId("");
		info.setUserId(0);
		info.setState(1);
		
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(0);
		userInfo.setGender(1);
		userInfo.setNickName(manager.context.getString(R.string.login_visitor_nickname));
		userInfo.setProvince(DeviceInfo.defaultProvince);
		userInfo.setCity(DeviceInfo.defaultCity);
		
		info.setUserInfo(userInfo);
		
		return info;
	}
	
	public AccountInfo getAccount() { return manager.accountInfo; }	
	
	/**
	 * Visitor status is defined only by account type 0; user id and session are not checked.
	 */
	public boolean isVisitor() {
		return manager.accountInfo.getAccountType() == 0 ? true : false;
	}
	
	/**
	 * Returns true once the request is sent; the outcome arrives through l.
	 */
	public boolean loginByMobile(int id, ResponseListener l, String mobile, String passwd) {
		if (putCallback("login_by_mobile", l)) {
            // DeviceInfo is zeroed while the request runs and these copies restore it on failure;
            // on success saveAccount overwrites it with the new account.
            final int savedUserId = DeviceInfo.userId;
            final int savedUserType = DeviceInfo.userType;
            final String savedSessionToken = DeviceInfo.sessionToken;
            // clear device user info during the request; restored on failure
            DeviceInfo.userId = 0;
            DeviceInfo.userType = 0;
            DeviceInfo.sessionToken = "";
            
			AccountApi.loginByMobile(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
		    		// Old user data and the previous stored account are removed before the new
		    		// account replaces them, so nothing of the earlier user survives.
		    		manager.clearUserData();
		    		resetAccount();
		    		
		    		AccountInfo info = (AccountInfo) response.getData();
		    		manager.accountInfo = info;
		    		// Type 1 is set before saveAccount, which skips type 0 and would otherwise not
		    		// store the login.
		    		manager.accountInfo.setAccountType(1);
		    		
	    			saveAccount();
	    			
					// notify
	    			onLoginSucceeded();
					
					// The caller hears of success only after the account is saved and
					// onLoginSucceeded has run.
					ResponseListener l = removeCallback("login_by_mobile");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_login);
					}
					
	                // Puts back the account that was active before the attempt, so a failed login
	                // leaves the previous user in place.
	                DeviceInfo.userId = savedUserId;
	                DeviceInfo.userType = savedUserType;
	                DeviceInfo.sessionToken = savedSessionToken;
					
					ResponseListener l = removeCallback("login_by_mobile");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, mobile, passwd);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Same flow as loginByMobile, except the account type comes from the caller and is stored on
	 * the returned account.
	 */
	public boolean loginByOpenId(int id, ResponseListener l, final int accountType, 
			String openId, String wxUnionid, 
			String accessToken, String nickname, 
			String originalPortraitUrl,
			int gender, String personalitySignature, String authenticationInfo) {
		if (putCallback("login_by_openid", l)) {
            final int savedUserId = DeviceInfo.userId;
            final int savedUserType = DeviceInfo.userType;
            final String savedSessionToken = DeviceInfo.sessionToken;
            // clear device user info during the request; restored on failure
            DeviceInfo.userId = 0;
            DeviceInfo.userType = 0;
            DeviceInfo.sessionToken = "";
            
			AccountApi.loginByOpenId(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
		    		manager.clearUserData();
		    		resetAccount();
		    		
		    		AccountInfo info = (AccountInfo) response.getData();
		    		manager.accountInfo = info;		    			    		
		    		// If a caller passes 0 here, the account counts as a visitor and saveAccount
		    		// stores nothing.
		    		manager.accountInfo.setAccountType(accountType);
		    		
	    			saveAccount();
	    			
					// notify
	    			onLoginSucceeded();
					
					ResponseListener l = removeCallback("login_by_openid");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_openid_login);
					}
					
	                DeviceInfo.userId = savedUserId;
	                DeviceInfo.userType = savedUserType;
	                DeviceInfo.sessionToken = savedSessionToken;
					
					ResponseListener l = removeCallback("login_by_openid");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, accountType, openId, wxUnionid, accessToken, nickname, originalPortraitUrl, gender, personalitySignature, authenticationInfo);
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Sends the current session id and user id; the server's reply string becomes the new session
	 * id.
	 */
	public boolean checkAndUpdateSessionId(int id, ResponseListener l) {
		if (putCallback("check_and_update_sessionid", l)) {
			AccountApi.checkAndUpdateSessionId(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					String sessionId = (String) response.getData();
					
					// Saved at once so both the preferences and DeviceInfo carry the new session.
					manager.accountInfo.setSessionId(sessionId);
					saveAccount();
					
					// Repeats the whole post-login sequence, including the IM login check and
					// sign-in.
					onLoginSucceeded();
					
					ResponseListener l = removeCallback("check_and_update_sessionid");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("check_and_update_sessionid");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Stores and persists the IM user id from the reply; it does not log into IM itself, and the
	 * IM login in onLoginSucceeded also needs a non-empty imPassword.
	 */
	public boolean getImUserId(int id, ResponseListener l) {
		if (putCallback("get_im_userId", l)) {
			AccountApi.getImUserId(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					String imUserId = (String) response.getData();
					
					manager.accountInfo.setImUserId(imUserId);
					saveAccount();
					
					ResponseListener l = removeCallback("get_im_userId");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("get_im_userId");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Runs after the account is saved, so every step reads the new session and user id.
	 */
	private void onLoginSucceeded() {
		manager.reloadUserData();
		
        // report jpush id and reg channel
        if (PushDispatcher.peekInstance().hasPendingState()) {
        	// The pending push state is cleared whether or not a registration id was available to
        	// report.
        	if (PushDispatcher.peekInstance().getRegId() != null) {
        		reportJPushId(PushDispatcher.peekInstance().getChannelId(), PushDispatcher.peekInstance().getRegId());
        	}
        	// clear states
        	PushDispatcher.peekInstance().clearPendingState();
        }
        
        // Logs into the IM client only if it has no earlier login and both IM user id and password
        // are set; on error it only logs.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
			String imUserId = manager.accountInfo.getImUserId();
			String imPassword = manager.accountInfo.getImPassword();

			if (!TextUtils.isEmpty(imUserId) && !TextUtils.isEmpty(imPassword)) {
				ChatClient.getInstance().login(imUserId, imPassword, new Callback() {
					@Override
					public void onSuccess() {
						Log.d("Login", "huanxin login success!");

						// The IM callback may arrive off the main thread, so the message manager
						// is told of the login through a post to main.
						ThreadUtil.postToMain(new Runnable() {
							@Override
							public void run() {
								MovieDataManager.getInstance().getMessageManager().onImLoggedIn();
							}
						});
					}

					@Override
					public void onError(int code, String error) {
						Log.e("Login", "login fail,code:" + code + ",error:" + error);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		}
        
        // Passes true here and false in onAppStopped.
        MovieDataManager.getInstance().notifyFlag(true);
		
		manager.notifyLoadStart();
		manager.notifyRefresh();
		
		// login operate rule deal
		MovieDataManager.getInstance().getAccountManager().signIn(100, new ResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				// Sign-in runs with request id 100; a toast appears only when the reply code is 1,
				// an operate record is present and its rule value is above 0. Failure is ignored.
				UserSignOperateInfo signInfo = (UserSignOperateInfo)response.getData();
				if(1 == signInfo.getCode() && null != signInfo.getUserOperate()) {
				    UserOperateInfo userOperateInfo = signInfo.getUserOperate();
				    if(userOperateInfo.getRuleValue() > 0) {
	                    Toast.makeText(manager.getContext().getApplicationContext(), 
	                            userOperateInfo.getOperateIntro(), Toast.LENGTH_SHORT).show();
				    }
				}
			}
			
			@Override
			public void onFailure(Response response) {
			}
		});
	}
	
	/**
	 * Reloads user data and flushes any pending push report, but unlike onLoginSucceeded does no
	 * IM login, sign-in or refresh notice.
	 */
	public void onAppStopped() {
	    manager.reloadUserData();
	    
        // report jpush id and reg channel
        if (PushDispatcher.peekInstance().hasPendingState()) {
            if (PushDispatcher.peekInstance().getRegId() != null) {
                reportJPushId(PushDispatcher.peekInstance().getChannelId(), PushDispatcher.peekInstance().getRegId());
            }
            // clear states
            PushDispatcher.peekInstance().clearPendingState();
        }
        
        // Called from logoutLocally as well, so logging out also sends false.
        MovieDataManager.getInstance().notifyFlag(false);
	}
	
	/**
	 * Visitors skip the report once any report has succeeded. Signed-in accounts skip while
	 * pushReporting is set, that is while a report is in flight.
	 */
	public void reportJPushId(final int type, final String regId) {
	    if (isVisitor()) {
    	    if (pushReported) {
    	        return;
    	    }
	    }
	    else {
    	    if (pushReporting) {
    	        return;
    	    }
    	    else {
    	        pushReporting = true;
    	    }
    	}
	        
	    // Request id 0 with no putCallback key, so overlapping reports are held back only by the
	    // flags above.
	    AccountApi.reportPushToken(0, new ResponseListener() {
	        @Override
	        public void onSuccess(Response response) {
	            // Clearing pushReporting in both outcomes lets a later call proceed.
	            pushReported = true;
	            pushReporting = false;
	            Logger.log("Notify", "Report JPush OK");
	        }
	        @Override
	        public void onFailure(Response response) {
	            pushReporting = false;
	            // With retryCount starting at 3, the first failure leaves 2 and retries after 10
	            // seconds, the second leaves 1 and retries again, and the third leaves 0 and
	            // stops; the count is never restored in this class.
	            retryCount --;
	            if (retryCount > 0) {
    	            ThreadUtil.executeInPoolDelayed(new Runnable() {
    	                @Override
    	                public void run() {
    	                    reportJPushId(type, regId);
    	                }
    	            }, 10*1000);
	            }
	        }
	    }, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), type, regId);
	}
	
	/**
	 * For a signed-in account, drops any pending push state without reporting it; visitors and a
	 * missing dispatcher are left alone.
	 */
	public void resumeJPush() {
        if (!isVisitor() && PushDispatcher.peekInstance() != null) {    
            if (PushDispatcher.peekInstance().hasPendingState()) {
                PushDispatcher.peekInstance().clearPendingState();
            }
        
            Logger.log("Notify", "Resume jpush");
        }
	}
	
	/**
	 * Sends mobile, password and validation code; no DeviceInfo values are saved or restored here,
	 * unlike the login methods.
	 */
	public boolean registerByMobile(int id, ResponseListener l, String mobile, String passwd, String validateCode) {
		if (putCallback("register_by_mobile", l)) {
			AccountApi.registerByMobile(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					AccountInfo2 info = (AccountInfo2) response.getData();
					
					// An already existing account counts as failure: the reply code becomes 103
					// and the caller's onFailure runs with no toast and no change to the account.
					if (info.hasExisted()) {
						response.setCode(103);
						ResponseListener l = removeCallback("register_by_mobile");
						if (l != null) {
							l.onFailure(response);
						}
					} else {
						// Same order as login: clear data, reset, install the returned account,
						// save, then run the post-login steps.
						manager.clearUserData();
						resetAccount();
						
						manager.accountInfo = info;
						
						saveAccount();
						
						// notify
						onLoginSucceeded();
						
						ResponseListener l = removeCallback("register_by_mobile");
						if (l != null) {
							l.onSuccess(response);
						}
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_register);
					}
					
					ResponseListener l = removeCallback("register_by_mobile");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, mobile, passwd, validateCode);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Untracked: the caller's listener goes straight to CommonApi and the method returns true
	 * every time.
	 */
	public boolean sendValidateCode(int id, ResponseListener l, String mobile) {
		CommonApi.sendValidateCode(id, l, mobile);
		
		return true;
	}
	
	/**
	 * Toasts the outcome; the stored account is not touched.
	 */
	public boolean resetPasswd(int id, ResponseListener l, final String mobile, 
			String passwd, String token) {
		if (putCallback("reset_passwd", l)) {
			AccountApi.resetPasswd(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
    				showToast(R.string.ok_reset_password);
					
					ResponseListener l = removeCallback("reset_passwd");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_reset_password);
					}
					
					ResponseListener l = removeCallback("reset_passwd");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, mobile, passwd, token);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Only forwards the outcome; on failure the server message is toasted, with no fallback text
	 * when it is empty.
	 */
	public boolean getResetPasswdValidateToken(int id, ResponseListener l, String mobile, String code) {
		if (putCallback("get_reset_passwd_validate_token", l)) {
			AccountApi.getResetPasswdValidateToken(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					ResponseListener l = removeCallback("get_reset_passwd_validate_token");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("get_reset_passwd_validate_token");
					// The toast is inside the null check, so it is shown only when a listener was
					// still registered.
					if (l != null) {
						String msg = response.getMessage();
						if (!TextUtils.isEmpty(msg)) {
							showToastText(msg);
						}
						l.onFailure(response);
					}
				}
			}, mobile, code);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * context is kept for UserOperateHelper, which handles an operate record found in the reply.
	 */
	public boolean bindMobile(final Context context, int id, ResponseListener l, String mobile, String passwd, String validateCode) {
		if (putCallback("binding_mobile", l)) {
			AccountApi.bindMobile(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
				    showToast(R.string.ok_bind_phone);
					
					ResponseListener l = removeCallback("binding_mobile");
					if (l != null) {
					    // The caller sees the result before the operate rule is handled, and the
					    // rule is checked only while a listener is registered; the reply data is
					    // read as JudgeCommentInfo.
					    l.onSuccess(response);
					    
					    // check operate rule
					    JudgeCommentInfo signInfo = (JudgeCommentInfo)response.getData();
					    if(1 == signInfo.getCode() && null != signInfo.getUserOperate()) {
					        UserOperateInfo userOperateInfo = signInfo.getUserOperate();
					        UserOperateHelper.handleOperate(context, userOperateInfo);
					    }
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_bind_phone);
					}
					
					ResponseListener l = removeCallback("binding_mobile");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), mobile, passwd, validateCode);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Toasts success or failure and forwards the result; the stored account is not changed.
	 */
	public boolean updateBindingMobile(int id, ResponseListener l, String oldMobile, String curMobile, String validateCode) {
		if (putCallback("update_binding_mobile", l)) {
			AccountApi.updateBindingMobile(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
				    showToast(R.string.ok_bind_phone);
					
					ResponseListener l = removeCallback("update_binding_mobile");
					if (l != null) {
					    l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_bind_phone);
					}
					
					ResponseListener l = removeCallback("update_binding_mobile");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), oldMobile, curMobile, validateCode);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Pure pass-through of the server check; no toast and no local change either way.
	 */
	public boolean preCheckMergeAccountInfo(int id, ResponseListener l, String accountType, String openId, String wxUnionid) {
		if (putCallback("pre_check_merge_account_info", l)) {
			AccountApi.preCheckMergeAccountInfo(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					ResponseListener l = removeCallback("pre_check_merge_account_info");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("pre_check_merge_account_info");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), accountType, openId, wxUnionid);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Pass-through like preCheckMergeAccountInfo, for a mobile number.
	 */
	public boolean preCheckBindMobile(int id, ResponseListener l, String mobile) {
		if (putCallback("pre_check_bind_mobile", l)) {
			AccountApi.preCheckBindMobile(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					ResponseListener l = removeCallback("pre_check_bind_mobile");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("pre_check_bind_mobile");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), mobile);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * On success the caller receives an OpenIdInfo holding only the nickname passed in, not the
	 * server's data.
	 */
	public boolean bindPlatformAccount(int id, ResponseListener l, final int platformType, 
			String authedId, 
			String wxUnionid, String accessToken, 
			final String nickname, String originalPortraitUrl,
			int gender, String personalitySignature, String authenticationInfo) {
		if (putCallback("binding_platform_account", l)) {
			AccountApi.bindPlatformAccount(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
                    // Replaces the reply data before the listener sees it, so callers read the
                    // nickname from OpenIdInfo.
                    OpenIdInfo info = new OpenIdInfo();
                    info.setNickname(nickname);
                    response.setData(info);
					ResponseListener l = removeCallback("binding_platform_account");
					if (l != null) {
					    l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
					    // With no server message, platform types 2, 3 and 4 each pick their own
					    // error text; any other type gets the generic one.
					    if (2 == platformType) {
					        showToast(R.string.error_bind_openid_wecaht);
					    }
					    else if (3 == platformType) {
					        showToast(R.string.error_bind_openid_QQ);
					    }
					    else if (4 == platformType) {
					        showToast(R.string.error_bind_openid_weibo);
                        } else {
                            showToast(R.string.error_bind_openid);
                        }
					}
					
					ResponseListener l = removeCallback("binding_platform_account");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), 
					platformType, authedId,
					wxUnionid, accessToken, nickname, originalPortraitUrl, gender, personalitySignature, authenticationInfo);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Toasts only on failure; the local account is not changed.
	 */
	public boolean unbindPlatformAccount(int id, ResponseListener l, int platformType) {
		if (putCallback("unbundling_platform_account", l)) {
			AccountApi.unbindPlatformAccount(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					ResponseListener l = removeCallback("unbundling_platform_account");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_unbind_account);
					}
					
					ResponseListener l = removeCallback("unbundling_platform_account");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId(), platformType);
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Pure pass-through; the platform list arrives in the response given to l.
	 */
	public boolean listBindingPlatformInfo(int id, ResponseListener l) {
		if (putCallback("list_binding_platform_info", l)) {
			AccountApi.listBindingPlatformInfo(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					ResponseListener l = removeCallback("list_binding_platform_info");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					ResponseListener l = removeCallback("list_binding_platform_info");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * The local account is dropped only after the server confirms; on failure the current user
	 * stays signed in.
	 */
	public boolean logout(int id, ResponseListener l) {
		if (putCallback("logout", l)) {
			AccountApi.logout(id, new ResponseListener() {
				@Override
				public void onSuccess(Response response) {
					// Runs before the caller's onSuccess, so the caller already sees a visitor
					// account.
					logoutLocally();
					
					ResponseListener l = removeCallback("logout");
					if (l != null) {
						l.onSuccess(response);
					}
				}
				@Override
				public void onFailure(Response response) {
					String msg = response.getMessage();
					if (!TextUtils.isEmpty(msg)) {
						showToastText(msg);
					}
					else {
						showToast(R.string.error_logout);
					}
					
					ResponseListener l = removeCallback("logout");
					if (l != null) {
						l.onFailure(response);
					}
				}
			}, manager.accountInfo.getSessionId(), manager.accountInfo.getUserId());
			
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A visitor has nothing to log out, so nothing happens.
	 */
	public void logoutLocally() {
		if (!isVisitor()) {
			manager.clearUserData();
			resetAccount();
			
			saveAccount();
			// Flushes pending push state and sends the false flag for the now visitor account.
			onAppStopped();
			
			// logout
            ChatClient.getInstance().logout(true, new Callback() {
                @Override
                public void onError(int code, String error) {
                }
                @Override
                public void onProgress(int progress, String status) {
                }
                @Override
                public void onSuccess() {
                    Log.v("logout", "logout success");
                }
            });
			
			// The load-end and refresh notices come last, after IM logout has been requested.
			manager.notifyLoadEnd();
			
			manager.notifyRefresh();
		}
	}
	
	/**
	 * Returns what getGradeDetail returns; l is not tracked and hears nothing on failure.
	 */
	public boolean refreshUserLevel(final ResponseListener l) {
	    return MovieDataManager.getInstance().getUserGradeApi().getGradeDetail(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                UserLevelDetailBean levelBean = (UserLevelDetailBean)response.getData();
                // A missing bean, grade detail or user info ends the call silently, so l is not
                // called at all.
                if(null == levelBean || null == levelBean.getGradeDetail()) {
                    return;
                }
                UserInfo userInfo = manager.accountInfo.getUserInfo();
                if(null == userInfo) {
                    return;
                }
                
                // Authorization value and current grade are copied onto the user info, the detail
                // bean is stored, and the whole account is saved.
                userInfo.setPrivileges(levelBean.getGradeDetail().getAuthorizationValue());
                userInfo.setGrade(levelBean.getGradeDetail().getCurGrade());
                
                manager.accountInfo.setGradeDetailBean(levelBean.getGradeDetail());
                
                saveAccount();
                
                if(null != l) {
                    l.onSuccess(response);
                }
            }
            
            @Override
            public void onFailure(Response response) {
            }
        });
	}

	/*
	 * The names the screens call the methods above by.
	 */
	public UserInfo getUserInfo() {
		// Assumes an account is loaded; after loadAccount there is always at least a visitor with
		// user info.
		return getAccount().getUserInfo();
	}

	/**
	 * Clears manager-held user data only; the stored account and DeviceInfo are left as they are.
	 */
	public void clearAccountCache() {
		manager.clearUserData();
	}

	/**
	 * Same call as syncData: a session refresh with request id 0.
	 */
	public boolean syncAccount(ResponseListener l) {
		return checkAndUpdateSessionId(0, l);
	}

	/**
	 * Runs the same session refresh as syncAccount, with the same callback key.
	 */
	public boolean syncData(ResponseListener l) {
		return checkAndUpdateSessionId(0, l);
	}
};
