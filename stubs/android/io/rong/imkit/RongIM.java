/*
 * Stand-in for RongCloud's RongIM (io.rong.imkit), which no registry here serves. There is no IM
 * cloud to register the app key with: the chat is held in the app's process (see RongIMClient).
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.config.ConversationListBehaviorListener;

public class RongIM {
    private static ConversationListBehaviorListener listBehaviorListener;

    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        listBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return listBehaviorListener;
    }
}
