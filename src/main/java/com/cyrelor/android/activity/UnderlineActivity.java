/*
 * Lists ranking entries from YuezhanApi.getRankList, filtered by gender, price and an area taken
 * from the launching intent, with pull-to-refresh, paged loading and a search menu entry. initView
 * wires the filter bars, list, header and adapter, then starts loadPriceOptions. loadData
 * refreshes the filter labels and calls loadList, which fetches page 0 and replaces items, while
 * loadMore asks for page + 1 and appends. The fields gender, price, area and page form the shared
 * query state: the filter pickers set the first two and call loadData again, and each successful
 * non-empty list response stores the server's page number.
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

import rx.schedulers.Schedulers;
import unnamed.BaseActivity2;
import com.cyrelor.android.util.TLog;
import unnamed.StringCallback3;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.YuezhanApi;
import unnamed.OnlineAdapter;

public class UnderlineActivity extends BaseActivity2 {

	private RelativeLayout priceFilterLayout;
	private RelativeLayout sexFilterLayout;


	private LoadMoreListView listView;
	private MySwipeRefreshLayout swipeRefreshLayout;

	private ScrollView emptyView;

	private OnlineAdapter adapter;
	/**
	 * Shared with OnlineAdapter through setEntries; loadList clears and refills it, while loadMore
	 * only appends to it.
	 */
	private List<ShouyeYuezhanRankBean.ListEntity>items = new ArrayList<>();

	private int gender = 0;//	性别，缺省0，1男生，2女生
	private String price ="0";//	价格，缺省0
	private int page = 0;//	页，缺省0 表示首页

	private TextView sexText;
	private TextView priceText;


	private List<String> priceOptions = new ArrayList<>();
	private View loadingView;
	private int pageOffset = 0;
	private View errorView;
	private int area = 0;//	地区，缺省0
	@Override
	protected int getLayoutId() {
		return R.layout.activity_online;
	}

	@Override
	public void initView() {
		setTitle("线下LOL");
		sexFilterLayout = (RelativeLayout)findViewById(R.id.rlyt_sex);
		sexFilterLayout.setOnClickListener(this);
		priceFilterLayout = (RelativeLayout)findViewById(R.id.rlyt_price);
		priceFilterLayout.setOnClickListener(this);


		sexText = (TextView)findViewById(R.id.txt_sex);
		priceText = (TextView)findViewById(R.id.txt_price);

		listView = (LoadMoreListView)findViewById(R.id.lv);
		listView.setFooterBgColor(R.color.white_ffffff);
		// Reaching the list footer triggers loadMore, which continues from the page stored by the
		// last successful non-empty response.
		listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadMore(1);
			}
		});
		loadingView = findViewById(R.id.first_loading_content);

		errorView = findViewById(R.id.layout_error);
		errorView.setVisibility(View.GONE);

		// Only loadList's network-error path shows this view; tapping it reruns loadData with the
		// current filters.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();//点击加载
			}
		});

		emptyView = (ScrollView)findViewById(R.id.empty);

		swipeRefreshLayout = (MySwipeRefreshLayout)findViewById(R.id.myswiperefreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
		listView.setSwipeIsVaildListenr(swipeRefreshLayout);
		// A pull calls loadList directly, so the area extra and the filter labels are not read
		// again, and the list restarts at page 0.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadList();
			}
		});



		// The header takes list position 0, ahead of the adapter's entries.
		View headerView = View.inflate(this,R.layout.header_online_view,null);
		listView.addHeaderView(headerView);



		adapter = new OnlineAdapter(this);
		adapter.setEntries(items);
		listView.setAdapter(adapter);

		// Price options are requested once per initView; until they arrive priceOptions is empty,
		// and tapping the price bar does nothing.
		loadPriceOptions();
	}


	@Override
	public void loadData() {
		// Read again on each call, defaulting to 0 when the intent has no area extra.
		area = getIntent().getIntExtra("area",0);


		// gender only takes 0, 1 or 2 in this class, as set by the sex picker in onClick.
		if(gender == 0){
			sexText.setText("性别");
		} else if(1 == gender){
			sexText.setText("男");
		} else if(2 == gender){
			sexText.setText("女");
		}


		// An empty price and "0" both show the plain label; any other value is shown as the chosen
		// price.
		if(!TextUtils.isEmpty(price)){
			if("0".equals(price)){
				priceText.setText("价格");
			}else{
				priceText.setText(price);
			}
		}else{
			priceText.setText("价格");
		}
		loadList();
	}

	private void loadList(){
		// The query mirrors the current filter fields, with gender and area turned into strings.
		Map map = new HashMap();
		map.put("gameid","1");//游戏id
		map.put("pattern","2");
		map.put("gender",gender+"");//0 不限 1 男生 2 女生
		map.put("price",price);//0代表不限
		map.put("area", ""+area);
		map.put("page","0");//第一次直接显示第一页，第二页可以显示 加载更多
		YuezhanApi.getRankList(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onSuccess(Object s) {
						showListResult((ShouyeYuezhanRankBean)s);
					}

					// The loading and error views are hidden first. A non-empty list replaces
					// items entirely and stores the server's page for loadMore; fewer than 5
					// entries calls finishLoading on the footer, so 3 entries mark the list
					// finished right after the first page. A missing or empty list hides the list
					// and shows emptyView.
					public void showListResult(ShouyeYuezhanRankBean rankBean){
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);
						if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
							swipeRefreshLayout.setRefreshing(false);
						}

						listView.showLoading();
						if(rankBean != null  && rankBean.getList() != null){
							if(rankBean.getList().size() > 0){
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);

								if(rankBean.getList().size() < 5){
									listView.finishLoading("");
								}
								items.clear();
								page = rankBean.getPage();
								items.addAll(rankBean.getList());
								adapter.notifyDataSetChanged();
							}else{
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						}else {

							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}

					// Failures routed here stop the refresh spinner and call finishLoading on the
					// footer, but leave items and the error view unchanged.
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						listView.showLoading();
						if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
							swipeRefreshLayout.setRefreshing(false);
						}
						loadingView.setVisibility(View.GONE);
						listView.finishLoading("");
					}
					// Network failures reveal errorView, which retries through loadData when
					// tapped.
					@Override
					public void onNetError(Throwable e) {
						super.onNetError(e);
						if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
							swipeRefreshLayout.setRefreshing(false);
						}
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
				});
	}


	private void loadMore(int type){
		Map map = new HashMap();
		map.put("gameid","1");//游戏id
		map.put("pattern","2");
		map.put("gender",gender+"");//0 不限 1 男生 2 女生
		map.put("price",price);//0代表不限
		// Asks for the page after the one last stored; after a response reporting page 2, this
		// sends "3".
		map.put("page",""+(page + 1));//page累加
		map.put("area", ""+area);

		YuezhanApi.getRankList(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onSuccess(Object s) {
						appendListResult((ShouyeYuezhanRankBean)s);
					}


					// The size check runs before the append, so a short last page is still added
					// while the footer is finished. An empty list keeps page unchanged and shows a
					// toast, so the next load-more asks for the same page again. A null response
					// or list changes nothing beyond the spinner and the showLoading call.
					public void appendListResult(ShouyeYuezhanRankBean rankBean){
						if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
							swipeRefreshLayout.setRefreshing(false);
						}

						listView.showLoading();
						if(rankBean != null  && rankBean.getList() != null){
							if(rankBean.getList().size() < 5){
								listView.finishLoading("");
							}
							if(rankBean.getList().size() > 0){
								page = rankBean.getPage();
								items.addAll(rankBean.getList());
							}else{
								Toast.makeText(UnderlineActivity.this,"没有更多新内容了",Toast.LENGTH_SHORT).show();
							}
							adapter.notifyDataSetChanged();
						}
					}

					// A failed page stops the spinner and calls finishLoading; items and page stay
					// as they were.
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						listView.showLoading();
						if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
							swipeRefreshLayout.setRefreshing(false);
						}
						listView.finishLoading("");
					}
				});
	}

	private void loadPriceOptions(){
		YuezhanApi.getPriceItems()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onSuccess(Object s) {
						showPriceOptions((PriceItemBean)s);
					}

					// The first server entry becomes the label 全部 only when it equals "0" and is
					// dropped otherwise; later entries are copied as they are. For ["0","20","50"]
					// the options become 全部, 20, 50; for ["10","20"] only 20. A missing or empty
					// list leaves the price bar unclickable.
					public void showPriceOptions(PriceItemBean result){
						priceOptions.clear();
						if(result != null && result.getPrice() != null && result.getPrice().size() > 0){
							priceFilterLayout.setClickable(true);
							for(int i=0; i < result.getPrice().size(); i++){
								if(i == 0){
									if(result.getPrice().get(0) != null && "0".equals(result.getPrice().get(0))){
										priceOptions.add("全部");
									}
								}else{
									priceOptions.add(result.getPrice().get(i));
								}
							}
						}else{
							priceFilterLayout.setClickable(false);
						}
					}
				});

	}

	protected boolean isSwipeBackEnabled() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user_search, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The search item opens SearchActivity and reports the event as handled; other items go to the
	 * base activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.search:
				TLog.log("click--search");
				Intent intent = new Intent(UnderlineActivity.this,SearchActivity.class);
				startActivity(intent);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rlyt_sex:
				// The chosen label, not its index, decides the gender value. Picking any entry
				// reloads from page 0 through loadData, which also updates the label.
				final String [] sexOptions = new String[]{"全部","男","女"};
				PopWindowUtil.showSelect(UnderlineActivity.this, "", sexOptions, new SelectPopup.ItemClickListener() {
					@Override
					public void itemClick(int position) {
						if("男".equals(sexOptions[position])){
							gender = 1;//设置男
						}else if("女".equals(sexOptions[position])){
							gender = 2;//设置女
						}else{
							gender = 0;//表示全部
						}
						loadData();
					}
				});
				break;
			case R.id.rlyt_price:
				// The picker opens only once loadPriceOptions has filled at least one option.
				if(priceOptions != null && priceOptions.size() > 0){
					PickerViewUtil.showChoosePriceView(UnderlineActivity.this, priceOptions, new StringCallback3() {
						@Override
						public void accept(String result) {
							// An empty result and 全部 both map back to "0", the no-limit value sent
							// in the query; any other result is sent as the price filter.
							if(!TextUtils.isEmpty(result)){
								if("全部".equals(result)){
									price = "0";
								}else{
									price = result;
								}
							}else{
								price = "0";
							}
							loadData();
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
