/*
 * Final payment step for an order created by OrderSubmitActivity: it reads the game id, price,
 * nickname, avatar URL and order number from Intent extras, shows the amount, and asks the server
 * how long the order stays payable. The returned seconds drive a CountDownTimer that updates the
 * minute and second labels once a second and, on expiry, greys out and disables the confirm
 * button. Confirm dispatches to PayUtils according to payMethod. Payment results arrive as
 * TextHolder events over EventBus, and on success this page closes OrderSubmitActivity through
 * ActivityRegistry as well as itself. onDestroy unregisters from EventBus and cancels the timer.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.PayUtils;
import com.cyrelor.android.util.UserUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityRegistry;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import unnamed.IconToast;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextHolder;
import unnamed.UserApi;

public class PaymentActivity extends BaseActivity2  {
    private TextView tvMinute, tvSecond;
    private Button btnConfirm;
    private ImageView ivUserPhoto;
    private TextView tvNickname, tvPayAmount;
    private CheckBox cbWeixin, cbAlipay, cbNiubi;
    /**
     * Copied from the Intent in initData and reused by the expire-time request and by both pay
     * calls.
     */
    private String gameId, price, nickname, orderNo, imageUrl;
    /**
     * onClick compares this against the literals "wx_pay" and "niubi_pay" to choose the PayUtils
     * call.
     */
    private String payMethod;
    /**
     * Kept so onDestroy can cancel it; otherwise a running timer would keep calling onTick on the
     * views of a destroyed page.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initView() {
        setTitle("支付");

        tvMinute = (TextView) findViewById(R.id.time_minute);
        tvSecond = (TextView) findViewById(R.id.time_second);
        btnConfirm = (Button) findViewById(R.id.pay_confirm);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_userphoto);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);
        cbWeixin = (CheckBox) findViewById(R.id.pay_checked_weixin);
        cbAlipay = (CheckBox) findViewById(R.id.pay_checked_alipay);
        cbNiubi = (CheckBox) findViewById(R.id.pay_checked_niubi);

        cbWeixin.setChecked(true);
        // The default matches the checkbox checked just above.
        payMethod = "wx_pay";
        cbWeixin.setOnClickListener(this);
        cbAlipay.setOnClickListener(this);
        cbNiubi.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            gameId = intent.getStringExtra("game_id");
            price = intent.getStringExtra("price");
            tvPayAmount.setText("\u00a5" + price);
            btnConfirm.setText("确认支付 \u00a5" + price);
            imageUrl = intent.getStringExtra("image_url");
            PicassoUtil.loadImageNoHandle(ivUserPhoto, imageUrl, R.drawable.me__image_head, R.drawable.me__image_head, true);
            nickname = intent.getStringExtra("nickname");
            tvNickname.setText(nickname);
            orderNo = intent.getStringExtra("orderNo");
        }
        // Placed outside the null check, so with no Intent the request map carries null game id
        // and order values.
        requestServerTime(gameId, orderNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_confirm:
                PayUtils payUtils = new PayUtils(this);
                // The two calls take their arguments in different orders; toWXPay also gets the
                // same "2" that OrderSubmitActivity sent as type when it created the order.
                if ("niubi_pay".equals(payMethod)) {
                    payUtils.toNiuBiPay(price, orderNo, gameId, true);
                }
                if ("wx_pay".equals(payMethod)) {
                    payUtils.toWXPay(orderNo, price, "2", true);
                }
                break;
            case R.id.pay_checked_weixin:
                payMethod = "wx_pay";
                cbWeixin.setChecked(true);
                cbAlipay.setChecked(false);
                cbNiubi.setChecked(false);
                break;
            case R.id.pay_checked_alipay:
                cbAlipay.setChecked(true);
                cbWeixin.setChecked(false);
                cbNiubi.setChecked(false);
                break;
            case R.id.pay_checked_niubi:
                payMethod = "niubi_pay";
                cbAlipay.setChecked(false);
                cbWeixin.setChecked(false);
                cbNiubi.setChecked(true);
                break;
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * 根据游戏ID和订单号请求服务器时间
     * @param gid 游戏id
     */
    private void requestServerTime(String gid, String order) {
        // The "order" key carries the order number received from OrderSubmitActivity.
        final Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(this));
        map.put("token", UserUtil.getUserToken(this));
        map.put("game_unique_id", gid);
        map.put("order", order);
        // Callbacks are observed on the main thread, so the timer is created and the labels are
        // updated on the UI thread.
        UserApi.getOrderExpireTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // The payload is cast to a map of strings; its "sertime" entry is treated
                        // as the number of seconds left to pay.
                        Map<String, String> map = (Map<String, String>) o;
                        handleServerTime(map);
                    }

                    public void handleServerTime(Map<String, String> map) {
                        if (null == map)
                            return;

                        // A missing or empty sertime starts no timer and leaves the labels at
                        // their layout defaults; a non-numeric value makes Long.parseLong throw.
                        if (!TextUtils.isEmpty(map.get("sertime"))) {
                            long sertime = Long.parseLong(map.get("sertime"));
                            startCountDown(sertime);
                        }
                    }

                    @Override
                    public void onApiError(int code, String message, Object data) {
                        // Only a non-empty message is shown; an empty one produces no feedback.
                        if (!TextUtils.isEmpty(message))
                            Toast.makeText(PaymentActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startCountDown(long ser) {
        // Seconds become milliseconds and the tick is one second; for example, sertime 900 gives a
        // 900000 ms timer.
        countDownTimer = new CountDownTimer(ser * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 754000 ms left is 754 seconds, giving minute 12 and second 34; the
                // "00" pattern pads single digits, so 5 shows as "05".
                Long minute = millisUntilFinished / 1000 / 60;
                Long second = millisUntilFinished / 1000 % 60;
                DecimalFormat df = new DecimalFormat("00");
                tvMinute.setText(df.format(minute).toString());
                tvSecond.setText(df.format(second).toString());
            }

            @Override
            public void onFinish() {
                // After expiry the button is greyed out and stops accepting clicks, so the order
                // can no longer be paid from this page.
                btnConfirm.setBackgroundResource(R.color.gray_dadce5);
                btnConfirm.setClickable(false);
            }
        }.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        if (textHolder != null){
            String text = textHolder.getText();
            if ("success".equals(text)) {
                IconToast.show(this, "支付成功", R.drawable.date_alerticon_success);
                // Asks ActivityRegistry to finish the order submission page before this one
                // closes.
                ActivityRegistry.getInstance().finishActivityByClass(OrderSubmitActivity.class);
                finish();
            }
            if ("cancel".equals(text)) {
                TLog.debug("********payment取消支付");
                Toast msgToast = Toast.makeText(this, "取消支付！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
            if ("fail".equals(text)) {
                Toast msgToast = Toast.makeText(this, "支付失败！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // The timer exists only after a successful expire-time response, so it may still be null
        // here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
