package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Stand-in for the Huawei push agent's event receiver (not served): the receiver apps extend.
 */
public abstract class PushEventReceiver extends PushReceiver {
}
