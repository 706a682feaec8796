/*
 * Collects a certification application and hands it to ApplyForKingNextActivity. initView wires
 * the views and registers with EventBus, which onDestroy undoes. initData loads the option lists
 * and any saved application through UserApi, and fillFormFromData uses that response to prefill
 * the form. Clicks open pickers or popups that write chosen names into the views and ids into
 * fields. The screenshot goes through a permission request, then ChoosePictureActivity, then an
 * EventBus event, then an upload whose returned URL is stored. "Next step" runs validateInput,
 * which copies the fields into applyBean, and then starts the next screen.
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
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.UserUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import unnamed.GameApi;
import unnamed.GradeCallback;
import rx.schedulers.Schedulers;
import unnamed.StringListHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SelectPopup;
import unnamed.UserApi;

/**
 * 申请认证：填写段位、区服、系统、英雄、荣誉、性别、战绩截图和服务类型
 */
public class ApplyForKingActivity extends BaseActivity2 {

    /**
     * Must stay equal to the 1234 case in the generated permission proxy, or grant and deny
     * results never reach the annotated handlers.
     */
    private static final int PERMISSION_REQUEST_CODE = 1234;

    // 最高段位
    private TextView levelText;
    private RelativeLayout levelLayout;
    // 服务区服
    private TextView serverText;
    private RelativeLayout serverLayout;
    // 手机系统
    private TextView systemText;
    private RelativeLayout systemLayout;
    private RelativeLayout heroLayout;
    private RelativeLayout honorsLayout;
    // 输入擅长英雄
    private EditText heroEdit;
    // 输入荣誉成就
    private EditText honorsEdit;
    // 认证性别
    private TextView sexText;
    private RelativeLayout sexLayout;
    // 最高战绩截图
    private RelativeLayout imageRecordLayout;
    private ImageView topImage;
    private TextView uploadText;
    // 下单（开启服务）
    private ImageView roundImage;
    private ImageView hourImage;
    // 下一步
    private TextView nextStepText;
    // 为 1 时表示正在选择战绩截图
    private int pickingImage;
    // 选项列表
    private List<DefaultApplyBean.GradeBean> gradeList = new ArrayList<>();
    private List<DefaultApplyBean.ServerBean> serverList = new ArrayList<>();
    private List<DefaultApplyBean.InfoBean> infoList = new ArrayList<>();
    private List<DefaultApplyBean.SystemBean> systemList = new ArrayList<>();

    /**
     * Written only by validateInput and then sent as an intent extra, so its type must be
     * Serializable or Parcelable for putExtra to compile.
     */
    private ApplyForKingBean applyBean = new ApplyForKingBean();
    /**
     * An empty id means nothing is chosen yet; validateInput rejects empty ids with
     * TextUtils.isEmpty.
     */
    private String serverId = "";
    private String gradeId = "";
    private String systemId = "";
    /**
     * 0 means unselected and blocks validation; 1 means male and 2 means female.
     */
    private int sex;
    /**
     * Holds either the server URL from an upload or the saved img1; while empty, the next step is
     * refused.
     */
    private String imageUrl = "";
    // 刷新原有表单传过来的值
    private DefaultApplyBean.DataBean userData;
    private String prompt = "";
    private String price = "";
    /**
     * Toggled by the two order icons and turned into the service type string in validateInput.
     */
    private boolean roundChecked;
    private boolean hourChecked;
    private NetDialogUtil waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_for_king;
    }

    @Override
    public void initView() {
        // Registered first so photo events can reach this activity.
        EventBus.getDefault().register(this);

        waitDialog = new NetDialogUtil(this);

        setTitle("申请认证");

        // All clickable layouts and icons route to this activity's onClick.
        levelLayout = (RelativeLayout) findViewById(R.id.layout_level);
        levelLayout.setOnClickListener(this);
        levelText = (TextView) findViewById(R.id.tv_level);
        serverLayout = (RelativeLayout) findViewById(R.id.layout_server);
        serverLayout.setOnClickListener(this);
        serverText = (TextView) findViewById(R.id.tv_server);
        systemLayout = (RelativeLayout) findViewById(R.id.layout_system);
        systemLayout.setOnClickListener(this);
        systemText = (TextView) findViewById(R.id.tv_system);
        heroEdit = (EditText) findViewById(R.id.et_hero);
        honorsEdit = (EditText) findViewById(R.id.et_honors);
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        sexLayout.setOnClickListener(this);
        sexText = (TextView) findViewById(R.id.tv_sex);
        imageRecordLayout = (RelativeLayout) findViewById(R.id.layout_image_record);
        imageRecordLayout.setOnClickListener(this);
        topImage = (ImageView) findViewById(R.id.iv_top);
        uploadText = (TextView) findViewById(R.id.tv_upload);
        roundImage = (ImageView) findViewById(R.id.iv_order_round);
        roundImage.setOnClickListener(this);
        hourImage = (ImageView) findViewById(R.id.iv_order_hour);
        hourImage.setOnClickListener(this);
        nextStepText = (TextView) findViewById(R.id.tv_next_step);
        nextStepText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadDefaultData();
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 最高段位
            case R.id.layout_level:
                // Unlike the server and system cases, the grade picker is shown even while
                // gradeList is still empty.
                PickerViewUtil.showGradeView(this, gradeList, new GradeCallback() {
                    @Override
                    public void accept(DefaultApplyBean.GradeBean gradeBean) {
                        levelText.setText(gradeBean.getName());
                        gradeId = gradeBean.getId();
                    }
                });
                break;
            // 服务区服
            case R.id.layout_server:
                // Skipped until the server list has loaded.
                if (serverList.size() > 0) {
                    // Labels are built in list order, so the popup position indexes straight back
                    // into serverList.
                    String[] strs = new String[serverList.size()];
                    for (int i = 0; i < serverList.size(); i++) {
                        strs[i] = serverList.get(i).getName();
                    }
                    PopWindowUtil.showSelect(this, "", strs, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            // Skips null list entries so that getName and getId are never called
                            // on null.
                            if (serverList.get(position) != null) {
                                serverText.setText(serverList.get(position).getName());
                                serverId = serverList.get(position).getId();
                            }
                        }
                    });
                }
                break;
            // 下一步
            case R.id.tv_next_step:
                // validateInput writes every field into applyBean, so only the uid is added here.
                if (validateInput()) {
                    applyBean.setUid(UserUtil.getUserUid(this));
                    Intent intent = new Intent(this, ApplyForKingNextActivity.class);
                    intent.putExtra("forkingbean", applyBean);
                    intent.putExtra("userData", userData);
                    intent.putExtra("tip_message", prompt);
                    intent.putExtra("price", price);
                    startActivity(intent);
                }
                break;
            // 选择性别
            case R.id.layout_sex:
                final String[] sexOptions = {"男", "女"};
                PopWindowUtil.showSelect(this, "", sexOptions, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        sexText.setText(sexOptions[position]);
                        // "男" maps to 1 and the other option to 2; fillFormFromData uses the same
                        // mapping in reverse.
                        if ("男".equals(sexOptions[position])) {
                            sex = 1;
                        } else {
                            sex = 2;
                        }
                    }
                });
                break;
            // 选择手机系统
            case R.id.layout_system:
                // Same pattern as the server case: labels in list order, and positions map back to
                // systemList.
                if (systemList.size() > 0) {
                    String[] strs = new String[systemList.size()];
                    for (int i = 0; i < systemList.size(); i++) {
                        strs[i] = systemList.get(i).getName();
                    }
                    PopWindowUtil.showSelect(this, "", strs, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int position) {
                            if (systemList.get(position) != null) {
                                systemText.setText(systemList.get(position).getName());
                                systemId = systemList.get(position).getId();
                            }
                        }
                    });
                }
                break;
            // 最高战绩截图
            case R.id.layout_image_record:
                // Must be set before choosePicture, because the picked-photo event is ignored
                // while pickingImage is 0.
                pickingImage = 1;
                choosePicture();
                break;
            // 按局接单
            case R.id.iv_order_round:
                // Each tap flips the flag and swaps the checked or unchecked icon; both services
                // may be on at once.
                if (roundChecked) {
                    roundChecked = false;
                    roundImage.setImageResource(R.drawable.apply_king_unchecked);
                } else {
                    roundChecked = true;
                    roundImage.setImageResource(R.drawable.apply_king_checked);
                }
                break;
            // 按小时接单
            case R.id.iv_order_hour:
                if (hourChecked) {
                    hourChecked = false;
                    hourImage.setImageResource(R.drawable.apply_king_unchecked);
                } else {
                    hourChecked = true;
                    hourImage.setImageResource(R.drawable.apply_king_checked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入数据
     */
    private boolean validateInput() {
        // Fields are checked in a fixed order, and the first missing one shows a toast and returns
        // false. Fields that passed earlier are already written into applyBean even when a later
        // check fails.
        String heroName = heroEdit.getText().toString().trim();
        String honorWords = honorsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(gradeId)) {
            Toast.makeText(this, "请选择您的最高段位", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setGid(gradeId);
        }
        if (TextUtils.isEmpty(serverId)) {
            Toast.makeText(this, "请选择您的服务区服", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setSid(serverId);
        }
        if (TextUtils.isEmpty(systemId)) {
            Toast.makeText(this, "请选择您的手机系统", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setSyid(systemId);
        }
        if (TextUtils.isEmpty(heroName)) {
            Toast.makeText(this, "请输入您的擅长英雄", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setHero(heroName);
        }
        if (TextUtils.isEmpty(honorWords)) {
            Toast.makeText(this, "请输入您的荣誉成就", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setHonor(honorWords);
        }
        if (sex == 0) {
            Toast.makeText(this, "请选择您的认证性别", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setSex(sex);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(this, "请上传您的最高战绩截图", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            applyBean.setImg1(imageUrl);
        }
        // The type string follows from the two flags: round only gives "1", hour only gives "2",
        // and both give "1,2".
        if (!roundChecked && !hourChecked) {
            Toast.makeText(this, "请输入您要开通的服务", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (hourChecked && roundChecked) {
                applyBean.setType("1,2");
            }
            if (hourChecked && !roundChecked) {
                applyBean.setType("2");
            }
            if (roundChecked && !hourChecked) {
                applyBean.setType("1");
            }
            return true;
        }
    }

    /**
     * 获取认证默认数据、用户数据
     */
    private void loadDefaultData() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // handleData can update views directly.
        UserApi.getCertification(UserUtil.getUserUid(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object res) {
                        DefaultApplyBean bean = (DefaultApplyBean) res;
                        handleData(bean);
                    }

                    public void handleData(DefaultApplyBean bean) {
                        // The lists are replaced by the response's lists rather than merged into
                        // them.
                        gradeList = bean.getGrade();
                        serverList = bean.getServer();
                        infoList = bean.getInfo();
                        systemList = bean.getSystem();
                        userData = bean.getData();
                        prompt = bean.getPrompt();
                        price = bean.getPrice();
                        // Must run after the lists are assigned, because prefilling looks up
                        // display names by id in them.
                        fillFormFromData();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only reach the base subscriber; the form stays empty and the
                        // lists keep their previous values.
                        super.onError(throwable);
                    }
                });
    }

    /**
     * 选择照片
     */
    private void choosePicture() {
        // The picker opens here only when the permission check returns true; otherwise
        // onPhotoPermissionGranted opens it once the request is granted.
        if (requestPhotoPermissions()) {
            Intent intent = new Intent(ApplyForKingActivity.this, ChoosePictureActivity.class);
            // Asks the picker for a single image.
            intent.putExtra("max", 1);
            startActivity(intent);
        }
    }

    /**
     * 相册、相机权限
     */
    private boolean requestPhotoPermissions() {
        // Returns true only when both calls return true for code 1234. In every other case it
        // requests both permissions under that same code and returns false.
        if (MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE)
                && MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE)) {
            return true;
        }
        MPermissions.requestPermissions(this, PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result through the generated proxy, which calls
        // onPhotoPermissionGranted or onPhotoPermissionDenied for code 1234.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void onPhotoPermissionGranted() {
        // 请求权限成功
        Intent intent = new Intent(ApplyForKingActivity.this, ChoosePictureActivity.class);
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void onPhotoPermissionDenied() {
        // 请求权限失败
        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }

    /**
     * 选择图片后上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder event) {
        // Only the first returned name is used, which matches the max of 1 passed to the picker.
        String path = event.getNames().get(0);
        if (pickingImage == 1) {
            uploadImage(path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto event) {
        // The same gate as the StringListHolder handler, for photos delivered as an EventPhoto.
        String path = event.getImgParh();
        if (pickingImage == 1) {
            uploadImage(path);
        }
    }

    private void uploadImage(final String imagePath) {
        waitDialog.showWaitDialog();
        // The file sent to the server is the cut-image path from BitmapUtil, while the preview
        // later loads the original imagePath.
        String realPath = BitmapUtil.getCutImgPath(imagePath);
        GameApi.uploadGameImage(new File(realPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object res) {
                        String body = (String) res;
                        handleUploadResult(body);
                    }

                    public void handleUploadResult(String body) {
                        // Hidden before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        waitDialog.hideWaitDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // If "img" is missing or the body fails to parse, imageUrl and
                            // pickingImage stay unchanged, so a later photo event still triggers
                            // an upload.
                            imageUrl = jsonObject.getString("img");
                            PicassoUtil.loadImageNoHandle(topImage, imagePath, 0, 0);
                            uploadText.setVisibility(View.GONE);
                            pickingImage = 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure pickingImage stays 1, so picking another photo retries the
                        // upload.
                        waitDialog.hideWaitDialog();
                        super.onError(throwable);
                        Toast.makeText(ApplyForKingActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView so the destroyed activity stops receiving photo
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 从数据中填充表单
     */
    private void fillFormFromData() {
        // Does nothing when there is no saved application.
        if (userData != null) {
            for (DefaultApplyBean.GradeBean gradeBean : gradeList) {
                // An id is copied only when it matches an option in the list; an unmatched saved
                // id leaves gradeId and the label as they were.
                if (userData.getGid().equals(gradeBean.getId())) {
                    levelText.setText(gradeBean.getName());
                    gradeId = userData.getGid();
                }
            }
            for (DefaultApplyBean.ServerBean serverBean : serverList) {
                if (userData.getSid().equals(serverBean.getId())) {
                    serverText.setText(serverBean.getName());
                    serverId = userData.getSid();
                }
            }
            for (DefaultApplyBean.SystemBean systemBean : systemList) {
                if (userData.getSyid().equals(systemBean.getId())) {
                    systemText.setText(systemBean.getName());
                    systemId = userData.getSyid();
                }
            }
            heroEdit.setText(userData.getHero());
            honorsEdit.setText(userData.getHonor());
            // Any value other than 2, including 0, is shown and stored as male (1).
            if (userData.getSex() == 2) {
                sexText.setText("女");
                sex = 2;
            } else {
                sexText.setText("男");
                sex = 1;
            }
            // Reuses the saved image as both the preview and imageUrl, so validation passes
            // without a new upload.
            PicassoUtil.loadImageNoHandle(topImage, userData.getImg1(), 0, 0);
            uploadText.setVisibility(View.GONE);
            imageUrl = userData.getImg1();

            String type = userData.getType();
            // For example, "1,2" gives two parts and checks both services, "1" checks round only,
            // and "2" checks hour only. Any other single value leaves the flags and icons
            // unchanged.
            String[] orderType = type.split(",");
            if (orderType.length == 2) {
                roundImage.setImageResource(R.drawable.apply_king_checked);
                hourImage.setImageResource(R.drawable.apply_king_checked);
                roundChecked = true;
                hourChecked = true;
            } else {
                if ("1".equals(orderType[0])) {
                    roundImage.setImageResource(R.drawable.apply_king_checked);
                    hourImage.setImageResource(R.drawable.apply_king_unchecked);
                    roundChecked = true;
                    hourChecked = false;
                }
                if ("2".equals(orderType[0])) {
                    roundImage.setImageResource(R.drawable.apply_king_unchecked);
                    hourImage.setImageResource(R.drawable.apply_king_checked);
                    roundChecked = false;
                    hourChecked = true;
                }
            }
        }
    }
}
