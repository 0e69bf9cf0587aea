package com.hyphenate.exceptions;

/**
 * Stand-in for the help-desk chat SDK's exception (not served).
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
