/* Stand-in for RongCloud's Message (io.rong.imlib.model): one message of a conversation. */
package io.rong.imlib.model;

public class Message {
    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }
}
