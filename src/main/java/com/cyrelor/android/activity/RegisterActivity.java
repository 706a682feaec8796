/*
 * Registers a new account from a phone number, an SMS code and a password. The code button checks
 * the number and requests a code. After a successful send it runs a 60-second countdown that shows
 * the remaining seconds on the button and makes the button clickable again at the end. The confirm
 * button checks the three fields in order and stops at the first empty or invalid one with a
 * toast; otherwise it sends the registration. On a non-null reply it stores the user's uid and
 * tokens on the application object, finishes the login screen and opens the profile completion
 * screen. An eye toggle switches the password field between hidden and visible text.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.UserUtil;

import unnamed.ActivityRegistry;
import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.UserService;

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText phoneEdit; //电话号码
    private EditText codeEdit; //验证码
    private EditText passwordEdit; //密码
    private TextView getCodeButton; //发送验证码
    private Button sureButton; //确认按钮
    private TextView agreementText; //用户协议

    private RelativeLayout eyeLayout;
    private ImageView eyeIcon;
    /**
     * "0" means the password is hidden and "1" means it is visible. initView resets it to "0" to
     * match the hide icon it sets.
     */
    private String eyeState = "0";
    private NetDialogUtil waitDialog; //等待框

    /**
     * Each instance holds its own timer. Each setupViews call replaces it with a
     * timer bound to that instance's button.
     */
    private CountDownTimer codeTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("注册");
        sureButton = (Button) findViewById(R.id.bt_sure);
        sureButton.setOnClickListener(this);
        getCodeButton = (TextView) findViewById(R.id.bt_getvcode);
        getCodeButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        codeEdit = (EditText) findViewById(R.id.et_verfication_code);
        passwordEdit = (EditText) findViewById(R.id.et_set_pw);
        agreementText = (TextView) findViewById(R.id.text2);
        agreementText.setOnClickListener(this);

        eyeLayout = (RelativeLayout) findViewById(R.id.rlyt_eye);
        eyeIcon = (ImageView) findViewById(R.id.img_eye);
        eyeState = "0";
        eyeIcon.setImageResource(R.drawable.profile_passwordbtn_hide);
        eyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two states and updates the input type and the icon
                // together. A value other than "0" or "1" would make taps do nothing.
                if ("0".equals(eyeState)) {
                    eyeState = "1";
                    //显示明文
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.profile_passwordbtn_visible);
                } else if ("1".equals(eyeState)) {
                    eyeState = "0";
                    //隐藏明文
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageResource(R.drawable.profile_passwordbtn_hide);
                }
            }
        });

        // Counts down 60000 ms in 1000 ms ticks, and the integer division truncates. Example: with
        // 59400 ms left, the label reads 倒计时(59).
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText("倒计时(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setClickable(true);
            }
        };
        // The timer is created idle here. It only runs once onCodeSent calls start after the
        // server accepts the send.
        codeTimer.cancel();
    }

    @Override
    public void initData() {
        // The wait dialog is created in initData, so it exists before the confirm button can be
        // used.
        waitDialog = new NetDialogUtil(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_getvcode: {
                final String phone = phoneEdit.getEditableText().toString().trim();
                // Any empty number, or one that UserUtil rejects, goes to the else branch and no
                // request is sent.
                if (!TextUtils.isEmpty(phone) && UserUtil.isMobileNum(phone)) {
                    // The button stays unclickable while the send request is in flight, which
                    // blocks duplicate sends. An error makes it clickable again; after a success
                    // the end of the countdown does.
                    getCodeButton.setClickable(false);
                    UserService.sendSmsCode(phone, 1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(RegisterActivity.this) {
                        @Override
                        public void onSuccess(Object data) {
                            onCodeSent((String) data);
                        }

                        public void onCodeSent(String response) {
                            // The countdown starts only after the server has replied with success,
                            // so a failed send never blocks the button for 60 seconds.
                            codeTimer.start();
                            Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                            getCodeButton.setClickable(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getCodeButton.setClickable(true);
                        }
                    });
                } else {
                    // Makes sure the button is usable again after an invalid number, so the user
                    // can correct it and retry.
                    getCodeButton.setClickable(true);
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            case R.id.bt_sure: {
                String phone = phoneEdit.getEditableText().toString().trim();
                String code = codeEdit.getEditableText().toString().trim();
                String password = passwordEdit.getEditableText().toString().trim();
                // Each check ends with break, which leaves the switch before the dialog is shown
                // or any request is made. The fields are checked in the order phone, code,
                // password, and only the first problem is reported.
                if (TextUtils.isEmpty(phone) || !UserUtil.isMobileNum(phone)) {
                    Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The dialog is hidden in both the success and the error callback, so it never
                // stays open after the request finishes.
                waitDialog.showWaitDialog();
                UserService.register(phone, password, code).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(RegisterActivity.this) {
                    @Override
                    public void onSuccess(Object data) {
                        onRegisterSuccess((LoginBean) data);
                    }

                    public void onRegisterSuccess(LoginBean response) {
                        waitDialog.hideWaitDialog();
                        // A null reply only closes the dialog, and the user stays on this screen
                        // with the entered values.
                        if (response != null) {
                            // Stores the uid, the login token and the messaging token on the
                            // application singleton before the next screen opens, so that screen
                            // can read them.
                            NiujiaoApplication.getInstance().setUuid(response.getUser().getUid());
                            NiujiaoApplication.getInstance().setToken(response.getUser().getToken());
                            NiujiaoApplication.getInstance().setRongcloudToken(response.getUser().getRongcloudtoken());

                            SoftkeyboardUtil.keyboardcancel(RegisterActivity.this);
                            // Closes any login screen kept in the activity registry before the
                            // profile completion screen is started. This screen itself is not
                            // finished here.
                            ActivityRegistry.getInstance().finishActivityByClass(LoginActivity.class);
                            Intent intent = new Intent(RegisterActivity.this, FinishUserDataoneActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        waitDialog.hideWaitDialog();
                    }
                });
                break;
            }

            case R.id.text2: {
                // The agreement link opens the in-app web container and passes the page address in
                // the "url" extra.
                Intent intent2 = new Intent(RegisterActivity.this, H5ContainerActivity.class);
                intent2.putExtra("url", "https://api.appservice.example/agreement/user");
                startActivity(intent2);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from changing the button after the activity
        // is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void closePage() {
        SoftkeyboardUtil.keyboardcancel(RegisterActivity.this);
        finish();
    }
}
