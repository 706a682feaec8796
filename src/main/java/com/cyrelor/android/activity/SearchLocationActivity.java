/*
 * Lets the user search nearby internet cafes by name and hands the chosen cafe's name and address
 * back to the caller as the activity result. Each load sends the uid, the application's stored
 * latitude and longitude, a paging cursor pid and the keyword. A new search sends pid "0" and the
 * refresh flag, while load-more sends the pid of the last loaded cafe without it.
 * requestGeneration numbers new searches, so a reply that belongs to an older search is dropped
 * once the user has typed again. Loading more stops after a page with fewer than 20 entries.
 */
package com.cyrelor.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.InternetCafeBean;
import com.cyrelor.android.widget.LoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResponseSubscriber;
import unnamed.BaseActivity;
import unnamed.InternetCafeAdapter;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import rx.schedulers.Schedulers;
import unnamed.UserApi;

public class SearchLocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Read from the "uid" intent extra and sent with every request; it stays null if the extra is
     * absent.
     */
    private String userId; //用户ID
    /**
     * Null until the first edit, so the first load in initData sends a null search_name.
     */
    private String keyword; //关键词

    private EditText searchEdit; //搜索框
    private ListView locationListView; //列表
    private TextView cancelText; //取消按钮
    private LoadMoreListView loadMoreList; //位置列表

    private List<InternetCafeBean.ListBean> cafes; //网吧列表
    private InternetCafeAdapter locationAdapter; //网吧适配器
    /**
     * Incremented only by new searches. Load-more uses the current value, so its reply is kept
     * unless a new search has started since.
     */
    private int requestGeneration; //当前请求批次

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);

        initViews();
        initData();
    }

    public void initViews() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        locationListView = (ListView) findViewById(R.id.lv_location);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        loadMoreList = (LoadMoreListView) findViewById(R.id.lv_location);
        loadMoreList.setLoadMoreListener(this);
        loadMoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter by position, and a click that yields no item is
                // ignored.
                InternetCafeBean.ListBean cafe = (InternetCafeBean.ListBean) parent.getAdapter().getItem(position);
                if (cafe != null) {
                    Intent intent = new Intent(SearchLocationActivity.this, PlaceOrderActivity.class);
                    intent.putExtra("cafeName", cafe.getName());
                    intent.putExtra("cafeAddr", cafe.getAddr());
                    // The cafe name and address travel back to the calling activity in the result
                    // extras, and the screen closes.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        searchEdit.addTextChangedListener(this);
        cancelText.setOnClickListener(this);

        locationAdapter = new InternetCafeAdapter(this);
        loadMoreList.setAdapter(locationAdapter);
    }

    public void initData() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("uid");
        }
        loadCafes("0", keyword, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change to the text starts a new search with the trimmed text, so each keystroke
        // sends a request.
        keyword = s.toString().trim();
        loadCafes("0", keyword, true);
    }

    @Override
    public void onLoadMore() {
        // cafes holds only the most recently received page, so its last entry is the newest
        // cursor. This requires that a non-empty page has already arrived.
        loadCafes(cafes.get(cafes.size() - 1).getPid(), keyword, false);
    }

    private void loadCafes(String pid, String searchName, final boolean isRefresh) {
        if (isRefresh) {
            // Example: the first load makes it 1, typing "a" makes it 2, and "ab" makes it 3. A
            // reply for 2 that arrives after 3 has started is then discarded in onSuccess.
            requestGeneration++;
        }
        final int requestId = requestGeneration;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("lat", NiujiaoApplication.getInstance().getLatitude());
        params.put("lng", NiujiaoApplication.getInstance().getLongitude());
        params.put("pid", pid);
        params.put("search_name", searchName);
        UserApi.getInternetCafe(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber() {

            @Override
            public void onSuccess(Object data) {
                if (requestId != requestGeneration) {
                    return;
                }
                showCafes((InternetCafeBean) data);
            }

            public void showCafes(InternetCafeBean response) {
                if (response != null) {
                    loadMoreList.showLoading();
                    // The field is replaced by each page rather than accumulated; the adapter
                    // receives the page together with isRefresh.
                    cafes = response.getList();
                    locationAdapter.updateItems(cafes, isRefresh);
                    locationAdapter.notifyDataSetChanged();
                    // Example: a page of 15 ends load-more, while a page of exactly 20 leaves it
                    // enabled for another request.
                    if (cafes.size() < 20) {
                        loadMoreList.finishLoading("");
                    }
                }
            }
        });
    }
}
