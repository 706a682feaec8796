/*
 * Shows the IM library's conversation list to logged-in users and a login prompt to everyone else,
 * switching between the two containers as login state changes. onCreate connects to the IM service
 * when a token is stored and no connection is up. onCreateView then builds the view once, sets up
 * the toolbar and decides which container shows. Login changes and list trimming arrive as
 * EventBus events on the main thread, and onShow re-checks login every time the fragment is shown.
 * The embedded ConversationListFragment and its adapter are created lazily and reused; later calls
 * only reapply the same URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.LoginActivity;
import com.cyrelor.android.util.RongCloudEvent;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;

public class MessageFragment extends BaseFragment2 {

    private View rootView;
    private View noLoginView;
    private View conversationContainer;
    private Button loginButton;
    private ConversationAdapter conversationAdapter;
    private ConversationListFragment conversationFragment;
    /**
     * Created before super.onCreate, and created again in the ToggleHolder handler if it is null.
     * initViews, onShow and that handler call setListenerEvent on it each time the list is shown.
     */
    private RongCloudEvent rongCloudEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        rongCloudEvent = new RongCloudEvent(getActivity().getApplicationContext());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        String token = NiujiaoApplication.getInstance().getRongcloudToken();
        // Connects only when the status is anything other than CONNECTED and a non-empty token is
        // stored; with an empty token no connection is attempted from here.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                && !TextUtils.isEmpty(token)) {
            rongCloudEvent.connect();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached root after detaching it from its old container, since a View may have
        // only one parent. The options-menu flag and the toolbar are set up only on the first
        // inflation.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }

            return rootView;
        }
        // Without this flag the fragment never gets onCreateOptionsMenu, and the helper menu item
        // would not be added.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initToolbar(rootView, R.id.tab_message_toolbar, R.string.balance_title);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_message_helper, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so the helper item reports consumed unless the user first has to log in.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.heper:

                // A logged-out tap opens the login flow and reports the item as not consumed; a
                // logged-in tap starts a customer service chat instead.
                if (!UserUtil.isLogin(getContext())) {
                    StartLoginUtil.startLogin(getContext());
                    consumed = false;
                } else {
                    CSCustomServiceInfo nickName = new CSCustomServiceInfo.Builder().nickName("融云").build();
                    RongIM.getInstance().startCustomerServiceChat(getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "王者小秘", nickName);

                    consumed = true;
                }
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Makes the layout's toolbar the activity's support action bar. The host must be an
     * AppCompatActivity, or the cast throws ClassCastException. The built-in title and up arrow
     * are switched off, and initViews sets the title text through its own view.
     */
    public Toolbar initToolbar(View rootView, int toolbarResId, int titleResId) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) (rootView.findViewById(toolbarResId));
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        return toolbar;
    }

    public void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_actionbar_title)).setText("消息");

        conversationContainer = view.findViewById(R.id.rong_content);
        noLoginView = view.findViewById(R.id.layout_no_login);
        loginButton = (Button) view.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // 初始化会话列表
        if (!UserUtil.isLogin(getContext())) {
            conversationContainer.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);
        } else {
            conversationContainer.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            initConversationList();
            rongCloudEvent.setListenerEvent();
        }
    }

    private void initConversationList() {
        // 设置adapter
        if (conversationAdapter == null) {
            conversationAdapter = new ConversationAdapter(RongContext.getInstance());
        }
        if (conversationFragment == null) {
            conversationFragment = new ConversationListFragment();
            conversationFragment.setAdapter(conversationAdapter);
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")// 设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")// 设置讨论组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")// 设置系统会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")// 设置公共服务号必须非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")// 设置公众服务号必须非聚合显示
                    .build();
            conversationFragment.setUri(uri);
            conversationFragment.onRestoreUI();
            // 设置会话列表
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Uses the activity's fragment manager rather than the child one, so the list fragment
            // is owned by the activity even though its container lives in this fragment's view.
            ft.add(R.id.rong_content, conversationFragment);
            ft.commit();
        } else {
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")// 设置私聊会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")// 设置群组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")// 设置讨论组会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")// 设置系统会话非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")// 设置公共服务号必须非聚合显示
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")// 设置公众服务号必须非聚合显示
                    .build();
            conversationFragment.setUri(uri);
            conversationFragment.onRestoreUI();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder toggleHolder) {
        if (toggleHolder.isEnabled()) {
            conversationContainer.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            initConversationList();
            if (rongCloudEvent == null) {
                rongCloudEvent = new RongCloudEvent(getActivity().getApplicationContext());
                rongCloudEvent.setListenerEvent();
            } else {
                rongCloudEvent.setListenerEvent();
            }

        } else {
            conversationContainer.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder flag) {
        if (flag.isFlag()) {// 删除超出的会话
            // Fetches all conversations and keeps the first 50 in the order returned. For example,
            // with 53 conversations the loop removes indices 50, 51 and 52, sending one request
            // each.
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback() {

                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Object arg0) {
                    // The callback is untyped, so the result is cast to a conversation list; a
                    // null result removes nothing.
                    List<Conversation> conversationList = (List<Conversation>) arg0;
                    if (conversationList != null) {
                        int conNumber = conversationList.size();
                        if (conNumber > 50) {
                            for (int i = 50; i < conversationList.size(); i++) {
                                RongIM.getInstance().removeConversation(conversationList.get(i).getConversationType(),
                                        conversationList.get(i).getTargetId(), new RongIMClient.ResultCallback() {
                                            @Override
                                            public void onError(RongIMClient.ErrorCode arg0) {
                                            }

                                            // Each successful removal refreshes the adapter, so
                                            // trimming three conversations triggers three
                                            // refreshes. A failed removal is ignored and that
                                            // conversation stays.
                                            @Override
                                            public void onSuccess(Object arg0) {
                                                // 刷新会话列表
                                                conversationAdapter.notifyDataSetChanged();
                                            }
                                        });
                            }
                        }
                    }

                }

                @Override
                public void onError(RongIMClient.ErrorCode arg0) {
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 flag) {
        // Acts only on an unchecked flag, which swaps to the login prompt; a checked flag changes
        // nothing here.
        if (!flag.getChecked()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    conversationContainer.setVisibility(View.GONE);
                    noLoginView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate and with the re-register in onShow.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        super.onShow();
        // For a logged-in user, each show re-registers on the bus if needed, builds or refreshes
        // the list and resets the listeners. For a logged-out user, it only shows the prompt. Both
        // branches read the container fields, so onCreateView must already have run.
        if (UserUtil.isLogin(getActivity())) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            conversationContainer.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            initConversationList();
            rongCloudEvent.setListenerEvent();
        } else {
            conversationContainer.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);
        }

    }

    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
