/*
 * True when build.prop defines any of three keys, whatever their values; PushChannelFactory then
 * picks MiuiChannel.
 */
package com.ixvalix.push.rom;

public class MiuiChecker {
	public static boolean isMiui(BuildPropReader reader) {
		return reader.getProperty("ro.miui.ui.version.code", null) != null
				|| reader.getProperty("ro.miui.ui.version.name", null) != null
				|| reader.getProperty("ro.miui.internal.storage", null) != null;
	}
}
