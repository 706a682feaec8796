/*
 * Lists the orders the current user can grab and lets them grab one order or every open order at
 * once. loadOrders seeds the list, and EventBus keeps it current: BigGodOrderListHolder events
 * bring new orders and BigGodOrderStatusHolder events bring status changes. A grab here moves an
 * order from status "0" to "1" with is_get 1, and a status event moves it to "2" with a battle id.
 * onOrderGrabbed receives the battle and opens a private chat. Leaving returns to MainActivity,
 * and finish disconnects RongIM outside debug builds.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean;
import com.cyrelor.android.bean.BigGodGetOrderListDefaultBean.ListBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.LoadMoreListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.YuezhanApi;
import unnamed.ApiConstants;
import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import unnamed.BigGodOrderListHolder;
import unnamed.BigGodOrderStatusHolder;
import unnamed.OrderAdapter;
import unnamed.UserService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 
 * 真神的：抢单中心页面
 *
 */
public class GetOrdersCenterActivity extends BaseActivity2
		implements OrderAdapter.OrderListener{

	private LoadMoreListView orderList;
    private OrderAdapter orderAdapter;
    private View emptyView;
	private int pageSize = 100;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_get_orders_center;
	}

	@Override
	public void initView() {
		// Paired with EventBus.getDefault().unregister(this) in onDestroy. The @Subscribe handlers below are active only
		// between the two calls.
		EventBus.getDefault().register(this);
		setTitle("抢单中心");
        emptyView = findViewById(R.id.layout_empty);
		orderList = (LoadMoreListView)findViewById(R.id.get_orders_list);
		findViewById(R.id.tv_get_all_orders).setOnClickListener(this);
		orderList.finishLoading("");
		orderAdapter = new OrderAdapter(this, this);
		orderList.setAdapter(orderAdapter);
	}

	@Override
	public void initData() {
        loadOrders();
	}

	private void loadOrders() {
		UserService.getBigGodOrderList(UserUtil.getUserUid(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object result) {
						handleOrderList((BigGodGetOrderListDefaultBean) result);
					}

                    public void handleOrderList(BigGodGetOrderListDefaultBean orders) {
                        // The response fills the adapter only while it is still empty, so it is
                        // dropped if an order-list event filled the adapter first. The empty view
                        // is set from the adapter's size in every case.
                        if (orderAdapter != null
                                && orderAdapter.getOrders() != null
                                && orderAdapter.getOrders().size() == 0
                                && orders != null
                                && orders.getList() != null) {

                            orderAdapter.replaceOrders(orders.getList(), true);
                            orderAdapter.notifyDataSetChanged();
                        }

                        if (orderAdapter.getOrders().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
					public void onError(Throwable error) {
						super.onError(error);
					}
				});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting_get_order, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * position is an adapter index, or -112 when orderId holds the comma-joined ids from
	 * collectOrderIds. Rows change locally only after the request succeeds.
	 */
	public void grabOrder(String orderId, final int position) {
		UserService.getPushPlayerData(UserUtil.getUserUid(this), orderId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object result) {
						handleGrabResult((String) result);
					}

                    public void handleGrabResult(String list) {
                        // position -112 means all open orders were grabbed at once
                        if (position != -112) {
                            orderAdapter.getOrders().get(position).setStatus("1");
                            orderAdapter.getOrders().get(position).setIs_get(1);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            markAllGrabbed();
                        }
                    }

                    @Override
					public void onError(Throwable error) {
						super.onError(error);
					}
				});
	}

    /**
     * Goes by status alone rather than by the ids that were sent. Statuses "0","1","0" all become
     * "1", with is_get 1.
     */
    private void markAllGrabbed() {
        for (int i = 0; i < orderAdapter.getOrders().size(); i++) {
            if ("0".equals(orderAdapter.getOrders().get(i).getStatus())) {
                orderAdapter.getOrders().get(i).setIs_get(1);
                orderAdapter.getOrders().get(i).setStatus("1");
            }
        }
        orderAdapter.notifyDataSetChanged();
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Unlike the back key, the home button opens MainActivity without FLAG_ACTIVITY_CLEAR_TOP.
		case android.R.id.home:
			Intent intent = new Intent(GetOrdersCenterActivity.this,MainActivity.class);
			intent.putExtra("from_message", true);
			startActivity(intent);
			GetOrdersCenterActivity.this.finish();
			break;
		case R.id.setting_get_order:
			startActivity(new Intent(this, SettingGetOrdersActivity.class));
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void onGrabOrder(String orderId, int position) {
		grabOrder(orderId, position);
	}

	@Override
	public void onOrderGrabbed(final ListBean order) {
		final NetDialogUtil _netDialogUtil = new NetDialogUtil(GetOrdersCenterActivity.this);	
		_netDialogUtil.showWaitDialog();
		int _battleId = 0;
		try {
			// A null or non-numeric battle id makes parseInt throw NumberFormatException. The
			// dialog is then hidden and no request is sent.
			_battleId = Integer.parseInt(order.getBattleId());
            YuezhanApi.getReceiveBattle(_battleId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber() {
                        @Override
                        public void onSuccess(Object result) {
                            handleBattleResult((String) result);
                        }

                        // Opens the chat with empty strings in place of a null or empty uid or
                        // nickname. No chat opens when RongIM.getInstance() returns null.
                        public void handleBattleResult(String uid) {
                            Log.d("wl", "Receive---onSuccess");
                            _netDialogUtil.hideWaitDialog();

                            String _uid = order.getUid();
                            if (TextUtils.isEmpty(order.getUid())) {
                                _uid = "";
                            }
                            String _nickName = order.getNickname();
                            if (TextUtils.isEmpty(order.getNickname())) {
                                _nickName = "";
                            }
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().startPrivateChat(GetOrdersCenterActivity.this, _uid,
                                        _nickName);
                            }
                        }

                        @Override
						public void onError(Throwable error) {
							super.onError(error);
							_netDialogUtil.hideWaitDialog();
						}
					});														
		} catch (NumberFormatException e) {
			e.printStackTrace();
			_netDialogUtil.hideWaitDialog();
		}
			
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_all_orders:
			String ids = collectOrderIds();
			if(TextUtils.isEmpty(ids)){
				Toast.makeText(this,"暂时没有订单可抢", Toast.LENGTH_SHORT).show();
			}else{
				grabOrder(ids,-112);
			}
			break;
		default:
			break;
		}
	}

    /**
     * Picks orders at status "0" whose is_get is not 1 and joins their ids without a trailing
     * comma. Orders 11 ("0", is_get 0), 12 ("1") and 13 ("0", is_get 0) give "11,13". A null list
     * gives "", which onClick reports with a toast.
     */
    private String collectOrderIds() {
    	StringBuffer sb = new StringBuffer();
    	List<ListBean> orders = orderAdapter.getOrders();
		if(orders == null){
			return "";
		}else {
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i).getIs_get() != 1 && "0".equals(orders.get(i).getStatus())) {
					if (sb.length() == 0) {
						sb.append(orders.get(i).getOrderId());
					} else {
						sb.append("," + orders.get(i).getOrderId());
					}
				}
			}
			return sb.toString();
		}
    }

	//增量更新订单列表
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BigGodOrderListHolder bigGodOrderListHolder) {
		// An empty adapter takes the incoming list whole. Otherwise, incoming orders whose id is
		// already in the adapter are dropped before the remainder goes to replaceOrders.
		if (bigGodOrderListHolder != null ){
			if(bigGodOrderListHolder.getBigGodOrderList()!=null){
				if(orderAdapter.getOrders().size()==0){
					orderAdapter.replaceOrders(bigGodOrderListHolder.getBigGodOrderList().getList(),false);
					orderAdapter.notifyDataSetChanged();
				} else {
					List<ListBean> incrementOrderlist = bigGodOrderListHolder.getBigGodOrderList().getList();
					for(int i = 0 ; i <bigGodOrderListHolder.getBigGodOrderList().getList().size();i++){
						ListBean orderItem = bigGodOrderListHolder.getBigGodOrderList().getList().get(i);
						for(int j = 0 ; j < orderAdapter.getOrders().size();j++){
							if(orderItem.getOrderId().equals(orderAdapter.getOrders().get(j).getOrderId())){
								// Removal shifts later entries left, so i-- re-checks the same
								// index. With adapter ids 11,12 and incoming 12,14, order 12 is
								// removed at i=0, i returns to 0, and 14 is kept.
								incrementOrderlist.remove(i);
								i--;
								break;
							}
						}
					}
						orderAdapter.replaceOrders(incrementOrderlist,false);
						orderAdapter.notifyDataSetChanged();

				}
			}
		}
		// Runs even for a null holder, so the empty view always matches the adapter's size
		// afterwards.
		if(orderAdapter.getOrders().size()==0){
            emptyView.setVisibility(View.VISIBLE);
		} else {
            emptyView.setVisibility(View.GONE);
		}
	}

	//增量更新订单列表订单状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BigGodOrderStatusHolder bigGodOrderStatusHolder) {
		if (bigGodOrderStatusHolder != null ){
			updateOrderStatus(bigGodOrderStatusHolder);
		}
	}

	//更新订单状态
	private void updateOrderStatus(BigGodOrderStatusHolder bigGodOrderStatusHolder) {
		// Only the first order with a matching id gets status "2" and the new battle id. Any
		// exception, such as one from a null part of the event, is caught and printed.
		try {
			List<ListBean> orders =orderAdapter.getOrders();
			for (int i = 0; i < orders.size(); i++) {
				if (orders.get(i).getOrderId().equals(bigGodOrderStatusHolder.getBigGodOrderStatus().getList().getOrderId())) {
					orders.get(i).setStatus("2");
					orders.get(i).setBattleId(bigGodOrderStatusHolder.getBigGodOrderStatus().getList().getBattleId());
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} catch (Exception _e) {
			_e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("wl", "onDestroy");
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		// Every path that calls finish, including the back key and home button handlers,
		// disconnects RongIM unless ApiConstants.IS_DEBUG is set.
		if (!ApiConstants.IS_DEBUG) {
			RongIM.getInstance().disconnect();
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent _event) {
		// Returning true consumes the back key, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GetOrdersCenterActivity.this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from_message", true);
			startActivity(intent);
			GetOrdersCenterActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, _event);
	}
	
	@Override
	protected void onStop() {
		clearUnreadMessages();
		super.onStop();
	}

	private void clearUnreadMessages() {
		// Runs on every stop, not only when the screen finishes, and clears the unread status of
		// one fixed SYSTEM conversation. The result and any error are both ignored.
		RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(
				Conversation.ConversationType.SYSTEM,
				"76a23da04a315506", new RongIMClient.ResultCallback() {
					@Override
					public void onSuccess(Object o) {
						handleClearResult((Boolean)o);
					}

                    public void handleClearResult(Boolean bool) {}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}
}
