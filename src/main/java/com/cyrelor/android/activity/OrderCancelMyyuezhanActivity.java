/*
 * Drives a cancel-order screen where the user picks a reason from a server-loaded list, types an
 * optional explanation, attaches photos and submits everything through YuezhanApi.signOutBattle.
 * initView builds the views, registers with EventBus and seeds the photo grid; initData then reads
 * the intent extras and starts the reason request. The photo list is rewritten by EventBus events
 * arriving on the main thread. Pressing send starts CropPhotosThread, which maps each photo
 * through BitmapUtil.getCutImgPath off the main thread and posts the result back to submitCancel.
 * Opening the chooser is gated by MPermissions, whose grant and denial callbacks land on the
 * annotated methods.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CancelYuezhanReasonBean;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.bean.EventQuitYuezhanBean;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PathUtil;
import com.cyrelor.android.util.PopWindowUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.UserUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ImageAdapter;
import unnamed.YuezhanApi;
import unnamed.BaseActivity2;
import unnamed.StringListHolder;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取消订单
 */
public class OrderCancelMyyuezhanActivity extends BaseActivity2 {

    private static final int PERMISSION_REQUEST_CODE = 44;
    private RelativeLayout reasonLayout;
    private TextView reasonText;
    private Button sendButton;
    private TextView inputNumText;
    private GridView gridView;
    private ImageAdapter photoAdapter;
    private EditText explainEdit;
    /**
     * Empty until loadCancelReasons gets a non-empty response, so tapping the reason row before
     * then does nothing.
     */
    private List<String> reasonList = new ArrayList<>();
    /**
     * Caps the number of grid entries; the "add" slot is re-appended only while the list holds
     * fewer than 3 entries.
     */
    private int maxPhotoCount = 3;
    private NetDialogUtil netDialogUtil;
    /**
     * Chosen photo paths, possibly followed by the "add" sentinel; every change made here is
     * followed by notifyDataSetChanged on photoAdapter.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Both defaults are replaced in initData by getStringExtra, which yields null when the caller
     * omitted the extra.
     */
    private String battleId = "";
    private String orderNo = "";
    /**
     * Built while the activity is constructed, so it is bound to the main looper; CropPhotosThread
     * uses it to get back onto the UI thread.
     */
    private Handler handler = new Handler() {
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_cancel_myyuezhan;
    }

    @Override
    public void initView() {
        setTitle("取消订单");
        // Runs each time the screen is built, emptying the PathUtil.CANCEL_ORDER_PATH folder
        // before any photo is picked.
        deleteCachedPhotos();
        gridView = (GridView) findViewById(R.id.gridView);
        sendButton = (Button) findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        reasonLayout = (RelativeLayout) findViewById(R.id.rlyt_reason);
        reasonLayout.setOnClickListener(this);
        reasonText = (TextView) findViewById(R.id.result);
        explainEdit = (EditText) findViewById(R.id.et_explain);
        inputNumText = (TextView) findViewById(R.id.input_num);
        inputNumText.setText("0/140");

        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);

        //创建一个图片选择GridView gridview.
        photoPaths.add("add");
        photoAdapter = new ImageAdapter(this, photoPaths, R.layout.item_send_photo);
        gridView.setAdapter(photoAdapter);
        photoAdapter.setOnAddClickListener(new ImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // checkPermissions returns false whenever it fires a request; in that case the
                // chooser opens later through the proxy's grant callback.
                if (checkPermissions()) {
                    openPictureChooser();
                }
            }
        });

        explainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters of the whole text, e.g. typing "hello" shows "5/140".
                inputNumText.setText(s.length() + "/140");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 删除选好的图片，不再使用
     */
    private void deleteCachedPhotos() {
        File file = new File(PathUtil.CANCEL_ORDER_PATH);
        // Only the directory's direct entries are deleted; the directory itself is kept.
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    @Override
    public void initData() {
        // Callers must supply the "battle_id" and "orderno" extras.
        battleId = getIntent().getStringExtra("battle_id");
        orderNo = getIntent().getStringExtra("orderno");
        netDialogUtil = new NetDialogUtil(this);
        loadCancelReasons();
    }

    private void loadCancelReasons() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so
        // reasonList is only touched from the UI thread.
        YuezhanApi.getCancelReasons().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleReasons((CancelYuezhanReasonBean) o);
                    }

                    public void handleReasons(CancelYuezhanReasonBean data) {
                        // A null or empty response leaves reasonList unchanged, so the reason
                        // popup never opens.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            reasonList.addAll(data.getList());
                        }
                    }
                });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_reason:
                SoftkeyboardUtil.keyboardcancel(this);
                if (reasonList != null && reasonList.size() > 0) {
                    // The array is a snapshot for the popup; which indexes into it, so reasons
                    // arriving later don't shift the choices shown.
                    final String[] items = reasonList.toArray(new String[reasonList.size()]);
                    PopWindowUtil.showSelect(this, "", items, new SelectPopup.ItemClickListener() {
                        @Override
                        public void itemClick(int which) {
                            if (items[which] != null)
                                reasonText.setText(items[which]);
                        }
                    });
                }
                break;
            case R.id.send:
                Logger.d("ordercancel--yuezhan--send--click");
                // Each tap starts a new thread; image processing stays off the main thread and
                // submission resumes on it through handler.
                new CropPhotosThread(photoPaths).start();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto eventPhoto) {
        // The sentinel comes off first so a new path lands before it: [a, add] plus b becomes [a],
        // then [a, b], then [a, b, add]; a third photo gives [a, b, c] with no sentinel.
        photoPaths.remove("add");
        if (eventPhoto.isAdd()) {
            photoPaths.add(eventPhoto.getImgParh());
        } else {
            photoPaths.remove(eventPhoto.getImgParh());
        }
        if (photoPaths.size() < maxPhotoCount) {
            photoPaths.add("add");
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 获取选中的照片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder data) {
        // Replaces the whole selection; a null or empty list resets the grid to the sentinel
        // alone.
        if (data.getNames() != null && data.getNames().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            photoPaths.clear();
            photoPaths.addAll(data.getNames());
            // Lists of 3 or more names get no sentinel and are kept as is.
            if (photoPaths.size() < maxPhotoCount) {
                photoPaths.add("add");
            }
            photoAdapter.notifyDataSetChanged();
        } else {
            photoPaths.clear();
            photoPaths.add("add");
            photoAdapter.notifyDataSetChanged();
        }

    }

    class CropPhotosThread extends Thread {
        /**
         * The same list object as the activity's photoPaths, read on this background thread.
         */
        private List<String> photoPaths;

        public CropPhotosThread(List<String> photoPaths) {
            this.photoPaths = photoPaths;
        }

        @Override
        public void run() {
            super.run();
            List select = new ArrayList();
            // Strips the sentinel from a copy so the shared list keeps its "add" entry.
            select.addAll(photoPaths);
            if (select.contains("add")) {
                select.remove("add");
            }
            final List<String> croppedPhotoPaths = new ArrayList<>();
            for (Object path : select) {
                // Order is preserved, so the cropped paths line up with the grid order.
                croppedPhotoPaths.add(BitmapUtil.getCutImgPath((String) path));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    submitCancel(croppedPhotoPaths);
                }
            });
        }
    }

    /**
     * 取消约战
     */
    private void submitCancel(List<String> selectedPhotoPaths) {
        String uid = UserUtil.getUserUid(this);
        String reasonCancel = reasonText.getText().toString().trim();
        String explain = "";
        // A blank explanation is replaced by the fixed default text "退款".
        if (!TextUtils.isEmpty(explainEdit.getEditableText().toString().trim())) {
            explain = explainEdit.getEditableText().toString().trim();
        } else {
            explain = "退款";
        }
        List<File> photos = new ArrayList<>();
        if (selectedPhotoPaths != null) {
            for (String photoPath : selectedPhotoPaths) {
                photos.add(new File(photoPath));
            }
        }
        String orderno = "";
        // Normalises a null or empty orderNo to "" before sending.
        if (!TextUtils.isEmpty(orderNo)) {
            orderno = orderNo;
        } else {
            orderno = "";
        }

        // Checks run in order: a missing uid or an empty reason gives the reason toast, and with
        // both present at least one photo is still required before any request is sent.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(reasonCancel)) {
            if (photos != null && photos.size() > 0) {
                Logger.d("ordercancel--uid=" + uid + "--glistid=" + battleId + "---reasonCancel=" + reasonCancel
                        + "--explain=" + explain + "--orderno=" + orderNo);
                // The wait dialog is hidden in both the success and the error path.
                netDialogUtil.showWaitDialog();
                YuezhanApi.signOutBattle(uid, reasonCancel, explain, orderno, photos)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseSubscriber(this) {
                            @Override
                            public void onSuccess(Object o) {
                                handleSubmitResult((String) o);
                            }

                            public void handleSubmitResult(String data) {
                                netDialogUtil.hideWaitDialog();
                                Toast.makeText(OrderCancelMyyuezhanActivity.this, "申请已提交，请等待审核结果", Toast.LENGTH_SHORT).show();
                                // Notifies other EventBus subscribers that the cancel was
                                // submitted before this screen closes.
                                EventBus.getDefault().post(new EventQuitYuezhanBean(true));
                                closeActivity();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The screen is not finished on error, so the user can press send
                                // again.
                                super.onError(e);
                                netDialogUtil.hideWaitDialog();
                            }
                        });
            } else {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
        }

    }

    private void closeActivity() {
        // Hides the keyboard before finish so it doesn't stay up over the previous screen.
        SoftkeyboardUtil.keyboardcancel(this);
        finish();
    }

    /**
     * 获取已经选择的照片(去除加号 )
     */
    public ArrayList<String> getSelectedPhotos() {
        // Works on a copy so removing the sentinel leaves photoPaths and the grid untouched.
        ArrayList<String> selectedPhotos = new ArrayList<>();
        selectedPhotos.addAll(photoPaths);
        if (selectedPhotos.contains("add")) {
            selectedPhotos.remove("add");
        }
        return selectedPhotos;
    }

    /*****************
     * 动态权限
     *****************/
    private boolean checkPermissions() {
        boolean isGranted = true;
        // Fires the request and returns false when either the storage or the camera rationale
        // check returns false; it returns true only when both return true.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                PERMISSION_REQUEST_CODE) || !MPermissions.shouldShowRequestPermissionRationale(this, Manifest
                .permission.CAMERA,
                PERMISSION_REQUEST_CODE)) {
            isGranted = false;
            MPermissions.requestPermissions(this, PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA);
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions routes the result to openPictureChooser or showPermissionDenied through the
        // permission proxy.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(PERMISSION_REQUEST_CODE)
    public void openPictureChooser() {
        Intent intent = new Intent(this, ChoosePictureActivity.class);
        // Hands the current selection, without the sentinel, to the chooser under the "select"
        // key.
        intent.putStringArrayListExtra("select", getSelectedPhotos());
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_CODE)
    public void showPermissionDenied() {
        Toast.makeText(this, "拒绝此权限，将无法使用部分功能", Toast.LENGTH_SHORT).show();
    }


}
