/*
 * Second step of the application: collects an ID-card photo, a QQ/WeChat contact and a phone
 * number, then submits them with the bean passed from the previous screen. Picking a photo needs
 * storage and camera permissions, which go through MPermissions and its generated proxy. The
 * chosen path comes back over EventBus, is cut by BitmapUtil and uploaded, and the returned URL is
 * kept in idCardUrl. On submit, validateInputs copies the fields into applyBean, and the server
 * reply decides between finishing the flow and opening ApplyForKingPayActivity with the pay data,
 * tip and price.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.ApplyForKingBean;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.bean.WechatPayBean;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityRegistry;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import unnamed.GameApi;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.StringListHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserApi;

public class ApplyForKingNextActivity extends BaseActivity2 {

    private RelativeLayout identityLayout;

    private TextView nextButton;

    private ImageView identityImage;

    private TextView identityText;

    private EditText qqEdit;

    private EditText phoneEdit;


    /**
     * Carries the data from the previous step, and the fields entered here are added to it before
     * upload. After initData it is not null whenever an intent was present.
     */
    private ApplyForKingBean applyBean;
    private DefaultApplyBean.DataBean userData;   //上一界面传递的用户的信息

    /**
     * Server URL of the uploaded ID card, not a local path. Empty means there is no card yet,
     * which blocks submission in validateInputs.
     */
    private String idCardUrl = "";

    /**
     * Both are only forwarded to the pay screen and are not shown here.
     */
    private String tipMessage = "";
    private String price = "";

    private static final int PERMISSION_REQUEST_CODE = 1234;

    private NetDialogUtil waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_king_next;
    }


    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so photo events reach this instance only
        // between the two calls.
        EventBus.getDefault().register(this);
        waitDialog = new NetDialogUtil(this);
        setTitle("申请认证");
        identityLayout = (RelativeLayout) findViewById(R.id.layout_identity);
        identityLayout.setOnClickListener(this);
        identityImage = (ImageView) findViewById(R.id.iv_identity);
        identityText = (TextView) findViewById(R.id.tv_identity);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        nextButton = (TextView) findViewById(R.id.tv_next_step);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

        if (getIntent() != null) {
            applyBean = (ApplyForKingBean) getIntent().getSerializableExtra("forkingbean");
            userData = (DefaultApplyBean.DataBean) getIntent().getSerializableExtra("userData"); //拿到上一界面传递过来的用户信息

            // A missing extra gets an empty bean, so validateInputs can call its setters.
            if (applyBean == null) {
                applyBean = new ApplyForKingBean();
            }

            tipMessage = getIntent().getStringExtra("tip_message");
            price = getIntent().getStringExtra("price");
        }

        // Prefilled data lets the user resubmit without a new upload: idCardUrl is taken from the
        // stored card, so the ID check in validateInputs passes at once.
        if (userData != null){ //如果上一界面传递过来用户信息，则在输入框里填入信息并将身份证填入
            PicassoUtil.loadImageNoHandle(identityImage, userData.getId_card(), 0, 0);
            identityText.setVisibility(View.GONE);
            idCardUrl = userData.getId_card();
            qqEdit.setText(userData.getAtten());
            phoneEdit.setText(userData.getMobile());

        }

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                if (validateInputs()) {
                    waitDialog.showWaitDialog();
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, where the dialog and views can be touched.
                    UserApi.addCertification(applyBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<WechatPayBean>(this) {
                        @Override
                        public void onSuccess(WechatPayBean result) {
                            onPayBeanReceived(result);
                        }

                        public void onPayBeanReceived(WechatPayBean wechatPayBean) {
                            waitDialog.hideWaitDialog();
                            //标记修改成功，无需再次支付了
                            if (TextUtils.isEmpty(wechatPayBean.getAppid())) {
                                // Both earlier screens of the flow are closed through the registry
                                // before this one finishes, so back does not return to them.
                                ActivityRegistry.getInstance().finishActivityByClass(H5ApplyKingActivity.class);
                                ActivityRegistry.getInstance().finishActivityByClass(ApplyForKingActivity.class);
                                Toast.makeText(ApplyForKingNextActivity.this, "您已成功提交修改，请等候审核", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // This screen stays open; ApplyForKingPayActivity closes it
                                // through the registry after payment succeeds.
                                Intent intent = new Intent(ApplyForKingNextActivity.this, ApplyForKingPayActivity.class);
                                intent.putExtra("paybean", wechatPayBean);
                                intent.putExtra("tip_message", tipMessage);
                                intent.putExtra("price", price);
                                startActivity(intent);
                            }
                        }

                        // Hides the dialog before the base subscriber handles the error, so a
                        // failed request does not leave it showing.
                        @Override public void onError(Throwable e) {
                            waitDialog.hideWaitDialog();
                            super.onError(e);
                        }
                    });
                }
                break;
            case R.id.layout_identity:
                openPictureChooser();
                break;
        }
    }


    /**
     * Checks the card, then the contact, then the phone, and stops at the first empty one with a
     * single toast. Each value that passes is written into applyBean at once, so a failed check
     * can leave earlier fields set. For example, if the card is uploaded and the contact is "  ",
     * it trims to empty, id_card is stored, the contact toast shows and false is returned.
     */
    private boolean validateInputs() {
        boolean validate = false;
        String qq = qqEdit.getText().toString().trim();
        String mobile = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(idCardUrl)) {
            Toast.makeText(this, "请上传您的身份证正面截图", Toast.LENGTH_SHORT).show();
        } else {
            applyBean.setId_card(idCardUrl);

            if (TextUtils.isEmpty(qq)) {
                Toast.makeText(this, "请输入您的QQ/微信号", Toast.LENGTH_SHORT).show();
            } else {
                applyBean.setAtten(qq);

                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    applyBean.setMobile(mobile);

                    validate = true;
                }
            }
        }

        return validate;
    }

    private void openPictureChooser() {
        // When permissions are requested the chooser is not opened here.
        // onStoragePermissionGranted opens it once the user grants them.
        if (checkStoragePermissions()) {
            Intent intent = new Intent(ApplyForKingNextActivity.this, ChoosePictureActivity.class);
            intent.putExtra("max", 1);
            startActivity(intent);
        }
    }
    //请求存储权限
    private boolean checkStoragePermissions() {
        // Returns true only when MPermissions reports a rationale for both READ_EXTERNAL_STORAGE
        // and CAMERA. If either check returns false, both permissions are requested under code
        // 1234 and false is returned.
        boolean result = true;
        if (!MPermissions.shouldShowRequestPermissionRationale(ApplyForKingNextActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE) ||
                !MPermissions.shouldShowRequestPermissionRationale(ApplyForKingNextActivity.this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE)) {
            MPermissions.requestPermissions(ApplyForKingNextActivity.this, PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which uses the generated proxy to call the annotated
        // grant or deny method for code 1234.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void onStoragePermissionGranted() {
        // Same chooser launch as openPictureChooser, with max 1 so that a single card image is
        // picked.
        Intent intent = new Intent(ApplyForKingNextActivity.this, ChoosePictureActivity.class);
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onStoragePermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        // Only the first path is used. The list must hold at least one entry, or get(0) throws.
        String path = holder.getNames().get(0);
        uploadIdCard(path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto eventPhoto) {
        String path = eventPhoto.getImgParh();
        uploadIdCard(path);
    }

    private void uploadIdCard(final String imgPath) {
        waitDialog.showWaitDialog();
        // The cut copy is what gets uploaded, while the success handler still previews the
        // original imgPath.
        String newPath = BitmapUtil.getCutImgPath(imgPath);
        GameApi.uploadGameImage(new File(newPath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<String>(this) {
            @Override
            public void onSuccess(String result) {
                onIdCardUploaded(result);
            }

            public void onIdCardUploaded(String result) {
                waitDialog.hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stores the server's "img" value, which is the URL later sent with the
                    // application. A reply without it throws JSONException, which leaves idCardUrl
                    // and the preview as they were, though the dialog is already hidden.
                    idCardUrl = jsonObject.getString("img");
                    PicassoUtil.loadImageNoHandle(identityImage, imgPath, 0, 0);
                    identityText.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Hides the dialog first, then runs the base handling, then shows a failure toast.
            // idCardUrl keeps its old value.
            @Override public void onError(Throwable e) {
                waitDialog.hideWaitDialog();
                super.onError(e);
                Toast.makeText(ApplyForKingNextActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
