// Stand-in for RongCloud IMKit's io.rong.imkit.RongContext (the SDK is not served here): the
// kit's Context. Nothing in the app initialises the kit, so it wraps the running Application.
package io.rong.imkit;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContextWrapper;

import io.rong.imkit.model.ConversationProviderTag;

public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Application application) {
        super(application);
    }

    public static synchronized RongContext getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.getBaseContext() != application) {
            instance = new RongContext(application);
        }
        return instance;
    }

    /** Every conversation type shows its portrait on the left. */
    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        return new ConversationProviderTag(ConversationProviderTag.PORTRAIT_LEFT);
    }
}
