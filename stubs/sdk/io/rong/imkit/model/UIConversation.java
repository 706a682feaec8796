// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation (the SDK is not served
// here): a row of the conversation list, with the title and portrait from the user or group info.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private String title;
    private Uri iconUrl;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        title = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().findGroup(conversation.getTargetId());
            if (group != null) {
                title = group.getName();
                iconUrl = group.getPortraitUri();
            }
        } else {
            UserInfo userInfo = RongIM.getInstance().findUserInfo(conversation.getTargetId());
            if (userInfo != null) {
                title = userInfo.getName();
                iconUrl = userInfo.getPortraitUri();
            }
        }
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** Messages come from the conversation's target. */
    public String getConversationSenderId() {
        return conversation.getTargetId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    /** Only text and profile messages carry text, and the app shows those itself. */
    public Spannable getConversationContent() {
        return null;
    }

    /** Every type is listed one conversation per row (the app's list URI asks for that). */
    public boolean getConversationGatherState() {
        return false;
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
