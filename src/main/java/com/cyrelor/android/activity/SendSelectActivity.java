/*
 * Full-screen chooser for the kind of post to create. The yuezhan, live and character choices open
 * their editors at once. Photo and video first check permissions; when a request is needed, the
 * choice is kept in sendType, so the grant callback (reached through MPermissions and the
 * generated proxy) can open the same screen. Every path that opens an editor finishes the chooser.
 * The activity is pushed onto ActivityRegistry in onCreate and removed in onDestroy.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import unnamed.ActivityRegistry;

/**
 * 创建动态选择页
 */
public class SendSelectActivity extends Activity implements View.OnClickListener {
    /**
     * Pending choice: 1 for photo, 2 for video, 0 before either; read by onPermissionGranted.
     */
    private int sendType;
    /**
     * Must match the value in the PermissionGrant and PermissionDenied annotations and the case in
     * the proxy's switch.
     */
    private static final int REQUEST_CODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_select);

        ActivityRegistry.getInstance().push(this);

        TextView yuezhanSend = (TextView) findViewById(R.id.send_yuezhan_tv);
        TextView liveSend = (TextView) findViewById(R.id.send_live_tv);
        TextView characterSend = (TextView) findViewById(R.id.send_character_tv);
        TextView photoSend = (TextView) findViewById(R.id.send_photo_tv);
        TextView videoSend = (TextView) findViewById(R.id.send_video_tv);
        ImageView cancel = (ImageView) findViewById(R.id.send_cancel);
        yuezhanSend.setOnClickListener(this);
        liveSend.setOnClickListener(this);
        characterSend.setOnClickListener(this);
        photoSend.setOnClickListener(this);
        videoSend.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Stretches the window to fill the screen once the content is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.send_yuezhan_tv:
                Intent intent1 = new Intent(this, SendYueZhanActivity.class);
                startActivity(intent1);
                // Each editor launch finishes the chooser so that Back from the editor does not
                // return here.
                finish();
                break;

            case R.id.send_live_tv:
                Intent intent2 = new Intent(this, SendLivePreviewActivity.class);
                startActivity(intent2);
                finish();
                break;

            case R.id.send_photo_tv:
                sendType = 1;
                // True only when no request was issued; otherwise navigation waits for
                // onPermissionGranted.
                if(requestPicturePermissions()) {
                    Intent intent5 = new Intent(SendSelectActivity.this, ChoosePictureActivity.class);
                    intent5.putExtra("isFrom", true);
                    startActivity(intent5);
                    finish();
                }
                break;

            case R.id.send_character_tv:
                Intent intent4 = new Intent(this, SendDynamicActivity.class);
                intent4.putExtra("state", 0);
                startActivity(intent4);
                finish();
                break;

            case R.id.send_video_tv:
                sendType = 2;
                if(requestVideoPermissions()) {
                    startActivity(new Intent(SendSelectActivity.this, VideoActivity.class));
                    finish();
                }
                break;

            case R.id.send_cancel:
                finish();
                break;
        }
    }

    //申请相册和相机权限
    private boolean requestPicturePermissions() {
        // If either check fails, storage and camera are requested together under REQUEST_CODE and
        // false is returned; the result arrives later through onRequestPermissionsResult.
        boolean isHave = true;
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1) || !MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, 1)) {
            MPermissions.requestPermissions(this, REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            isHave = false;
        }
        return isHave;
    }

    //申请录音和相机，相册权限，短视频的时候需要
    private boolean requestVideoPermissions() {
        // Same as the picture check with audio recording added; any one of the three checks
        // failing triggers a request for all three.
        boolean isHave = true;
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1)||
                !MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, 1)||
                !MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO, 1)) {
            MPermissions.requestPermissions(this, REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
            isHave = false;
        }
        return isHave;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches through the proxy to the annotated
        // methods below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE)
    public void onPermissionGranted() {
        // With sendType 0 nothing opens, so a grant that was not started from photo or video
        // leaves the chooser showing.
        if (sendType == 1) {
            Intent intent5 = new Intent(SendSelectActivity.this, ChoosePictureActivity.class);
            intent5.putExtra("isFrom", true);
            startActivity(intent5);
            finish();
        }else if(sendType == 2){
            startActivity(new Intent(SendSelectActivity.this, VideoActivity.class));
            finish();
        }
    }

    @PermissionDenied(REQUEST_CODE)
    public void onPermissionDenied() {
        // The chooser stays open after the toast, so the user can pick again.
        Toast.makeText(this, this.getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate and removes this activity from the registry.
        ActivityRegistry.getInstance().finishActivity(this);
    }
}
