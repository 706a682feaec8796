/*
 * Screen that lists ranked entries from YuezhanApi.getRankList, with fixed gameid and gender
 * values and user-chosen pattern, price and area filters, plus paging, pull-to-refresh and a
 * search menu entry. initView wires views and listeners, starts the price-option request and reads
 * the area extra. initData turns the current filters into header labels and reloads page 0.
 * Picking a filter in onClick writes patternMode or priceFilter and calls initData again. loadList
 * replaces rankList and loadNextPage appends to it; both share currentPage, where the first stores
 * the page number the server returns and the second asks for that number plus one.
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
import rx.android.schedulers.AndroidSchedulers;
import unnamed.OnlineAdapter;
import unnamed.StringCallback3;
import unnamed.ResponseSubscriber;
import unnamed.YuezhanApi;
import com.cyrelor.android.util.TLog;
import unnamed.SelectPopup;

/**
 * 女神专区
 */
public class GirlGodActivity extends BaseActivity2 implements View.OnClickListener{
    private RelativeLayout patternLayout;
    private RelativeLayout priceLayout;
    private LoadMoreListView listView;
    private View loadingContent;
    private View errorView;
    private ScrollView emptyView;
    private MySwipeRefreshLayout refreshLayout;

    /**
     * Backing list handed to listAdapter; it is only changed in place with clear and addAll, each
     * followed by notifyDataSetChanged.
     */
    private List<ShouyeYuezhanRankBean.ListEntity> rankList = new ArrayList<>();
    /**
     * Labels shown by the price picker, rebuilt by bindPriceItems; the list stays empty until that
     * request succeeds, and while empty the price filter does not open.
     */
    private List<String> priceOptions = new ArrayList<String>();
    private OnlineAdapter listAdapter;
    private int reserved = 0;
    /**
     * Read from the "area" intent extra (default 0) and sent as the area parameter on every list
     * request.
     */
    private int areaId = 0;

    //请求数据必要参数
    private int patternMode = 0;
    /**
     * patternMode above holds 0 for all, 1 for "线上" and 2 for "线下", as set in onClick; priceFilter
     * holds a price label from the picker, with "0" meaning no price filter.
     */
    private String priceFilter = "0";
    /**
     * Page number last reported by the server in a non-empty response; loadNextPage requests
     * currentPage + 1.
     */
    private int currentPage = 0;

    private TextView priceText;
    private TextView modeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_girl_god;
    }

    @Override
    public void initView() {
        setTitle("女神专区");
        patternLayout = (RelativeLayout) findViewById(R.id.rlyt_pattern);
        patternLayout.setOnClickListener(this);
        priceLayout = (RelativeLayout) findViewById(R.id.rlyt_price);
        priceLayout.setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.txt_price);
        modeText = (TextView) findViewById(R.id.txt_mode);
        listView = (LoadMoreListView) findViewById(R.id.lv);
        listView.setFooterBgColor(R.color.white_ffffff);
        // Scrolling to the end of the list fetches the next page and appends it.
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage(1);
            }
        });
        loadingContent = findViewById(R.id.first_loading_content);
        errorView = findViewById(R.id.layout_error);
        errorView.setVisibility(View.GONE);
        // Tapping the error view reruns initData, so the labels are reset and page 0 is requested
        // again.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        emptyView = (ScrollView) findViewById(R.id.empty);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.myswiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.progressbar_color);
        listView.setSwipeIsVaildListenr(refreshLayout);
        // Pull-to-refresh reloads page 0 with the current filters but leaves the labels alone.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList();
            }
        });

        View header = View.inflate(this, R.layout.header_online_view, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);
        listAdapter = new OnlineAdapter(this);
        listAdapter.setEntries(rankList);
        listView.setAdapter(listAdapter);
        // Price options load independently of the list; until they arrive, tapping the price
        // filter does nothing.
        loadPriceOptions();
        Intent intent = getIntent();
        areaId = intent.getIntExtra("area", 0);
    }

    @Override
    public void initData() {
        // A null, empty or "0" priceFilter shows the default label; any other value is shown as
        // is, e.g. "100" shows "100".
        if (!TextUtils.isEmpty(priceFilter)) {
            if ("0".equals(priceFilter)) {
                priceText.setText("价格");
            } else {
                priceText.setText(priceFilter);
            }
        } else {
            priceText.setText("价格");
        }
        // A patternMode outside 0 to 2 leaves the previous label in place.
        if (patternMode == 0) {
            modeText.setText("模式");
        } else if (1 == patternMode){
            modeText.setText("线上");
        } else if (2 == patternMode){
            modeText.setText("线下");
        }
        loadList();
    }

    /**
     * Fetches page 0 for the current filters and replaces the list; used for the first load,
     * filter changes and pull-to-refresh.
     */
    private void loadList() {
        Map<String,String> params = new HashMap<>();
        params.put("gameid","1");
        params.put("pattern", patternMode + "");
        params.put("gender","2");
        params.put("price",priceFilter);
        params.put("area",areaId + "");
        params.put("page","0");
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // touch views directly.
        YuezhanApi.getRankList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ShouyeYuezhanRankBean>() {
                    @Override
                    public void onSuccess(ShouyeYuezhanRankBean shouyeYuezhanRankBean) {
                        showRankList(shouyeYuezhanRankBean);
                    }

                    public void showRankList(ShouyeYuezhanRankBean shouyeYuezhanRankBean) {
                        loadingContent.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        if (refreshLayout != null){
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        listView.showLoading();
                        // A null bean or a null list is handled the same way as an empty result.
                        if (shouyeYuezhanRankBean != null && shouyeYuezhanRankBean.getList() != null){
                            if (shouyeYuezhanRankBean.getList().size() > 0){
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // Fewer than 30 entries is taken as the last page, so
                                // finishLoading is called; e.g. 12 entries ends paging, while
                                // exactly 30 keeps it open.
                                if (shouyeYuezhanRankBean.getList().size() < 30){
                                    listView.finishLoading("");
                                }
                                rankList.clear();
                                // The server's page number is stored instead of a local counter,
                                // so loadNextPage continues from the page this result reports.
                                currentPage = shouyeYuezhanRankBean.getPage();
                                rankList.addAll(shouyeYuezhanRankBean.getList());
                                listAdapter.notifyDataSetChanged();

                            } else {
                                // An empty or missing list swaps in the empty view without
                                // clearing rankList or changing currentPage.
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        listView.showLoading();
                        if (refreshLayout != null){
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        loadingContent.setVisibility(View.GONE);
                        listView.finishLoading("");
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        if (refreshLayout != null){
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        loadingContent.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    //列表翻页
    private void loadNextPage(int mode) {
        // Requests the page after currentPage with the same filters and appends the result to
        // rankList.
        Map<String,String> params = new HashMap<>();
        params.put("gameid","1");
        params.put("pattern", patternMode + "");
        params.put("gender","2");
        params.put("price",priceFilter);
        // E.g. a previous response with page 2 makes this request ask for page 3.
        params.put("page", (currentPage + 1) + "");
        params.put("area",areaId + "");
        YuezhanApi.getRankList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ShouyeYuezhanRankBean>() {
                    @Override
                    public void onSuccess(ShouyeYuezhanRankBean shouyeYuezhanRankBean) {
                        appendRankList(shouyeYuezhanRankBean);
                    }

                    public void appendRankList(ShouyeYuezhanRankBean shouyeYuezhanRankBean) {
                        if (refreshLayout != null){
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        listView.showLoading();
                        if (shouyeYuezhanRankBean != null && shouyeYuezhanRankBean.getList() != null){
                            // The same 30-entry rule as the first load decides when paging ends.
                            if (shouyeYuezhanRankBean.getList().size() < 30){
                                listView.finishLoading("");
                            }
                            if (shouyeYuezhanRankBean.getList().size() > 0) {
                                currentPage = shouyeYuezhanRankBean.getPage();
                                rankList.addAll(shouyeYuezhanRankBean.getList());
                            } else {
                                Toast.makeText(GirlGodActivity.this, "没有更多新内容了", Toast.LENGTH_SHORT).show();
                            }
                            listAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        listView.showLoading();
                        if (refreshLayout != null){
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        listView.finishLoading("");
                    }
                });
    }

    /**
     * Fetches the price choices once, during view setup.
     */
    private void loadPriceOptions() {
        YuezhanApi.getPriceItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PriceItemBean>() {
                    @Override
                    public void onSuccess(PriceItemBean priceItemBean) {
                        bindPriceItems(priceItemBean);
                    }

                    // Rebuilds the picker options. Index 0 becomes "全部" only when it is "0" and is
                    // dropped otherwise, and every later entry is copied as is. E.g.
                    // ["0","50","100"] gives ["全部","50","100"], while ["20","50"] gives ["50"]. A
                    // null or empty price list makes the price filter unclickable.
                    public void bindPriceItems(PriceItemBean bean) {
                        priceOptions.clear();
                        if (bean != null && bean.getPrice() != null && bean.getPrice().size() > 0){
                            priceLayout.setClickable(true);
                            for (int i = 0;i < bean.getPrice().size();i++){
                                if (i == 0){
                                    if (bean.getPrice().get(0) != null && "0".equals(bean.getPrice().get(0))){
                                        priceOptions.add("全部");
                                    }
                                } else {
                                    priceOptions.add(bean.getPrice().get(i));
                                }
                            }
                        } else {
                            priceLayout.setClickable(false);
                        }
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
        boolean consumed = true;
        switch (item.getItemId()) {
            // Opens the user search screen; any other item is passed to the base class.
            case R.id.search://跳转用户搜索界面
                TLog.log("click--search");
                Intent searchIntent = new Intent(this,SearchActivity.class);
                startActivity(searchIntent);
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * 筛选
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rlyt_pattern:
                // Options are matched by text, not index, so "全部" or any unmatched entry falls
                // back to patternMode 0.
                final String[] modes = {"全部", "线上", "线下"};
                PopWindowUtil.showSelect(this, "", modes,
                        new SelectPopup.ItemClickListener() {
                            @Override
                            public void itemClick(int which) {
                                if ("线上".equals(modes[which])){
                                    patternMode = 1;
                                } else if ("线下".equals(modes[which])){
                                    patternMode = 2;
                                } else {
                                    patternMode = 0;
                                }
                                // initData refreshes the mode label and reloads page 0 with the
                                // new pattern.
                                initData();
                            }
                        });
                break;
            case R.id.rlyt_price:
                // Nothing opens until loadPriceOptions has filled priceOptions.
                if (priceOptions != null && priceOptions.size() > 0){
                    PickerViewUtil.showChoosePriceView(this, priceOptions, new StringCallback3() {
                        @Override
                        public void accept(String price) {
                            // An empty pick or "全部" maps back to "0", the no-filter value, before
                            // the list reloads.
                            if (!TextUtils.isEmpty(price)){
                                if ("全部".equals(price)){
                                    priceFilter = "0";
                                } else {
                                    priceFilter = price;
                                }
                            } else {
                                priceFilter = "0";
                            }
                            initData();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
