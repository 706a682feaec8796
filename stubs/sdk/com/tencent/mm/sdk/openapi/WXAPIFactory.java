// Stand-in for WeChat pay (com.tencent.mm.sdk.openapi.WXAPIFactory and the API it makes).
// Billing is not rebuilt and always answers unpaid: sendReq opens the app's
// <package>.wxapi.WXPayEntryActivity, as WeChat does after a payment, and handleIntent there hands
// the activity a PayResp with ERR_USER_CANCEL. payErrCode is package-private on purpose: only a
// test class placed in this package, among the tests, can set it to ERR_OK (paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static final String EXTRA_RESULT = "com.tencent.mm.sdk.pay_result";
    /** The answer to the last payment, until the entry activity takes it. */
    private static PayResp pending;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = payErrCode;
                resp.prepayId = ((PayReq) req).prepayId;
                pending = resp;
                intent.putExtra(EXTRA_RESULT, true);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.getBooleanExtra(EXTRA_RESULT, false) || pending == null) {
                    return false;
                }
                PayResp resp = pending;
                pending = null;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
