/*
 * Collects a complaint text and two evidence images and uploads them. Tapping a slot records it in
 * selectedSlot and opens the one-image picker after a permission check; when permissions have to
 * be requested first, onStorageGranted opens the picker instead. The picked path comes back as a
 * StringListHolder event and is stored and previewed for that slot. Commit checks the text and
 * both paths, then sends the user uid, bid and level_uid with the two files through
 * UserApi.addComplaint.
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
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.UserUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ResponseSubscriber;
import unnamed.BaseActivity2;
import unnamed.StringListHolder;
import unnamed.UserApi;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplaintActivity extends BaseActivity2 {

    private TextView evidenceOneText,evidenceTwoText,commitButton;
    private EditText contentEdit;
    private RelativeLayout evidenceOneLayout,evidenceTwoLayout;
    private ImageView evidenceOneImage,evidenceTwoImage,addOneIcon,addTwoIcon;
    /**
     * Holds 1 or 2 for the slot tapped last, or 0 before any tap; the picked-image event uses it
     * to choose the slot, so while it is 0 the event changes nothing.
     */
    private int selectedSlot;
    private String bidId = "",levelUidValue = "";
    private String evidenceOnePath,evidenceTwoPath;
    private static final int REQUEST_CODE_PERMISSIONS = 1234;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("我要投诉");
        // Registers for events such as the picked images; paired with EventBus.getDefault().unregister(this) in
        // onDestroy.
        EventBus.getDefault().register(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        evidenceOneLayout = (RelativeLayout) findViewById(R.id.rlayout_evidence_one);
        evidenceOneLayout.setOnClickListener(this);
        evidenceTwoLayout = (RelativeLayout) findViewById(R.id.rlayout_evidence_two);
        evidenceTwoLayout.setOnClickListener(this);

        evidenceOneImage = (ImageView) findViewById(R.id.iv_image_one);
        evidenceTwoImage = (ImageView) findViewById(R.id.iv_image_two);
        addOneIcon = (ImageView) findViewById(R.id.iv_add_one);
        addTwoIcon = (ImageView) findViewById(R.id.iv_add_two);
        evidenceOneText = (TextView) findViewById(R.id.tv_evidence_one);
        evidenceTwoText = (TextView) findViewById(R.id.tv_evidence_two);
        commitButton = (TextView) findViewById(R.id.tv_evidence_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(getIntent()!=null){
            // A missing extra makes getStringExtra return null, which replaces the empty default,
            // and that null then goes into the upload map.
            bidId = getIntent().getStringExtra("bid");
            levelUidValue = getIntent().getStringExtra("level_uid");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlayout_evidence_one:
                selectedSlot = 1;
                openImagePicker();
                break;
            case R.id.rlayout_evidence_two:
                selectedSlot = 2;
                openImagePicker();
                break;
            case R.id.tv_evidence_commit:
                // The checks run in the order text, image one, image two; the first failure shows
                // its toast and returns, so nothing is sent.
                String contentStr = contentEdit.getText().toString().trim();
                if(TextUtils.isEmpty(contentStr)){
                    Toast.makeText(ComplaintActivity.this,"请输入投诉的原因",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(evidenceOnePath)){
                    Toast.makeText(ComplaintActivity.this,"请重新上传图一",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(evidenceTwoPath)){
                    Toast.makeText(ComplaintActivity.this,"请重新上传图二",Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("uid", UserUtil.getUserUid(ComplaintActivity.this));
                map.put("content",contentStr);
                map.put("bid",bidId);
                map.put("level_uid",levelUidValue);

                // The files are added in slot order, image one before image two.
                List<File> filelist = new ArrayList<>();
                filelist.add(new File(evidenceOnePath));
                filelist.add(new File(evidenceTwoPath));
                UserApi.addComplaint(filelist,map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber(ComplaintActivity.this) {
                    @Override
                    public void onSuccess(Object o) {
                        onComplaintSuccess((String)o);
                    }

                    // Only success closes the screen; errors go to the ResponseSubscriber default and
                    // the form stays open.
                    public void onComplaintSuccess(String joo){
                        Toast.makeText(ComplaintActivity.this, "投诉成功！",Toast.LENGTH_SHORT).show();
                        ComplaintActivity.this.finish();

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
                break;
        }
    }

    /**
     * 开始选择图片
     */
    private void openImagePicker() {
        // When permissions are requested instead, this returns early, and onStorageGranted opens
        // the picker later.
        if (!checkPermissions()) {
            return;
        }
        Intent intent = new Intent(ComplaintActivity.this, ChoosePictureActivity.class);
        // max of 1 limits the picker to a single image, so onEventMainThread reads only the first
        // name.
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    /**
     * 监听图片选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        String path = holder.getNames().get(0);
        // selectedSlot holds a single value, so at most one of these two branches runs, and a
        // second pick for the same slot overwrites its path.
        if(selectedSlot == 1){
            evidenceOnePath = path;
            PicassoUtil.loadImageNoHandle(evidenceOneImage, path, 0, 0);
            // Hiding the hint text and the add icon leaves only the preview in the slot.
            evidenceOneText.setVisibility(View.GONE);
            addOneIcon.setVisibility(View.GONE);
        }
        if(selectedSlot == 2){
            evidenceTwoPath = path;
            PicassoUtil.loadImageNoHandle(evidenceTwoImage, path, 0, 0);
            evidenceTwoText.setVisibility(View.GONE);
            addTwoIcon.setVisibility(View.GONE);
        }
    }

    private boolean checkPermissions() {
        // The picker opens directly only when both calls return true. If either returns false,
        // both permissions are requested together and false is returned, which leaves the launch
        // to the grant callback.
        if (!MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSIONS)
                || !MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA, REQUEST_CODE_PERMISSIONS)) {
            MPermissions.requestPermissions(this, REQUEST_CODE_PERMISSIONS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to MPermissions, which reaches onStorageGranted or onStorageDenied
        // through the proxy for code 1234.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_PERMISSIONS)
    public void onStorageGranted() {
        // Repeats the launch from openImagePicker, because that method returned early while the
        // request was pending.
        Intent intent = new Intent(ComplaintActivity.this, ChoosePictureActivity.class);
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    @PermissionDenied(REQUEST_CODE_PERMISSIONS)
    public void onStorageDenied() {
        Toast.makeText(ComplaintActivity.this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
