package com.hyphenate.helpdesk.easeui.recorder;

/**
 * Stand-in for the help-desk chat UI's voice player (not served): nothing plays, so release
 * has nothing to free.
 */
public class MediaManager {
    public static void release() {
    }
}
