/*
 * Keeps a static list of login-flow activities so they can be finished together, and carries
 * one-shot flags and a pending push message into the main screen. Activities are added as they
 * open and removed as they close. goToMainAndFinish has two paths: when the application reports a
 * current activity, it only finishes the list; otherwise it first starts MainActivity with extras
 * built from the flags, clearing each flag once used.
 */
package com.ixvalix.movie.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * 登录相关Activity栈管理
 * 
 *
 */
public class LoginActivityStack {
	
	/**
	 * Created on the first push and set back to null by finishAll, so every method checks for null
	 * before using it.
	 */
	private static ArrayList<Activity> activityStack = null;
	
	public static void pushActivity(Activity activity){
		if(activityStack == null){
			activityStack = new ArrayList<Activity>();
		}
		activityStack.add(activity);
	}
	
	/**
	 * With no list yet, the call does nothing at all; the activity is not finished either.
	 */
	public static void popActivity(Activity activity){
		if(activityStack != null){
			activityStack.remove(activity);
			activity.finish();
		}
	}
	
	public static void finishAll(){
		if(activityStack != null){
			// Every listed activity is finished first, then the list is dropped, so the next push
			// starts a new list.
			int count = activityStack.size();
			for(int i=0; i< count; i++){
				activityStack.get(i).finish();
			}
			activityStack.clear();
			activityStack = null;
		}
	}
	
	public static boolean fromRegister = false;
	public static boolean fromLogin = false;
	public static boolean fromSession = false;
	public static MessageNotifyInfo pendingPushMessage = null; //下一次进入主界面时 需要展示的推送message
	public static boolean fromPushSetting = false;

	public static void goToMainAndFinish(Activity avtivity){
		if(avtivity == null){
			return;
		}
		MovieApplication app = (MovieApplication)avtivity.getApplication();
		// When a current activity exists, no MainActivity is started and the flags and pending
		// message stay set for a later call.
		if(app.getCurrentActivity() != null){
			finishAll();
		}else{
			Intent intent = new Intent(avtivity,MainActivity.class);
			if(fromRegister){
				intent.putExtra("register", true);
				fromRegister = false;
			}
			if(fromLogin){
				intent.putExtra("login", true);
				fromLogin = false;
			}
			if(fromSession){
				intent.putExtra("session", true);
				fromSession = false;
			}
			// The message goes into the intent as JSON under the push-receiver key and is cleared,
			// so it is shown only once.
			if(pendingPushMessage != null){
				intent.putExtra("MyPushReceiverNotifyKey", pendingPushMessage.toJson());
				pendingPushMessage = null;
			}
			if(fromPushSetting){
				intent.putExtra("pushSetting", true);
				fromPushSetting = false;
			}
			avtivity.startActivity(intent);
			finishAll();
		}
	}
}
