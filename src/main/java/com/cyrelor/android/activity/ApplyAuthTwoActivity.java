/*
 * A second-step certification form that collects text answers, three screenshot uploads and a sex
 * choice, then submits them with UserApi.setCertification. initData reads the grade, server and
 * price ids from the intent. Tapping an image slot stores the slot in uploadType and opens a
 * dialog whose button leads, through the permission check, to ChoosePictureActivity. The picked
 * path arrives as a StringListHolder EventBus event, is uploaded with GameApi, and the returned
 * img value fills recordImg, heroImg or topImg, which checkInput requires. After a successful
 * submit, applied turns the commit button, home and back into actions that close this screen and
 * ApplyAuthOneActivity.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrelor.android.R;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.util.Util;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityRegistry;
import unnamed.BaseActivity2;
import unnamed.CustomDialog;
import unnamed.GameApi;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.StringListHolder;
import unnamed.UserApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyAuthTwoActivity extends BaseActivity2 {

    private static final int PERMISSION_REQUEST_CODE = 1234;

    /**
     * grade, server and gradePrice come from intent extras in initData and are sent unchanged as
     * gid, sid and gpid; a missing extra is put into the request map as null.
     */
    private String grade;
    private String server;
    /**
     * strength, hero and honor, like name through idCard, are read again from the edit texts on
     * every checkInput call, so they hold the text from the last submit attempt, not live input.
     */
    private String strength;
    private String hero;
    private String honor;
    /**
     * The three image fields are set only from the img value of a successful upload response and
     * stay null until then; checkInput refuses to submit while any of them is empty.
     */
    private String recordImg;
    private String heroImg;
    private String topImg;
    private String name;
    private String mobile;
    private String atten;
    private String idCard;
    private String gradePrice;
    /**
     * Stays 0 until a choice is made in the sex popup; checkInput rejects any value other than 1
     * or 2.
     */
    private int sex; // 1-男，2-女
    /**
     * The screenshot slot the next picked image belongs to: 1 is record, 2 is hero and 3 is top.
     * onClick sets it before the dialog opens and onEventMainThread reads it when the event
     * arrives, so the slot tapped last receives the picture.
     */
    private int uploadType;

    private EditText etRecord, etHero, etTop, etName, etConnect, etQq, etIdentity;
    private FrameLayout layoutRecord, layoutHero, layoutTop;
    private TextView tvHintRecord, tvHintHero, tvHintTop;
    private ImageView ivRecord, ivHero, ivTop;
    private RelativeLayout layoutSex;
    private TextView tvSex;

    private RelativeLayout successLayout;
    private ScrollView scrollView;
    private TextView tvApplyCommit;

    /**
     * Set after a successful submission. From then on the commit button, the toolbar home button
     * and the back key each close this screen and ApplyAuthOneActivity instead of doing their
     * usual action.
     */
    private boolean applied;
    private NetDialogUtil waitDialog;

    /**
     * Overlay labels for upload progress on each screenshot slot; they are hidden on success and
     * stay visible with a retry message on error.
     */
    private TextView loadingRecord;
    private TextView loadingHero;
    private TextView loadingTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_auth_two;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only after submission does home also close ApplyAuthOneActivity; otherwise the base
            // class handles it.
            if (applied) {
                ActivityRegistry.getInstance().finishActivityByClass(ApplyAuthOneActivity.class);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initView() {
        setTitle("申请认证");
        // Paired with unregister in onDestroy; this registration is what lets onEventMainThread
        // receive StringListHolder events.
        EventBus.getDefault().register(this);
        etRecord = (EditText) findViewById(R.id.et_record);
        etHero = (EditText) findViewById(R.id.et_hero);
        etTop = (EditText) findViewById(R.id.et_top);
        etName = (EditText) findViewById(R.id.et_name);
        etConnect = (EditText) findViewById(R.id.et_connect);
        etQq = (EditText) findViewById(R.id.et_qq);
        etIdentity = (EditText) findViewById(R.id.et_identity);
        layoutRecord = (FrameLayout) findViewById(R.id.layout_record);
        // The activity itself listens for clicks on the three image slots, the sex row and the
        // commit button, and onClick dispatches all of them by view id.
        layoutRecord.setOnClickListener(this);
        layoutHero = (FrameLayout) findViewById(R.id.layout_hero);
        layoutHero.setOnClickListener(this);
        layoutTop = (FrameLayout) findViewById(R.id.layout_top);
        layoutTop.setOnClickListener(this);
        tvHintRecord = (TextView) findViewById(R.id.tv_hint_record);
        tvHintHero = (TextView) findViewById(R.id.tv_hint_hero);
        tvHintTop = (TextView) findViewById(R.id.tv_hint_top);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivHero = (ImageView) findViewById(R.id.iv_hero);
        ivTop = (ImageView) findViewById(R.id.iv_top);
        loadingRecord = (TextView) findViewById(R.id.tv_loading_record);
        loadingHero = (TextView) findViewById(R.id.tv_loading_hero);
        loadingTop = (TextView) findViewById(R.id.tv_loading_top);
        layoutSex = (RelativeLayout) findViewById(R.id.layout_sex);
        layoutSex.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvApplyCommit = (TextView) findViewById(R.id.tv_apply_commit);
        tvApplyCommit.setOnClickListener(this);
        successLayout = (RelativeLayout) findViewById(R.id.apply_success_rl);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    @Override
    public void initData() {
        waitDialog = new NetDialogUtil(this);
        if (getIntent() != null) {
            grade = getIntent().getStringExtra("grade");
            server = getIntent().getStringExtra("server");
            gradePrice = getIntent().getStringExtra("grade_price");
        }
    }

    @Override
    public void onClick(View view) {
        // A new dialog view is inflated on every click, including the commit and sex cases, which
        // never show it.
        final View dialogView = View.inflate(this, R.layout.dialog_choose_image, null);
        final CustomDialog dialog = new CustomDialog(this, dialogView, R.style.bind_wechat_dialog);
        RoundedImageView avatarView = (RoundedImageView) dialogView.findViewById(R.id.iv_apply_image);
        ImageView uploadView = (ImageView) dialogView.findViewById(R.id.iv_upload);
        switch (view.getId()) {
            case R.id.layout_record:
                // Each image case stores its slot in uploadType before showing the dialog, sets
                // the dialog's sample picture and makes the upload button dismiss the dialog and
                // open the picker. The three cases differ only in slot number and sample image.
                uploadType = 1;
                dialog.show();
                avatarView.setImageResource(R.drawable.apply_history);
                uploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openPicturePicker();
                    }
                });
                break;
            case R.id.layout_hero:
                uploadType = 2;
                dialog.show();
                avatarView.setImageResource(R.drawable.apply_hero);
                uploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openPicturePicker();
                    }
                });
                break;
            case R.id.layout_top:
                uploadType = 3;
                dialog.show();
                avatarView.setImageResource(R.drawable.apply_record);
                uploadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        openPicturePicker();
                    }
                });
                break;
            case R.id.tv_apply_commit:
                // After a successful submission this button reads 好的 and closes this screen and
                // ApplyAuthOneActivity instead of submitting again.
                if (applied) {
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyAuthOneActivity.class);
                    finish();
                    return;
                }
                // checkInput also copies the trimmed edit-text values into the fields read below,
                // so it must run before the map is built.
                if (checkInput()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", UserUtil.getUserUid(this));
                    map.put("gid", grade);
                    map.put("sid", server);
                    map.put("gpid", gradePrice);
                    map.put("strength", strength);
                    map.put("hero", hero);
                    map.put("honor", honor);
                    map.put("img1", recordImg);
                    map.put("img2", heroImg);
                    map.put("img3", topImg);
                    map.put("name", name);
                    map.put("mobile", mobile);
                    map.put("atten", atten);
                    map.put("id_card", idCard);
                    // Sent as "1" or "2"; checkInput has already rejected every other value.
                    map.put("sex", sex + "");
                    // The wait dialog is hidden in both callbacks below, so it leaves the screen
                    // on success and on error.
                    waitDialog.showWaitDialog();
                    // The request runs on the io scheduler and its callbacks run on the main
                    // thread, so the view changes in onSuccess happen on the UI thread.
                    UserApi.setCertification(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResponseSubscriber<String>(this) {
                                @Override
                                public void onSuccess(String s) {
                                    waitDialog.hideWaitDialog();
                                    // Swaps the form for the success layout and sets applied,
                                    // which turns the commit button, home and back into close
                                    // actions.
                                    successLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.GONE);
                                    tvApplyCommit.setText("好的");
                                    applied = true;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // super.onError keeps the base subscriber's error handling;
                                    // this override only adds hiding the wait dialog.
                                    super.onError(e);
                                    waitDialog.hideWaitDialog();
                                }
                            });
                }
                break;
            case R.id.layout_sex:
                // The option labels are also the values compared below: position 0 (男) sets sex to
                // 1 and position 1 (女) sets it to 2.
                final String strs[] = {"男", "女"};
                PopWindowUtil.showSelect(this, "", strs, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        tvSex.setText(strs[position]);
                        if ("男".equals(strs[position])) {
                            sex = 1;
                        }
                        if ("女".equals(strs[position])) {
                            sex = 2;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Validates fields in a fixed order, shows a toast only for the first one that fails, and
     * returns true only when every check passes. For example, with all text filled in but heroImg
     * still null because its upload is pending or failed, the toast asks for the hero screenshot
     * to be uploaded again and false is returned. The image fields are only checked for emptiness
     * and are not read from views.
     */
    private boolean checkInput() {
        strength = etRecord.getText().toString().trim();
        hero = etHero.getText().toString().trim();
        honor = etTop.getText().toString().trim();
        name = etName.getText().toString().trim();
        mobile = etConnect.getText().toString().trim();
        atten = etQq.getText().toString().trim();
        idCard = etIdentity.getText().toString().trim();
        if (TextUtils.isEmpty(strength)) {
            Toast.makeText(this, "请输入您的历史战绩！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(hero)) {
            Toast.makeText(this, "请输入您的本命英雄！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(honor)) {
            Toast.makeText(this, "请输入您的英雄荣耀！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(recordImg)) {
            Toast.makeText(this, "请重新上传历史战绩截图！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(heroImg)) {
            Toast.makeText(this, "请重新上传常用英雄截图！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(topImg)) {
            Toast.makeText(this, "请重新上传荣耀战力截图！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的真实姓名！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入您的联系方式！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(atten)) {
            Toast.makeText(this, "请输入您的QQ或者微信号！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请输入您的身份证号！", Toast.LENGTH_SHORT).show();
        } else if (!Util.checkIdCard(idCard)) {
            Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_SHORT).show();
        } else if (sex == 1 || sex == 2) {
            return true;
        } else {
            Toast.makeText(this, "请选择您的性别！", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Opens the picker at once only when checkPermissions returns true; otherwise
     * onStoragePermissionGranted opens it after the user grants.
     */
    private void openPicturePicker() {
        if (checkPermissions()) {
            Intent intent = new Intent(this, ChoosePictureActivity.class);
            // The extra max is 1; onEventMainThread reads only index 0 of the returned names.
            intent.putExtra("max", 1);
            startActivity(intent);
        }
    }

    private boolean checkPermissions() {
        // Requests storage and camera permissions with code 1234 whenever
        // MPermissions.shouldShowRequestPermissionRationale returns false for either permission,
        // and returns false so the caller does not open the picker. It returns true only when both
        // calls return true. The outcome comes back through onRequestPermissionsResult.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE)
                || !MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE)) {
            MPermissions.requestPermissions(this, PERMISSION_REQUEST_CODE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to MPermissions so the @PermissionGrant or @PermissionDenied method
        // for code 1234 can run, before the base class sees it.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void onStoragePermissionGranted() {
        // Builds the same intent as openPicturePicker directly, skipping the permission check that
        // this grant has just satisfied.
        Intent intent = new Intent(this, ChoosePictureActivity.class);
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onStoragePermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity stops receiving
        // StringListHolder events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        String item = holder.getNames().get(0);
        if (uploadType == 1 && !TextUtils.isEmpty(item)) {
            PicassoUtil.loadImageNoHandle(ivRecord, item, 0, 0);
            tvHintRecord.setVisibility(View.GONE);
            loadingRecord.setVisibility(View.VISIBLE);
            loadingRecord.setText("正在上传...");

            // The upload sends the file at the cut path, not the picked path, while the preview
            // shows the original picked image.
            final String cutImg = BitmapUtil.getCutImgPath(item);
            GameApi.uploadGameImage(new File(cutImg))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<String>(this, true, cutImg) {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                // The img value stored here is submitted as img1. If the response
                                // has no img, the JSONException is only logged: recordImg keeps
                                // its value and the uploading label stays visible.
                                recordImg = object.getString("img");
                                loadingRecord.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the label stays visible with a retry message, and
                            // recordImg keeps its previous value, which is empty unless an earlier
                            // upload succeeded.
                            loadingRecord.setText("上传失败\n重新上传");
                            Toast.makeText(ApplyAuthTwoActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        // Hero slot: same steps as the record slot, filling heroImg, which is submitted as img2.
        if (uploadType == 2 && !TextUtils.isEmpty(item)) {
            PicassoUtil.loadImageNoHandle(ivHero, item, 0, 0);
            tvHintHero.setVisibility(View.GONE);
            loadingHero.setVisibility(View.VISIBLE);
            loadingHero.setText("正在上传...");

            final String cutImg = BitmapUtil.getCutImgPath(item);
            GameApi.uploadGameImage(new File(cutImg))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<String>(this, true, cutImg) {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                heroImg = object.getString("img");
                                loadingHero.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingHero.setText("上传失败\n重新上传");
                            Toast.makeText(ApplyAuthTwoActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        // Top slot: same steps again, filling topImg, which is submitted as img3.
        if (uploadType == 3 && !TextUtils.isEmpty(item)) {
            PicassoUtil.loadImageNoHandle(ivTop, item, 0, 0);
            tvHintTop.setVisibility(View.GONE);
            loadingTop.setVisibility(View.VISIBLE);
            loadingTop.setText("正在上传...");

            final String cutImg = BitmapUtil.getCutImgPath(item);
            GameApi.uploadGameImage(new File(cutImg))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<String>(this, true, cutImg) {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                topImg = object.getString("img");
                                loadingTop.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingTop.setText("上传失败\n重新上传");
                            Toast.makeText(ApplyAuthTwoActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // When applied is false this case falls through to default, so back works as in the
            // base class; after submission it closes this screen and ApplyAuthOneActivity and
            // consumes the key.
            case KeyEvent.KEYCODE_BACK:
                if (applied) {
                    ActivityRegistry.getInstance().finishActivityByClass(ApplyAuthOneActivity.class);
                    finish();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
