/*
 * Intent action strings that the push receivers broadcast for a new registration id, a received
 * message and a clicked message.
 */
package com.ixvalix.push;

public class PushActions {
	/**
	 * 上报regid的action
	 */
	public static String REPORT_REGID_ACTION = "com.ixvalix.push.ACTION_REPORT_REGID";
	/**
	 * 收到推送消息行为
	 */
	public static String PUSH_RECEIVE_ACTION = "com.ixvalix.push.ACTION_PUSH_RECEIVE";
	/**
	 * 点击推送消息行为
	 */
	public static String PUSH_CLICKED_ACTION = "com.ixvalix.push.ACTION_PUSH_CLICKED";
}
