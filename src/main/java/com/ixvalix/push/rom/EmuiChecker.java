/*
 * True when any of three build.prop keys exists, whatever its value.
 */
package com.ixvalix.push.rom;

public class EmuiChecker {
	public static boolean isEmui(BuildPropReader reader) {
		return reader.getProperty("ro.build.hw_emui_api_level", null)!=null || reader.getProperty("ro.build.version.emui", null)!=null
				||reader.getProperty("ro.confg.hw_systemversion", null)!=null;
    }
}
