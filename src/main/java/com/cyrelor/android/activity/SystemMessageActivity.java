/*
 * Lists helper or notice messages for the signed-in user and opens a detail screen when a row is
 * tapped. The "type" extra defaults to 1. It is read before the base class initializes, and it
 * picks both the title and the API call that fills the list. Responses arrive on the main thread
 * and replace the adapter's rows. Finishing the screen also disconnects the chat client outside
 * debug builds.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.SecretaryListBean;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;

import unnamed.ApiConstants;
import unnamed.BaseActivity2;
import unnamed.ResponseSubscriber;
import unnamed.SecretaryListAdapter;
import unnamed.UserApi;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemMessageActivity extends BaseActivity2 {

	private ListView messageList;
	private SecretaryListAdapter adapter;
	/**
	 * Expected to be 1 or 2. Any other value leaves the title unset and loads no data.
	 */
	private int type=1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_system_message;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getIntent()!=null){
			type=getIntent().getIntExtra("type",1);
		}
		// Loads the list, so it comes after the type is known.
		super.initData(savedInstanceState);
	}

	@Override
	public void initView() {
		switch (type){
			case 1:
				setTitle("约战小助手");
				break;
			case 2:
				setTitle("王者驾到小秘书");
				break;
		}
		messageList = (ListView) findViewById(R.id.message_list);
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the row's bean back from the adapter. A row with a type opens
				// MyYuezhanActivity; otherwise a row with a data id opens DynamicDetailActivity; a
				// row with neither does nothing.
				SecretaryListBean.ListBean bean= (SecretaryListBean.ListBean) parent.getAdapter().getItem(position);
				if (null!=bean){
					if (!TextUtils.isEmpty(bean.getType())){
						Intent intent = new Intent(SystemMessageActivity.this, MyYuezhanActivity.class);
						// Only "1" and "2" are passed on. Any other non-empty type opens the
						// screen with no "type" extra.
						if ("1".equals(bean.getType())){
							intent.putExtra("type","1");
						}if ("2".equals(bean.getType())){
							intent.putExtra("type","2");
						}
						startActivity(intent);
					}else if (!TextUtils.isEmpty(bean.getDataid())){
						// The analytics event is recorded only on this branch, just before the
						// detail screen opens.
						com.umeng.analytics.MobclickAgent.onEvent(SystemMessageActivity.this, "Microblog_Click_All");
						Intent dynmicIntent=new Intent(SystemMessageActivity.this, DynamicDetailActivity.class);
						// Appending "" turns the data id into a String extra, and the "type" extra
						// tells the detail screen where it was opened from.
						dynmicIntent.putExtra("blogId",bean.getDataid()+"");
						dynmicIntent.putExtra("type","SystemMessageActivity");
						startActivity(dynmicIntent);
					}
				}
			}
		});
		adapter = new SecretaryListAdapter(this);
		messageList.setAdapter(adapter);
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void loadData() {
		switch (type){
			case 1:
				loadSecretaryByUid();
				break;
			case 2:
				loadSecretaryByUserInfo();
				break;

		}
	}

	private void loadSecretaryByUserInfo(){
		MyLoginInfoData data = UserUtil.getUserInfo(this);
		// Without stored login info no request is made and the list stays empty. A failed request
		// also leaves the list as it is, because onError is empty.
		if (null!=data){
			UserApi.getMyTipList(data.getUid())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber(this) {
						@Override
						public void onSuccess(Object bean) {
							showList((SecretaryListBean) bean);
						}

						@Override
						public void onError(Throwable t) {

						}
					});
		}
	}

	private void loadSecretaryByUid(){
		// Unlike the type 2 path, this one does not check for login info and does not override
		// onError.
		UserApi.getHelperList(UserUtil.getUserUid(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber(this) {
					@Override
					public void onSuccess(Object bean) {
						showList((SecretaryListBean) bean);
					}
				});
	}

	private void showList(SecretaryListBean bean){
		// A null bean or a null list leaves the current rows unchanged rather than clearing them.
		if (null!=bean){
			if (null!=bean.getList()){
				adapter.setList(bean.getList());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void finish() {
		// Runs after the base finish. Debug builds keep the chat connection.
		super.finish();
		if(!ApiConstants.IS_DEBUG){
			RongIM.getInstance().disconnect();
		}
	}
}
