/*
 * Pays for a special-car service by showing the service's icon, name, driver, service time and
 * bonus count from one of two beans passed in the Intent. The price always comes from a separate
 * SpecialCarPayBean extra. The "from" extra picks the display source: "tab_special" reads a
 * SpecialCarBean.BussBean, and any other value reads a SpecialCarDetailTopBean. As on the other
 * payment pages, two checkboxes choose the method, the pay button requires login before handing
 * the pay bean to PayUtils, and TextHolder results over EventBus drive the outcome. On success it
 * opens a customer-service chat through RongIM and closes the page.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.PayUtils;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import com.cyrelor.android.util.TLog;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextHolder;

/**
 * 类描述 特权车支付页面
 */
public class PaymentSpecialActivity extends BaseActivity2 {

    private TextView tvUsername, tvDriver, tvMoney, tvServerTime, tvFreeServer, btnToPay;
    private ImageView ivUserPhoto;
    private CheckBox cbWeixin, cbNiubi;
    /**
     * Only one of this and detailCar is used, chosen by the "from" extra.
     */
    private SpecialCarBean.BussBean specialCarBuss;
    private SpecialCarDetailTopBean detailCar;
    /**
     * The empty instance is overwritten in initData by the "paybean" extra, which is null if that
     * extra is absent.
     */
    private SpecialCarPayBean payBean = new SpecialCarPayBean();
    /**
     * 0 routes the pay button to toWXPaySpecialCar and 1 to toNiuBiSpecialCar.
     */
    private int payType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered here and unregistered in onDestroy, so results are received only while the
        // page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_special;
    }

    @Override
    public void initView() {
        setTitle("支付");

        findViewById(R.id.rlyt_pay_weixin).setOnClickListener(this);
        findViewById(R.id.rlyt_pay_niubi).setOnClickListener(this);

        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvDriver = (TextView) findViewById(R.id.tv_driver);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvServerTime = (TextView) findViewById(R.id.tv_server_time);
        tvFreeServer = (TextView) findViewById(R.id.tv_free_server);
        ivUserPhoto = (ImageView) findViewById(R.id.iv_userphoto);
        btnToPay = (TextView) findViewById(R.id.tv_topay);
        btnToPay.setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(R.id.pay_checked_weixin);
        cbWeixin.setChecked(true);
        payType = 0;
        cbWeixin.setOnClickListener(this);
        cbNiubi = (CheckBox) findViewById(R.id.pay_checked_niubi);
        cbNiubi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing "from" extra falls through to the detail-bean branch.
        String from = getIntent().getStringExtra("from");
        specialCarBuss = (SpecialCarBean.BussBean) getIntent().getSerializableExtra("special_car_pay");
        payBean = (SpecialCarPayBean) getIntent().getSerializableExtra("paybean");

        detailCar = (SpecialCarDetailTopBean) getIntent().getSerializableExtra("detailcar");

        if ("tab_special".equals(from)) {
            if (specialCarBuss != null) {
                // 0 is passed for both the placeholder and the error image, so no default drawable
                // is set.
                PicassoUtil.loadImageNoHandle(ivUserPhoto, specialCarBuss.getBuss_icon_center(), 0, 0);
                tvUsername.setText(specialCarBuss.getBuss_name());
                tvDriver.setText(specialCarBuss.getBuss_driver());
                tvServerTime.setText(specialCarBuss.getBuss_time());
                // Concatenating with "" turns the count into text; passing an int straight to
                // setText would be treated as a string resource id.
                tvFreeServer.setText("" + specialCarBuss.getBuss_give_star());
                // The price is read from payBean rather than from the display bean, so both extras
                // must be present.
                tvMoney.setText("\u00a5" + payBean.getPrice());
            }
        } else {
            if (detailCar != null) {
                PicassoUtil.loadImageNoHandle(ivUserPhoto, detailCar.getBuss_icon_center(), 0, 0);
                tvUsername.setText(detailCar.getBuss_name());
                tvDriver.setText(detailCar.getBuss_driver());
                tvServerTime.setText(detailCar.getBuss_time());
                tvFreeServer.setText("" + detailCar.getBuss_give_star());
                tvMoney.setText("\u00a5" + payBean.getPrice());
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
            // Without a login the login flow starts and nothing is paid.
            case R.id.tv_topay:
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                } else {
                    PayUtils payUtils = new PayUtils(this);
                    if (payType == 0) {
                        payUtils.toWXPaySpecialCar(payBean, true);
                    }
                    if (payType == 1) {
                        payUtils.toNiuBiSpecialCar(payBean, true);
                    }
                }
                break;
            // Both the rows and the checkboxes set the same state, keeping the two checkboxes
            // mutually exclusive.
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
     * Runs on the main thread for every TextHolder posted while registered; only "success",
     * "cancel" and "fail" produce a reaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        if (textHolder != null){
            String text = textHolder.getText();
            if ("success".equals(text)) {
                // The builder supplies the nickname for the customer-service session opened on the
                // next line, after which the page finishes.
                CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder().nickName("融云");
                RongIM.getInstance().startCustomerServiceChat(PaymentSpecialActivity.this, "YOUR_CUSTOMER_SERVICE_ID", "王者小秘", builder.build());
                finish();
            }
            if ("cancel".equals(text)) {
                TLog.debug("********payment取消支付");
                Toast msgToast = Toast.makeText(PaymentSpecialActivity.this, "取消支付！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
            if ("fail".equals(text)) {
                Toast msgToast = Toast.makeText(PaymentSpecialActivity.this, "支付失败！", Toast.LENGTH_SHORT);
                msgToast.setGravity(Gravity.CENTER, 0, 0);
                msgToast.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, the bus no longer delivers pay results to the destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
