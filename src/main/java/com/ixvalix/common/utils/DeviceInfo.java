/*
 * Collects device, app and user details into public static fields that the rest of the code reads
 * directly. init(context) fills them all and resets the user fields, so it must run before any
 * reads and before setUserInfo, which later replaces only the user id, type and session token.
 * Values such as screen size and network type are snapshots taken at init and are not refreshed
 * here.
 */
package com.ixvalix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceInfo {
    public static boolean debug = false;

    public static String accountKey;
    public static String deviceId;
    public static String brand;
    public static String model;
    public static String osVersion;
    public static int sdkVersion;
    public static float density;
    public static int[] screenSize;
    public static int statusBarHeight;
    public static int extraInfo;

    public static int userId;
    public static int userType;
    public static String sessionToken;
    public static Locale locale;

    public static String defaultProvince = "广东省";
    public static String defaultCity = "广州市";
    public static double defaultLongitude = 113.307292;
    public static double defaultLatitude = 23.147268;

    public static String versionName;
    public static int versionCode;
    public static String channel;
    public static String networkType;

    public static void init(Context context) {
        // Must come before buildDeviceId, which folds the account key into the id.
        accountKey = getAccountKey(context);
        deviceId = buildDeviceId(context);
        brand = getBrand();
        model = getModel();
        osVersion = getOsVersion();
        sdkVersion = getSdkVersion();
        screenSize = getScreenSize(context);
        statusBarHeight = getStatusBarHeight(context);
        extraInfo = 0;
        // Clears any user set earlier through setUserInfo.
        userId = 0;
        userType = 0;
        sessionToken = "";
        locale = context.getResources().getConfiguration().locale;

        versionName = getVersionName(context);
        versionCode = getVersionCode(context);
        channel = getChannel(context);
        networkType = getNetworkType(context);
    }

    public static void setUserInfo(int userId, int userType, String sessionToken) {
        Logger.log("Device", "Init user id: " + userId);
        DeviceInfo.userId = userId;
        DeviceInfo.userType = userType;
        DeviceInfo.sessionToken = sessionToken;
    }

    private static String buildDeviceId(Context context) {
        // Loads the account key itself if init has not set it yet.
        if (accountKey == null) {
            accountKey = getAccountKey(context);
        }
        String rawId = "";

        String deviceId = null;
        String androidId = null;
        // Each source is optional: any exception leaves it null and it is left out of the id.
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }catch (Exception ex){
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch(Exception ex){
        }

        // "35" is a String, so each length % 10 is appended as one digit rather than summed; a
        // BOARD of length 7 and a BRAND of length 12 start "3572", and the whole part is 15
        // characters.
        String rawId2 = "35" + Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;//13 digits

        // Parts are joined in a fixed order (account key, device id, Android ID, build digits)
        // with absent ones skipped, so the same inputs give the same id.
        if (accountKey != null) {
            rawId += accountKey;
        }
        if (deviceId != null) {
            rawId += deviceId;
        }
        if (androidId != null) {
            rawId += androidId;
        }
        if (rawId2 != null) {
            rawId += rawId2;
        }
        return NameUtil.encrypt(rawId);
    }

    private static String getAccountKey(Context context) {
        UserInfoLoader userInfoLoader = new UserInfoLoader(context);
        UserInfoLoader.UserInfo2 userInfo = userInfoLoader.load();
        if (userInfo != null) {
            // Returns the account name when an account type is present, otherwise the account id,
            // and null if neither is set or nothing was loaded.
            if (userInfo.accountType != null) {
                return userInfo.accountName;
            } else if (userInfo.accountId != null) {
                return userInfo.accountId;
            }
        }
        return null;
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static int[] getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Width then height of the default display in pixels, as oriented at the time of the call.
        return new int[]{display.getWidth(), display.getHeight()};
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // Looked up by name among the platform's resources; the result is 0 when the resource is
        // absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getNavigationBarHeight(Activity context) {
        int height = 0;
        if(hasNavigationBar(context)) {
            // Only the presence of the platform's config_showNavigationBar resource is tested, not
            // its value; the height is then read from navigation_bar_height.
            int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId != 0) {
                resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    public static boolean hasNavigationBar(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 17 the real metrics stay at zero, so both differences are negative and the
        // method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Example: a real height of 1920 against a visible height of 1794 leaves 126 pixels for a
        // bar, so the result is true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private static String getVersionName(Context context) {
        String versionName;
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = i.versionName;
        } catch (Exception e) {
            // Fallback when package info cannot be read.
            versionName = "1.0";
        }

        return versionName;
    }

    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = i.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback when package info cannot be read; the initial 0 is overwritten on both
            // paths.
            versionCode = 1;
        }
        return versionCode;
    }

    private static String getChannel(Context context) {
        // Always the same constant; the context is not used.
        return "dstest";
    }


    /**
     * 获取网络类型
     *
     * @param context
     * @return the active network's type name, or "unknown"
     */
    public static String getNetworkType(Context context) {
        String netType = "unknown";
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            netType = info.getTypeName();
            return netType;
        }
        return netType;
    }
}
