// Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationListFragment (the SDK is not
// served here): a list of the stand-in RongIMClient's conversations of the types that the URI
// names, shown through the app's adapter and refreshed when they change. A click goes to the
// app's ConversationListBehaviorListener first, else opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Only conversations held in memory by this stub's RongIMClient are listed. A type is kept when
 * its name appears as a query parameter of the URI, and the parameter's value is ignored. In IMKit
 * that "true" or "false" value decides whether the type's conversations are gathered into one row;
 * here every conversation gets its own row. With no URI set, every type is listed.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private Uri uri;
    private ListView listView;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            onRestoreUI();
        }
    };

    /** Changes may come while the list binds its rows, so the refresh waits for the next turn. */
    private final Runnable onChanged = new Runnable() {
        @Override
        public void run() {
            listView.post(refresh);
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
                    RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                            item.getConversationTargetId(), item.getUIConversationTitle());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(getActivity(), view, adapter.getItem(position));
            }
        });
        RongIMClient.getInstance().addChangeListener(onChanged);
        onRestoreUI();
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(onChanged);
        super.onDestroyView();
    }

    /** Lists the conversations again. */
    public void onRestoreUI() {
        List<UIConversation> items = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                items.add(new UIConversation(conversation));
            }
        }
        adapter.setItems(items);
    }
}
