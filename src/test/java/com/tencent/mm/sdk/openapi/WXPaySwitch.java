package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** For tests only: makes the WeChat pay stand-in answer paid, or unpaid again. */
public final class WXPaySwitch {

    private WXPaySwitch() {
    }

    public static void paid(boolean paid) {
        WXAPIFactory.payErrCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
    }
}
