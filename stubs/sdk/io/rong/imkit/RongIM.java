// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (the SDK and its IM cloud are not served
// here). It hands the IM work to the stand-in RongIMClient, keeps the app's listeners, providers
// and user/group info in memory, and opens chats in the app's own ConversationActivity.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static RongIM instance;

    private ConversationListBehaviorListener conversationListBehaviorListener;
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private OnReceiveUnreadCountChangedListener unreadCountListener;
    private List<Conversation.ConversationType> unreadCountTypes;
    private int unreadCount;
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<String, Group> groupInfoCache = new HashMap<>();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation uiConversation);

        boolean onConversationClick(Context context, View view, UIConversation uiConversation);
    }

    private RongIM() {
        RongIMClient.getInstance().addChangeListener(new Runnable() {
            @Override
            public void run() {
                int count = countUnread();
                if (unreadCountListener != null && count != unreadCount) {
                    unreadCount = count;
                    unreadCountListener.onMessageIncreased(count);
                }
            }
        });
    }

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        getInstance().conversationListBehaviorListener = listener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    /** The cache flag is not kept: the stand-in always caches what the providers return. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        getInstance().userInfoProvider = provider;
    }

    /**
     * isCacheGroupInfo is ignored here: findGroup always keeps what the provider returns. RongIM
     * uses the flag to decide whether to cache.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        getInstance().groupInfoProvider = provider;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        getInstance().extendProviders.put(type, providers);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    /** The listener hears the current unread total over these types at once, then each change. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
        unreadCountListener = listener;
        unreadCountTypes = Arrays.asList(types);
        unreadCount = countUnread();
        listener.onMessageIncreased(unreadCount);
    }

    private int countUnread() {
        int count = 0;
        if (unreadCountTypes != null) {
            for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
                if (unreadCountTypes.contains(conversation.getConversationType())) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /**
     * info is dropped in this stub, so the chat opens like any other conversation, only with the
     * CUSTOMER_SERVICE type. RongIM passes it on to the customer service session.
     */
    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId, title);
    }

    /**
     * Opens the app's ConversationActivity on rong://<package>/conversation/<type>?targetId=..&title=..,
     * the URI that screen reads; the conversation counts as read.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName(context, "com.cyrelor.android.activity.ConversationActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessages(type, targetId);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().removeConversation(type, targetId);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        // The callback runs at once on the caller's thread and only ever gets onSuccess, with the
        // client's result. RongIM answers it asynchronously and can call onError instead.
        callback.onSuccess(RongIMClient.getInstance().removeConversation(type, targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top);
    }

    public void disconnect() {
        RongIMClient.getInstance().setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Like disconnect: the stand-in has no push channel to close. */
    public void logout() {
        disconnect();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    /** New info shows at once in the lists that name the user. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        UserInfo old = userInfoCache.put(userInfo.getUserId(), userInfo);
        if (old == null || !same(old.getName(), userInfo.getName()) || !same(old.getPortraitUri(), userInfo.getPortraitUri())) {
            RongIMClient.getInstance().refreshViews();
        }
    }

    public void refreshGroupInfoCache(Group group) {
        Group old = groupInfoCache.put(group.getId(), group);
        if (old == null || !same(old.getName(), group.getName()) || !same(old.getPortraitUri(), group.getPortraitUri())) {
            RongIMClient.getInstance().refreshViews();
        }
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        // The flag is only stored and nothing here reads it. In RongIM it makes outgoing messages
        // carry the current user's info.
        messageAttachedUserInfo = attached;
    }

    /** Cached info, else what the app's provider returns (kept under the id it carries). */
    public UserInfo findUserInfo(String userId) {
        if (!userInfoCache.containsKey(userId) && userInfoProvider != null) {
            UserInfo userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null) {
                refreshUserInfoCache(userInfo);
            }
        }
        return userInfoCache.get(userId);
    }

    public Group findGroup(String groupId) {
        if (!groupInfoCache.containsKey(groupId) && groupInfoProvider != null) {
            Group group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                refreshGroupInfoCache(group);
            }
        }
        return groupInfoCache.get(groupId);
    }
}
