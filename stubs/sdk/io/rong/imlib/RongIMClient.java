// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient (the SDK and its IM cloud are not
// served here). Connection, conversations and unread counts are kept in memory; there is no
// network. deliver() is the cloud's side: a message handed in there arrives as if sent by the
// conversation's target. setStatus() is the cloud's side for status changes (e.g. kicked offline).
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RongIMClient {

    private static RongIMClient instance;

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener onReceiveMessageListener;
    private final List<Conversation> conversations = new ArrayList<>();
    /** Told whenever a conversation is added, changed or removed (the conversation list, the unread count). */
    private final List<Runnable> changeListeners = new ArrayList<>();

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public enum ErrorCode {
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** An empty token is refused; any other is accepted and stands for the user's id. */
    public void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        callback.onSuccess(token);
    }

    public void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** The IM kit's user or group info changed: the lists show their rows again. */
    public void refreshViews() {
        changed();
    }

    private void changed() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /** The IM cloud hands a message in: its conversation is kept, counted unread and the listener told. */
    public void deliver(Message message) {
        Conversation conversation = find(message.getConversationType(), message.getTargetId());
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.add(conversation);
        }
        conversation.setLatestMessage(message.getContent());
        conversation.setSentTime(System.currentTimeMillis());
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceived(message, 0);
        }
        changed();
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation conversation : conversations) {
            if (conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    /** Conversations set on top come first, then the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations);
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(getConversationList());
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        Conversation conversation = find(type, targetId);
        if (conversation != null && conversation.isTop() != top) {
            conversation.setTop(top);
            changed();
        }
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            changed();
        }
        return conversation != null;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onSuccess(clearMessagesUnreadStatus(type, targetId));
    }

    /** Drops the messages but keeps the conversation. */
    public void clearMessages(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation != null && conversation.getLatestMessage() != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
            changed();
        }
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = find(type, targetId);
        if (conversation == null) {
            return false;
        }
        conversations.remove(conversation);
        changed();
        return true;
    }
}
