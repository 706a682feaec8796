// Stand-in for RongCloud push's io.rong.push.notification.PushNotificationMessage (not served
// here): one push notification.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

/**
 * Carries only four values fixed at construction; RongCloud's class also holds the push title,
 * content and target id.
 */
public class PushNotificationMessage {
    private final RongPushClient.ConversationType conversationType;
    private final String pushData;
    private final String senderId;
    private final String senderName;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String pushData, String senderId, String senderName) {
        this.conversationType = conversationType;
        this.pushData = pushData;
        this.senderId = senderId;
        this.senderName = senderName;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getPushData() {
        return pushData;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }
}
