/*
 * Lists ranking entries filtered by gender and price, with pull-to-refresh, paging on scroll and a
 * tap-to-retry view after network failures. initView wires the views and the adapter and loads the
 * price options. loadData shows the current filters in the two labels and reloads page 0 through
 * loadRankList. Choosing a gender or price in onClick updates gender or priceFilter and calls
 * loadData again, while loadMoreRanks asks for currentPage + 1 and appends the result. rankItems
 * is the list the adapter holds, so both rank loads change it in place and then call
 * notifyDataSetChanged.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.PriceItemBean;
import com.cyrelor.android.bean.ShouyeYuezhanRankBean;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.StringCallback3;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.YuezhanApi;
import unnamed.OnlineAdapter;

public class OnlineActivity extends BaseActivity2 implements View.OnClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private ScrollView emptyView;
    private RelativeLayout sexLayout, priceLayout;
    private TextView sexView, priceView;

    private View firstLoadingView;
    private View errorView; //网络异常时

    private OnlineAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in initView. It is cleared and refilled
     * rather than replaced, so the adapter keeps seeing the current data.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> rankItems = new ArrayList<>();
    /**
     * Holds the strings offered by the price picker. They are rebuilt from the server's price list
     * each time loadPriceOptions succeeds.
     */
    private List<String> priceOptions = new ArrayList<>(); //价格选项

    //设置等
    private int gender = 0; //性别
    /**
     * A value of "0" means no price filter and is what gets sent for 全部; any other value is a
     * picked price string sent unchanged. gender uses 0 for all, 1 for 男 and 2 for 女.
     */
    private String priceFilter = "0"; //价格筛选

    /**
     * Holds the page number last reported by the server. loadMoreRanks asks for the page after it,
     * and a non-empty first-page load resets it from the response.
     */
    private int currentPage = 0; //当前页

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online;
    }

    @Override
    public void initView() {
        setTitle("线上LOL");

        sexLayout = (RelativeLayout) findViewById(R.id.rlyt_sex);
        sexLayout.setOnClickListener(this);
        priceLayout = (RelativeLayout) findViewById(R.id.rlyt_price);
        priceLayout.setOnClickListener(this);
        sexView = (TextView) findViewById(R.id.txt_sex);
        priceView = (TextView) findViewById(R.id.txt_price);

        listView = (LoadMoreListView) findViewById(R.id.lv);
        listView.setFooterBgColor(R.color.white_ffffff);
        // Reaching the end of the list requests the next page with the current filters.
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreRanks(1);
            }
        });

        firstLoadingView = findViewById(R.id.first_loading_content);
        errorView = findViewById(R.id.layout_error);
        // The error view starts hidden. Once a network failure has shown it, tapping it retries
        // through loadData, which also refreshes the filter labels.
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        emptyView = (ScrollView) findViewById(R.id.empty);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.myswiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView.setSwipeIsVaildListenr(refreshLayout);
        // A pull refresh reloads page 0 with the current filters but, unlike loadData, leaves the
        // filter labels as they are.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRankList();
            }
        });

        //添加header
        View header = View.inflate(this, R.layout.header_online_view, null);
        listView.addHeaderView(header);

        adapter = new OnlineAdapter(this);
        adapter.setEntries(rankItems);
        listView.setAdapter(adapter);

        // Only the price options are loaded here; the rank list itself comes from loadData.
        loadPriceOptions();
    }

    /**
     * 加载价格列表
     */
    private void loadPriceOptions() {
        YuezhanApi.getPriceItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        applyPriceItems((PriceItemBean) value);
                    }

                    public void applyPriceItems(PriceItemBean value) {
                        // The options are cleared first so a repeated load does not duplicate
                        // them. When no prices come back, the price row becomes unclickable.
                        priceOptions.clear();
                        if (value == null || value.getPrice() == null || value.getPrice().size() <= 0) {
                            priceLayout.setClickable(false);
                        } else {
                            priceLayout.setClickable(true);
                            // Index 0 is handled on its own: it becomes 全部 only if the server
                            // sends "0" there, and is dropped otherwise. For example,
                            // ["0","50","100"] gives [全部, 50, 100], while ["30","50"] gives only
                            // [50].
                            for (int i = 0; i < value.getPrice().size(); i++) {
                                if (i == 0) {
                                    if (value.getPrice().get(0) != null) {
                                        if ("0".equals(value.getPrice().get(0))) {
                                            priceOptions.add("全部");
                                        }
                                    }

                                } else {
                                    priceOptions.add(value.getPrice().get(i));
                                }
                            }

                        }
                    }
                });
    }


    @Override
    public void loadData() {
        // gender 0 shows the placeholder 性别, 1 and 2 show 男 and 女, and any other value leaves the
        // label unchanged.
        if (gender == 0) {
            sexView.setText("性别");
        } else if (1 == gender) {
            sexView.setText("男");
        } else if (2 == gender) {
            sexView.setText("女");
        }
        // An empty or "0" priceFilter shows the placeholder 价格; any other value shows the chosen
        // price itself.
        if (!TextUtils.isEmpty(priceFilter)) {
            if ("0".equals(priceFilter)) {
                priceView.setText("价格");
            } else {
                priceView.setText(priceFilter);
            }
        } else {
            priceView.setText("价格");
        }

        loadRankList();
    }

    /**
     * 加载二级页面数据
     */
    private void loadRankList() {
        // Always requests page 0 with the current gender and priceFilter; gameid, pattern and area
        // are fixed values.
        Map<String, String> gameRankMap = new HashMap<>();

        gameRankMap.put("gameid", "1");
        gameRankMap.put("pattern", "1");
        gameRankMap.put("gender", gender + "");
        gameRankMap.put("price", priceFilter);
        gameRankMap.put("area", "0");
        gameRankMap.put("page", "0");
        YuezhanApi.getRankList(gameRankMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        applyRankList((ShouyeYuezhanRankBean) value);
                    }

                    public void applyRankList(ShouyeYuezhanRankBean value) {
                        // Any successful reply, even an empty one, ends the first-load view and
                        // hides the error view before the list state is decided.
                        firstLoadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);

                        //停止刷新
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // A page with fewer than 5 entries counts as the last one: finishLoading
                        // follows showLoading in that case. So 3 entries stop paging, while 5 or
                        // more leave it open.
                        listView.showLoading();

                        if (value == null || value.getList() == null) { //第一次刷新 就没有返回到数据
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            if (value.getList().size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                if (value.getList().size() < 5) {
                                    listView.finishLoading("");
                                }

                                // The first page replaces the old items instead of appending, so a
                                // refresh or filter change never mixes old and new results.
                                // currentPage takes the page number from the reply for the next
                                // load-more.
                                rankItems.clear();
                                rankItems.addAll(value.getList());
                                currentPage = value.getPage();
                                adapter.notifyDataSetChanged();
                            } else { //第一次刷新 就没有返回到数据
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }

                    }

                    // A non-network failure keeps the list and its previous items visible, stops
                    // the refresh spinner and ends paging.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listView.showLoading();
                        //停止刷新
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        firstLoadingView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        listView.finishLoading("");
                    }

                    // A network failure hides the list and shows errorView, and tapping that view
                    // retries through loadData.
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        //停止刷新
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.setVisibility(View.GONE);
                        firstLoadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 加载更多
     */
    private void loadMoreRanks(int gameType) {

        // Makes the list visible again even if the last first-page load had hidden it.
        listView.setVisibility(View.VISIBLE);

        Map<String, String> gameRankMap = new HashMap<>();

        gameRankMap.put("gameid", "1");
        gameRankMap.put("pattern", "1");
        gameRankMap.put("gender", gender + "");
        gameRankMap.put("price", priceFilter);
        // Requests the page after currentPage. For example, after a first load that reported page
        // 0 this asks for page 1, and a successful reply then sets currentPage to the page it
        // reports.
        gameRankMap.put("page", (currentPage + 1) + "");
        gameRankMap.put("area", "0");

        YuezhanApi.getRankList(gameRankMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object value) {
                        appendRankList((ShouyeYuezhanRankBean) value);
                    }

                    public void appendRankList(ShouyeYuezhanRankBean value) {
                        //停止刷新
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        listView.showLoading();

                        // A null reply returns before the adapter is notified and leaves the
                        // paging state as it was.
                        if (value == null || value.getList() == null) { //加载内容为空
                            return;
                        }

                        // Fewer than 5 entries ends paging. With 0 entries the 没有更多新内容了 toast
                        // appears and currentPage stays the same, so a later load-more would ask
                        // for that same page.
                        if (value.getList().size() < 5) {
                            listView.finishLoading("");
                        }

                        if (value.getList().size() <= 0) {
                            Toast.makeText(OnlineActivity.this, "没有更多新内容了", Toast.LENGTH_SHORT).show();
                        } else {
                            currentPage = value.getPage();
                            rankItems.addAll(value.getList());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // A failed load-more keeps the items already loaded but stops further paging.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listView.showLoading();
                        //停止刷新
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        listView.finishLoading("");
                    }


                });
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_search, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true when the search item was handled here; every other item is left
        // to the superclass.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.search:
                TLog.info("click--search");
                Intent search = new Intent(OnlineActivity.this, SearchActivity.class);
                startActivity(search);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlyt_sex:
                // The picked option is matched by its text, not its index: 男 sets 1, 女 sets 2, and
                // 全部 or anything else sets 0. loadData then updates the labels and reloads page 0.
                final String[] options = new String[]{"全部", "男", "女"};
                PopWindowUtil.showSelect(OnlineActivity.this, "", options, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        if ("男".equals(options[position])) {
                            gender = 1;
                        } else if ("女".equals(options[position])) {
                            gender = 2;
                        } else {
                            gender = 0;
                        }
                        loadData();
                    }
                });
                break;
            case R.id.rlyt_price:
                // If no price options have loaded, the picker is not shown at all.
                if (priceOptions == null || priceOptions.size() <= 0) {
                    return;
                }
                PickerViewUtil.showChoosePriceView(this, priceOptions, new StringCallback3() {
                    @Override
                    public void accept(String selectString) {
                        // The picked string becomes the filter: 全部 or an empty string gives "0",
                        // and any other value is sent as the price itself. For example, picking 50
                        // sends price=50.
                        if (!TextUtils.isEmpty(selectString)) {
                            if ("全部".equals(selectString)) {
                                priceFilter = "0";
                            } else {
                                priceFilter = selectString;
                            }
                        } else {
                            priceFilter = "0";
                        }
                        loadData();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
