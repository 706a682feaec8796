/*
 * Lets the user withdraw part of their balance. The WeChat nickname, balance, openid and tips
 * arrive as intent extras and are shown by initData. The withdraw button checks the typed amount
 * against the balance and the allowed range before sending uid, token, amount and openid to the
 * server. On success it posts a "success" event on EventBus and closes.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserApi;
import unnamed.BaseActivity2;
import unnamed.TextHolder;
import unnamed.ResponseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends BaseActivity2 {
    /**
     * The four strings are copied from the launching intent in initData; profitamount is later
     * parsed as a number to check the amount.
     */
    private String nickname;
    private String profitamount;
    private String wx_openid;
    private String tips;
    private TextView tv_webchat_account;
    private TextView tv_balance_value;
    private EditText tv_rmb_value;
    private Button bt_withdrawals;
    private TextView tv_remind;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("提现");
        tv_webchat_account = (TextView) findViewById(R.id.tv_webchat_account);
        tv_balance_value = (TextView) findViewById(R.id.tv_balance_value);
        tv_rmb_value = (EditText) findViewById(R.id.tv_rmb_value);
        bt_withdrawals = (Button) findViewById(R.id.bt_withdrawals);
        bt_withdrawals.setOnClickListener(this);
        tv_remind = (TextView) findViewById(R.id.tv_remind);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            nickname = intent.getStringExtra("nickname");
            profitamount = intent.getStringExtra("profitamount");
            wx_openid = intent.getStringExtra("wx_openid");
            tips = intent.getStringExtra("tips");
            tv_webchat_account.setText(nickname);
            tv_balance_value.setText(profitamount);
            tv_remind.setText(tips);
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch and trimmed, so an input of "  150 " is sent as "150".
        String cache_money = tv_rmb_value.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_withdrawals:
                // The checks run in order and each failure shows a toast and breaks out of the
                // switch, which skips the request. With a balance of "1000", "2500" fails the
                // balance check first; with a balance of "3000", "50" fails the 100 minimum and
                // "2500" the 2000 maximum; "150" passes.
                try {
                	if(TextUtils.isEmpty(cache_money)){
                		Toast.makeText(WithdrawActivity.this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
                		break;
                	}else if(Double.parseDouble(profitamount)< Double.parseDouble(cache_money)){
                		Toast.makeText(WithdrawActivity.this, "提现金额不能大于账户余额！", Toast.LENGTH_SHORT).show();
                		break;
                	}else if(Double.parseDouble(cache_money)< 100){
                		Toast.makeText(WithdrawActivity.this, "提现金额最少为100元！", Toast.LENGTH_SHORT).show();
                		break;
                	}else if(Double.parseDouble(cache_money)> 2000){
                		Toast.makeText(WithdrawActivity.this, "提现金额最多为2000元！", Toast.LENGTH_SHORT).show();
                		break;
                	}
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(WithdrawActivity.this, "账户异常,请退出当前页面稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only amounts that passed every check above reach this request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UserUtil.getUserUid(WithdrawActivity.this));
                params.put("token",UserUtil.getUserToken(WithdrawActivity.this));
                params.put("money", cache_money);
                params.put("openid", wx_openid);
                UserApi.withdrawCash(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(WithdrawActivity.this, true, wx_openid) {
                    @Override
                    public void onSuccess(Object data) {
                        onSuccess((String) data);
                    }

                    public void onSuccess(String result) {
                    	TextHolder th = new TextHolder();
                    	th.setText("success");
                    	// Posting a TextHolder with "success" lets other EventBus subscribers
                    	// react to the finished withdrawal before this screen closes.
                    	EventBus.getDefault().post(th);
                    	WithdrawActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                    	// Shows the error's message directly; super.onError is not called here.
                    	Toast.makeText(WithdrawActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

}
