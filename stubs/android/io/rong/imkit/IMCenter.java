/*
 * Stand-in for RongCloud's IMCenter (io.rong.imkit), which no registry here serves: holds the
 * listener for taps in a conversation and ends the user's chat session (see RongIMClient).
 */
package io.rong.imkit;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imlib.RongIMClient;

public class IMCenter {
    private static final IMCenter instance = new IMCenter();
    private static ConversationClickListener clickListener;

    public static IMCenter getInstance() {
        return instance;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        clickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return clickListener;
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }
}
