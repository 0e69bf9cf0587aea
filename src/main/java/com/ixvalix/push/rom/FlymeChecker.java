/*
 * Holds two reflection-based checks that PushChannelFactory uses. One tests whether Build declares
 * a public hasSmartBar method. The other tests whether the display id system property contains
 * "flyme" in any letter case.
 */
package com.ixvalix.push.rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class FlymeChecker {

	public static boolean hasSmartBar() {
		try {
			final Method method = Build.class.getMethod("hasSmartBar");
			// Any lookup failure, such as NoSuchMethodException, lands in the catch and yields
			// false.
			return method != null;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Check the ROM for Flyme
	 * 
	 * @return Whether device runs flyme
	 */
	public static boolean isFlyme() {
		final String fd = getSystemProperty("ro.build.display.id", "");
		// A null result from getSystemProperty counts as empty and gives false; lowercasing lets a
		// value such as "FLYME" match.
		return !TextUtils.isEmpty(fd) && (fd.contains("flyme") || fd.toLowerCase().contains("flyme"));
	}

	private static String getSystemProperty(String propName, String defValue) {
		try {
			Class spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getMethod("get", new Class[] { String.class, String.class });
			// SystemProperties.get is static, so the receiver passed to invoke is ignored; any
			// failure returns null rather than defValue.
			return (String) method.invoke(spClz, new Object[] { propName, defValue });
		} catch (Exception e) {
			return null;
		}
	}
}
