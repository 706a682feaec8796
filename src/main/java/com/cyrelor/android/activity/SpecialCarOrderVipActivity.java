/*
 * Shows the car detail from the launching Intent, loads the VIP options from the network into a
 * list, and submits the chosen option to PaymentSpecialActivity. The outgoing SpecialCarPayBean is
 * filled in stages: initData sets buss_id and a buss_type of "0", each VIP selection overwrites
 * the price and both grade fields, and submit adds the contact text. Submit requires a selected
 * VIP (vipId other than 0) and non-empty contact text.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.bean.SpecialCarVipBean;
import com.cyrelor.android.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.SpecialCarVipAdapter;
import unnamed.UserApi;

/**
 * 专车VIP订单
 */
public class SpecialCarOrderVipActivity extends BaseActivity2
{
	private TextView carDescribeView;//车型介绍
	private TextView serverTimeView;//服务时长
	private TextView freeServerView;//免费技巧服务
	private TextView totalPriceView;//总价
	private TextView submitView;//提交
	private SpecialCarVipAdapter vipAdapter;
	/**
	 * Backing list shared with vipAdapter; it is refilled in place when the VIP list arrives.
	 */
	private List<SpecialCarVipBean.ListBean> vipItems=new ArrayList<>();
	private ListView listView;
	private  SpecialCarVipBean.ListBean selectedVip=new SpecialCarVipBean.ListBean();
	/**
	 * Stays 0 until a VIP is selected; submit uses it as the selection check.
	 */
	private int vipId;
	private SpecialCarDetailTopBean carDetail;
	/**
	 * Built up across initData, VIP selection and submit, then passed as the "paybean" extra.
	 */
	private SpecialCarPayBean payBean=new SpecialCarPayBean();

	private EditText contactEdit;
	private ImageView headImage;//头部图片
	private TextView titleView;//标题
	private TextView describeView;//描述
	private TextView leastPriceView;//最低价格


	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_special_car_vip_order;
	}

	@Override
	protected boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void initView()
	{
		setTitle("专车VIP订单");

		headImage= (ImageView) findViewById(R.id.iv_head_image);
		titleView= (TextView) findViewById(R.id.tv_title);
		describeView= (TextView) findViewById(R.id.tv_describe);
		leastPriceView= (TextView) findViewById(R.id.tv_least_price);
		carDescribeView= (TextView) findViewById(R.id.tv_car_describe);
		serverTimeView= (TextView) findViewById(R.id.tv_server_time);
		freeServerView= (TextView) findViewById(R.id.tv_free_server);
		totalPriceView= (TextView) findViewById(R.id.tv_total_price);
		listView= (ListView) findViewById(R.id.listview);
		vipAdapter=new SpecialCarVipAdapter(this,vipItems);
		listView.setAdapter(vipAdapter);
		vipAdapter.setListener(new SpecialCarVipAdapter.OnVipSelectListener() {
			@Override
			public void onVipSelected(SpecialCarVipBean.ListBean item) {
				selectedVip=item;
				// A later selection overwrites the price, the id and both grade fields, so only
				// the last pick is submitted.
				totalPriceView.setText("¥"+item.getPrice());
				vipId=item.getVip_id();
				payBean.setPrice(item.getPrice());
				// Both grade fields are set to the VIP id here; no other grade value is sent for
				// this order.
				payBean.setStart_grade(vipId+"");
				payBean.setEnd_grade(vipId+"");
			}
		});
		submitView= (TextView) findViewById(R.id.tv_submit);
		submitView.setOnClickListener(this);
		contactEdit= (EditText) findViewById(R.id.et_contact_information);
	}

	@Override
	public void initData()
	{
		carDetail= (SpecialCarDetailTopBean) getIntent().getSerializableExtra("special_car_info");
		if (carDetail!=null){
			PicassoUtil.loadImageNoHandle(headImage,carDetail.getBuss_icon_center(),0,0);
			titleView.setText(carDetail.getBuss_name());
			describeView.setText(carDetail.getBuss_desc());
			leastPriceView.setText("¥"+carDetail.getBuss_price());
			carDescribeView.setText(carDetail.getBuss_driver());
			serverTimeView.setText(carDetail.getBuss_time());
			freeServerView.setText(carDetail.getBuss_give_star()+"");
			payBean.setBuss_id(""+carDetail.getBuss_id());
			// buss_type is fixed at "0" here, unlike the regular order screen, which sends the
			// selected mode id.
			payBean.setBuss_type("0");
		}
		// The VIP list is requested even when the Intent carried no car detail.
		loadVipList();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_submit:
				String contact=contactEdit.getText().toString().trim();
				// The VIP selection is checked before the contact text, and each failure shows its
				// own toast.
				if (vipId==0){
					Toast.makeText(this, "请选择您的VIP服务", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(contact)){
					Toast.makeText(this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
				}else {
					payBean.setInformation(contact);
					Intent intent=new Intent(this, PaymentSpecialActivity.class);
					intent.putExtra("paybean",payBean);
					intent.putExtra("detailcar",carDetail);
					startActivity(intent);
				}
				break;
		}
	}

	private void loadVipList(){
		// Fetched on an IO thread and delivered on the main thread, where the shared list is
		// replaced in place and the adapter is notified.
		UserApi.getSpecialCarVip().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(){
			@Override
			public void onSuccess(Object bean) {
				showVipList((SpecialCarVipBean) bean);
			}

			private void showVipList(SpecialCarVipBean bean) {
				vipItems.clear();
				vipItems.addAll(bean.getList());
				vipAdapter.notifyDataSetChanged();
			}
		});


	}

}
