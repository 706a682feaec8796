/*
 * Pays for an order described by a PlaceOrderAndPayBean passed in the Intent, letting the user
 * choose between two payment methods and applying an app-wide discount scale. initView reads the
 * scale and channel name from NiujiaoApplication and preselects the first method. initData renders
 * the order and, when the scale is not exactly 1, shows the struck-through original total, the
 * discounted total and the saving. The pay button requires login and then hands the bean to
 * PayUtils. From creation until onDestroy the page is registered with EventBus and reacts to
 * TextHolder results: "success" opens a private chat with the other party and closes the page,
 * while "cancel" and "fail" show centred toasts.
 */
package com.cyrelor.android.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.PayUtils;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import com.cyrelor.android.util.TLog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextHolder;

public class Payment2Activity extends BaseActivity2 {

    private TextView tvUsername, tvModel, tvLocation, tvMoney, btnToPay, tvBeginTime, tvBeginHour, tvServer;
    private View layoutDiscount;
    private ImageView ivUserPhoto;
    private CheckBox cbWeixin, cbNiubi;
    private LinearLayout llLocation;
    /**
     * 0 routes the pay button to toWXPay2 and 1 to toNiuBiPay2; onClick keeps this value and the
     * two checkboxes in step.
     */
    private int payType;
    private PlaceOrderAndPayBean payBean;
    private TextView tvCardName, tvDiscountPrice, tvNoDiscount;
    private String cardName;
    /**
     * Multiplier applied to the order total, where exactly 1 means no discount; initView replaces
     * the default with the application scale.
     */
    private double discount = 1;
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment2;
    }

    @Override
    public void initView() {
        setTitle("支付");

        // Both values are read once when the views are built, so later changes to the application
        // scale do not reach an open page.
        discount = NiujiaoApplication.getScale();
        cardName = NiujiaoApplication.getChannelName();

        // Both the whole rows and the checkboxes route to onClick, so tapping either one selects
        // that method.
        findViewById(R.id.rlyt_pay_weixin).setOnClickListener(this);
        findViewById(R.id.rlyt_pay_niubi).setOnClickListener(this);

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tvBeginHour = (TextView) findViewById(R.id.tv_begin_hour);
        tvServer = (TextView) findViewById(R.id.tv_server);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_userphoto);
        btnToPay = (TextView) findViewById(R.id.tv_topay);
        btnToPay.setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(R.id.pay_checked_weixin);
        cbWeixin.setChecked(true);
        payType = 0;
        cbWeixin.setOnClickListener(this);
        cbNiubi = (CheckBox) findViewById(R.id.pay_checked_niubi);
        cbNiubi.setOnClickListener(this);

        tvNoDiscount = (TextView) findViewById(R.id.tv_no_discount);
        // Draws the original-price text struck through, so it reads as the price before the
        // discount.
        tvNoDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layoutDiscount = findViewById(R.id.layout_discount);
        tvCardName = (TextView) findViewById(R.id.tv_card_name);
        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            payBean = (PlaceOrderAndPayBean) getIntent().getSerializableExtra("payBean");
            if (payBean != null) {
                PicassoUtil.loadImageNoHandle(ivUserPhoto, payBean.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
                tvUsername.setText(payBean.getNickname());
                tvModel.setText(payBean.getGame_model());
                // Price and number must both be non-empty integer strings: Integer.parseInt throws
                // on anything else, and if either is empty no amount is shown at all.
                if (!TextUtils.isEmpty(payBean.getPrice()) && !TextUtils.isEmpty(payBean.getNumber())) {
                    // Exact equality with 1 selects the plain branch; any other scale, even one
                    // very close to 1, takes the discount branch.
                    if (discount == 1) {
                        // 非特权
                        tvMoney.setText("\u00a5" + Integer.parseInt(payBean.getPrice()) * Integer.parseInt(payBean.getNumber()));
                        tvNoDiscount.setVisibility(View.GONE);// 原价
                        layoutDiscount.setVisibility(View.GONE);// 特权总布局
                    } else {
                        // 特权
                        tvNoDiscount.setVisibility(View.VISIBLE);// 原价
                        layoutDiscount.setVisibility(View.VISIBLE);// 特权总布局
                        tvNoDiscount.setText("原价¥" + Integer.parseInt(payBean.getPrice()) * Integer.parseInt(payBean.getNumber()));
                        // The int product is computed first and then scaled; for example, price
                        // "30" and number "2" with discount 0.8 give an original total of 60 and
                        // 48.0 before MathUtil.formatDouble1 formats it.
                        double discountTotalPrice = Integer.parseInt(payBean.getPrice()) * Integer.parseInt(payBean.getNumber()) * discount;
                        tvMoney.setText("\u00a5" + MathUtil.formatDouble1(discountTotalPrice));
                        tvCardName.setText(cardName + "特权");// 特权名称
                        // The saving subtracts the formatted discounted total rather than the raw
                        // one, so it agrees with the amount on screen; with the numbers above, 60
                        // - 48 gives 12.
                        double singlePrice = Integer.parseInt(payBean.getPrice()) * Integer.parseInt(payBean.getNumber()) - MathUtil.formatDouble1(discountTotalPrice);
                        tvDiscountPrice.setText("每单节省" + MathUtil.formatDouble1(singlePrice) + "元");
                    }
                }

                tvBeginTime.setText(payBean.getShowTime());
                // One fixed gpid labels the quantity in hours (小时); every other game labels it in
                // 局.
                if ("2c103ce112156958".equals(payBean.getGpid())) {
                    tvBeginHour.setText(payBean.getNumber() + "小时");
                } else {
                    tvBeginHour.setText(payBean.getNumber() + "局");
                }
                // Only sid 1 and 2 produce a label; other values leave the server text at its
                // layout default.
                if (payBean.getSid() == 1) {
                    tvServer.setText("QQ");
                }
                if (payBean.getSid() == 2) {
                    tvServer.setText("微信");
                }
            }
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_topay:
                // Without a login the login flow starts and nothing is paid; otherwise the bean is
                // passed to PayUtils exactly as received from the Intent.
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                } else {
                    PayUtils payUtils = new PayUtils(this);
                    if (payType == 0) {
                        payUtils.toWXPay2(payBean, true);
                    }
                    if (payType == 1) {
                        payUtils.toNiuBiPay2(payBean, true);
                    }
                }
                break;
            case R.id.rlyt_pay_weixin:
                cbWeixin.setChecked(true);
                cbNiubi.setChecked(false);
                payType = 0;
                break;
            case R.id.pay_checked_weixin:
                cbWeixin.setChecked(true);
                cbNiubi.setChecked(false);
                payType = 0;
                break;
            case R.id.rlyt_pay_niubi:
                cbWeixin.setChecked(false);
                cbNiubi.setChecked(true);
                payType = 1;
                break;
            case R.id.pay_checked_niubi:
                cbWeixin.setChecked(false);
                cbNiubi.setChecked(true);
                payType = 1;
                break;
        }
    }

    /**
     * Runs on the main thread, so it can show toasts and start the chat; it reacts to every
     * TextHolder posted while registered, with no check that the result belongs to this order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        if (textHolder != null){
            String text = textHolder.getText();
            if ("success".equals(text)) {
                // The chat opens only if a RongIM instance exists, using the other party's id and
                // nickname from payBean; the page finishes after success either way.
                if (RongIM.getInstance() != null){
                    RongIM.getInstance().startPrivateChat(Payment2Activity.this, payBean.getOtherid(), payBean.getNickname());
                }
                finish();
            }
            if ("cancel".equals(text)) {
                TLog.debug("********payment取消支付");
                Toast msgToast = Toast.makeText(Payment2Activity.this, "取消支付！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
            if ("fail".equals(text)) {
                Toast msgToast = Toast.makeText(Payment2Activity.this, "支付失败！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further result events from reaching this finished page.
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
