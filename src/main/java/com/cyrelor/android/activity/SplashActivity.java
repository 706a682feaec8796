/*
 * Shows a splash image for three seconds, then opens the screen chosen by the launching intent's
 * "type" extra and closes itself. onCreate asks for storage and phone-state permissions, builds
 * the image and the timer, starts the timer, and copies the intent extras into fields. It also
 * connects the chat client when it is not connected and a token exists. The timer's onFinish reads
 * those fields, and the jumped flag lets it navigate at most once. The activity registry holds the
 * instance from onCreate to onDestroy.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.RongCloudEvent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import unnamed.ActivityRegistry;

public class SplashActivity extends Activity {

    private ImageView splashImage;
    /**
     * Matches the code the permission proxy switches on, so grant and deny results for this
     * request reach the two annotated methods.
     */
    private static final int REQUEST_CODE = 2;
    private String targetUid;
    private String targetName;
    private int rongType;
    private String extra;
    private CountDownTimer countDownTimer;
    /**
     * Selects the destination in onFinish: 0 is the main screen and 1 to 5 are the other screens.
     * It stays 0 when the intent lacks the extra or is null.
     */
    private int jumpType = 0;
    /**
     * Set to true before the first navigation, so a later onFinish, for example after onResume
     * restarts the timer, cannot open a second screen.
     */
    private boolean jumped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().push(this);
        setContentView(R.layout.activity_welcom);
        // Both grant and deny handlers are empty, so the timer and navigation go ahead whatever
        // the user answers.
        checkPermissions();
        // initViews must run before startTimer, which calls start on the timer that initViews
        // creates.
        initViews();
        startTimer();

        // The extras are read after the timer starts. onFinish is delivered on this thread's
        // looper and cannot fire before onCreate returns, so the fields are set by then.
        if (getIntent() != null) {
            jumpType = getIntent().getIntExtra("type", 0);
            //融云
            rongType = getIntent().getIntExtra("rongType", 0);
            extra = getIntent().getStringExtra("extra");
            targetUid = getIntent().getStringExtra("uid");
            targetName = getIntent().getStringExtra("name");
        }
        jumped = false;
        //融云连接
        final String rongcloudToken = NiujiaoApplication.getInstance().getRongcloudToken();
        // Skips connecting when the client is already connected, or when the stored token is null
        // or empty.
        if (!RongIM.getInstance().getCurrentConnectionStatus().equals((RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
                && !TextUtils.isEmpty(rongcloudToken)) {
            new RongCloudEvent(this).connect();
        }
    }


    private void checkPermissions() {
        // Requests both permissions when either check returns false. The request is skipped only
        // when both checks return true.
        if ((!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE))
                || (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE, REQUEST_CODE))) {
            MPermissions.requestPermissions(this, REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the permission library first, so the proxy can call the annotated
        // method for the request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE)
    public void onPermissionGranted() {

    }

    @PermissionDenied(REQUEST_CODE)
    public void onPermissionDenied() {

    }


    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.imgView);
        // Decodes the splash drawable through the helper and shows it in the layout's image view.
        Bitmap bitmap = BitmapUtil.readBitMap(this, R.drawable.splash1);
        splashImage.setImageBitmap(bitmap);
        // Drops any earlier timer before a new one replaces the field.
        cancelTimer();
        // 3000 ms in total with 1000 ms ticks. The ticks do nothing; only onFinish acts.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Log.e("wl", "onFinish----444444444");
                if (!jumped) {
                    jumped = true;
                    // A type outside 0 to 5 matches no case, so no screen opens and the activity
                    // does not finish.
                    switch (jumpType){
                        case 0:
                            Intent intent= new Intent(SplashActivity.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 1:
                            //动态
                            Intent dynmicIntent=new Intent(SplashActivity.this, DynamicDetailActivity.class);
                            dynmicIntent.putExtra("blogId",extra);
                            startActivity(dynmicIntent);
                            finish();
                            break;
                        case 2:
                            //消息通知
                            Intent systemIntent=new Intent(SplashActivity.this, SystemMessageActivity.class);
                            systemIntent.putExtra("type",rongType);
                            startActivity(systemIntent);
                            finish();
                            break;
                        case 3:
                            //私信
                            if (RongIM.getInstance() != null && !TextUtils.isEmpty(targetUid)) {
                                RongIM.getInstance().startPrivateChat(SplashActivity.this,targetUid==null?"":targetUid,targetName==null?"":targetName);
                            }
                            finish();
                            break;
                        case 4:
                            //约战
                            Intent yuezhanIntent=new Intent(SplashActivity.this,YuezhanDetailActivity.class);
                            // The same "extra" value goes out under "uid" here and under "blogId"
                            // in case 1.
                            yuezhanIntent.putExtra("uid",extra);
                            startActivity(yuezhanIntent);
                            finish();
                            break;
                        case 5:
                            //抢单小助理
                            Intent getOderCenterIntent=new Intent(SplashActivity.this,GetOrdersCenterActivity.class);
                            startActivity(getOderCenterIntent);
                            finish();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Requires countDownTimer to be non-null, so it may only run after initViews.
     */
    private void startTimer() {
        countDownTimer.start();
    }

    /**
     * After this, onResume and onStop skip the timer because of their null checks, and the splash
     * no longer advances on its own.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() measures the 3 s again from this call. onStop only cancels the timer, so it
        // restarts here after the user returns.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the instance from the registry it joined in onCreate, before the framework
        // teardown.
        ActivityRegistry.getInstance().finishActivity(this);
        super.onDestroy();
    }

}
