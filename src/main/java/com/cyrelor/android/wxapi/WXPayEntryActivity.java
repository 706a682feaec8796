package com.cyrelor.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import unnamed.TextHolder;

/**
 * WeChat opens this screen with the payment's answer; it is handed on as a TextHolder
 * ("success", "cancel" or "fail") for the screen that started the payment, and this one closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            TextHolder holder = new TextHolder();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                holder.setText("success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                holder.setText("cancel");
            } else {
                holder.setText("fail");
            }
            EventBus.getDefault().post(holder);
        }
    }
}
