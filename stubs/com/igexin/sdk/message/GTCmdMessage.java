package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command result (not served).
 */
public class GTCmdMessage {
}
