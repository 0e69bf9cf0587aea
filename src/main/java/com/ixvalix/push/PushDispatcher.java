package com.ixvalix.push;

import android.content.Context;

/**
 * push dispatcher that manage push, operation and event result will be
 * dispatched through this singleton.
 */
public class PushDispatcher implements PushChannel {
	/**
	 * Lazily created once with the first context passed; later contexts are ignored.
	 */
	private static PushDispatcher instance;

	private PushChannel channel;

	/**
	 * Set once the channel is started and cleared once its registration has been reported, so
	 * the registration is reported once after each start.
	 */
	private boolean pendingState;

	public static synchronized PushDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new PushDispatcher(context);
		}
		return instance;
	}

	/**
	 * May return null if getInstance has never been called.
	 */
	public static PushDispatcher peekInstance() {
		return instance;
	}

	private PushDispatcher(Context context) {
		// The factory may leave channel null, so every call below checks isAvailable first.
		channel = PushChannelFactory.createChannel(context);
	}

	/**
	 * @return 是否存在通道
	 */
	public boolean isAvailable() {
		return channel != null;
	}

	@Override
	public void init() {
		if (isAvailable()) {
			channel.init();
			pendingState = true;
		}
	}

	@Override
	public void turnOn() {
		if (isAvailable()) {
			channel.turnOn();
		}
	}

	@Override
	public void turnOff() {
		if (isAvailable()) {
			channel.turnOff();
		}
	}

	@Override
	public int getChannelId() {
		// Returns -1 and an empty string when no channel exists, instead of throwing.
		return isAvailable() ? channel.getChannelId() : -1;
	}

	@Override
	public String getRegId() {
		return isAvailable() ? channel.getRegId() : "";
	}

	/**
	 * @return whether the channel's registration still waits to be reported
	 */
	public boolean hasPendingState() {
		return pendingState;
	}

	public void clearPendingState() {
		pendingState = false;
	}

	/**
	 * @return the register id, or null while the channel has none
	 */
	public String getPushToken() {
		String regId = getRegId();
		return regId == null || regId.length() == 0 ? null : regId;
	}

	public void onEvent(int event) {
		if (!isAvailable()) {
			return;
		}
	}

	@Override
	public void release() {
		if (isAvailable()) {
			channel.release();
		}
	}
}
