package com.peltatra.utils;

/**
 * The notification channels the app creates for push messages.
 */
public class NotificationUtils {

    public static final String PushChannelID_DEFAULT = "peltatra_push";
    public static final String PushChannelName_DEFAULT = "消息通知";
    public static final String PushChannelID_MI = "peltatra_push_mi";
    public static final String PushChannelName_MI = "小米推送通知";
}
