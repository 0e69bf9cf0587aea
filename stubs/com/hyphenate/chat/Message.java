package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the help-desk chat SDK's message (not served): its type, direction, text and
 * string attributes.
 */
public class Message {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    private final Direct direct;
    private final String text;
    private final Map<String, String> attributes = new HashMap<>();

    public Message(Type type, Direct direct, String text) {
        this.type = type;
        this.direct = direct;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getText() {
        return text;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        if (!attributes.containsKey(name)) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return attributes.get(name);
    }

    public String getStringAttribute(String name, String defaultValue) {
        return attributes.containsKey(name) ? attributes.get(name) : defaultValue;
    }
}
