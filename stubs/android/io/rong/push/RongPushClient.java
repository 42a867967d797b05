/*
 * Stand-in for RongCloud's RongPushClient (io.rong.push), which no registry here serves: keeps the
 * push config last set. There is no push service: the chat is held in the app's process.
 */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
