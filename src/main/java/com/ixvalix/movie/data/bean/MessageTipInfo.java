package com.ixvalix.movie.data.bean;

/**
 * A tip message (type 3, the film notices); the notice list reads it as a MessageNotifyInfo
 * (title, alert, time).
 */
public class MessageTipInfo extends MessageNotifyInfo {
}
