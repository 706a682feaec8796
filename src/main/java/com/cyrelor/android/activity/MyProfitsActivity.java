/*
 * Shows the user's profit balance and controls withdrawal, recharge and WeChat binding.
 * loadProfitData fetches the balance through UserApi.getBalance and stores profitType,
 * profitAmount, wxOpenId, nickname and prompt, which the click handlers later pass on to the
 * recharge dialog and WithdrawActivity. If WeChat data is missing, the bind layout is shown;
 * binding goes through a confirm dialog, Umeng authorization and then UserApi.bindWechat, which
 * updates the same fields and the withdraw button. EventBus is registered in initData and
 * unregistered in onDestroy. Between those calls, a "success" TextHolder reloads the data and an
 * unchecked ToggleHolder2 forces the page closed through a dialog.
 */
package com.cyrelor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.UmengUserinfoBean;
import com.cyrelor.android.bean.UserAccountOrProfitBean;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.BaseActivity2;
import unnamed.CustomDialog;
import unnamed.RechargeCallback;
import unnamed.ResponseSubscriber;
import rx.schedulers.Schedulers;
import com.umeng.socialize.bean.SHARE_MEDIA;
import unnamed.TextHolder;
import unnamed.ToggleHolder2;
import unnamed.UserApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description :我的收益页面
 */
public class MyProfitsActivity extends BaseActivity2 {

    // 收益类型，默认为1
    private int profitType = 1;

    //收益金额
    private String profitAmount;
    //绑定微信的用户的openid
    private String wxOpenId;
    //用户昵称
    private String nickname;

    //余额
    private TextView balanceValue;
    //可提现额度
    private TextView withdrawableValue;
    //绑定微信布局
    private LinearLayout unbindWechatLayout;
    //绑定微信文字
    private TextView bindWechatText;
    //提现按钮
    private Button withdrawButton;
    //提现按钮原始背景
    private Drawable withdrawButtonBackground;
    //绑定微信dialog
    private CustomDialog bindWechatDialog;
    //dialog的取消文字
    private TextView cancelText;
    //dialog的确定文字
    private TextView tvConfirm;
    //提现提示
    private TextView withdrawTips;
    //错误布局
    private RelativeLayout errorLayout;
    //错误文字
    private TextView errorText;
    //正确的主布局
    private RelativeLayout correctLayout;
    //充值到余额
    private TextView rechargeText;

    /**
     * Created in initData; it is shown at the start of every loadProfitData call and hidden in
     * each of that request's result callbacks.
     */
    private NetDialogUtil waitDialog;
    /**
     * Starts empty so the "tips" extra is not null before the first load; it is overwritten with
     * the server prompt on success.
     */
    private String prompt = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profits;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events reach this page for its whole
        // lifetime, including while it is in the background.
        EventBus.getDefault().register(this);
        waitDialog = new NetDialogUtil(this);
    }

    @Override
    public void initView() {
        setTitle("我的收益");
        withdrawButton = (Button) findViewById(R.id.bt_withdrawals);
        withdrawButton.setOnClickListener(this);
        // The original background is captured before any change so the enabled state can restore
        // it after profitType 1 has replaced it with a flat gray color.
        withdrawButtonBackground = withdrawButton.getBackground();
        unbindWechatLayout = (LinearLayout) findViewById(R.id.layout_unbind_webchat);
        bindWechatText = (TextView) findViewById(R.id.tv_bind_webchat);
        bindWechatText.setOnClickListener(this);
        balanceValue = (TextView) findViewById(R.id.tv_balance_value);
        withdrawableValue = (TextView) findViewById(R.id.tv_can_withdrawable_value);
        correctLayout = (RelativeLayout) findViewById(R.id.rl_correct);
        errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
        errorText = (TextView) findViewById(R.id.tv_error);
        withdrawTips = (TextView) findViewById(R.id.tixian_tips);
        rechargeText = (TextView) findViewById(R.id.tv_recharge);
        // setFlags replaces every paint flag with underline alone, rather than adding underline to
        // the existing flags.
        rechargeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rechargeText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Triggers the first balance request; later reloads come from recharge, a "success" event
        // or tapping the error text.
        loadProfitData();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_profits, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.withdrawals_record:
                // 提现记录
                startActivity(new Intent(MyProfitsActivity.this, WithdrawableRecordActivity.class));
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Passes the current profitAmount, which is null until a load succeeds; the
                // callback reloads so the shown balance reflects the recharge.
                DialogUtil.toRecharge(UserUtil.getUserUid(MyProfitsActivity.this), this, "充值到余额", profitAmount, new RechargeCallback() {
                    @Override
                    public void onRecharge(String pingxxResult) {
                        loadProfitData();
                    }
                });
                break;
            case R.id.tv_bind_webchat:
                //弹出对话框
                View view = getLayoutInflater().inflate(R.layout.dialog_bind_wechat, null);
                // Each tap inflates a fresh dialog and reassigns bindWechatDialog, cancelText and
                // tvConfirm, so the bindWechat callbacks always re-enable the confirm text of the
                // latest dialog.
                bindWechatDialog = new CustomDialog(this, view, R.style.bind_wechat_dialog);
                // Not cancelable, so only the cancel or confirm texts close it.
                bindWechatDialog.setCancelable(false);
                bindWechatDialog.show();

                cancelText = (TextView) view.findViewById(R.id.tv_cancle);
                tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
                cancelText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bindWechatDialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindWechatDialog.dismiss();
                        bindWechat();//绑定微信操作
                        // Disabled after the binding starts to block repeated taps; authorization
                        // error, authorization cancel and a failed bind request make it clickable
                        // again.
                        tvConfirm.setClickable(false);
                    }
                });
                break;
            case R.id.bt_withdrawals:
                // The values come from the last successful load or binding; prompt is still "" if
                // no load has succeeded.
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("profitamount", profitAmount);
                intent.putExtra("wx_openid", wxOpenId);
                intent.putExtra("tips", prompt);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    @Subscribe
    public void onEventMainThread(TextHolder holder) {
        // Only the exact text "success" triggers a reload; any other text, or a null holder, is
        // ignored.
        if (holder != null) {
            if ("success".equals(holder.getText())) {
                loadProfitData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 绑定微信操作
     */
    private void bindWechat() {
        // A new UmengUtil is built for each binding attempt and is not kept in a field.
        UmengUtil umengUtil = new UmengUtil(this);

        umengUtil.authLogin(UmengUtil.WEIXIN, new UmengUtil.OnLoginCallBack() {

            @Override
            public void onError(SHARE_MEDIA media, Throwable e) {
                tvConfirm.setClickable(true);
            }

            @Override
            public void onComplete(SHARE_MEDIA media, UmengUserinfoBean userInfo) {
                final Map<String, String> map = new HashMap<String, String>();
                // When authorization completes without user info, no request is sent.
                if (userInfo != null) {
                    map.put("uid", UserUtil.getUserUid(MyProfitsActivity.this));
                    map.put("token", UserUtil.getUserToken(MyProfitsActivity.this));
                    map.put("openId", userInfo.getOpenId());
                    // An empty WeChat nickname falls back to the bizId. onSuccess repeats the same
                    // rule, so the stored nickname matches the one sent and is non-empty, which
                    // the visibility check in loadProfitData requires.
                    if (TextUtils.isEmpty(userInfo.getNickname())) {
                        map.put("nickname", NiujiaoApplication.getInstance().getBizId());
                    } else {
                        map.put("nickname", userInfo.getNickname());
                    }
                    map.put("image", userInfo.getImage());
                    // The request runs on the io scheduler and results arrive on the main thread,
                    // because the callbacks modify views.
                    UserApi.bindWechat(map).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<String>(MyProfitsActivity.this) {
                                @Override
                                public void onSuccess(String info) {
                                    // Fields and views are updated locally without reloading, so
                                    // the button state depends on the profitType from the last
                                    // load.
                                    wxOpenId = userInfo.getOpenId();
                                    if (TextUtils.isEmpty(userInfo.getNickname())) {
                                        nickname = NiujiaoApplication.getInstance().getBizId();
                                    } else {
                                        nickname = userInfo.getNickname();
                                    }//微信传过来的用户昵称
                                    // For profitType 1, the button is visible but gray and not
                                    // clickable; any other type restores the saved background and
                                    // enables it, so for example type 2 allows withdrawal.
                                    if (profitType == 1) {//类型为1时提现按钮不可点击
                                        unbindWechatLayout.setVisibility(View.GONE);
                                        withdrawButton.setVisibility(View.VISIBLE);
                                        withdrawButton.setBackgroundResource(R.color.gray_dadce5);
                                        withdrawButton.setClickable(false);
                                    } else {
                                        unbindWechatLayout.setVisibility(View.GONE);
                                        withdrawButton.setVisibility(View.VISIBLE);
                                        withdrawButton.setBackgroundDrawable(withdrawButtonBackground);
                                        withdrawButton.setClickable(true);
                                    }

                                }


                                @Override
                                public void onError(Throwable e) {
                                    // Shows the request's error message and re-enables the confirm
                                    // text so the user can retry from the same dialog.
                                    Toast.makeText(MyProfitsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    tvConfirm.setClickable(true);
                                }
                            });
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                tvConfirm.setClickable(true);
            }
        });
    }


    /**
     * 加载页面信息
     */
    private void loadProfitData() {
        // Every exit path of this request hides the dialog again: success, API error, parse error,
        // network error and other errors.
        waitDialog.showWaitDialog();
        UserApi.getBalance(UserUtil.getUserUid(this), UserUtil.getUserToken(MyProfitsActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UserAccountOrProfitBean>(this) {
                    @Override
                    public void onSuccess(UserAccountOrProfitBean bean) {
                        waitDialog.hideWaitDialog();
                        // A null bean or user only hides the wait dialog; both layouts keep their
                        // previous visibility.
                        if (bean != null && bean.getUser() != null) {
                            correctLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                            UserAccountOrProfitBean.UserBean userBean = bean.getUser();
                            profitType = bean.getType();
                            profitAmount = userBean.getGame_money();
                            wxOpenId = userBean.getWx_open_id();
                            nickname = userBean.getWx_nickname();
                            prompt = userBean.getPrompt();
                            withdrawTips.setText(prompt);
                            // BigDecimal needs a decimal string; for example, "12.5" parses, while
                            // a null or non-numeric game_money throws. The balance and the
                            // withdrawable amount show the same value.
                            BigDecimal number = new BigDecimal(profitAmount);
                            balanceValue.setText(MathUtil.getTwoDecimal(number));//余额
                            withdrawableValue.setText(MathUtil.getTwoDecimal(number));//可提现余额

                            //根据是否有微信信息显示绑定微信布局和提现按钮
                            if (TextUtils.isEmpty(wxOpenId) || TextUtils.isEmpty(nickname)) {//显示绑定微信
                                unbindWechatLayout.setVisibility(View.VISIBLE);
                                withdrawButton.setVisibility(View.GONE);
                            } else { //可以提现操作
                                if (profitType == 1) {//类型为1时提现按钮不可点击
                                    unbindWechatLayout.setVisibility(View.GONE);
                                    withdrawButton.setVisibility(View.VISIBLE);
                                    withdrawButton.setBackgroundResource(R.color.gray_dadce5);
                                    withdrawButton.setClickable(false);
                                } else {
                                    unbindWechatLayout.setVisibility(View.GONE);
                                    withdrawButton.setVisibility(View.VISIBLE);
                                    withdrawButton.setBackgroundDrawable(withdrawButtonBackground);
                                    withdrawButton.setClickable(true);
                                }
                            }
                        }

                    }

                    @Override
                    public void onApiError(int code, String msg, Object object) {
                        waitDialog.hideWaitDialog();
                        super.onApiError(code, msg, object);
                        // After the base handling, code 20005 additionally opens LoginActivity;
                        // unlike the other failures, this path does not switch to the error
                        // layout.
                        if (code == 20005) {
                            startActivity(new Intent(MyProfitsActivity.this, LoginActivity.class));
                        }
                    }


                    @Override
                    public void onParseError(Throwable e) {
                        // Parse, network and other errors all swap the content for the tappable
                        // error layout.
                        waitDialog.hideWaitDialog();
                        showNetworkError();
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        waitDialog.hideWaitDialog();
                        showNetworkError();
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        waitDialog.hideWaitDialog();
                        showNetworkError();

                    }
                });
    }

    @Subscribe
    public void onEventMainThread(final ToggleHolder2 holder) {
        // runOnUiThread builds the dialog on the UI thread whichever thread delivered the event.
        // The dialog is not cancelable, and its button finishes the activity.
        if (!holder.getChecked()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = DialogUtil.crateSureDialogWithIsCancle(MyProfitsActivity.this, "您的账号已在其他设备登录",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, false);

                    dialog.show();

                }
            });

        }
    }

    /**
     * Hides the content, shows the retry text and installs a new click listener each time; tapping
     * it reruns loadProfitData.
     */
    private void showNetworkError() {
        correctLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText("网络错误" + "\n" + "点击刷新");
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.showWaitDialog();
                loadProfitData();
            }
        });
    }


}
