// Stand-in for RongCloud IMKit's io.rong.imkit.model.ConversationProviderTag (the SDK is not
// served here): how a conversation type is shown in the list.
package io.rong.imkit.model;

public class ConversationProviderTag {
    public static final int PORTRAIT_LEFT = 1;

    private final int portraitPosition;

    public ConversationProviderTag(int portraitPosition) {
        this.portraitPosition = portraitPosition;
    }

    public int portraitPosition() {
        return portraitPosition;
    }
}
