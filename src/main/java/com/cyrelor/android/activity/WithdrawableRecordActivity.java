/*
 * Lists the user's withdrawal records with a total. initData shows a wait dialog and requests the
 * records for the stored uid and token, then fills the adapter and the total, hiding the dialog on
 * success or error. While started, the activity is registered on EventBus and receives
 * ToggleHolder2 events; a false value opens a dialog saying the account was signed in on another
 * device, and confirming it opens MainActivity and closes this screen.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.WithdrawableRecordBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UserUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.WithdrawRecordAdapter;
import unnamed.YuezhanApi;
import unnamed.BaseActivity2;
import unnamed.ToggleHolder2;
import unnamed.ResponseSubscriber;


import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawableRecordActivity extends BaseActivity2 {
	/**
	 * Shows and hides the blocking wait dialog around the record request.
	 */
	private NetDialogUtil	netDialog;
	private ListView		recordListView;
	private TextView		totalView;

	private WithdrawRecordAdapter	recordAdapter;

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdrawable_record;
	}

	@Override
	public void initView() {
		setTitle("提现记录");
		netDialog = new NetDialogUtil(this);
		totalView = (TextView)findViewById(R.id.tv_total_get);
		recordListView = (ListView) findViewById(R.id.lv_withdrawable_record);
		recordAdapter = new WithdrawRecordAdapter(this);
		recordListView.setAdapter(recordAdapter);
	}
	
	@Override
	public void initData(){
		loadRecords();
	}
	private void loadRecords(){
		// The wait dialog is hidden in both onSuccess and onError, so every finished request
		// dismisses it.
		netDialog.showWaitDialog();
		YuezhanApi.getWithdrawRecords(UserUtil.getUserUid(this),UserUtil.getUserToken(this))
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object data) {
                        onSuccess((WithdrawableRecordBean) data);
                    }
        
                    public void onSuccess(WithdrawableRecordBean wrcBean) {
                    	netDialog.hideWaitDialog();
                        // A null body or null info leaves the adapter and total unchanged.
                        if (wrcBean != null && wrcBean.getInfo() != null) {
                            recordAdapter.updateRecords(wrcBean.getInfo(), true);
                            recordAdapter.notifyDataSetChanged();
                            // Concatenating with an empty string turns the total into text for
                            // setText.
                            totalView.setText(wrcBean.getNum()+"");
                        }
                    }
        
                    @Override
                    public void onError(Throwable error) {
                    	netDialog.hideWaitDialog();
                        super.onError(error);
                    }
                });
	}
	
	@Override
	protected void initData(Bundle bundle) {
		super.initData(bundle);
		// Registration here is matched by EventBus.getDefault().unregister(this) in onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The isRegistered check avoids registering twice, which EventBus rejects with an
		// exception, since initData may already have registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregistering on every stop means events are delivered only while the activity is
		// started.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ToggleHolder2 th) {
		// Only a false value acts on the event; true is ignored.
		boolean t = th.getChecked();
		if (!t) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Confirming the dialog opens MainActivity and finishes this activity.
					DialogUtil.crateSureDialogWithIsCancle(WithdrawableRecordActivity.this, "您的账号已在其他设备登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(WithdrawableRecordActivity.this,MainActivity.class));
							WithdrawableRecordActivity.this.finish();
						}
					}, false).show();
				}
			});

		}
	}
}
