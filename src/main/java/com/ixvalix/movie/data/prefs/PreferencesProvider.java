/*
 * Hands out SharedPreferences stores by scope: fixed public and account files, a
 * GlobalSharedPreferences instance, and per-user files keyed on the current account.
 */
package com.ixvalix.movie.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.utils.globalsp.GlobalSharedPreferences;

public class PreferencesProvider {
    public static SharedPreferences getPublicPreferences(Context context) {
        return context.getSharedPreferences("public_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalPreferences(Context context) {
        // The context is not used; a new GlobalSharedPreferences is created on each call.
        return new GlobalSharedPreferences();
    }

    public static SharedPreferences getAccountPreferences(Context context) {
        return context.getSharedPreferences("account_sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUserPreferences(Context context, String name) {
        AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
        // Example: name "settings" with user id 42 gives the file "settings_42"; with no account
        // it is "settings", so every logged-out session shares one file.
        return context.getSharedPreferences(accountInfo != null ? name + "_" + accountInfo.getUserId() : name, Context.MODE_PRIVATE);
    }
}
