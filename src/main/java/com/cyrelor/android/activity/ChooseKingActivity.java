/*
 * Screen for ordering a match with top-ranked players: it either shows an order form or, when the
 * server reports an existing order, a waiting view with a ten-minute countdown. initData asks the
 * server for the user's current order state and sets createState, callState and the visible
 * layout. Submitting the form starts the sector rotation and staggered avatar reveals and the
 * countdown, then sends the match request. Matched players already on the order and those pushed
 * later through EventBus all go into kingList, which the list adapter shows. While createState is
 * 1, the back key and the home button open a cancel dialog instead of leaving.
 */
package com.cyrelor.android.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.AddMatchResBean;
import com.cyrelor.android.bean.ChooseKingBean;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.KingBean;
import com.cyrelor.android.bean.OrderUserBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.PromptManager;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.NProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import unnamed.GradeCallback;
import unnamed.IntCallback;
import rx.schedulers.Schedulers;
import unnamed.KingListAdapter;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.OrderUserHolder;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.UserApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChooseKingActivity extends BaseActivity2 {
	private LinearLayout chooseOrderLayout;
	private RelativeLayout waitingLayout;
	private TextView targetLevelView;
	private TextView systemView;
	private TextView serverView;
	private TextView countView;
	private TextView submitView;
	private ImageView sectorImage;

	public ImageView kingImage1;
	private ImageView kingImage2;
	private ImageView kingImage3;
	private ImageView kingImage4;
	private ImageView kingImage5;
	private ImageView kingImage6;
	private ImageView kingImage7;
	private ImageView kingImage8;
	private TextView kingCountView;
	private ListView listView;

	private NProgressBar progressBar;
	/**
	 * Copied from the server's is_call; when it is 0 the submit button refuses to send a new
	 * request.
	 */
	private int callState;
	/**
	 * 1 when an order exists, from the server's is_create or after a successful match request; it
	 * makes back navigation ask before cancelling.
	 */
	private int createState;

	/**
	 * 1 for the Android option and 2 for the Apple option; the default 0 means nothing has been
	 * chosen yet and fails the submit check.
	 */
	private int systemId;
	/**
	 * Number of games picked in the count picker, from 1 to 5.
	 */
	private int gameCount;
	/**
	 * 2 for the WeChat option and 1 for the QQ option; 0 means unchosen and blocks submit.
	 */
	private int serverId;
	private NetDialogUtil netDialog;
	private KingListAdapter kingAdapter;
	/**
	 * The same list object is held by kingAdapter, so rows change only by mutating this list and
	 * then calling notifyDataSetChanged.
	 */
	private List<KingBean> kingList = new ArrayList<>();
	/**
	 * Filled from the server's info list and, if still empty when the picker opens, from
	 * grade.json in assets.
	 */
	private List<DefaultApplyBean.GradeBean> gradeList = new ArrayList<>();
	/**
	 * Stays empty until a grade is picked; it is sent as the gpid parameter.
	 */
	private String gradeId = "";
	/**
	 * Matches pushed through EventBus; the title shows this plus initialCount.
	 */
	private int addedCount = 0;
	private int initialCount = 0;
	/**
	 * Each reveal animation lasts this long, and each image starts animDuration - animStep = 900
	 * ms after the previous one, so neighbours overlap by 600 ms.
	 */
	private long animDuration = 1500;
	private long animStep = 600;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_king;
	}

	@Override
	public void initView() {
		EventBus.getDefault().register(this);   // 注册EventBus
		netDialog = new NetDialogUtil(this);
		chooseOrderLayout = (LinearLayout) findViewById(R.id.layout_choose_order);
		waitingLayout = (RelativeLayout) findViewById(R.id.layout_waiting);
		targetLevelView = (TextView) findViewById(R.id.tv_target_level);
		targetLevelView.setOnClickListener(this);
		systemView = (TextView) findViewById(R.id.tv_system);
		systemView.setOnClickListener(this);
		serverView = (TextView) findViewById(R.id.tv_server);
		serverView.setOnClickListener(this);
		countView = (TextView) findViewById(R.id.tv_count);
		countView.setOnClickListener(this);
		submitView = (TextView) findViewById(R.id.tv_submit);
		submitView.setOnClickListener(this);
		kingCountView = (TextView) findViewById(R.id.tv_king_count);
		// Math.random() is in [0, 1), so the decorative count shown is 50 to 99.
		int randomCount = (int) (50 + Math.random() * 50);
		kingCountView.setText(randomCount + "");

		listView = (ListView) findViewById(R.id.listview);
		kingAdapter = new KingListAdapter(this, kingList);
		listView.setAdapter(kingAdapter);

		sectorImage = (ImageView) findViewById(R.id.iv_sector);
		kingImage1 = (ImageView) findViewById(R.id.iv);
		kingImage2 = (ImageView) findViewById(R.id.iv2);
		kingImage3 = (ImageView) findViewById(R.id.iv3);
		kingImage4 = (ImageView) findViewById(R.id.iv4);
		kingImage5 = (ImageView) findViewById(R.id.iv5);
		kingImage6 = (ImageView) findViewById(R.id.iv6);
		kingImage7 = (ImageView) findViewById(R.id.iv7);
		kingImage8 = (ImageView) findViewById(R.id.iv8);

		progressBar = (NProgressBar) findViewById(R.id.pg);
	}

	@Override
	public void initData() {
		// The dialog is hidden again in both onSuccess and onError below.
		netDialog.showWaitDialog();
		UserApi.pushUser(UserUtil.getUserUid(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseSubscriber() {
					@Override
					public void onSuccess(Object o) {
						handleChooseKing((ChooseKingBean) o);
					}

					public void handleChooseKing(ChooseKingBean bean) {
						netDialog.hideWaitDialog();
						if (bean == null) {
							return;
						}
						createState = bean.getIs_create();
						callState = bean.getIs_call();
						if (bean != null && bean.getIs_create() == 1) {
							chooseOrderLayout.setVisibility(View.GONE);
							// Both times are parsed as whole seconds; the remaining time is the
							// ten-minute window minus the elapsed seconds in milliseconds. For
							// example, start 1000 and now 1120 give 120 s elapsed and 600000 -
							// 120000 = 480000 ms left.
							if (!TextUtils.isEmpty(bean.getStart_time()) && !TextUtils.isEmpty(bean.getNow_time())) {
								long start = Long.parseLong(bean.getStart_time());
								long now = Long.parseLong(bean.getNow_time());
								long offsetTime = now - start;
								long timeLeft = 10 * 60 * 1000 - offsetTime * 1000;
								progressBar.offsetProgress(timeLeft);
								// When the restored countdown runs out, the screen closes and the
								// user is told the order was cancelled.
								progressBar.setTimerEndListener(new NProgressBar.OnTimerEndListener() {
									@Override
									public void onTimerEnd() {
										ChooseKingActivity.this.finish();
										Toast.makeText(ChooseKingActivity.this, "您的订单已取消", Toast.LENGTH_SHORT).show();
									}
								});
							}
							// Players already matched replace the list contents, and their number
							// becomes the base for later title counts.
							if (bean.getList() != null && bean.getList().size() > 0) {
								initialCount = bean.getList().size();
								setTitle("已经为您匹配" + bean.getList().size() + "位大神");
								waitingLayout.setVisibility(View.GONE);
								progressBar.setVisibility(View.VISIBLE);
								kingList.clear();
								kingList.addAll(bean.getList());
								kingAdapter.notifyDataSetChanged();
							} else {
								setTitle("等待大神");
								waitingLayout.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.VISIBLE);
							}
						}
						// No order yet: show the form and keep any grades the server offers for
						// the target-level picker.
						if (bean != null && bean.getIs_create() == 0) {
							setTitle("王者驾到");
							chooseOrderLayout.setVisibility(View.VISIBLE);
							waitingLayout.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							if (bean.getInfo() != null && bean.getInfo().size() > 0) {
								gradeList.addAll(bean.getInfo());
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						netDialog.hideWaitDialog();
						chooseOrderLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Receives matched players pushed while the screen is open; it is delivered on the main
	 * thread, so the list and title can be changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderUserHolder event) {
		if (event != null && event.getOrderUser() != null) {
			// The count goes up by the number of entries bean.getList() adds to kingList.
			addedCount += event.getOrderUser().getList().size();
			setTitle("已经为您匹配" + (addedCount + initialCount) + "位大神");
			chooseOrderLayout.setVisibility(View.GONE);
			waitingLayout.setVisibility(View.GONE);
			OrderUserBean bean = event.getOrderUser();
			kingList.addAll(bean.getList());
			kingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true consumes the home press so the activity stays open while the cancel
		// dialog is up.
		boolean flag = true;
		if (item.getItemId() == android.R.id.home && createState == 1) {
			showCancelDialog();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Same interception as the home button: with an active order the back key shows the cancel
		// dialog and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && createState == 1) {
			showCancelDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_target_level:
				// Falls back to the bundled grade.json when the server gave no grades; a read or
				// parse failure leaves the list empty and the picker still opens.
				if (gradeList == null || gradeList.size() == 0) {
					try {
						String gsonStr = FileUtils.readAssets(this, "grade.json");
						DefaultApplyBean gameBean = GsonUtil.GsonToBean(gsonStr, DefaultApplyBean.class);
						gradeList.addAll(gameBean.getGrade());
					} catch (Exception e) {

					}
				}
				PickerViewUtil.showGradeView(this, gradeList, new GradeCallback() {
					@Override
					public void accept(DefaultApplyBean.GradeBean gradeBean) {
						targetLevelView.setText(gradeBean.getName());
						gradeId = gradeBean.getId();
					}
				});
				break;
			case R.id.tv_system:
				// Position 0 maps to systemId 1 and position 1 to systemId 2; the id is matched by
				// the label text, so changing a label here also needs the matching string changed.
				final String[] items = new String[]{"安卓系统", "苹果系统"};
				PopWindowUtil.showSelect(this, "", items, new SelectPopup.ItemClickListener() {
					@Override
					public void itemClick(int position) {
						systemView.setText(items[position]);
						if ("安卓系统".equals(items[position])) {
							systemId = 1;
						}
						if ("苹果系统".equals(items[position])) {
							systemId = 2;
						}
					}
				});
				break;
			case R.id.tv_server:
				// The order here does not match the ids: WeChat is first but gets serverId 2,
				// while QQ gets 1.
				final String[] server_items = new String[]{"微信", "QQ"};
				PopWindowUtil.showSelect(this, "", server_items, new SelectPopup.ItemClickListener() {
					@Override
					public void itemClick(int position) {
						serverView.setText(server_items[position]);
						if ("微信".equals(server_items[position])) {
							serverId = 2;
						}
						if ("QQ".equals(server_items[position])) {
							serverId = 1;
						}
					}
				});
				break;
			case R.id.tv_count:
				ArrayList<Integer> list = new ArrayList<>();
				// Offers counts 1 through 5; the chosen value is stored in gameCount and shown
				// with the game suffix.
				for (int i = 1; i < 6; i++) {
					list.add(i);
				}
				PickerViewUtil.showCountView(this, list, "局", new IntCallback() {
					@Override
					public void accept(int i) {
						countView.setText("" + i + "局");
						gameCount = i;
					}
				});
				break;
			case R.id.tv_submit:
				// Checks run in order and stop at the first missing item: target level, system,
				// server, game count, then the server's call permission.
				String targetLevel = targetLevelView.getText().toString().trim();
				String count = countView.getText().toString().trim();
				if (TextUtils.isEmpty(targetLevel)) {
					Toast.makeText(ChooseKingActivity.this, "请选择您的目标段位", Toast.LENGTH_SHORT).show();
					return;
				} else if (systemId != 1 && systemId != 2 && systemId != 3) {
					Toast.makeText(ChooseKingActivity.this, "请选择您的所属系统", Toast.LENGTH_SHORT).show();
					return;
				} else if (serverId != 1 && serverId != 2 && serverId != 3) {
					Toast.makeText(ChooseKingActivity.this, "请选择您的所属区服", Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(count)) {
					Toast.makeText(ChooseKingActivity.this, "请选择您要玩的局数", Toast.LENGTH_SHORT).show();
					return;
				} else if (callState == 0) {
					Toast.makeText(this, "您今天已多次取消订单,不能再呼叫老司机", Toast.LENGTH_SHORT).show();
					return;
				}
				// 隐藏选择框,显示等待总布局
				chooseOrderLayout.setVisibility(View.GONE);
				waitingLayout.setVisibility(View.VISIBLE);
				// 开始扇形旋转动画
				rotateView(sectorImage);
				// 开始显示王者按顺序显示
				revealView(kingImage1, 0, 1);
				// Image k starts after (k-1) * (1500 - 600) ms: 0, 900, 1800 and so on up to 6300
				// ms for the eighth.
				revealView(kingImage2, animDuration - animStep, 2);
				revealView(kingImage3, 2 * animDuration - 2 * animStep, 3);
				revealView(kingImage4, 3 * animDuration - 3 * animStep, 4);
				revealView(kingImage5, 4 * animDuration - 4 * animStep, 5);
				revealView(kingImage6, 5 * animDuration - 5 * animStep, 6);
				revealView(kingImage7, 6 * animDuration - 6 * animStep, 7);
				revealView(kingImage8, 7 * animDuration - 7 * animStep, 8);
				progressBar.setVisibility(View.VISIBLE);
				// A new order starts with the full ten minutes, 600000 ms, unlike the restored
				// order in initData, which subtracts the time already spent.
				progressBar.offsetProgress(10 * 60 * 1000);
				progressBar.setTimerEndListener(new NProgressBar.OnTimerEndListener() {
					@Override
					public void onTimerEnd() {
						Toast.makeText(ChooseKingActivity.this, "您的订单已取消", Toast.LENGTH_SHORT).show();
						ChooseKingActivity.this.finish();
					}
				});
				// 异步发送网络请求
				Map<String, String> paramsMap = new HashMap<>();
				// gradeId, gameCount, serverId and systemId come from the picker callbacks above;
				// the uid identifies the user making the request.
				paramsMap.put("gpid", gradeId);
				paramsMap.put("num", "" + gameCount);
				paramsMap.put("sid", "" + serverId);
				paramsMap.put("syid", "" + systemId);
				paramsMap.put("uid", UserUtil.getUserUid(this));
				UserApi.addMatching(paramsMap)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ResponseSubscriber(this) {
							@Override
							public void onSuccess(Object o) {
								handleMatchResult((AddMatchResBean) o);
							}

							// Marking the order as created switches back navigation to the cancel
							// dialog.
							public void handleMatchResult(AddMatchResBean bean) {
								netDialog.hideWaitDialog();
								createState = 1;
							}

							@Override
							public void onError(Throwable e) {
								super.onError(e);
								// On failure the waiting screen and the countdown stop and the form is shown again.
								netDialog.hideWaitDialog();
								progressBar.stopTimers();
								progressBar.setVisibility(View.GONE);
								waitingLayout.setVisibility(View.GONE);
								chooseOrderLayout.setVisibility(View.VISIBLE);
							}
						});
				break;
		}
	}

	public void rotateView(View view) {
		// The linear interpolator keeps the sector turning at a steady speed instead of easing at
		// each end of the cycle.
		Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnim.setInterpolator(lin);
		view.startAnimation(rotateAnim);
	}

	/**
	 * Fades and scales the view from nothing to full size with a bounce, starting after
	 * delaySeconds milliseconds. The stage number tells showKingImage which image to make visible.
	 */
	public void revealView(View view, final long delaySeconds, final int stage) {
		ObjectAnimator animator0 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(animDuration);
		// Linking alpha with each scale animator makes all three run together for the whole
		// animDuration.
		animatorSet.play(animator0).with(animator1);
		animatorSet.play(animator0).with(animator2);
		animatorSet.setInterpolator(new BounceInterpolator());
		animatorSet.setStartDelay(delaySeconds);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Visibility is set through a delayed post rather than here, so each image appears
				// in step with its own delayed reveal.
				showKingImage(stage);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * Each stage posts a visibility change with that stage's start delay plus 20 ms. For example,
	 * stage 3 uses 2 * 1500 - 2 * 600 + 20 = 1820 ms, counted from when the post is made.
	 */
	private void showKingImage(int stage) {
		switch (stage) {
			case 1:
				kingImage1.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage1.setVisibility(View.VISIBLE);
					}
				}, 20);
				break;
			case 2:
				kingImage2.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage2.setVisibility(View.VISIBLE);
					}
				}, animDuration - animStep + 20);
				break;
			case 3:
				kingImage3.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage3.setVisibility(View.VISIBLE);
					}
				}, 2 * animDuration - 2 * animStep + 20);
				break;
			case 4:
				kingImage4.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage4.setVisibility(View.VISIBLE);
					}
				}, 3 * animDuration - 3 * animStep + 20);
				break;
			case 5:
				kingImage5.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage5.setVisibility(View.VISIBLE);
					}
				}, 4 * animDuration - 4 * animStep + 20);
				break;
			case 6:
				kingImage6.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage6.setVisibility(View.VISIBLE);
					}
				}, 5 * animDuration - 5 * animStep + 20);
				break;
			case 7:
				kingImage7.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage7.setVisibility(View.VISIBLE);
					}
				}, 6 * animDuration - 6 * animStep + 20);
				break;
			case 8:
				kingImage8.postDelayed(new Runnable() {
					@Override
					public void run() {
						kingImage8.setVisibility(View.VISIBLE);
					}
				}, 7 * animDuration - 7 * animStep + 20);
				break;
		}
	}

	private void showCancelDialog() {
		// "Yes" sends the cancel request and closes the screen at once, without waiting for the
		// reply; "No" only dismisses the dialog.
		PromptManager.showTwoButtonDialog(this, "", "是否取消订单", "是", "否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				UserApi.cancelPush(UserUtil.getUserUid(ChooseKingActivity.this))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new ResponseSubscriber() {
							@Override
							public void onSuccess(Object o) {
								handleCancel((String) o);
							}

							public void handleCancel(String bean) {

							}
						});
				ChooseKingActivity.this.finish();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops later match events from reaching a destroyed screen. Stopping the
		// timers keeps a pending timeout from finishing an activity that is already gone.
		EventBus.getDefault().unregister(this);   // 注销EventBus
		progressBar.stopTimers(); // 取消进度条
		super.onDestroy();
	}
}
