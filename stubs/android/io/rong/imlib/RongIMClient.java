/*
 * Stand-in for RongCloud's RongIMClient (io.rong.imlib), which no registry here serves. There is no
 * IM cloud: the conversations and their messages are held in the app's process, the one with the
 * latest message first. Every message is written on this device by its user, so none is unread.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<String, List<Message>> messages = new HashMap<>();

    public static RongIMClient getInstance() {
        return instance;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(0);
    }

    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(type + "/" + targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(content);
        String key = type + "/" + targetId;
        List<Message> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        list.add(message);
        Conversation conversation = new Conversation(type, targetId);
        for (Conversation each : conversations) {
            if (each.getConversationType() == type && each.getTargetId().equals(targetId)) {
                conversation = each;
            }
        }
        conversations.remove(conversation);
        conversation.setLatestMessage(message);
        conversations.add(0, conversation);
        return message;
    }

    /** The chats belong to the user who leaves: the next one starts with none. */
    public synchronized void disconnect() {
        conversations.clear();
        messages.clear();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        UNKNOWN("未知错误");

        public final String msg;

        ErrorCode(String msg) {
            this.msg = msg;
        }
    }
}
