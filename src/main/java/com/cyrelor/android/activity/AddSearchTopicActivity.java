/*
 * Lets the user pick a topic, either from a list of hot topics or by typing a title. Every row
 * shown comes from topicList, which is filled from getHotTopics on open. On each text change,
 * topicList is cleared and rebuilt: the typed text goes first, then search results, which travel
 * from the network callback through searchResults and a Handler message. Tapping a row posts the
 * chosen TopicSimpleBean on the default EventBus and closes the screen with the keyboard hidden.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.HotTopicListBean;
import com.cyrelor.android.bean.SearchTopicBean;
import com.cyrelor.android.bean.TopicSimpleBean;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.widget.AutoClearEditText;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityRegistry;
import unnamed.ResponseSubscriber;
import unnamed.TopicAdapter;
import unnamed.TopicApi;
import org.greenrobot.eventbus.EventBus;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSearchTopicActivity extends Activity {

    private LoadMoreListView topicListView;
    private TextView cancelText;
    private AutoClearEditText searchEdit;
    private TextView hotTopicTitle;
    private TopicAdapter topicAdapter;
    /**
     * topicList backs the rows and is the list that item clicks index into. searchResults only
     * holds one search's matches until the handler copies them in.
     */
    private List<TopicSimpleBean> topicList = new ArrayList<>();
    private List<TopicSimpleBean> searchResults = new ArrayList<>();
    public static final int MSG_SEARCH_RESULT = 0;
    /**
     * A new Handler replaces this one on every non-empty text change. The search callback sends to
     * whichever Handler is current.
     */
    public Handler searchHandler;
    private Subscription searchSubscription;
    private Subscription hotTopicSubscription;

    /**
     * Unsubscribing stops an older, slower response from adding its topics after topicList has
     * been cleared for new text.
     */
    private void cancelTopicRequests() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (hotTopicSubscription != null) {
            hotTopicSubscription.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityRegistry.getInstance().finishActivity(this) in onDestroy.
        ActivityRegistry.getInstance().push(this);
        setContentView(R.layout.activity_search_topic);
        initViews();
        loadHotTopics();
    }

    private void initViews() {
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        topicListView = (LoadMoreListView) findViewById(R.id.lv_topic);
        searchEdit = (AutoClearEditText) findViewById(R.id.edit_topic);
        hotTopicTitle = (TextView) findViewById(R.id.hot_topic);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        topicAdapter = new TopicAdapter(this);
        topicAdapter.setTopics(topicList);
        topicListView.setAdapter(topicAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels pending requests and empties the list on every edit, including
                // deletions, before deciding what to load.
                cancelTopicRequests();
                topicList.clear();
                hotTopicTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    // The typed text goes first, with discussNum -1, so the user can choose a
                    // title that no search matches. For "cat" the list becomes cat, followed by
                    // any matches from the server.
                    TopicSimpleBean topicSimpleBean = new TopicSimpleBean();
                    topicSimpleBean.setTitle("" + s);
                    topicSimpleBean.setDiscussNum(-1);
                    topicList.add(topicSimpleBean);
                    topicAdapter.updateTopics(topicList);
                    searchTopics(s);
                    // The handler is assigned after searchTopics starts. The response is delivered
                    // through the main-thread scheduler, which runs only after this callback
                    // returns, so searchHandler is set by then.
                    searchHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case MSG_SEARCH_RESULT:
                                    // Skips null entries and appends after the typed row, which
                                    // stays at position 0.
                                    if (searchResults != null && searchResults.size() > 0) {
                                        for (int i = 0; i < searchResults.size(); i++) {
                                            if (searchResults.get(i) != null) {
                                                topicList.add(searchResults.get(i));
                                            }
                                        }
                                    }
                                    topicAdapter.updateTopics(topicList);
                                    break;
                            }
                        }
                    };
                } else {
                    // Clearing the text brings back the hot list. It appends to the topicList just
                    // emptied above and shows the heading again.
                    loadHotTopics();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with no title are ignored. Otherwise the bean itself is the EventBus event,
                // including the typed row with discussNum -1.
                if (topicList.get(position) != null && !TextUtils.isEmpty(topicList.get(position).getTitle())) {
                    EventBus.getDefault().post(topicList.get(position));
                    closeSearch();
                }
            }
        });
    }

    /**
     * searchTopics by key
     */
    private List<TopicSimpleBean> searchTopics(CharSequence s) {
        // Clears the staging list before each request. Only non-null items with a title are
        // copied, and no message is sent when the server returns none, so only the typed row
        // remains.
        searchResults.clear();
        searchSubscription = TopicApi.searchTopics("" + s).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onSearchResult((SearchTopicBean) data);
                    }

                    public void onSearchResult(SearchTopicBean result) {
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            for (int i = 0; i < result.getList().size(); i++) {
                                if (result.getList().get(i) != null && !TextUtils.isEmpty(result.getList().get(i).getTitle())) {
                                    TopicSimpleBean bean = new TopicSimpleBean();
                                    bean.setTitle(result.getList().get(i).getTitle());
                                    bean.setDiscussNum(result.getList().get(i).getDiscussNum());
                                    searchResults.add(bean);
                                }
                            }
                            Message msg = Message.obtain();
                            msg.what = MSG_SEARCH_RESULT;
                            searchHandler.sendMessage(msg);
                        }
                    }
                });
        return searchResults;
    }

    /**
     * Appends to topicList without clearing it; both callers start from an empty list. The heading
     * is shown even when the response has no topics.
     */
    private void loadHotTopics() {
        hotTopicSubscription = TopicApi.getHotTopics().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onHotTopicsLoaded((HotTopicListBean) data);
                    }

                    public void onHotTopicsLoaded(HotTopicListBean result) {
                        hotTopicTitle.setVisibility(View.VISIBLE);
                        if (result != null && result.getHottopics() != null && result.getHottopics().size() > 0) {
                            for (int i = 0; i < result.getHottopics().size(); i++) {
                                if (result.getHottopics().get(i) != null && !TextUtils.isEmpty(result.getHottopics().get(i).getTitle())) {
                                    TopicSimpleBean bean = new TopicSimpleBean();
                                    bean.setTitle(result.getHottopics().get(i).getTitle());
                                    bean.setDiscussNum(result.getHottopics().get(i).getDiscussNum());
                                    topicList.add(bean);
                                }
                            }
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void closeSearch() {
        SoftkeyboardUtil.keyboardcancel(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests before super.onDestroy, so any response that arrives later is dropped
        // instead of updating the views of a finished activity.
        cancelTopicRequests();
        ActivityRegistry.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
