/* Stand-in for RongCloud's MessageContent (io.rong.imlib.model): the text of a typed message. */
package io.rong.imlib.model;

public class MessageContent {
    private final String content;

    public MessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** Typed text carries no extra data. */
    public String getExtra() {
        return null;
    }
}
