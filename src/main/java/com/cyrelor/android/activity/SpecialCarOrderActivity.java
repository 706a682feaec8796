/*
 * Shows the car detail passed in the launching Intent, lets the user pick a mode, a server, a
 * system and a current and target grade, prices that grade range over the network, and hands a
 * filled SpecialCarPayBean to PaymentSpecialActivity. initData fills the fields that the click
 * handlers and callbacks later read. loadPrice caches its response in specialPrice, so a later
 * mode change can reprice without another request. A displayed total is never below the car's base
 * price bussPrice, and submit reads the price back out of the total-price text.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.DefaultGradeBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.bean.SpecialPriceBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity2;
import unnamed.ErrorCallback;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.SpecialCarModeAdapter;
import unnamed.DrawableDividerDecoration;
import unnamed.UserApi;

/**
 * 专车订单
 */
public class SpecialCarOrderActivity extends BaseActivity2
{
	private TextView carDescribeView;//车型介绍
	private TextView serverTimeView;//服务时长
	private TextView freeServerView;//免费技巧服务
	private TextView nowGradeView;//当前段位
	private TextView targetGradeView;//目标段位
	private TextView totalPriceView;//总价
	private TextView submitView;//提交
	private TextView tipsView;//提示
	private TextView systemView,serverView;//系统
	/**
	 * Grade codes from the picker, where 0 means not chosen yet; the picker ordering checks and
	 * the submit checks both rely on that.
	 */
	private int startGrade;//当前段位
	private int endGrade;//目标段位
	private NetDialogUtil netDialog;
	/**
	 * Last price response. It is null until loadPrice succeeds, and the mode listener reprices
	 * from it without a new request.
	 */
	private SpecialPriceBean specialPrice;
	private SpecialCarDetailTopBean carDetail;
	private int bussCode;
	/**
	 * Base price from the car detail; it acts as the floor for any displayed total.
	 */
	private int bussPrice;
	/**
	 * Type id of the selected mode, matched against type_id in the price list and sent as
	 * buss_type on submit; it starts at 10 before any mode is tapped.
	 */
	private int bussTypeId=10;

	private ScrollView scrollView;
	private RecyclerView recyclerView;//车型模式
	private SpecialCarModeAdapter bussTypeAdapter;//车型模式
	/**
	 * Backing list shared with bussTypeAdapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private List<SpecialCarDetailTopBean.BussTypeBean> bussTypes=new ArrayList<>();
	private Drawable dividerDrawable;
	/**
	 * Both lists are replaced in initData with the car detail's lists, and the pickers index into
	 * them by position.
	 */
	private List<DefaultApplyBean.ServerBean> servers=new ArrayList<>();
	private List<DefaultApplyBean.SystemBean> systems=new ArrayList<>();
	/**
	 * Ids chosen in the server and system pickers. They stay empty strings if the user never picks
	 * and are sent as they are.
	 */
	private String serverId="",systemId="";
	/**
	 * Uid from the car detail, sent as level_uid in the price request; submit sends the logged-in
	 * user's uid instead.
	 */
	private String userUid="";

	private EditText contactEdit;
	private ImageView headImage;//头部图片
	private TextView titleView;//标题
	private TextView describeView;//描述
	private TextView leastPriceView;//最低价格



	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_special_car_order;
	}

	@Override
	protected boolean hasBackButton()
	{
		return true;
	}

	@Override
	public void initView()
	{
		setTitle("专车订单");

		netDialog=new NetDialogUtil(this);
		headImage= (ImageView) findViewById(R.id.iv_head_image);
		titleView= (TextView) findViewById(R.id.tv_title);
		describeView= (TextView) findViewById(R.id.tv_describe);
		leastPriceView= (TextView) findViewById(R.id.tv_least_price);
		carDescribeView= (TextView) findViewById(R.id.tv_car_describe);
		serverTimeView= (TextView) findViewById(R.id.tv_server_time);
		freeServerView= (TextView) findViewById(R.id.tv_free_server);
		nowGradeView= (TextView) findViewById(R.id.tv_now_grade);
		nowGradeView.setOnClickListener(this);
		targetGradeView= (TextView) findViewById(R.id.tv_target_grade);
		targetGradeView.setOnClickListener(this);
		serverView= (TextView) findViewById(R.id.tv_server);
		serverView.setOnClickListener(this);
		systemView= (TextView) findViewById(R.id.tv_system);
		systemView.setOnClickListener(this);
		totalPriceView= (TextView) findViewById(R.id.tv_total_price);
		submitView= (TextView) findViewById(R.id.tv_submit);
		submitView.setOnClickListener(this);
		tipsView= (TextView) findViewById(R.id.tv_tips);
		contactEdit= (EditText) findViewById(R.id.et_contact_information);
		scrollView= (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0,20);


		dividerDrawable = getResources().getDrawable(R.drawable.heros_header_divider_bg);
		recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
		// A one-row horizontal staggered grid, so the modes scroll sideways.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		recyclerView.addItemDecoration(new DrawableDividerDecoration(this,0,dividerDrawable));
		bussTypeAdapter=new SpecialCarModeAdapter(this,bussTypes);
		recyclerView.setAdapter(bussTypeAdapter);
		bussTypeAdapter.setOnModeSelectListener(new SpecialCarModeAdapter.OnModeSelectListener() {
			@Override
			public void onModeSelected(SpecialCarDetailTopBean.BussTypeBean item) {
				// The mode id is stored even when no price is cached yet, so a later loadPrice
				// picks the matching entry.
				bussTypeId=item.getType_id();

				// Reprices from the cached response. If this mode's entry costs less than
				// bussPrice, the base price is shown with the tip and the page scrolls down. For
				// example, with bussPrice 100 an entry of 80 shows ¥100, and an entry of 120 shows
				// ¥120 and hides the tip. With no matching entry the total is left unchanged.
				if (specialPrice!=null){
					List<SpecialPriceBean.ListBean> list=specialPrice.getList();
					for (SpecialPriceBean.ListBean listBean:list){
						if (item.getType_id()==listBean.getType_id()){
							if (listBean.getPrice()<bussPrice){
								totalPriceView.setText("¥"+bussPrice);
								tipsView.setVisibility(View.VISIBLE);
								scrollToBottom(totalPriceView);//滚动到底部
							}else {
								totalPriceView.setText("¥"+listBean.getPrice());
								tipsView.setVisibility(View.GONE);
							}
						}
					}
				}

			}
		});
	}

	@Override
	public void initData()
	{
		// Everything below depends on this extra; without it the views keep their layout defaults
		// and carDetail stays null.
		carDetail= (SpecialCarDetailTopBean) getIntent().getSerializableExtra("special_car_info");
		if (carDetail!=null){
			// buss_code is parsed only when it is non-empty, since parseInt throws on an empty
			// string.
			if (!TextUtils.isEmpty(carDetail.getBuss_code())){
				bussCode=Integer.parseInt(carDetail.getBuss_code());
			}
			userUid=carDetail.getUid();
			bussPrice=carDetail.getBuss_price();
			PicassoUtil.loadImageNoHandle(headImage,carDetail.getBuss_icon_center(),0,0);
			titleView.setText(carDetail.getBuss_name());
			describeView.setText(carDetail.getBuss_desc());
			leastPriceView.setText("¥"+carDetail.getBuss_price());
			carDescribeView.setText(carDetail.getBuss_driver());
			serverTimeView.setText(carDetail.getBuss_time());
			freeServerView.setText(carDetail.getBuss_give_star()+"");
			// Refilled in place rather than reassigned, so the adapter sees the new items through
			// notifyDataChanged.
			bussTypes.clear();
			bussTypes.addAll(carDetail.getBuss_type());
			bussTypeAdapter.notifyDataChanged();
			servers=carDetail.getServer();
			systems=carDetail.getSystem();
		}
	}

	@Override
	public void onClick(View v)
	{
		// The grade list is read from assets and parsed again on every click, then copied into two
		// lists holding the same beans, one for each grade picker.
		String grade=FileUtils.readAssets(this,"default_grade.json");
		ArrayList<DefaultGradeBean> all;//总的段位
		ArrayList<DefaultGradeBean> targets;//目标段位
		all=GsonUtil.parseData(grade,DefaultGradeBean.class);
		targets=new ArrayList<>();
		ArrayList<DefaultGradeBean> starts=new ArrayList<>();
		for (DefaultGradeBean bean:all){
			targets.add(bean);
			starts.add(bean);
		}
		switch (v.getId())
		{
			case R.id.tv_server:
				// The popup lists names in the same order as servers, so pos indexes servers
				// directly.
				if (servers.size()>0){
					String[]itemName=new String[servers.size()];
					for (int i=0;i<servers.size();i++){
						itemName[i]=servers.get(i).getName();
					}
					PopWindowUtil.showSelect(this, "", itemName, new SelectPopup.ItemClickListener() {
						@Override
						public void itemClick(int pos) {
							if (servers.get(pos)!=null){
								serverView.setText(servers.get(pos).getName());
								serverId=servers.get(pos).getId();
							}
						}
					});
				}

				break;
			case R.id.tv_system:
				if (systems.size()>0){
					String[]itemName=new String[systems.size()];
					for (int i=0;i<systems.size();i++){
						itemName[i]=systems.get(i).getName();
					}
					PopWindowUtil.showSelect(this, "", itemName, new SelectPopup.ItemClickListener() {
						@Override
						public void itemClick(int pos) {
							if (systems.get(pos)!=null){
								systemView.setText(systems.get(pos).getName());
								systemId=systems.get(pos).getId();
							}
						}
					});
				}

				break;
			case R.id.tv_now_grade:
				if (starts!=null&&starts.size()>0){
					// The picker reports the chosen grade through onError as a code plus display
					// text; codes of 0 or below are ignored.
					PickerViewUtil.showAllGrade(this, nowGradeView, starts, new ErrorCallback() {
						@Override
						public void onError(int code, String msg) {
							// With no target yet, the start is stored but no price is requested.
							// With a target set, the start must be strictly lower: for example,
							// target 5 accepts start 4 and rejects start 5, and only an accepted
							// pick loads the price.
							if (code>0&&endGrade==0){
								startGrade=code;
								nowGradeView.setText(msg);
							}else if (code>0&&endGrade>0){
								if (code>=endGrade){
									Toast.makeText(SpecialCarOrderActivity.this,"当前段位不能高于目标段位",Toast.LENGTH_SHORT).show();
								}else {
									startGrade=code;
									nowGradeView.setText(msg);
									loadPrice();
								}
							}
						}
					});
				}
				break;
			case R.id.tv_target_grade:
				if (targets!=null&&targets.size()>0){
					PickerViewUtil.showAllGrade(this, targetGradeView, targets, new ErrorCallback() {
						@Override
						public void onError(int code, String msg) {
							// Mirrors the current-grade rule, so a price is requested only once
							// both grades exist and start is less than target.
							if (code>0&&startGrade==0){
								endGrade=code;
								targetGradeView.setText(msg);
							}else if (startGrade>0&&code>0){
								if (startGrade>=code){
									Toast.makeText(SpecialCarOrderActivity.this,"目标段位必须高于当前段位",Toast.LENGTH_SHORT).show();
								}else {
									endGrade=code;
									targetGradeView.setText(msg);
									loadPrice();
								}
							}

						}
					});
				}

				break;
			case R.id.tv_submit:
				// Checks run in order (current grade, target grade, then contact), and the first
				// failure stops with a toast.
				if (startGrade==0){
					Toast.makeText(this, "请选择您的当前段位", Toast.LENGTH_SHORT).show();
				}else if (endGrade==0){
					Toast.makeText(this, "请选择您的目标段位", Toast.LENGTH_SHORT).show();
				}else {
					String contact=contactEdit.getText().toString().trim();
					if (TextUtils.isEmpty(contact)){
						Toast.makeText(this, "请填写您的联系方式", Toast.LENGTH_SHORT).show();
					}else {
						Intent intent=new Intent(this, PaymentSpecialActivity.class);
						SpecialCarPayBean payBean=new SpecialCarPayBean();
						// The total text has the form "¥" plus the price, so substring(1) drops
						// the currency sign; if the total is empty, no price is set on the bean.
						if (!TextUtils.isEmpty(totalPriceView.getText().toString())){
							payBean.setPrice(totalPriceView.getText().toString().substring(1));//去掉元符号
						}
						payBean.setBuss_id(""+carDetail.getBuss_id());
						payBean.setBuss_type(""+bussTypeId);
						payBean.setStart_grade((startGrade)+"");
						payBean.setEnd_grade(endGrade+"");
						payBean.setInformation(contact);
						payBean.setSyid(systemId);
						payBean.setSid(serverId);
						// The payer uid comes from the logged-in user, not from the car detail's
						// uid used for pricing.
						payBean.setLevel_uid(UserUtil.getUserUid(this));
						intent.putExtra("paybean",payBean);
						intent.putExtra("detailcar", carDetail);
						startActivity(intent);
					}
				}

				break;
		}
	}


	/**
	 * Requests prices for the chosen grade range on an IO thread and applies them on the main
	 * thread; the wait dialog is hidden on both the success and the error path.
	 */
	private void loadPrice(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_code", startGrade + "");
		map.put("end_code", endGrade + "");
		map.put("level_uid", userUid);
		netDialog.showWaitDialog();
		UserApi.getSpecialPrice(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(this){
			@Override
			public void onSuccess(Object bean) {
				setPrices((SpecialPriceBean) bean);
			}

			private void setPrices(SpecialPriceBean bean) {
				netDialog.hideWaitDialog();
				// Cached so that a later mode change can reprice locally.
				specialPrice=bean;
				List<SpecialPriceBean.ListBean> list=bean.getList();
				for (SpecialPriceBean.ListBean listBean:list){
					// Only the entry for the current mode is shown, using the same
					// floor-at-bussPrice rule as the mode listener.
					if (bussTypeId==listBean.getType_id()){
						if (listBean.getPrice()<bussPrice){
							totalPriceView.setText("¥"+bussPrice);
							tipsView.setVisibility(View.VISIBLE);
							scrollToBottom(totalPriceView);//滚动到底部
						}else {
							totalPriceView.setText("¥"+listBean.getPrice());
							tipsView.setVisibility(View.GONE);
						}
					}

				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				netDialog.hideWaitDialog();
			}

		});

	}
	/**
	 * Posting defers the scroll until after the pending layout from the new text and tip
	 * visibility, so fullScroll reaches the real bottom.
	 */
	private void scrollToBottom(final View view) {
		view.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}



}
