// Stand-in for RongCloud's io.rong.message.CommandMessage (the SDK is not served here): a
// command whose data the app reads as JSON.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {
    private final String data;

    public CommandMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
