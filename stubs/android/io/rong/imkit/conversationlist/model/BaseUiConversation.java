/* Stand-in for RongCloud's BaseUiConversation (io.rong.imkit.conversationlist.model): a listed conversation. */
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public Conversation mCore;

    public BaseUiConversation(Conversation conversation) {
        mCore = conversation;
    }
}
