package com.ixvalix.movie.data.bean;

/**
 * A tip message; it carries only the fields every message has.
 */
public class MessageTipInfo extends MessageInfo {
}
