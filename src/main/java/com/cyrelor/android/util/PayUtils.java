/*
 * Starts payments for balance recharges, battle orders and business orders, either through WeChat
 * Pay or from the account balance. Each method fills a parameter map, calls a UserApi endpoint on
 * the io scheduler and handles the reply on the main thread. WeChat flows receive a WechatPayBean
 * from the server and pass it to turnToWXPay, which sends a PayReq through the IWXAPI registered
 * in the constructor. Balance flows post a TextHolder with the text "success" on the default
 * EventBus, and some of them then open a RongIM chat. All flows share one NetDialogUtil, hide its
 * dialog in both callbacks, and show the error message as a toast on failure.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.bean.CreateOrderBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.SpecialCarPayBean;
import com.cyrelor.android.bean.WechatPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserApi;
import unnamed.TextHolder;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.EventBus;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayUtils {
    private Context mContext;

    /**
     * Created and registered with the app id in the constructor; every WeChat request in this
     * class is sent through it.
     */
    private IWXAPI api;
    public static final String NIUBI_PAY = "niubi_pay";
    /**
     * Values for the "type" parameter; toRecharge sends NORMAL_RECHARGE.
     */
    public static final String NORMAL_RECHARGE = "1";
    public static final String YUEZHAN_ORDER = "2";
    public static final String WX_PAY = "wx_pay";

    private NetDialogUtil netDialogUtil;
    private String orderNo = "";

    public PayUtils(Context context) {
        this.mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, null);
        // Registration must happen before turnToWXPay calls sendReq.
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        // One wait-dialog helper is shared by every flow of this instance, so overlapping requests
        // show and hide the same dialog.
        netDialogUtil = new NetDialogUtil(mContext);
    }

    /**
     * Copies the server's pay parameters field by field into a PayReq. A null bean sends nothing,
     * and hiding the wait dialog is left to the caller.
     */
    public void turnToWXPay(WechatPayBean bean) {
        PayReq req = new PayReq();
        if (bean != null) {
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartner();
            req.packageValue = bean.getPackage_value();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTime();
            req.sign = bean.getSign();
            req.prepayId = bean.getPrepay_id();
            // sendReq hands the request to WeChat and returns; the payment outcome is not handled
            // in this class.
            api.sendReq(req);
        }
    }

    /**
     * Recharges in two steps: advanceOrder creates an order, then toWXPay asks the server for
     * WeChat parameters for that order's code.
     */
    public void toRecharge(final String amount) {
        netDialogUtil.showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(mContext));
        map.put("token", UserUtil.getUserToken(mContext));
        map.put("type", NORMAL_RECHARGE);
        map.put("money", amount);
        // subscribeOn moves the network call onto the io scheduler, and observeOn delivers the
        // callbacks on the main thread, where the dialog and toast calls must run.
        UserApi.advanceOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CreateOrderBean>(mContext) {
                    @Override
                    public void onSuccess(CreateOrderBean bean) {
                        if (bean != null) {
                            // showDialog is false because the dialog shown above is still up;
                            // toWXPay hides it when its own request ends.
                            toWXPay(bean.getCode(), amount, NORMAL_RECHARGE, false);
                        } else {
                            // No order came back, so the flow stops here without showing a
                            // message.
                            netDialogUtil.hideWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The wait dialog is hidden after the toast, whatever the error was.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        netDialogUtil.hideWaitDialog();
                    }
                });
    }


    /**
     * Requests WeChat pay parameters for an existing order and launches WeChat with them.
     * showDialog lets a caller that already shows the dialog skip showing it again.
     */
    public void toWXPay(String order, final String money, String type, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(mContext));
        map.put("token", UserUtil.getUserToken(mContext));
        map.put("money", money);
        map.put("order", order);
        map.put("type", type);

        UserApi.wxCreateOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<WechatPayBean>(mContext) {
                    @Override
                    public void onSuccess(WechatPayBean bean) {
                        // The dialog is hidden after the hand-off to WeChat, so it is hidden on
                        // both the success and the error path.
                        turnToWXPay(bean);
                        netDialogUtil.hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        netDialogUtil.hideWaitDialog();
                    }
                });
    }

    /**
     * Pays an existing order from the account balance. The type is the literal "2", the same value
     * as YUEZHAN_ORDER, and success is announced only through the EventBus post.
     */
    public void toNiuBiPay(String money, String order, String gameUniqueId, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(mContext));
        map.put("token", UserUtil.getUserToken(mContext));
        map.put("money", money);
        map.put("order", order);
        map.put("type", "2");
        map.put("game_unique_id", gameUniqueId);

        UserApi.gameMoneyPay(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        netDialogUtil.hideWaitDialog();
                        // Subscribers to TextHolder events receive the text "success" and can
                        // refresh their views.
                        TextHolder holder = new TextHolder();
                        holder.setText("success");
                        EventBus.getDefault().post(holder);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        netDialogUtil.hideWaitDialog();
                    }
                });
    }

    /**
     * Places a battle order and pays it from the balance in one signed request, then opens a
     * private chat with the other user. When payBean is null, no request is sent.
     */
    public void toNiuBiPay2(final PlaceOrderAndPayBean payBean, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();
        if (payBean != null) {
            // This timestamp is placed in the map, passed to the subscriber and included in the
            // signed string.
            String time = "" + System.currentTimeMillis();
            // sign is the characters at indices 8 to 15 of the md5 result for time, a fixed string
            // and the uid, which gives 8 characters; the md5 string must be at least 16 long or
            // substring throws.
            String sign = CommonUtil.md5(time + "SIGN_SALT_PLACEHOLDER" + UserUtil.getUserUid(mContext)).substring(8, 16);
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserUtil.getUserUid(mContext));
            map.put("otherid", payBean.getOtherid());
            // price is unit price times count times the app scale, passed through formatDouble1:
            // price "10", number "3" and a scale of 0.5 give 15.0 before formatting. Both values
            // must be integer strings or parseInt throws, and if either one is empty no price is
            // sent.
            if (!TextUtils.isEmpty(payBean.getPrice()) && !TextUtils.isEmpty(payBean.getNumber())) {
                map.put("price", "" + MathUtil.formatDouble1(Integer.parseInt(payBean.getPrice())
                        * Integer.parseInt(payBean.getNumber())
                        * NiujiaoApplication.getScale()));
            }
            // pay_type "2" marks the balance payment here and "1" marks the WeChat payment in
            // toWXPay2; battle_type is always "1".
            map.put("pay_type", "2");
            map.put("battle_type", "1");
            map.put("start_time", payBean.getStart_time());
            map.put("battle_num", payBean.getNumber());
            map.put("address", payBean.getAddress());
            map.put("address_name", payBean.getAddress_name());
            map.put("gpid", payBean.getGpid());
            map.put("time", time);
            map.put("sign", sign);
            map.put("book_id", payBean.getOrderId());
            // ResponseSubscriber also receives true and the same timestamp that went into the
            // sign.
            UserApi.addOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<String>(mContext, true, time) {
                        @Override
                        public void onSuccess(String s) {
                            netDialogUtil.hideWaitDialog();
                            TextHolder holder = new TextHolder();
                            holder.setText("success");
                            EventBus.getDefault().post(holder);
                            // The chat opens with the other user's id and nickname, and only when
                            // RongIM returns an instance.
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().startPrivateChat(mContext, payBean.getOtherid(), payBean.getNickname());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            netDialogUtil.hideWaitDialog();
                        }
                    });

        }
    }

    /**
     * Sends the same signed order map as toNiuBiPay2 but with pay_type "1". The server replies
     * with WeChat pay parameters, which are then sent to WeChat.
     */
    public void toWXPay2(PlaceOrderAndPayBean bean, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();
        if (bean != null) {
            String time = "" + System.currentTimeMillis();
            String sign = CommonUtil.md5(time + "SIGN_SALT_PLACEHOLDER" + UserUtil.getUserUid(mContext)).substring(8, 16);
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserUtil.getUserUid(mContext));
            map.put("otherid", bean.getOtherid());
            if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getNumber())) {
                map.put("price", "" + MathUtil.formatDouble1(Integer.parseInt(bean.getPrice())
                        * Integer.parseInt(bean.getNumber())
                        * NiujiaoApplication.getScale()));
            }
            map.put("pay_type", "1");
            map.put("battle_type", "1");
            map.put("start_time", bean.getStart_time());
            map.put("battle_num", bean.getNumber());
            map.put("address", bean.getAddress());
            map.put("address_name", bean.getAddress_name());
            map.put("gpid", bean.getGpid());
            map.put("time", time);
            map.put("sign", sign);
            map.put("book_id", bean.getOrderId());

            UserApi.addOrderWechatPay(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<WechatPayBean>(mContext, true, time) {
                        @Override
                        public void onSuccess(WechatPayBean bean) {
                            turnToWXPay(bean);
                            netDialogUtil.hideWaitDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            netDialogUtil.hideWaitDialog();
                        }
                    });

        }
    }

    /**
     * Places a business order paid from the balance. The price is sent as given, without the
     * scaling applied to battle orders. On success it posts the same EventBus event and opens a
     * customer service chat.
     */
    public void toNiuBiSpecialCar(SpecialCarPayBean bean, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();
        if (bean != null) {
            String time = "" + System.currentTimeMillis();
            String sign = CommonUtil.md5(time + "SIGN_SALT_PLACEHOLDER" + UserUtil.getUserUid(mContext)).substring(8, 16);
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserUtil.getUserUid(mContext));
            map.put("price", bean.getPrice());
            map.put("pay_type", "2");
            map.put("time", time);
            map.put("sign", sign);
            map.put("start_grade", bean.getStart_grade());
            map.put("end_grade", bean.getEnd_grade());
            map.put("buss_type", bean.getBuss_type());
            map.put("buss_id", bean.getBuss_id());
            map.put("information", bean.getInformation());
            map.put("sid", bean.getSid());
            map.put("syid", bean.getSyid());
            map.put("level_uid", bean.getLevel_uid());

            UserApi.addBussOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<String>(mContext) {
                        @Override
                        public void onSuccess(String s) {
                            netDialogUtil.hideWaitDialog();
                            TextHolder holder = new TextHolder();
                            holder.setText("success");
                            EventBus.getDefault().post(holder);
                            // The customer service chat opens with a fixed service id and title,
                            // plus the nickname set on this info object.
                            CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                            RongIM.getInstance().startCustomerServiceChat(mContext, "CUSTOMER_SERVICE_ID_PLACEHOLDER", "王者小秘", csInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            netDialogUtil.hideWaitDialog();
                        }
                    });

        }
    }

    /**
     * WeChat counterpart of toNiuBiSpecialCar: the same map with pay_type "1", and the server's
     * reply goes to turnToWXPay.
     */
    public void toWXPaySpecialCar(SpecialCarPayBean bean, boolean showDialog) {
        if (showDialog)
            netDialogUtil.showWaitDialog();
        if (bean != null) {
            String time = "" + System.currentTimeMillis();
            String sign = CommonUtil.md5(time + "SIGN_SALT_PLACEHOLDER" + UserUtil.getUserUid(mContext)).substring(8, 16);
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserUtil.getUserUid(mContext));
            map.put("price", bean.getPrice());
            map.put("pay_type", "1");
            map.put("time", time);
            map.put("sign", sign);
            map.put("start_grade", bean.getStart_grade());
            map.put("end_grade", bean.getEnd_grade());
            map.put("buss_type", bean.getBuss_type());
            map.put("buss_id", bean.getBuss_id());
            map.put("information", bean.getInformation());
            map.put("sid", bean.getSid());
            map.put("syid", bean.getSyid());
            map.put("level_uid", bean.getLevel_uid());

            UserApi.addBussOrderWechatPay(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<WechatPayBean>(mContext) {
                        @Override
                        public void onSuccess(WechatPayBean bean) {
                            turnToWXPay(bean);
                            netDialogUtil.hideWaitDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                            netDialogUtil.hideWaitDialog();
                        }
                    });

        }
    }

    /**
     * Recharges in one step: addAdvanceOrder returns WeChat pay parameters directly for a price
     * and pid. The map carries no token, and the dialog is always shown.
     */
    public void toRecharge_v3(String price, String pid) {
        netDialogUtil.showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserUtil.getUserUid(mContext));
        map.put("price", price);
        map.put("pid", pid);
        UserApi.addAdvanceOrder(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<WechatPayBean>(mContext) {
                    @Override
                    public void onSuccess(WechatPayBean bean) {
                        turnToWXPay(bean);
                        netDialogUtil.hideWaitDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        netDialogUtil.hideWaitDialog();
                    }
                });
    }

}
