/*
 * Chooses the push channel from build.prop: MiuiChannel when MiuiChecker matches, and GetuiChannel
 * in every other branch.
 */
package com.ixvalix.push;

import android.content.Context;

import com.ixvalix.push.getui.GetuiChannel;
import com.ixvalix.push.hw.HwChannel;
import com.ixvalix.push.miui.MiuiChannel;
import com.ixvalix.push.rom.BuildPropReader;
import com.ixvalix.push.rom.EmuiChecker;
import com.ixvalix.push.rom.FlymeChecker;
import com.ixvalix.push.rom.MiuiChecker;

public class PushChannelFactory {
	public static PushChannel createChannel(Context context) {
		BuildPropReader reader = null;
		// If build.prop cannot be read, reader stays null and both property checks are skipped, so
		// the device falls through to GetuiChannel.
		try {
			reader = BuildPropReader.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PushChannel pushChannel = null;
		if (reader != null && MiuiChecker.isMiui(reader)) {
			pushChannel = new MiuiChannel(context);
		} else if (reader != null && EmuiChecker.isEmui(reader)) {
			(new HwChannel(context)).turnOff();//关闭华为推送
			pushChannel = new GetuiChannel(context);
		} else {
			if (FlymeChecker.hasSmartBar()
					|| FlymeChecker.isFlyme()) {
				pushChannel = new GetuiChannel(context);
			} else {
				pushChannel = new GetuiChannel(context);
			}
		}
		return pushChannel;
	}
}
