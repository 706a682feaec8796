/*
 * A Rong conversation screen that shows, above the messages, a panel for the order between the two
 * users and buttons that move that order forward. initData() reads targetId and the conversation
 * type from the intent URI and caches both users' names and avatars with Rong. onResume() calls
 * loadOrderInfo(), which fetches either the special-car card or the order status, and
 * showOrderStatus() turns the status into texts and button visibility. The fields gameStatus,
 * isMyOrder, battleId, orderCode and the other user's details are written by those loaders and
 * read by onClick(), whose server calls update the panel on success. EventBus events can redraw
 * the panel or close the screen, and finish() disconnects Rong unless ApiConstants.IS_DEBUG is
 * set.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.ChatOrderStatusBean;
import com.cyrelor.android.bean.OrderStatusChangeBean;
import com.cyrelor.android.bean.OtherUserBaseBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.SpecialCarChatBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConstants;
import unnamed.ConversationAdapter;
import unnamed.UserApi;
import unnamed.UserService;
import unnamed.BaseActivity2;
import unnamed.FlagTextHolder;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConversationActivity extends BaseActivity2
{
	private String title;
	private String targetId;
	
	private boolean				isMyOrder;//是否是我的订单
	private Conversation.ConversationType	conversationType;
	private LinearLayout	stepInfoLayout;
	private RelativeLayout	firstOrderLayout;
	private TextView		tipContent;
	private TextView		gameType;
	private TextView		gameTime;
	private TextView		gameNum;
	private TextView		orderSubmitButton;
	private TextView		commentButton;
	private TextView		applyCancelButton;
	private TextView		confirmFinishButton;
	private View	confirmLine;
	private View	startLine;
	private View	conductLine;
	private View	finishLine;
	private View	finishedLine;
	private View			confirmStep;
	private View			startStep;
	private View			conductStep;
	private View			finishStep;
	private TextView		modelName;
	private TextView		orderPrice;
	//核心订单信息
	private RelativeLayout	specialOrderLayout;
	private ImageView		orderIcon;
	private TextView		orderTitle;
	private TextView		priceText;
	private TextView		endTimeText;
	private TextView		contentText;
	private LinearLayout	endTimeLayout;
	//订单流程控制
	private View			orderStatusLayout;
	private TextView		gamePlayingText;
	private TextView		messageContent;//快来约大神开黑吧
	private TextView		applyCancelText;
	private TextView		placeOrderButton;//再来一单
	private TextView		orderConfirmButton;//确认开始
	/**
	 * Details of the other user, copied from the status response; they keep the values of an
	 * earlier load when a response has no userinfo.
	 */
	private String otherUid;
	private String nickname;
	private String avatar;
	private int userLevel;
	
	/**
	 * Price entries of the first order_two item, set by bindOrderState and read when onClick
	 * builds the order for PlaceOrderActivity.
	 */
	private ChatOrderStatusBean.OrderTwoBean.PriceBean.OnlineBean	onlinePrice;
	private ChatOrderStatusBean.OrderTwoBean.PriceBean.UnlineBean	unlinePrice;
	
	/**
	 * Last game_status drawn by showOrderStatus, or 2 after a confirm-start succeeds; onClick uses
	 * it to choose between cancelling at once (0) and opening the cancel screen (2).
	 */
	private int				gameStatus;
	private ChatOrderStatusBean.OrderOneBean	orderOne;
	/**
	 * Taken from the current order; sent to the battle APIs and passed to the cancel and rating
	 * screens.
	 */
	private String					battleId;
	private String					orderCode;
	@Override
	protected int getLayoutId()
	{
		return R.layout.conversation;
	}

	/**
	 * Registers for EventBus events, matched by the unregister in onDestroy, and asks for storage,
	 * camera and audio permissions under request code 123, the code the permission proxy
	 * dispatches on.
	 */
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		EventBus.getDefault().register(this);
		if (needRequestPermissions()) {
			MPermissions.requestPermissions(this, 123, "android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.CAMERA", "android.permission.RECORD_AUDIO");
		}
	}

	/**
	 * 任一权限无需说明理由时即发起申请
	 */
	private boolean needRequestPermissions()
	{
		// Example: if only CAMERA returns false, the second test is true and the request goes
		// ahead; the request is skipped only when all three calls return true.
		return !MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE", 123)
				|| !MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA", 123)
				|| !MPermissions.shouldShowRequestPermissionRationale(this, "android.permission.RECORD_AUDIO", 123);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// MPermissions passes the result through the permission proxy, which calls
		// onPermissionGranted or onPermissionDenied when the code is 123.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * A grant needs no follow-up here; only a denial is reported, with a toast.
	 */
	@PermissionGrant(123)
	public void onPermissionGranted()
	{
	}

	@PermissionDenied(123)
	public void onPermissionDenied()
	{
		Toast.makeText(this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks up every view of both order panels and sets this activity as click listener of the
	 * buttons and the special order card, so those taps go to onClick. The title comes from the
	 * title query parameter of the intent URI, or is empty when there is no URI.
	 */
	@Override
	public void initView()
	{
		if (getIntent() != null && getIntent().getData() != null) {
			String title = getIntent().getData().getQueryParameter("title");
			this.title = title;
		} else {
			title = "";
		}
		setTitle(title);
		stepInfoLayout = (LinearLayout) this.findViewById(R.id.llayout_stepinfo);
		firstOrderLayout = (RelativeLayout) findViewById(R.id.rl_first_order);
		tipContent = (TextView) findViewById(R.id.tv_tip_content);
		gameType = (TextView) findViewById(R.id.tv_game_type);
		gameTime = (TextView) findViewById(R.id.tv_game_time);
		gameNum = (TextView) findViewById(R.id.tv_game_num);
		applyCancelButton = (TextView) findViewById(R.id.btn_apply_cancel);
		applyCancelButton.setOnClickListener(this);
		confirmFinishButton = (TextView) findViewById(R.id.btn_confirm_finish);
		confirmFinishButton.setOnClickListener(this);
		confirmLine = findViewById(R.id.line_confirm);
		confirmStep = findViewById(R.id.confirm);
		startLine = findViewById(R.id.line_start);
		startStep = findViewById(R.id.start);
		conductLine = findViewById(R.id.line_conduct);
		conductStep = findViewById(R.id.conduct);
		finishLine = findViewById(R.id.line_finish);
		finishStep = findViewById(R.id.finish);
		finishedLine = findViewById(R.id.line_finished);
		modelName = (TextView) findViewById(R.id.tv_model_name);
		orderPrice = (TextView) findViewById(R.id.tv_order_price);
		orderSubmitButton = (TextView) findViewById(R.id.btn_order_submit);
		orderSubmitButton.setOnClickListener(this);
		commentButton = (TextView) findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);
		specialOrderLayout = (RelativeLayout) findViewById(R.id.special_order);
		specialOrderLayout.setOnClickListener(this);
		orderIcon = (ImageView) findViewById(R.id.order_icon);
		orderTitle = (TextView) findViewById(R.id.tv_title);
		priceText = (TextView) findViewById(R.id.tv_price);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		contentText = (TextView) findViewById(R.id.tv_content);
		endTimeLayout = (LinearLayout) findViewById(R.id.layout_end_time);

		orderStatusLayout = findViewById(R.id.layout_order_status);
		messageContent = (TextView) findViewById(R.id.tv_message_content);
		placeOrderButton = (TextView) findViewById(R.id.tv_place_order);
		placeOrderButton.setOnClickListener(this);
		applyCancelText = (TextView) findViewById(R.id.tv_apply_cancel);
		applyCancelText.setOnClickListener(this);
		gamePlayingText = (TextView) findViewById(R.id.tv_game_playing);
		orderConfirmButton = (TextView) findViewById(R.id.tv_order_confirm);
		orderConfirmButton.setOnClickListener(this);
	}

	/**
	 * 加载订单信息
	 */
	private void loadOrderInfo(){
		// Both branches fetch on the IO thread and deliver on the main thread; targetId is the
		// value initData() read from the intent, and the fixed id here selects the special-car
		// card instead of the order panel.
		if ("KEFU149795364958329".equals(targetId)) {
			//客服会话显示专车订单
			UserApi.getSpecialCarChatOrder(UserUtil.getUserUid(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber() {
						@Override
						public void onSuccess(Object data) {
							showSpecialCarChat((SpecialCarChatBean) data);
						}

						public void showSpecialCarChat(SpecialCarChatBean bean){
							// The card is hidden when there is no bean or its order price is
							// empty; otherwise the price is shown with a ¥ prefix, e.g. "30"
							// becomes ¥30.
							if (bean == null || TextUtils.isEmpty(bean.getOrder_price())) {
								specialOrderLayout.setVisibility(View.GONE);
							}else {
								specialOrderLayout.setVisibility(View.VISIBLE);
								PicassoUtil.loadImageNoHandle(orderIcon,bean.getBuss_iocn_center(), 0, 0);
								orderTitle.setText(bean.getOrder_title());
								priceText.setText("¥" + bean.getOrder_price());

								// getEndTime turns buss_overtime into a string shown with a 天
								// suffix; "0" hides the row, and any other result such as "3" is
								// shown as 3天.
								String endTimeInfo = TimeUtil.getEndTime(bean.getBuss_overtime());
								if ("0".equals(endTimeInfo)) {
									endTimeLayout.setVisibility(View.GONE);
								}else {
									endTimeLayout.setVisibility(View.VISIBLE);
									endTimeText.setText(TimeUtil.getEndTime(bean.getBuss_overtime()) + "天");
								}
								contentText.setText(bean.getContent());
							}
						}
					});

		}else {
			// 获取订单状态列表
			UserApi.getClientBattleStatus(targetId, UserUtil.getUserUid(this))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber(this) {
						@Override
						public void onSuccess(Object data) {
							handleOrderStatus((ChatOrderStatusBean) data);
						}

						@Override
						public void onApiError(int apiCode, String apiMsg, Object data) {
							super.onApiError(apiCode, apiMsg, data);
						}

						public void handleOrderStatus(ChatOrderStatusBean bean) {
							// A null response is ignored, so the panel keeps whatever
							// showOrderStatus drew last.
							if (bean != null) {
								showOrderStatus(bean);
							}
						}
					});
		}
	}

	/**
	 * Draws the compact order panel from a status response, for both loadOrderInfo and the
	 * OrderStatusChangeBean event. With an order whose level_uid is set, it stores battleId and
	 * orderCode and picks texts and buttons by game_status and by whether the current user took
	 * the order; with no order it offers a new order only when the other user's level is 1.
	 */
	private void showOrderStatus(ChatOrderStatusBean bean){


		orderOne = bean.getOrder_one();

		ChatOrderStatusBean.UserinfoBean userinfo = bean.getUserinfo();
		// Fields are only overwritten when userinfo is present, so a response without it keeps the
		// previous details, including the userLevel tested in the no-order branch.
		if (userinfo != null) {
			avatar = userinfo.getAvatar();
			nickname = userinfo.getNickname();
			otherUid = userinfo.getUid();
			userLevel = userinfo.getLevel();

		}

		if(orderOne != null && !TextUtils.isEmpty(orderOne.getLevel_uid())){//有订单时显示订单状态信息
			orderStatusLayout.setVisibility(View.VISIBLE);

			// Only this branch writes battleId and orderCode, so after a response with no order
			// they keep the earlier order's values.
			battleId = orderOne.getBid();
			orderCode = orderOne.getCode();

			ChatOrderStatusBean.OrderOneBean.OrderStatusBean order_status = orderOne.getOrder_status();
			// True when the order's level_uid equals the local uid, meaning the current user is
			// the one taking the order. Each status below shows different buttons for the two
			// sides.
			isMyOrder = orderOne.getLevel_uid().equals(NiujiaoApplication.getInstance().getUuid());
			// Without order_status, gameStatus keeps its previous value and the panel texts stay
			// as they were.
			if (order_status != null) {
				gameStatus = order_status.getGame_status();

				// Only states 0, 2 and 3 change the panel, and 3 only for the side that did not
				// take the order; any other value, such as 1, leaves the texts and buttons of the
				// previous draw.
				if (gameStatus == 0) {//等待接单
					if (isMyOrder) {
						messageContent.setText("你有一个新订单");
						applyCancelText.setVisibility(View.GONE);
						placeOrderButton.setVisibility(View.GONE);
						orderConfirmButton.setVisibility(View.VISIBLE);
						gamePlayingText.setVisibility(View.GONE);
						orderConfirmButton.setText("确认开始");
					}else {
						messageContent.setText("等待大神接单，可随时取消");
						applyCancelText.setVisibility(View.VISIBLE);
						applyCancelText.setText("马上取消");
						placeOrderButton.setVisibility(View.GONE);
						orderConfirmButton.setVisibility(View.GONE);
						gamePlayingText.setVisibility(View.GONE);
					}
				} else if (gameStatus == 2) {//游戏开始
					if (isMyOrder) {
						messageContent.setText("游戏中，完成记得提醒客户确认");
						applyCancelText.setVisibility(View.GONE);
						gamePlayingText.setVisibility(View.VISIBLE);
						placeOrderButton.setVisibility(View.GONE);
						orderConfirmButton.setVisibility(View.GONE);
					}else {
						messageContent.setText("游戏进行中");
						applyCancelText.setVisibility(View.VISIBLE);
						applyCancelText.setText("取消退款");
						placeOrderButton.setVisibility(View.GONE);
						orderConfirmButton.setVisibility(View.VISIBLE);
						orderConfirmButton.setText("确认完成");
					}
				//订单完成
				} else if (gameStatus == 3 && !isMyOrder) {
					messageContent.setText("快来约大神开黑吧");
					applyCancelText.setVisibility(View.GONE);
					gamePlayingText.setVisibility(View.GONE);
					orderConfirmButton.setVisibility(View.GONE);
					placeOrderButton.setVisibility(View.VISIBLE);
					placeOrderButton.setText("再来一单");
				}
			}
		}else{
			if(userLevel == 1){//没有订单时按对方等级显示下单入口
				orderStatusLayout.setVisibility(View.VISIBLE);
				messageContent.setText("快来约大神开黑吧");
				applyCancelText.setVisibility(View.GONE);
				gamePlayingText.setVisibility(View.GONE);
				orderConfirmButton.setVisibility(View.GONE);
				placeOrderButton.setVisibility(View.VISIBLE);
				placeOrderButton.setText("马上下单");

			}else {
				orderStatusLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Draws the step-bar layout (confirm, start, conduct, finish) from a status response, or,
	 * without a current order, the first-order card from the first order_two price. For
	 * game_status 0 to 3, lines and steps before the current stage turn blue, the current step
	 * gets the plain step shape and later ones are gray; for example status 1 gives a solid blue
	 * confirm step, a plain start step and gray conduct and finish steps.
	 */
	private void bindOrderState(ChatOrderStatusBean bean) {
		ChatOrderStatusBean.OrderOneBean order_one = bean.getOrder_one();
		List<ChatOrderStatusBean.OrderTwoBean> order_two = bean.getOrder_two();
		ChatOrderStatusBean.UserinfoBean userinfo = bean.getUserinfo();
		int is_more = bean.getIs_more();
		if (userinfo != null) {
			avatar = userinfo.getAvatar();
			nickname = userinfo.getNickname();
			otherUid = userinfo.getUid();
			userLevel = userinfo.getLevel();

		}

		if(order_one != null && !TextUtils.isEmpty(order_one.getLevel_uid())){
			stepInfoLayout.setVisibility(View.VISIBLE);
			firstOrderLayout.setVisibility(View.GONE);
			battleId = order_one.getBid();
			orderCode = order_one.getCode();

			ChatOrderStatusBean.OrderOneBean.OrderStatusBean order_status = order_one.getOrder_status();
			isMyOrder = order_one.getLevel_uid().equals(NiujiaoApplication.getInstance().getUuid());
			if (order_status != null) {
				int game_status = order_status.getGame_status();
				int may_cancel = order_status.getMay_cancel();
				int order_status2 = order_status.getOrder_status();

				//等待接单
				if (game_status == 0) {
					confirmLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					confirmStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step);
					startLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					conductLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					finishLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					finishedLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					conductStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);
					startStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);
					finishStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);

					// The taker confirms the new order, while the other side can only cancel while
					// it waits.
					if (isMyOrder) {
						tipContent.setText("收到新订单");
						confirmFinishButton.setText("确认");
						confirmFinishButton.setVisibility(View.VISIBLE);
						applyCancelButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}else {
						tipContent.setText("等待大神接单");
						applyCancelButton.setVisibility(View.VISIBLE);
						confirmFinishButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}

				}

				//等待约战开始
				if ( 1 == game_status) {
					confirmLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					confirmStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					startLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					startStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step);
					conductLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					conductStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);
					finishLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					finishStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);
					finishedLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));

					tipContent.setText("等待约战开始");
					if (isMyOrder) {
						confirmFinishButton.setVisibility(View.GONE);
						applyCancelButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}else {
						applyCancelButton.setVisibility(View.VISIBLE);
						confirmFinishButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}
				}

				//游戏进行中
				if ( 2 == game_status) {
					confirmStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					startLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					startStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					conductLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					conductStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step);
					finishLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					finishStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_gray);
					finishedLine.setBackgroundColor(getResources().getColor(R.color.gray_bdbdbd));
					tipContent.setText("约战进行中");

					if (isMyOrder) {
						confirmFinishButton.setVisibility(View.GONE);
						applyCancelButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}else {
						applyCancelButton.setVisibility(View.VISIBLE);
						confirmFinishButton.setVisibility(View.VISIBLE);
						commentButton.setVisibility(View.GONE);
					}


				}
				//游戏结束（订单完成）
				if ( 3 == game_status) {
					finishLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					confirmStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					startLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					startStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					conductLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
					conductStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
					finishStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step);
					finishedLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));

					tipContent.setText("约战已完成");

					// After completion only the side that did not take the order gets the comment
					// button.
					if (isMyOrder) {
						confirmFinishButton.setVisibility(View.GONE);
						applyCancelButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.GONE);
					}else {
						applyCancelButton.setVisibility(View.GONE);
						confirmFinishButton.setVisibility(View.GONE);
						commentButton.setVisibility(View.VISIBLE);
					}
				}

			}

			gameType.setText(order_one.getGame_type());

			// start_time is read as seconds and scaled to milliseconds, e.g. "60" becomes 60000; a
			// non-numeric value makes Long.parseLong throw NumberFormatException.
			gameTime.setText(TimeUtil.formatDisplayTime2(Long.parseLong(order_one.getStart_time()) * 1000));

			gameNum.setText(order_one.getBattle_num() + "局");

		} else if(order_two != null && order_two.size() > 0) {
			//第一条订单
			ChatOrderStatusBean.OrderTwoBean orderTwoBean = order_two.get(0);

			stepInfoLayout.setVisibility(View.GONE);
			firstOrderLayout.setVisibility(View.VISIBLE);

			if (orderTwoBean != null && orderTwoBean.getPrice() != null) {
				onlinePrice = orderTwoBean.getPrice().getOnline();
				unlinePrice = orderTwoBean.getPrice().getUnline();
				if (onlinePrice != null && unlinePrice != null) {
					// An unline price of "0" selects the online entry; e.g. unline "0" with online
					// "50" shows the online game and 50元/小时, while any other unline price shows
					// the unline entry. The text goes to priceText, the same view the special-car
					// card writes.
					if ("0".equals(unlinePrice.getPrice())) {
						modelName.setText(onlinePrice.getGame());
						priceText.setText(onlinePrice.getPrice() + "元/小时");
					} else {
						modelName.setText(unlinePrice.getGame());
						priceText.setText(unlinePrice.getPrice() + "元/小时");
					}
				}

			}

			// is_more chooses the button text: 0 gives 立即下单, 1 gives 再来一单, and other values keep
			// the current text.
			if (is_more == 0) {
				orderSubmitButton.setText("立即下单");
			}

			if (is_more == 1) {//再来一单
				orderSubmitButton.setText("再来一单");
			}
		}else{
			stepInfoLayout.setVisibility(View.GONE);
			firstOrderLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Reads the conversation from the intent URI, targetId from its query and the type from its
	 * last path segment, then caches user names and avatars with Rong so it can show them in the
	 * conversation.
	 */
	@Override
	public void initData() {
		if (getIntent() != null && getIntent().getData() != null) {

			targetId = getIntent().getData().getQueryParameter("targetId");

		} else {
			targetId = "";

		}

		// The segment is upper-cased to match the enum names, so "private" maps to PRIVATE; a
		// segment matching no ConversationType makes valueOf throw IllegalArgumentException.
		conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

		String token = NiujiaoApplication.getInstance().getUuid();
		// Registers the current user's own name and avatar with Rong under the user's uid, the same id
		// that isMyOrder compares against.
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(token, NiujiaoApplication.getInstance().getUserInfo().getNickname(), Uri.parse(NiujiaoApplication.getInstance().getUserInfo().getAvatar())));

		// The other user's profile is fetched only for a non-empty id other than the fixed special
		// id.
		if(!TextUtils.isEmpty(targetId) && !"KEFU149795364958329".equals(targetId)){
			UserService.getOtherUserInfo("",targetId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ResponseSubscriber() {
						@Override
						public void onSuccess(Object data) {
							showOtherUser((OtherUserBaseBean) data);
						}

						public void showOtherUser(OtherUserBaseBean bean){

							if(bean != null && bean.getUser() != null){

								OtherUserBaseBean.UserEntity user = bean.getUser();
								// The adapter's static cache is created on first use and keyed by
								// targetId, so a repeat visit replaces the stored bean.
								if (ConversationAdapter.userInfoCache == null) {
									ConversationAdapter.userInfoCache = new HashMap<>();
								}
								ConversationAdapter.userInfoCache.put(targetId, bean);
								if (user != null) {
									// The screen title changes from the URI title to the other
									// user's nickname once the profile arrives.
									ConversationActivity.this.setTitle(user.getNickname());
									RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getUid(), user.getNickname(), Uri.parse(user.getAvatar())));
								}
							}
						}
					});
		}
	}

	@Override
	protected boolean hasBackButton()
	{
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_conversation, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for the detail and home items even when no screen opens, e.g. detail in a
	 * conversation type other than GROUP or PRIVATE.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;

		int id = item.getItemId();
		if (id == R.id.message_detail)
		{
			// GROUP opens the member list and PRIVATE opens the other user's profile, both keyed
			// by targetId.
			if (Conversation.ConversationType.GROUP.equals(conversationType)) {
				Intent intent = new Intent(this, GroupMemberActivity.class);
				intent.putExtra("id", targetId);
				startActivity(intent);
			}

			if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
				Intent intent = new Intent(this, UserCenterActivity.class);
				intent.putExtra("otheruserid", targetId);
				startActivity(intent);
			}

		} else if (item.getItemId() == android.R.id.home) {
			// Up navigation goes to MainActivity with from_message set rather than to the previous
			// screen, then finishes, which also runs the Rong disconnect in finish().
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("from_message", true);
			startActivity(intent);
			finish();
		} else
		{
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;

		// Back acts like the home item but adds FLAG_ACTIVITY_CLEAR_TOP, and returning true stops
		// the default back handling.
		if ( keyCode == KeyEvent.KEYCODE_BACK ){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from_message", true);
			startActivity(intent);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Other screens can close this one by posting an enabled FlagTextHolder whose text is
	 * "ConversationActivity".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FlagTextHolder holder){
		if ("ConversationActivity".equals(holder.getText()) && holder.isEnabled()) {
			finish();
		}
	}

	/**
	 * 更新订单状态
	 * @param statusChange
     */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderStatusChangeBean statusChange){
		// Events that are null or have no list are dropped; otherwise the list is drawn like a
		// fresh status response.
		if (statusChange != null) {
			if (statusChange.getList() != null) {
				showOrderStatus(statusChange.getList());
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering balances the register in initData(Bundle), so no events reach a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish(){
		// Every finish, including back, home and the FlagTextHolder event, disconnects Rong unless
		// ApiConstants.IS_DEBUG is set.
		if (!ApiConstants.IS_DEBUG) {
			RongIM.getInstance().disconnect();
		}
		super.finish();
	}

	/**
	 * Handles taps on the views wired in initView. The compact panel buttons act on gameStatus and
	 * isMyOrder from showOrderStatus, while the step-bar buttons and the order-submit button use
	 * isMyOrder, battleId and the price entries from bindOrderState.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.tv_place_order: {
				Intent intent = new Intent(this, UserDetailActivity.class);
				intent.putExtra("uid", otherUid);
				startActivity(intent);
				break;
			}

			// The action depends on the last known gameStatus: 0 cancels at once through
			// cancelOrder with orderCode, 2 opens the cancel screen, and any other value does
			// nothing.
			case R.id.tv_apply_cancel:

				if (gameStatus == 0) {//等待接单，可随时取消
					UserApi.cancelOrder(UserUtil.getUserUid(this), orderCode)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ResponseSubscriber(this) {
								@Override
								public void onSuccess(Object data) {
									onCancelSuccess((String) data);
								}

								// On success the panel switches to the no-order state with a 再来一单
								// button; gameStatus stays 0 until the next load.
								public void onCancelSuccess(String result){
									messageContent.setText("快来约大神开黑吧");
									applyCancelText.setVisibility(View.GONE);
									gamePlayingText.setVisibility(View.GONE);
									orderConfirmButton.setVisibility(View.GONE);
									placeOrderButton.setVisibility(View.VISIBLE);
									placeOrderButton.setText("再来一单");

								}
							});

				}

				if (gameStatus == 2) {//进入取消订单界面
					Intent intent = new Intent(this, OrderCancelMyyuezhanActivity.class);
					intent.putExtra("battle_id", battleId);
					intent.putExtra("orderno", orderCode);
					startActivity(intent);
				}
				break;

			case R.id.tv_order_confirm://确认开始

				// The taker starts the game through getReceiveBattle; the other side can only
				// confirm completion, and only while gameStatus is 2.
				if (isMyOrder) {//我接的单，确认开始


					//调取 接单确认接口
					UserApi.getReceiveBattle(battleId)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ResponseSubscriber(this) {
								@Override
								public void onSuccess(Object data) {
									onConfirmStartSuccess((String) data);
								}

								public void onConfirmStartSuccess(String result){

									// gameStatus is set to 2 locally so later taps take the
									// in-game paths before the next reload.
									gameStatus = 2;
									messageContent.setText("游戏中，完成记得提醒客户确认");
									applyCancelText.setVisibility(View.GONE);
									gamePlayingText.setVisibility(View.VISIBLE);
									placeOrderButton.setVisibility(View.GONE);
									orderConfirmButton.setVisibility(View.GONE);
								}

								@Override
								public void onApiError(int apiCode, String apiMsg, Object data) {
									super.onApiError(apiCode, apiMsg, data);
								}
							});

				}else {//不是我接的单，游戏中确认完成后评价订单

					if (gameStatus == 2) {
						//调取接口 确认完成
						UserApi.assignBattle(battleId)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new ResponseSubscriber(this) {
									@Override
									public void onSuccess(Object data) {
										openRating((String) data);
									}

									// battle_id is sent as an int and left out when battleId is
									// empty; e.g. "42" is sent as 42.
									public void openRating(String result){
										Intent intent = new Intent(ConversationActivity.this, OrderRatingActivity.class);

										if (!TextUtils.isEmpty(battleId)) {
											intent.putExtra("battle_id", Integer.parseInt(battleId));
										}

										intent.putExtra("user_nick", nickname);
										intent.putExtra("user_avatar", avatar);
										intent.putExtra("level_uid", otherUid);
										intent.putExtra("user_level", userLevel);
										startActivity(intent);


									}

									@Override
									public void onApiError(int apiCode, String apiMsg, Object data) {
										super.onApiError(apiCode, apiMsg, data);
									}
								});
					}

				}
				break;



			case R.id.special_order:
				startActivity(new Intent(this, SpecialCarOrderListActivity.class));
				break;
			case R.id.btn_order_submit:
				// Builds a one-entry game_price list from onlinePrice and unlinePrice, parsing
				// each price to int (e.g. "50" becomes 50), and passes it with the other user's
				// id, avatar and nickname to PlaceOrderActivity.
				Intent intent = new Intent(this, PlaceOrderActivity.class);
				PlaceOrderAndPayBean placeOrderAndPayBean = new PlaceOrderAndPayBean();
				List<PlaceOrderAndPayBean.Game_priceBean> game_price = new ArrayList<>();
				PlaceOrderAndPayBean.Game_priceBean game_priceBean = new PlaceOrderAndPayBean.Game_priceBean();
				PlaceOrderAndPayBean.Game_priceBean.PriceEntity priceEntity = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity();
				PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity onlineEntity = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity();
				PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity unlineEntity = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity();
				placeOrderAndPayBean.setOtherid(otherUid);
				placeOrderAndPayBean.setAvatar(avatar);
				placeOrderAndPayBean.setNickname(nickname);

				onlineEntity.setGame(onlinePrice.getGame());
				onlineEntity.setPrice(Integer.parseInt(onlinePrice.getPrice()));
				unlineEntity.setGame(unlinePrice.getGame());
				unlineEntity.setPrice(Integer.parseInt(unlinePrice.getPrice()));
				priceEntity.setOnline(onlineEntity);
				priceEntity.setUnline(unlineEntity);
				game_priceBean.setPrice(priceEntity);
				game_price.add(game_priceBean);
				placeOrderAndPayBean.setGame_price(game_price);
				intent.putExtra("placeorderandpaybean", placeOrderAndPayBean);
				startActivity(intent);
				break;
			case R.id.btn_apply_cancel:
				// Opens the same cancel screen as tv_apply_cancel in status 2, but with no status
				// check.
				Intent intent2 = new Intent(this, OrderCancelMyyuezhanActivity.class);
				intent2.putExtra("battle_id", battleId);
				intent2.putExtra("orderno", orderCode);
				startActivity(intent2);
				break;
			case R.id.btn_confirm_finish:
				// Taker: after getReceiveBattle succeeds only the confirm button is hidden; the
				// step colors stay until the next redraw.
				if (isMyOrder) {

					UserApi.getReceiveBattle(battleId)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ResponseSubscriber(this) {
								@Override
								public void onSuccess(Object data) {
									hideConfirmButton((String) data);
								}

								public void hideConfirmButton(String result){
									confirmFinishButton.setVisibility(View.GONE);
								}

								@Override
								public void onApiError(int apiCode, String apiMsg, Object data) {
									super.onApiError(apiCode, apiMsg, data);
								}
							});

				}

				// Other side: after assignBattle succeeds the step bar advances to finished and
				// the comment button replaces the other two.
				if (!isMyOrder) {
					UserApi.assignBattle(battleId)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new ResponseSubscriber(this) {
								@Override
								public void onSuccess(Object data) {
									updateFinishedSteps((String) data);
								}

								public void updateFinishedSteps(String result){
									confirmFinishButton.setVisibility(View.GONE);
									applyCancelButton.setVisibility(View.GONE);
									commentButton.setVisibility(View.VISIBLE);

									conductStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step_solid_blue);
									finishLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));
									finishStep.setBackgroundResource(R.drawable.shape_yuezhan_message_step);
									finishedLine.setBackgroundColor(getResources().getColor(R.color.blue_6b5ee4));

								}
								@Override
								public void onApiError(int apiCode, String apiMsg, Object data) {
									super.onApiError(apiCode, apiMsg, data);
								}
							});

				}

				break;
			case R.id.btn_comment:
				// Opens the rating screen with the same extras the confirm-complete flow sends.
				Intent intent3 = new Intent(this, OrderRatingActivity.class);

				if (!TextUtils.isEmpty(battleId)) {
					intent3.putExtra("battle_id", Integer.parseInt(battleId));
				}
				intent3.putExtra("user_nick", nickname);
				intent3.putExtra("user_avatar", avatar);
				intent3.putExtra("level_uid", otherUid);
				intent3.putExtra("user_level", userLevel);
				startActivity(intent3);
				break;
			default:break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the cancel, rating or order screens shows the
		// server's current order state.
		loadOrderInfo();
	}
}
