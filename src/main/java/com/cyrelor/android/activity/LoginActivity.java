/*
 * Runs the login screen, with an account-and-password login and three third-party logins started
 * from the qq, weibo and weixin icons. The password path hashes the password, calls
 * UserService.login off the main thread and handles the reply on the main thread. Each third-party
 * path first gets a UmengUserinfoBean from UmengUtil.authLogin, then sends it to
 * UserApi.thirdLogin. A successful login clears cached data, stores the uid, token and rongcloud
 * token in the NiujiaoApplication singleton, saves the user info, posts ToggleHolder(true) and
 * closes the screen; a password login whose profile is not complete opens
 * FinishUserDataoneActivity instead. The activity listens for FlagHolder events from initView
 * until onDestroy, and a FlagHolder also closes it.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.UmengUserinfoBean;
import com.cyrelor.android.bean.UserThirdLoginReq;
import com.cyrelor.android.util.CacheUtil;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.UmengUtil;
import com.cyrelor.android.util.UserUtil;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.BaseActivity2;
import unnamed.FlagHolder;
import rx.schedulers.Schedulers;
import com.cyrelor.android.util.TLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToggleHolder;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.EventBus;
import unnamed.UserService;
import unnamed.UserApi;

/**
 * Handles clicks for the register text, the login button and the three platform icons in one
 * switch on the view id.
 */
public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

    private Button loginButton;
    private TextView registerText;
    private EditText accountInput;
    private EditText passwordInput;
    /**
     * Created in initData; only the password login shows it, and that path hides it on both
     * success and error.
     */
    private NetDialogUtil waitDialog;
    /**
     * Starts the third-party authorization for each platform icon and reports back through an
     * OnLoginCallBack.
     */
    private UmengUtil ShareLoginUtil;
    /**
     * Used only in onActivityResult, where activity results are passed on to it.
     */
    private UMShareAPI shareApi;
    private ImageView qqIcon;
    private ImageView weiboIcon;
    private ImageView weixinIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Must stay paired with the unregister in onDestroy, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        setTitle("登录王者驾到");
        // The forgot-password link opens the fixed password page inside H5ContainerActivity,
        // passed through the "url" extra.
        findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, H5ContainerActivity.class);
                intent.putExtra("url", "https://api.app.example/v1/user/password");
                startActivity(intent);
            }
        });
        registerText = (TextView) findViewById(R.id.to_rregister);
        registerText.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        accountInput = (EditText) findViewById(R.id.et_account_name);
        accountInput.clearFocus();
        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordInput.clearFocus();
        qqIcon = (ImageView) findViewById(R.id.qq);
        qqIcon.setOnClickListener(this);
        weiboIcon = (ImageView) findViewById(R.id.weibo);
        weiboIcon.setOnClickListener(this);
        weixinIcon = (ImageView) findViewById(R.id.weixin);
        weixinIcon.setOnClickListener(this);
    }

    @Override
    public void initData() {
        waitDialog = new NetDialogUtil(LoginActivity.this);
        ShareLoginUtil = new UmengUtil(this);
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // Both inputs are trimmed, so an entry of only spaces counts as empty: "  "
                // becomes "" and shows the prompt instead of sending a request.
                final String userName = accountInput.getEditableText().toString().trim();
                String userPassword = passwordInput.getEditableText().toString().trim();
                // The account is checked before the password, so when both are empty only the
                // "please enter account" toast appears.
                if (!TextUtils.isEmpty(userName)) {
                    if (!TextUtils.isEmpty(userPassword)) {
                        // The dialog is shown before the request starts; the success handler and
                        // onError are both responsible for hiding it again.
                        waitDialog.showWaitDialog();
                        // The password is replaced by the md5 of itself plus a fixed suffix, so
                        // only the hash reaches UserService.login. For example "abc" is sent as
                        // md5("abcPASSWORD_SALT"). Because this runs after the empty check, an
                        // empty password is never hashed.
                        userPassword = CommonUtil.md5(userPassword + "PASSWORD_SALT");
                        // The request runs on the IO scheduler and its callbacks run on the main
                        // thread, which lets the handlers touch views and start activities.
                        UserService.login(userName, userPassword)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber<LoginBean>(this) {
                                    @Override
                                    public void onSuccess(LoginBean loginBean) {
                                        handleResult(loginBean);
                                    }

                                    // The dialog is hidden before the null check, so a null
                                    // LoginBean closes the dialog and leaves the screen open
                                    // without a message.
                                    public void handleResult(LoginBean loginBean) {
                                        waitDialog.hideWaitDialog();
                                        if (loginBean != null) {
                                            handleLoginResult(loginBean);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The base error handling runs first, and then the dialog
                                        // is hidden so the user can try again.
                                        super.onError(e);
                                        waitDialog.hideWaitDialog();
                                    }
                                });
                    } else {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.to_rregister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.weixin:
                // In the weixin path the request's open id comes from getUnionid(); the weibo and
                // qq paths use getOpenId().
                ShareLoginUtil.authLogin(UmengUtil.WEIXIN, new UmengUtil.OnLoginCallBack() {
                    // Cancelling or failing the authorization does nothing; this path never shows
                    // a wait dialog, so there is none to dismiss.
                    @Override
                    public void onCancel(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable e) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, UmengUserinfoBean userinfoBean) {
                        UserThirdLoginReq userThirdLoginReq = new UserThirdLoginReq();
                        userThirdLoginReq.setImage(userinfoBean.getImage());
                        userThirdLoginReq.setType(userinfoBean.getType());
                        userThirdLoginReq.setOpenId(userinfoBean.getUnionid());
                        userThirdLoginReq.setNickname(userinfoBean.getNickname());
                        // No wait dialog is shown during the third-party request. A null result is
                        // ignored, and errors go only to ResponseSubscriber's own handling.
                        UserApi.thirdLogin(userThirdLoginReq)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber<LoginBean>(LoginActivity.this) {
                                    @Override
                                    public void onSuccess(LoginBean loginBean) {
                                        handleResult(loginBean);
                                    }

                                    public void handleResult(LoginBean loginBean) {
                                        if (loginBean != null) {
                                            handleThirdLoginResult(loginBean);
                                        }
                                    }
                                });
                    }
                });
                break;
            case R.id.weibo:
                ShareLoginUtil.authLogin(UmengUtil.SINA, new UmengUtil.OnLoginCallBack() {
                    @Override
                    public void onCancel(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable e) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, UmengUserinfoBean userinfoBean) {
                        UserThirdLoginReq userThirdLoginReq = new UserThirdLoginReq();
                        userThirdLoginReq.setImage(userinfoBean.getImage());
                        userThirdLoginReq.setType(userinfoBean.getType());
                        // Apart from the platform constant passed to authLogin, this path builds
                        // the same request as the qq path.
                        userThirdLoginReq.setOpenId(userinfoBean.getOpenId());
                        userThirdLoginReq.setNickname(userinfoBean.getNickname());
                        UserApi.thirdLogin(userThirdLoginReq)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber<LoginBean>(LoginActivity.this) {
                                    @Override
                                    public void onSuccess(LoginBean loginBean) {
                                        handleResult(loginBean);
                                    }

                                    public void handleResult(LoginBean loginBean) {
                                        if (loginBean != null) {
                                            handleThirdLoginResult(loginBean);
                                        }
                                    }
                                });
                    }
                });
                break;
            case R.id.qq:
                ShareLoginUtil.authLogin(UmengUtil.QQ, new UmengUtil.OnLoginCallBack() {
                    @Override
                    public void onCancel(SHARE_MEDIA media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable e) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, UmengUserinfoBean userinfoBean) {
                        UserThirdLoginReq userThirdLoginReq = new UserThirdLoginReq();
                        userThirdLoginReq.setImage(userinfoBean.getImage());
                        userThirdLoginReq.setType(userinfoBean.getType());
                        userThirdLoginReq.setOpenId(userinfoBean.getOpenId());
                        userThirdLoginReq.setNickname(userinfoBean.getNickname());
                        UserApi.thirdLogin(userThirdLoginReq)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber<LoginBean>(LoginActivity.this) {
                                    @Override
                                    public void onSuccess(LoginBean loginBean) {
                                        handleResult(loginBean);
                                    }

                                    public void handleResult(LoginBean loginBean) {
                                        if (loginBean != null) {
                                            handleThirdLoginResult(loginBean);
                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }

    /**
     * Takes a password-login result to one of two outcomes, chosen by the user's complete flag.
     * With complete == 1 the full session is saved and the screen closes. With any other value,
     * for example 0, only the uid, token and rongcloud token are stored. FinishUserDataoneActivity
     * then opens on top of this screen, which stays open, and no ToggleHolder is posted. Nothing
     * is stored when getUser() returns null.
     */
    private void handleLoginResult(LoginBean loginBean) {
        if (loginBean != null) {
            // Logs the uid, or null when the reply has no user.
            TLog.info("login---getUid=" + (loginBean.getUser() != null ? loginBean.getUser().getUid() : null));
            // Cached data is cleared before the user check, so it is dropped even when the reply
            // has no user.
            CacheUtil.clearCacheData(LoginActivity.this);
            if (loginBean.getUser() != null) {
                if (1 == loginBean.getUser().getComplete()) {
                    NiujiaoApplication.getInstance().setUuid(loginBean.getUser().getUid());
                    NiujiaoApplication.getInstance().setToken(loginBean.getUser().getToken());
                    NiujiaoApplication.getInstance().setRongcloudToken(loginBean.getUser().getRongcloudtoken());
                    // The bizId is set from the user's nickname.
                    NiujiaoApplication.getInstance().setBizId(loginBean.getUser().getNickname());
                    // The user info is first converted from the LoginBean and saved through
                    // UserUtil. The application copy is then set from what UserUtil.getUserInfo
                    // returns, so it is read back only after the save.
                    UserUtil.setUserInfo(this, UserUtil.loginDataChange(this, loginBean));
                    NiujiaoApplication.getInstance().setUserInfo(UserUtil.getUserInfo(this));
                    // Other subscribers are told about the login before this screen finishes.
                    EventBus.getDefault().post(new ToggleHolder(true));
                    finishLogin();
                } else {
                    NiujiaoApplication.getInstance().setUuid(loginBean.getUser().getUid());
                    NiujiaoApplication.getInstance().setToken(loginBean.getUser().getToken());
                    NiujiaoApplication.getInstance().setRongcloudToken(loginBean.getUser().getRongcloudtoken());
                    Intent intent = new Intent(this, FinishUserDataoneActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Does the same as the complete branch of handleLoginResult, but has no complete check: every
     * third-party login with a user saves the full session and closes the screen.
     */
    private void handleThirdLoginResult(LoginBean loginBean) {
        if (loginBean != null) {
            TLog.info("login---getUid=" + (loginBean.getUser() != null ? loginBean.getUser().getUid() : null));
            CacheUtil.clearCacheData(LoginActivity.this);
            if (loginBean.getUser() != null) {
                NiujiaoApplication.getInstance().setUuid(loginBean.getUser().getUid());
                NiujiaoApplication.getInstance().setToken(loginBean.getUser().getToken());
                NiujiaoApplication.getInstance().setRongcloudToken(loginBean.getUser().getRongcloudtoken());
                NiujiaoApplication.getInstance().setBizId(loginBean.getUser().getNickname());
                UserUtil.setUserInfo(this, UserUtil.loginDataChange(this, loginBean));
                NiujiaoApplication.getInstance().setUserInfo(UserUtil.getUserInfo(this));
                EventBus.getDefault().post(new ToggleHolder(true));
                finishLogin();
            }
        }
    }

    /**
     * Shared by both successful login paths and the FlagHolder event; it hides the soft keyboard
     * before the activity closes.
     */
    private void finishLogin() {
        SoftkeyboardUtil.keyboardcancel(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the UMShareAPI instance obtained in initData.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder holder) {
        finishLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in initView, so events posted after destruction no longer
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
