// Stand-in for RongCloud's io.rong.message.ProfileNotificationMessage (the SDK is not served
// here): a notification with data and an optional extra string.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ProfileNotificationMessage extends MessageContent {
    private final String data;
    private final String extra;

    public ProfileNotificationMessage(String data, String extra) {
        this.data = data;
        this.extra = extra;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }
}
