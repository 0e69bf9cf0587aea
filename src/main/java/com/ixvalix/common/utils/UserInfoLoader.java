package com.ixvalix.common.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads the first account registered on the device, whose name goes into the device id.
 */
public class UserInfoLoader {

	public static class UserInfo2 {
		public String accountType;
		public String accountName;
		public String accountId;
	}

	private Context context;

	public UserInfoLoader(Context context) {
		this.context = context;
	}

	/**
	 * Null when the device has no account.
	 */
	public UserInfo2 load() {
		// Only the first account is read; the order is as AccountManager returns it.
		Account[] accounts = AccountManager.get(context).getAccounts();
		if (accounts == null || accounts.length == 0) {
			return null;
		}
		UserInfo2 info = new UserInfo2();
		info.accountType = accounts[0].type;
		info.accountName = accounts[0].name;
		return info;
	}
}
