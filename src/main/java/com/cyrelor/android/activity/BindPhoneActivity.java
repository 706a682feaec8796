/*
 * Binds a phone number, an SMS code and a password to the current account. The send button checks
 * the phone field, starts a 60-second countdown and requests an SMS code. The confirm button
 * validates all fields and sends them with the stored uid and token. On success it posts the
 * number over EventBus, writes it into the cached login info and closes the screen. The countdown
 * timer is created in initView and cancelled in onDestroy; an eye icon toggles whether the
 * password is shown.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.UserBindBean;
import com.cyrelor.android.util.UserUtil;

import unnamed.UserApi;
import unnamed.UserService;
import unnamed.BaseActivity2;
import unnamed.TitleHolder;
import unnamed.ResponseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity2 {

    /**
     * Passed as the type argument of the SMS code request.
     */
    public static final int TYPE_SEND_CODE = 0;
    private Button btnBindConfirm;
    private EditText etPhoneNum, etVerificationCode, etPassword;
    private TextView tvAgreement;
    private Button btnSendMsg;
    private CountDownTimer cdt;
    private ImageView ivShowPassword;
    /**
     * False means the next tap on the eye icon switches the password field to visible text.
     */
    private boolean isEyeOpen = false;


    private String phoneNum, verificationCode, password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        setTitle("绑定手机号");
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etVerificationCode = (EditText) findViewById(R.id.et_verfication_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnSendMsg = (Button) findViewById(R.id.btn_sendmsg);
        btnSendMsg.setOnClickListener(this);
        btnBindConfirm = (Button) findViewById(R.id.btn_bind_confirm);
        btnBindConfirm.setOnClickListener(this);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);
        ivShowPassword = (ImageView) findViewById(R.id.iv_showPassword);
        ivShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the input type between visible and masked and swaps the icon,
                // keeping isEyeOpen in step with what the field shows.
                if (!isEyeOpen) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPassword.setImageResource(R.drawable.profile_passwordbtn_visible);
                    isEyeOpen = true;
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPassword.setImageResource(R.drawable.profile_passwordbtn_hide);
                    isEyeOpen = false;
                }
            }
        });
        // Runs 60 s in 1 s steps. The label uses integer division, so 59 400 ms left shows 59, and
        // each tick reapplies setClickable(false) so the send button stays disabled for the whole
        // run.
        cdt = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSendMsg.setText("倒计时" + millisUntilFinished / 1000 + "秒");
                btnSendMsg.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Restores the original label and makes the button clickable again for another
                // send.
                btnSendMsg.setText("发送验证码");
                btnSendMsg.setClickable(true);

            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, including the agreement link, so
        // each case below sees the current text.
        phoneNum = etPhoneNum.getText().toString().trim();
        verificationCode = etVerificationCode.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_sendmsg:
                // Only emptiness is checked before sending a code; the phone format is checked
                // only when confirming.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request and nothing here stops it if the request
                // fails, so the user waits out the full minute before sending again.
                cdt.start();
                UserService.sendSmsCode(phoneNum, TYPE_SEND_CODE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber() {
                            @Override
                            public void onSuccess(Object o) {
                                // The returned string is passed on but handleResponse does nothing
                                // with it.
                                handleResponse((String) o);
                            }

                            public void handleResponse(String result) {

                            }
                        });
                break;
            case R.id.btn_bind_confirm:
                // Checks run in order: empty phone, phone format, empty code, empty password. The
                // first failure shows a toast and returns without a request.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!UserUtil.isMobileNum(phoneNum)) {
                    Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean combines the stored uid and token with the trimmed inputs, and its type
                // is fixed to the string "0".
                UserBindBean userBindBean = new UserBindBean();
                userBindBean.setUid(UserUtil.getUserUid(this));
                userBindBean.setToken(UserUtil.getUserToken(this));
                userBindBean.setType("0");
                userBindBean.setMobile(phoneNum);
                userBindBean.setPassword(password);
                userBindBean.setCode(verificationCode);

                UserApi.bindAccount(userBindBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override
                            public void onSuccess(Object o) {
                                handleResponse((String) o);
                            }

                            public void handleResponse(String result) {

                                // The new number goes out in a TitleHolder on the default EventBus
                                // for any subscriber. The cached login info is then updated so
                                // later reads through UserUtil see the mobile, and only after that
                                // does the screen finish.
                                TitleHolder titleHolder = new TitleHolder();
                                titleHolder.setTitle(phoneNum);
                                EventBus.getDefault().post(titleHolder);

                                MyLoginInfoData loginInfoData = UserUtil.getUserInfo(BindPhoneActivity.this);
                                loginInfoData.setMobile(phoneNum);
                                UserUtil.setUserInfo(BindPhoneActivity.this, loginInfoData);

                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Replaces error handling without calling super and only shows the
                                // exception message; the screen stays open for another attempt.
                                Toast.makeText(BindPhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        });

                break;
            case R.id.tv_agreement:
                // Opens the agreement page in the H5 container with only a url extra and no title
                // extra.
                Intent intent = new Intent(this, H5ContainerActivity.class);
                intent.putExtra("url", "https://api.app.example/agreement/user");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps pending ticks from changing the button after the activity is destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
