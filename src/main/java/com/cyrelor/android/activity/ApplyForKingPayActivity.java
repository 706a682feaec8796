/*
 * Payment step of the application: shows the tip and price passed in and, when the button is
 * pressed, starts WeChat Pay with the received pay data through PayUtils. A main-thread EventBus
 * TextHolder with the text "success" switches to the success view and sets paid. After that, both
 * the button and the back key close the three earlier application screens through the registry and
 * then close this one.
 */
package com.cyrelor.android.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.WechatPayBean;
import com.cyrelor.android.util.PayUtils;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityRegistry;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextHolder;

public class ApplyForKingPayActivity extends BaseActivity2 {

    private TextView submitButton;

    private RelativeLayout successLayout;

    private LinearLayout payLayout;

    private TextView tipText;

    private TextView priceText;


    private WechatPayBean payBean;
    private String tipMessage = "";
    private String price = "";
    /**
     * False until the success event arrives. It decides whether the button pays or closes the
     * flow, and how back behaves.
     */
    private boolean paid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_pay;
    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("申请认证");
        // Paired with the unregister in onDestroy, so the success event is received only while
        // this screen is alive.
        EventBus.getDefault().register(this);
        submitButton = (TextView) findViewById(R.id.tv_pay_submit);
        submitButton.setOnClickListener(this);
        successLayout = (RelativeLayout) findViewById(R.id.apply_success_rl);
        payLayout = (LinearLayout) findViewById(R.id.layout_pay);
        tipText = (TextView) findViewById(R.id.tv_tip);
        priceText = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // Missing pay data is replaced by an empty bean, so turnToWXPay is always handed an
            // object.
            payBean = (WechatPayBean) getIntent().getSerializableExtra("paybean");
            tipMessage = getIntent().getStringExtra("tip_message");
            price = getIntent().getStringExtra("price");
            priceText.setText(price);
            tipText.setText(tipMessage);

            if (payBean == null) {
                payBean = new WechatPayBean();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_submit:
                // Once paid, the same button closes the earlier screens and this one instead of
                // paying again.
                if (paid) {
                    ActivityRegistry.getInstance().finishActivityByClass(H5ApplyKingActivity.class);
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyForKingActivity.class);
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyForKingNextActivity.class);
                    finish();
                } else {
                    PayUtils payUtils = new PayUtils(this);
                    payUtils.turnToWXPay(payBean);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder textHolder) {
        // A null holder or any other text is ignored, which leaves the pay view and paid
        // unchanged.
        if (textHolder != null && "success".equals(textHolder.getText())) {
            successLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            submitButton.setText("好的");
            paid = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After payment, back closes the whole flow just as the button does and consumes the key.
        // Before payment the back case falls through to default, so normal back handling runs.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (paid){
                    ActivityRegistry.getInstance().finishActivityByClass(H5ApplyKingActivity.class);
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyForKingActivity.class);
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyForKingNextActivity.class);
                    finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
