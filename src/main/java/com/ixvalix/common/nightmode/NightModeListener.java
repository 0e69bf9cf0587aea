package com.ixvalix.common.nightmode;

/**
 * A screen that dims itself in night mode.
 */
public interface NightModeListener {

	/**
	 * Called by switchToNight; hideNightMask is called by switchToDay.
	 */
	void showNightMask();

	void hideNightMask();
}
