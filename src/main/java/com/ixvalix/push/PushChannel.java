package com.ixvalix.push;

/**
 * define push operations and push events
 */
public interface PushChannel {
	/**
	 * Must run before turnOn, turnOff or getRegId give results from the vendor SDK.
	 */
	void init();

	void turnOn();

	void turnOff();

	/**
	 * @return the channel id the channel is using: 2 if using mipush for mi,
	 *         3 if using huawei, 4 if using getui
	 */
	int getChannelId();

	/**
	 * @return the register id
	 */
	String getRegId();

	void release();

}
