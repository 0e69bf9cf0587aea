/*
 * A single, lazily made instance keeps listeners without duplicates; switchToNight and switchToDay
 * call each registered listener in turn.
 */
package com.ixvalix.common.nightmode;

import java.util.ArrayList;

/**
 * Tells every registered screen when the app switches between night and day.
 */
public class NightDayManager {

	private static NightDayManager instance;

	private final ArrayList<NightModeListener> listeners = new ArrayList<NightModeListener>();

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized NightDayManager getInstance() {
		if (instance == null) {
			instance = new NightDayManager();
		}
		return instance;
	}

	public void registerListener(NightModeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(NightModeListener listener) {
		listeners.remove(listener);
	}

	public void switchToNight() {
		// Iterating over a copy lets a listener register or unregister during the call without
		// breaking the loop.
		for (NightModeListener listener : new ArrayList<NightModeListener>(listeners)) {
			listener.showNightMask();
		}
	}

	public void switchToDay() {
		for (NightModeListener listener : new ArrayList<NightModeListener>(listeners)) {
			listener.hideNightMask();
		}
	}
}
