/*
 * Shows the signed-in user's phone number and social account bindings, and lets the user bind or
 * unbind each one. initData reads the saved login record once into fields and sets each row's
 * button to a bind or an unbind look. onClick either calls unbindAccount for an account that is
 * already bound, or runs the UmengUtil authorization and then bindAccount. Each successful bind or
 * unbind updates the fields, the row views and the shared loginInfo object, then saves it through
 * UserUtil.setUserInfo. Phone changes arrive as an EventBus TitleHolder event while the activity
 * is registered, from initData(Bundle) until onDestroy.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.UmengUserinfoBean;
import com.cyrelor.android.bean.UserBindBean;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import unnamed.RemarkHolder;
import unnamed.ResponseSubscriber;
import com.umeng.socialize.bean.SHARE_MEDIA;
import unnamed.TitleHolder;
import unnamed.UserApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSecurityActivity extends BaseActivity2 {
    /**
     * String codes passed as the account type to unbindAccount and UserBindBean.setType. Their
     * digits line up with the register_type values checked in initData: 0 phone, 1 Weibo, 2
     * WeChat, 3 QQ.
     */
    public static final String TYPE_PHONE = "0";
    public static final String TYPE_WEIBO = "1";
    public static final String TYPE_WECHAT = "2";
    public static final String TYPE_QQ = "3";

    /**
     * Each social button serves as both bind and unbind: its label, text colour and background are
     * switched in place. onClick tells the two cases apart by whether the matching id field is
     * empty, not by the label.
     */
    private Button bindPhoneButton;
    private Button bindQqButton;
    private Button bindWechatButton;
    private Button bindWeiboButton;
    private Button changeBindButton;
    /**
     * Whenever a phone number is known, the code hides bindLayout and shows changeBindLayout with
     * the masked number. It never switches them back.
     */
    private RelativeLayout bindLayout;
    private RelativeLayout changeBindLayout;

    private TextView phoneNumText;
    private TextView qqText;
    private TextView wechatText;
    private TextView weiboText;

    /**
     * Loaded once in initData. Each bind and unbind callback changes it in place and then saves it
     * again, so it stays in step with the id and nickname fields below.
     */
    private MyLoginInfoData loginInfo;
    private String qqNickname;
    /**
     * The open id and union id fields are the bound flags: a non-empty value means bound. Unbind
     * callbacks set them to null, so TextUtils.isEmpty treats the account as unbound on the next
     * click.
     */
    private String qqOpenId;
    private String weiboOpenId;
    private String weiboNickname;
    private String wechatNickname;
    private String wechatUnionId;
    private String mobile;
    /**
     * Stays null when no mobile is stored.
     */
    private String maskedMobile;
    /**
     * uid and token are copied once in initData and used for every unbind call. Bind requests
     * instead read them afresh from UserUtil.
     */
    private String uid;
    private String token;
    /**
     * The register_type from the login record, compared against 0 to 3 in initData. Any other
     * value marks no row.
     */
    private int registerType;
    private UmengUtil umengUtil;

    private RemarkHolder dataHelper = new RemarkHolder();

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {
        setTitle("账号与安全");
        bindPhoneButton = (Button) findViewById(R.id.bind_phone);
        bindPhoneButton.setOnClickListener(this);
        bindQqButton = (Button) findViewById(R.id.bind_QQ);
        bindQqButton.setOnClickListener(this);
        qqText = (TextView) findViewById(R.id.tv_QQ);
        bindWechatButton = (Button) findViewById(R.id.bind_wechat);
        bindWechatButton.setOnClickListener(this);
        wechatText = (TextView) findViewById(R.id.tv_wechat);
        bindWeiboButton = (Button) findViewById(R.id.bind_weibo);
        bindWeiboButton.setOnClickListener(this);
        weiboText = (TextView) findViewById(R.id.tv_weibo);

        changeBindButton = (Button) findViewById(R.id.btn_change_bind);
        changeBindButton.setOnClickListener(this);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num_content);
        bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
        changeBindLayout = (RelativeLayout) findViewById(R.id.rl_change_bind);
    }

    /**
     * Builds the page state from the saved login record in three steps: the register-type row,
     * then the bound look for each social account, then the phone row. Later steps can overwrite
     * earlier ones; for example, the final mobile check switches the phone row again.
     */
    @Override
    public void initData() {
        umengUtil = new UmengUtil(this);
        loginInfo = UserUtil.getUserInfo(this);

        registerType = loginInfo.getRegister_type();

        mobile = loginInfo.getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            // Keeps the first three characters and everything from index 7 on, so 13812345678
            // becomes 138****5678. It relies on the number having at least seven characters,
            // because substring(7) throws otherwise.
            maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        qqOpenId = loginInfo.getQq_open_id();
        qqNickname = loginInfo.getQq_nickname();
        weiboOpenId = loginInfo.getWb_open_id();
        weiboNickname = loginInfo.getWb_nickname();
        wechatUnionId = loginInfo.getWx_union_id();
        wechatNickname = loginInfo.getWx_nickname();
        uid = loginInfo.getUid();
        token = loginInfo.getToken();
        // The register account's row hides its button, so that account has no bind or unbind
        // control on this page. The social branches apply only when a nickname is stored; for
        // registerType 2 with wechatNickname "abc", the WeChat button disappears and "abc" is
        // shown.
        if (registerType == 0) {
            bindLayout.setVisibility(View.GONE);
            changeBindLayout.setVisibility(View.VISIBLE);
            phoneNumText.setText(maskedMobile);
        } else if (registerType == 1 && !TextUtils.isEmpty(weiboNickname)) {
            bindWeiboButton.setVisibility(View.GONE);
            weiboText.setText(weiboNickname);
        } else if (registerType == 2 && !TextUtils.isEmpty(wechatNickname)) {
            bindWechatButton.setVisibility(View.GONE);
            wechatText.setText(wechatNickname);
        } else if (registerType == 3 && !TextUtils.isEmpty(qqNickname)) {
            bindQqButton.setVisibility(View.GONE);
            qqText.setText(qqNickname);
        } else {
            // An unknown register type, or a social register type with no stored nickname, marks
            // no row as the register row. The bound states below are still applied.
        }


        // Any account with a stored id gets the unbind label, blue text and the shape_unbind
        // background, whatever the register type. For the register account the button is already
        // hidden, so only its text changes.
        if (!TextUtils.isEmpty(qqOpenId)) {
            qqText.setText(qqNickname);
            bindQqButton.setText("解绑");
            bindQqButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
            bindQqButton.setBackgroundResource(R.drawable.shape_unbind);
        }

        if (!TextUtils.isEmpty(wechatUnionId)) {
            wechatText.setText(wechatNickname);
            bindWechatButton.setText("解绑");
            bindWechatButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
            bindWechatButton.setBackgroundResource(R.drawable.shape_unbind);
        }

        if (!TextUtils.isEmpty(weiboOpenId)) {
            weiboText.setText(weiboNickname);
            bindWeiboButton.setText("解绑");
            bindWeiboButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
            bindWeiboButton.setBackgroundResource(R.drawable.shape_unbind);
        }
        // Repeats the phone-row switch for any user with a mobile, including social registrations
        // that bound a phone later. For registerType 0 it redoes the step taken above.
        if(!TextUtils.isEmpty(mobile)){
            bindLayout.setVisibility(View.GONE);
            changeBindLayout.setVisibility(View.VISIBLE);
            phoneNumText.setText(maskedMobile);
        }
    }

    /**
     * Both phone buttons open BindPhoneActivity; the new number comes back through
     * onEventMainThread, not through an activity result. For each social button, a non-empty id
     * means bound, so the click unbinds and returns; otherwise it starts authorization and then
     * binds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.btn_change_bind:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.bind_wechat:
                // The unbind request runs on the io scheduler and reports on the main thread, so
                // the success handler can change views directly.
                if (!TextUtils.isEmpty(wechatUnionId)) {
                    UserApi.unbindAccount(uid, token, AccountSecurityActivity.TYPE_WECHAT)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber(this) {
                                @Override
                                public void onSuccess(Object data) {
                                    onWechatUnbindSuccess((String) data);
                                }

                                // The response is cast to String but not otherwise used; only
                                // success matters. Clears both WeChat fields and their copies in
                                // loginInfo, restores the default label and bind look, then saves
                                // loginInfo so the stored record matches the page.
                                public void onWechatUnbindSuccess(String result) {
                                    wechatText.setText("微信");
                                    bindWechatButton.setText("绑定");
                                    bindWechatButton.setTextColor(getResources().getColor(R.color.white_ffffff));
                                    bindWechatButton.setBackgroundResource(R.drawable.shape_bind);
                                    wechatNickname = null;
                                    wechatUnionId = null;
                                    loginInfo.setWx_union_id(wechatUnionId);
                                    loginInfo.setWx_nickname(wechatNickname);
                                    UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Shows the error's message. The fields and views keep their
                                    // bound state, so pressing again retries the unbind.
                                    Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                    // Returning here instead of breaking keeps the authorization flow below from
                    // starting after an unbind request.
                    return;
                }
                // WeChat is bound by its union id, not by the open id used for QQ and Weibo. This
                // matches the wechatUnionId field that marks the row as bound.
                umengUtil.authLogin(UmengUtil.WEIXIN, new UmengUtil.OnLoginCallBack() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, UmengUserinfoBean userInfo) {
                        // A null userInfo ends the flow with no request and no message.
                        if (userInfo != null) {
                            UserBindBean bean = new UserBindBean();
                            bean.setUid(UserUtil.getUserUid(AccountSecurityActivity.this));
                            bean.setToken(UserUtil.getUserToken(AccountSecurityActivity.this));
                            bean.setOpenId(userInfo.getUnionid());
                            // An empty WeChat nickname is replaced in the request by the
                            // application's getBizId value. The success handler below still stores
                            // and shows the empty nickname from userInfo.
                            if (TextUtils.isEmpty(userInfo.getNickname())) {
                                bean.setNickname(NiujiaoApplication.getInstance().getBizId());
                            } else {
                                bean.setNickname(userInfo.getNickname());
                            }
                            bean.setType(TYPE_WECHAT);
                            UserApi.bindAccount(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber(AccountSecurityActivity.this) {
                                        @Override
                                        public void onSuccess(Object data) {
                                            onWechatBindSuccess((String) data);
                                        }

                                        // Runs only after the server accepts the bind. Shows the
                                        // nickname, switches the button to the unbind look and
                                        // stores the union id, so the next click unbinds.
                                        public void onWechatBindSuccess(String result) {
                                            wechatText.setText(userInfo.getNickname());
                                            bindWechatButton.setText("解绑");
                                            bindWechatButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
                                            bindWechatButton.setBackgroundResource(R.drawable.shape_unbind);
                                            wechatNickname = userInfo.getNickname();
                                            wechatUnionId = userInfo.getUnionid();
                                            loginInfo.setWx_nickname(wechatNickname);
                                            loginInfo.setWx_union_id(wechatUnionId);
                                            UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable e) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                });
                break;
            // Follows the WeChat flow but keys the account by open id.
            case R.id.bind_QQ:
                if (!TextUtils.isEmpty(qqOpenId)) {
                    UserApi.unbindAccount(uid, token, AccountSecurityActivity.TYPE_QQ)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber(this) {
                                @Override
                                public void onSuccess(Object data) {
                                    onQqUnbindSuccess((String) data);
                                }

                                // Clears both QQ fields and their copies in loginInfo, then saves.
                                // The next click therefore starts a fresh authorization.
                                public void onQqUnbindSuccess(String result) {
                                    qqText.setText("QQ");
                                    bindQqButton.setText("绑定");
                                    bindQqButton.setTextColor(getResources().getColor(R.color.white_ffffff));
                                    bindQqButton.setBackgroundResource(R.drawable.shape_bind);
                                    qqOpenId = null;
                                    qqNickname = null;
                                    loginInfo.setQq_open_id(qqOpenId);
                                    loginInfo.setQq_nickname(qqNickname);
                                    UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                }
                // Unlike WeChat, QQ has no nickname fallback. An authorization error shows a
                // failure toast, and a cancel does nothing.
                umengUtil.authLogin(UmengUtil.QQ, new UmengUtil.OnLoginCallBack() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, UmengUserinfoBean userInfo) {
                        if (userInfo != null) {
                            UserBindBean bean = new UserBindBean();
                            bean.setToken(UserUtil.getUserToken(AccountSecurityActivity.this));
                            bean.setUid(UserUtil.getUserUid(AccountSecurityActivity.this));
                            bean.setNickname(userInfo.getNickname());
                            bean.setOpenId(userInfo.getOpenId());
                            bean.setType(TYPE_QQ);
                            UserApi.bindAccount(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber(AccountSecurityActivity.this) {
                                        @Override
                                        public void onSuccess(Object data) {
                                            onQqBindSuccess((String) data);
                                        }

                                        public void onQqBindSuccess(String result) {
                                            qqText.setText(userInfo.getNickname());
                                            bindQqButton.setText("解绑");
                                            bindQqButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
                                            bindQqButton.setBackgroundResource(R.drawable.shape_unbind);
                                            qqNickname = userInfo.getNickname();
                                            qqOpenId = userInfo.getOpenId();
                                            loginInfo.setQq_nickname(qqNickname);
                                            loginInfo.setQq_open_id(qqOpenId);
                                            UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable e) {
                        Toast.makeText(AccountSecurityActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                });
                break;
            // Weibo follows the QQ pattern: keyed by open id, bound through UmengUtil.SINA, with a
            // failure toast on authorization error.
            case R.id.bind_weibo:
                if (!TextUtils.isEmpty(weiboOpenId)) {
                    UserApi.unbindAccount(uid, token, AccountSecurityActivity.TYPE_WEIBO)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber(this) {
                                @Override
                                public void onSuccess(Object data) {
                                    onWeiboUnbindSuccess((String) data);
                                }

                                // Clears both Weibo fields and their loginInfo copies, then saves,
                                // so the row reads as unbound both here and in the stored record.
                                public void onWeiboUnbindSuccess(String result) {
                                    weiboText.setText("微博");
                                    bindWeiboButton.setText("绑定");
                                    bindWeiboButton.setTextColor(getResources().getColor(R.color.white_ffffff));
                                    bindWeiboButton.setBackgroundResource(R.drawable.shape_bind);
                                    weiboOpenId = null;
                                    weiboNickname = null;
                                    loginInfo.setWb_nickname(weiboNickname);
                                    loginInfo.setWb_open_id(weiboOpenId);
                                    UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                    return;
                }
                umengUtil.authLogin(UmengUtil.SINA, new UmengUtil.OnLoginCallBack() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, UmengUserinfoBean userInfo) {
                        if (userInfo != null) {
                            UserBindBean bean = new UserBindBean();
                            bean.setToken(UserUtil.getUserToken(AccountSecurityActivity.this));
                            bean.setUid(UserUtil.getUserUid(AccountSecurityActivity.this));
                            bean.setNickname(userInfo.getNickname());
                            bean.setOpenId(userInfo.getOpenId());
                            bean.setType(TYPE_WEIBO);
                            UserApi.bindAccount(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResponseSubscriber(AccountSecurityActivity.this) {
                                        @Override
                                        public void onSuccess(Object data) {
                                            onWeiboBindSuccess((String) data);
                                        }

                                        // Shows the Weibo nickname and stores the open id, which
                                        // turns the next click into an unbind.
                                        public void onWeiboBindSuccess(String result) {
                                            weiboText.setText(userInfo.getNickname());
                                            bindWeiboButton.setText("解绑");
                                            bindWeiboButton.setTextColor(getResources().getColor(R.color.blue_76a3ff));
                                            bindWeiboButton.setBackgroundResource(R.drawable.shape_unbind);
                                            weiboNickname = userInfo.getNickname();
                                            weiboOpenId = userInfo.getOpenId();
                                            loginInfo.setWb_open_id(weiboOpenId);
                                            loginInfo.setWb_nickname(weiboNickname);
                                            UserUtil.setUserInfo(AccountSecurityActivity.this, loginInfo);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(AccountSecurityActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable e) {
                        Toast.makeText(AccountSecurityActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI, so an authorization that returns through
        // another activity's result can reach the OnLoginCallBack handlers.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //修改绑定手机后用到这个方法去接收绑定过的手机号
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleHolder titleHolder) {
        // The TitleHolder's title carries the new phone number. The local mobile shadows the
        // field, so only maskedMobile and the phone row change; the mobile field and loginInfo
        // keep the values loaded in initData. ThreadMode.MAIN runs this handler on the main
        // thread, whichever thread posts the event.
        if(titleHolder != null && !TextUtils.isEmpty(titleHolder.getTitle())){
            String mobile = titleHolder.getTitle();
            if (!TextUtils.isEmpty(mobile)) {
                maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            }
            bindLayout.setVisibility(View.GONE);
            changeBindLayout.setVisibility(View.VISIBLE);
            phoneNumText.setText(maskedMobile);
        }
    }
}
