package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

/**
 * Stand-in for the help-desk chat SDK's message readers (not served): each gives the
 * message's attribute of that kind, or null when it has none.
 */
public class MessageHelper {

    public static String getEvalRequest(Message message) {
        return message.getStringAttribute("evalRequest", null);
    }

    public static String getOrderInfo(Message message) {
        return message.getStringAttribute("order", null);
    }

    public static String getVisitorTrack(Message message) {
        return message.getStringAttribute("track", null);
    }
}
