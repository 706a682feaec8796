/*
 * Lists the user's special-car orders, with pull-to-refresh and load-more paging. Refresh and the
 * initial load both request page "0" with request id "0". Load-more requests page "1" with the
 * requestId returned by the previous response, so each response's requestId drives the next page.
 * loadOrders is the only network path, and its callbacks settle the refresh spinner, the load-more
 * footer and the empty view.
 */
package com.cyrelor.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarOrderListBean;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import unnamed.BaseActivity2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.SpecialCarOrderAdapter;
import unnamed.YuezhanApi;

/**
 * 专车订单列表
 */
public class SpecialCarOrderListActivity extends BaseActivity2 implements LoadMoreListView.OnLoadMoreListener
{
	private SpecialCarOrderAdapter adapter;
	private LoadMoreListView listView;
	private SwipeRefreshLayout refreshLayout;
	private View emptyView;
	private String defaultPage="0";
	/**
	 * Cursor taken from the last successful response and passed back on load-more.
	 */
	private String requestId="0";
	private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			loadOrders(defaultPage,"0");
		}
	};
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_special_car_order_list;
	}

	@Override
	public void initView()
	{
		setTitle("专车订单");
		listView= (LoadMoreListView) findViewById(R.id.lv_order_list);
		refreshLayout= (SwipeRefreshLayout) findViewById(R.id.srl);
		emptyView=findViewById(R.id.tv_no_data);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setColorSchemeResources(R.color.progressbar_color);
		listView.setLoadMoreListener(this);
		adapter=new SpecialCarOrderAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void initData()
	{
		loadOrders(defaultPage,"0");
	}

	private void loadOrders(final String page, String request){
		YuezhanApi.getSpecialOrderList(UserUtil.getUserUid(this),page,request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(){
		@Override
		public void onSuccess(Object bean) {
			showOrders((SpecialCarOrderListBean) bean);
		}
		private void showOrders(SpecialCarOrderListBean bean) {
			// The spinner is stopped on both success and error, so a failed refresh does not leave
			// it running.
			if (refreshLayout != null && refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			listView.showLoading();
			if (bean != null) {
				requestId=bean.getRequestId();
				// A page of fewer than 5 rows is treated as the last one, and load-more is
				// switched off; a page of 5 or more leaves it on.
				if (bean.getList().size() < 5) {
					listView.finishLoading("");
				}
				// The second argument of setData is true only when the request was for the first
				// page (refresh or initial load) and false for load-more pages.
				if (defaultPage.equals(page)){
					adapter.setData(bean.getList(), true);
				}else {
					adapter.setData(bean.getList(), false);
				}
				adapter.notifyDataSetChanged();
				// The empty view follows the adapter's whole list after setData, not just this
				// page's rows.
				if (adapter.getOrderList().size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}


		}

		@Override
		public void onError(Throwable e) {
			if (refreshLayout != null && refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			// An error stops load-more and shows the empty view only when no rows are listed.
			// Otherwise the rows stay and load-more remains available.
			if (adapter.getOrderList().size() == 0) {
				listView.finishLoading("");
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.showLoading();
			}
			super.onError(e);
		}
	});
	}

	@Override
	public void onLoadMore() {
		loadOrders("1",requestId);
	}
}
