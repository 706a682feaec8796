/*
 * Shows a list of hot topics fetched from TopicApi and opens a detail screen for the tapped topic.
 * initView wires the views and binds HotTopicAdapter to the topics list, which loadData later
 * fills. The adapter and the item click handler read that same list, so list positions and topic
 * entries line up. loadData runs the request on an IO thread and handles the result on the main
 * thread, switching between the loading view, the list, the empty text and a tappable error
 * layout.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.HotTopicListBean;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import unnamed.BaseActivity2;
import unnamed.HotTopicAdapter;
import unnamed.ResponseSubscriber;
import unnamed.TopicApi;
import rx.android.schedulers.AndroidSchedulers;

public class TopicListActivity extends BaseActivity2 {

    private LoadMoreListView topicListView;
    private TextView emptyText;//无数据提示

    private HotTopicAdapter adapter;
    /**
     * Shared with the adapter through setTopics, so entries added here appear after
     * notifyDataSetChanged without binding the adapter again.
     */
    private List<HotTopicListBean.HottopicsEntity> topics = new ArrayList<>();
    private View loadingView;
    private View layoutError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    public void initView() {
        setTitle("热门话题");
        topicListView = (LoadMoreListView)findViewById(R.id.lv_topic);
        emptyText = (TextView)findViewById(R.id.empty);
        emptyText.setVisibility(View.GONE);
        layoutError = findViewById(R.id.layout_error);
        layoutError.setVisibility(View.GONE);

        loadingView = findViewById(R.id.first_loading_content);
        // onNetError makes this layout visible; tapping it sends the same request again.
        layoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();//点击加载
            }
        });


        adapter = new HotTopicAdapter(this);
        adapter.setTopics(topics);
        topicListView.setAdapter(adapter);
        // No header view is added, so the clicked position indexes topics directly; the detail
        // screen receives the topic id and title under the keys topicid and topicname.
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TopicListActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicid", topics.get(position).getTopicid());
                intent.putExtra("topicname", topics.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // Shown on every call and hidden again on success or on either error path. The first
        // call comes from initData, before initView, while the layout still shows it.
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        // subscribeOn moves the network call to the IO scheduler and observeOn delivers the
        // callbacks on the main thread, which the view updates below require.
        TopicApi.getHotTopics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this){
                    @Override
                    public void onSuccess(Object o) {
                        showTopics((HotTopicListBean) o);
                    }


                    // A null result or an empty hottopics list shows the empty text instead of
                    // adding anything. A non-empty list is appended after any entries already
                    // held, so entries from earlier successful loads stay in the list.
                    public void showTopics(HotTopicListBean result){
                        layoutError.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        if(result != null){
                            if(result.getHottopics() != null && result.getHottopics().size() > 0){
                                emptyText.setVisibility(View.GONE);
                                topics.addAll(result.getHottopics());
                                adapter.notifyDataSetChanged();
                            }else {
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    // Failures routed here hide both the loading view and the error layout, so the
                    // screen shows neither new data nor a retry target.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingView.setVisibility(View.GONE);
                        layoutError.setVisibility(View.GONE);
                    }


                    // Network failures show the error layout as the retry target; this override
                    // does not itself change loadingView.
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);

                        layoutError.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Overrides the base activity's hook with a constant true.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
