/*
 * Lets the user give a title and pick a cover picture for the yuezhan passed in the intent, then
 * saves it through GameApi.saveGame. The grid shows an add tile followed by the default images,
 * and every selection change goes into selectedPhoto and selectedImgUrl, which the submit step
 * reads. A picture picked in ChoosePictureActivity comes back as an EventBus event and takes the
 * add tile's place. On finish, a locally picked picture is uploaded first and its returned URL is
 * sent; otherwise the selected URL is sent directly. Dismissing the wait dialog cancels whichever
 * request is still pending.
 */
package com.cyrelor.android.activity;

import android.Manifest;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.bean.YuePhotoBean;
import com.cyrelor.android.bean.YuezhanBean;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PathUtil;
import com.cyrelor.android.util.StringUtil;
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

import unnamed.AddPictureAdapter;
import org.greenrobot.eventbus.EventBus;
import com.cyrelor.android.util.TLog;
import unnamed.BaseActivity2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.FlagHolder2;
import unnamed.GameApi;
import rx.schedulers.Schedulers;
import unnamed.LoadingDialogDismissListener;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import rx.Subscription;
import unnamed.StringListHolder;

public class YueAddPictureActivity extends BaseActivity2 implements AddPictureAdapter.OnPictureActionListener {

    /**
     * Must match the case 1 handled by the permission proxy, which sends grant and denial back to
     * openPictureChooser and showPermissionDenied.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    private EditText titleEdit;
    private GridView photoGrid;
    private List<YuePhotoBean> photos = new ArrayList<>();
    private AddPictureAdapter photoAdapter;
    /**
     * Placeholder tile whose URL is set to "add" in initView; it leaves the list while a
     * self-picked picture is shown and is put back at position 0 on delete.
     */
    private YuePhotoBean addItem = new YuePhotoBean();
    private NetDialogUtil netDialog;
    private Subscription sendSubscription;
    private Subscription uploadSubscription;

    private YuezhanBean yuezhan;
    /**
     * Currently selected tile, or null when none is selected; it is uploaded before saving only
     * when it is a native picture.
     */
    private YuePhotoBean selectedPhoto = null;
    private String selectedImgUrl = "";

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTitle("添加标题及图片");
        netDialog = new NetDialogUtil(this);
        // Closing the wait dialog unsubscribes from both the upload and the save, so their
        // callbacks no longer run after the user dismisses it.
        netDialog.setDismissListener(new LoadingDialogDismissListener() {
            @Override
            public void onDismiss() {
                if (uploadSubscription != null) {
                    uploadSubscription.unsubscribe();
                }
                if (sendSubscription != null) {
                    sendSubscription.unsubscribe();
                }
            }
        });
        Intent intent = getIntent();
        yuezhan = (YuezhanBean) intent.getSerializableExtra("yuezhan");
        // The imgs extra must be present, since its size is read below without a check.
        ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
        titleEdit = (EditText) findViewById(R.id.send_yuezhan_et);
        photoGrid = (GridView) findViewById(R.id.send_yuezhan_gv);
        addItem.setImgUrl("add");
        photos.add(addItem);
        // Starts at index 1, so the first entry of imgs is never shown; for imgs [a, b, c] the
        // grid becomes add, b (selected, name suffix 1), c (name suffix 2).
        for (int i = 1; i < imgs.size(); i++) {
            String s = imgs.get(i);
            YuePhotoBean bean = new YuePhotoBean();
            bean.setImgUrl(s);
            bean.setName("默认图片" + i);
            // The first default image shown starts out selected, so saving without any tap still
            // sends its URL.
            if (i == 1) {
                bean.setSelect(true);
                selectedImgUrl = bean.getImgUrl();
                selectedPhoto = bean;
            }
            photos.add(bean);
        }
        photoAdapter = new AddPictureAdapter(this, photos);
        photoAdapter.setOnPictureActionListener(this);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Receives the picked picture as a local path, used both as the display URL and as the upload
     * source; it replaces the add tile at the front and becomes the only selected tile.
     * selectedImgUrl is left as is because uploadImage sets it before the save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto photo) {
        YuePhotoBean bean = new YuePhotoBean();
        bean.setImgUrl(photo.getImgParh());
        bean.setImgPath(photo.getImgParh());
        bean.setNative(true);
        bean.setName("自选图片");
        photos.remove(addItem);
        photos.add(0, bean);
        for (YuePhotoBean item : photos) {
            item.setSelect(false);
        }
        bean.setSelect(true);
        selectedPhoto = bean;
        photoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        YuePhotoBean bean = new YuePhotoBean();
        bean.setImgUrl(holder.getNames().get(0));
        bean.setImgPath(holder.getNames().get(0));
        bean.setNative(true);
        bean.setName("自选图片");
        photos.remove(addItem);
        photos.add(0, bean);
        for (YuePhotoBean item : photos) {
            item.setSelect(false);
        }
        bean.setSelect(true);
        selectedPhoto = bean;
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yue_add_picture;
    }

    @Override
    public void onItemClick(YuePhotoBean item) {
        for (YuePhotoBean photo : photos) {
            photo.setSelect(false);
        }
        item.setSelect(true);
        selectedPhoto = item;
        selectedImgUrl = selectedPhoto.getImgUrl();
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(YuePhotoBean item) {
        photos.remove(item);
        if (item.isSelect()) {
            selectedImgUrl = "";
            selectedPhoto = null;
        }
        // The add tile is inserted at position 0 on every delete.
        photos.add(0, addItem);
        if (item.isSelect() && photos.size() > 1) {
            YuePhotoBean second = photos.get(1);
            second.setSelect(true);
            selectedImgUrl = second.getImgUrl();
            selectedPhoto = second;
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick(YuePhotoBean item) {
        if (checkStoragePermissions()) {
            Intent intent = new Intent(this, ChoosePictureActivity.class);
            intent.putExtra("max", 1);
            startActivity(intent);
        }
    }

    private boolean checkStoragePermissions() {
        // Returns true only when MPermissions.shouldShowRequestPermissionRationale is true for
        // both storage read and camera; in every other case it requests both permissions under
        // REQUEST_CODE_PERMISSION and returns false.
        if (MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_PERMISSION) &&
                MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, REQUEST_CODE_PERMISSION)) {
            return true;
        } else {
            MPermissions.requestPermissions(this, REQUEST_CODE_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result by request code to the annotated grant or deny
        // method.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_PERMISSION)
    public void openPictureChooser() {
        Intent intent = new Intent(this, ChoosePictureActivity.class);
        intent.putExtra("max", 1);
        startActivity(intent);
    }

    @PermissionDenied(REQUEST_CODE_PERMISSION)
    public void showPermissionDenied() {
        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_introduction, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_finish:
                if (StringUtil.empty(titleEdit.getText().toString())) {
                    Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
                } else {
                    netDialog.showWaitDialog();
                    // An absent or remote selection skips the upload; a native pick is uploaded
                    // first and the save follows from the upload callbacks.
                    if (selectedPhoto == null || false == selectedPhoto.isNative()) {
                        submitYuezhan();
                    } else {
                        uploadImage(selectedPhoto.getImgPath());
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops picture events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

        //清理发送用的切图目录
        File pathFile = new File(PathUtil.SEND_IMAGE_PATH);
        // Only the directory's direct entries are deleted; the directory itself is kept.
        if (pathFile != null && pathFile.exists() && pathFile.isDirectory()) {
            File[] files = pathFile.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

        super.onDestroy();
    }

    private void uploadImage(String path) {
        // Uploads the cut version of the local picture rather than the file at path itself.
        final String cutPath = BitmapUtil.getCutImgPath(path);
        uploadSubscription = GameApi.uploadGameImage(new File(cutPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The response is a JSON string whose img field holds the uploaded URL; it
                        // becomes both the tile's URL and the URL sent with the save.
                        String value = (String) result;
                        TLog.debug("value++===" + value);
                        try {
                            JSONObject object = new JSONObject(value);
                            String imgUrl = object.getString("img");
                            selectedPhoto.setImgUrl(imgUrl);
                            selectedPhoto.setImgPath(cutPath);
                            selectedImgUrl = imgUrl;
                            submitYuezhan();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(YueAddPictureActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                            selectedImgUrl = "";
                            submitYuezhan();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Toast.makeText(YueAddPictureActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        selectedImgUrl = "";
                        submitYuezhan();
                    }
                });
    }

    private void submitYuezhan() {
        // Sends the yuezhan fields from the intent with the current title and selectedImgUrl, so
        // the yuezhan extra must be present.
        String title = titleEdit.getText().toString();
        sendSubscription = GameApi.saveGame(UserUtil.getUserUid(this), yuezhan.getStart_time(), yuezhan.getGame_id(), yuezhan.getServer_id(), yuezhan.getRank_id(),
                yuezhan.getPattern(), yuezhan.getStart_prize(), yuezhan.getPrice(), title, selectedImgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this, true, "yuezhan") {
                    @Override
                    public void onSuccess(Object result) {
                        String value = (String) result;
                        TLog.debug("===sendYuezhan===" + value);
                        // On success the dialog is hidden, FlagHolder2(true) is posted over
                        // EventBus and the screen closes.
                        netDialog.hideWaitDialog();
                        Toast.makeText(YueAddPictureActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FlagHolder2(true));
                        // finish only schedules the close, so the activity can still start the
                        // detail screen below.
                        YueAddPictureActivity.this.finish();
                        try {
                            JSONObject object = new JSONObject(value);
                            String gameUniqueId = object.getString("game_unique_id");
                            // A non-empty game_unique_id opens YuezhanOneToOneActivity with it as
                            // battle_id; without it the flow ends here.
                            if (StringUtil.notEmpty(gameUniqueId)) {
                                Intent intent = new Intent(YueAddPictureActivity.this, YuezhanOneToOneActivity.class);
                                intent.putExtra("battle_id", gameUniqueId);
                                YueAddPictureActivity.this.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with title and selection intact, and
                        // FlagHolder2(false) is posted.
                        super.onError(e);
                        netDialog.hideWaitDialog();
                        Toast.makeText(YueAddPictureActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FlagHolder2(false));
                    }
                });
    }
}
