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
