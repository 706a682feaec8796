/*
 * Lets the user pick images from the device's MediaStore, grouped by folder, with a camera cell
 * ahead of each folder's images. initData loads every image path once into folders, then
 * showFolder shows the folder of the newest image. The picked paths live in selectedPhotos; the
 * button shows their count, and the dialog behind the folder label switches folders. Finishing, by
 * the button or by a camera shot, either starts SendDynamicActivity or posts an EventBus event,
 * chosen by isFrom, and then closes the activity.
 */
package com.cyrelor.android.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.SendDynamicActivity;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.BaseActivity2;
import unnamed.PictureAdapter;
import unnamed.StringListHolder;

/**
 * 选择图片: the device's images, one folder at a time, with a camera cell first.
 * Extras: max (default 9), select (paths picked before), isFrom (opened from SendSelectActivity:
 * the pick then goes on to SendDynamicActivity). Otherwise the pick is posted as a
 * StringListHolder, and a camera photo as EventPhoto(true, path).
 */
public class ChoosePictureActivity extends BaseActivity2 {
    /**
     * Request code for the camera intent, checked again in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    private int max;
    private boolean isFrom;
    /**
     * Starts with the "select" extra, so paths picked earlier arrive already selected.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    // folder path -> file names in it, newest first
    private LinkedHashMap<String, List<String>> folders = new LinkedHashMap<>();

    private GridView gridView;
    private TextView dirText;
    private TextView nextText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_picture;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("选择图片");
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirText = (TextView) findViewById(R.id.id_choose_dir);
        nextText = (TextView) findViewById(R.id.id_next);
        dirText.setOnClickListener(this);
        nextText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 9 when the intent has no "max" extra; it is also passed to the adapter and shown as the
        // denominator of the button text.
        max = getIntent().getIntExtra("max", 9);
        isFrom = getIntent().getBooleanExtra("isFrom", false);
        ArrayList<String> select = getIntent().getStringArrayListExtra("select");
        if (select != null) {
            selectedPhotos.addAll(select);
        }
        // The newest-first sort order matters: combined with the LinkedHashMap's insertion order,
        // the first key becomes the folder of the most recently modified image, and each folder's
        // list stays newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                // A folder gets its list the first time one of its images appears, and later
                // images are appended to that list.
                if (!folders.containsKey(file.getParent())) {
                    folders.put(file.getParent(), new ArrayList<String>());
                }
                folders.get(file.getParent()).add(file.getName());
            }
            cursor.close();
        }
        // With no images at all, "" is shown, which gives a grid holding only the camera cell and
        // the label "所有图片".
        showFolder(folders.isEmpty() ? "" : folders.keySet().iterator().next());
        updateNextButton();
    }

    private void showFolder(String dir) {
        List<String> items = new ArrayList<>();
        // The "take" marker always takes position 0, so image positions in the adapter are one
        // more than their index in the folder's list.
        items.add("take");
        if (folders.containsKey(dir)) {
            items.addAll(folders.get(dir));
        }
        gridView.setAdapter(new PictureAdapter(this, items, R.layout.item_choose_picture, dir, max, 3));
        // An empty dir means no folder was found; otherwise only the last path segment is shown,
        // e.g. "/sdcard/DCIM/Camera" shows "Camera".
        dirText.setText(dir.isEmpty() ? "所有图片" : new File(dir).getName());
    }

    /**
     * Returns the live list, not a copy; whatever is changed through it is exactly what id_next
     * sends, and the count on the button changes only when updateNextButton is called.
     */
    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void updateNextButton() {
        nextText.setText("完成(" + selectedPhotos.size() + "/" + max + ")");
    }

    public void takePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output file, the camera app returns a small bitmap in the "data" extra, so a
        // missing intent or missing extras means no picture.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The millisecond timestamp gives each capture its own file name.
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            FileUtils.saveCapture(PathUtil.SAVE_IMAGE_PATH, name, (Bitmap) data.getExtras().get("data"));
            // Built the same way saveCapture builds its file (dir plus name), so this path points
            // at the file just written.
            String path = new File(PathUtil.SAVE_IMAGE_PATH, name).getAbsolutePath();
            // Lets the gallery and later MediaStore queries list the new file.
            FileUtils.refreshSystemImage(this, path);
            // In this branch only the new photo is sent on; selections already made in the grid
            // are not included.
            if (isFrom) {
                ArrayList<String> photos = new ArrayList<>();
                photos.add(path);
                openSendDynamic(photos);
            } else {
                EventBus.getDefault().post(new EventPhoto(true, path));
            }
            finish();
        }
    }

    private void openSendDynamic(ArrayList<String> photos) {
        Intent intent = new Intent(this, SendDynamicActivity.class);
        // Passes the paths under "select", the same key this activity reads, together with state
        // 1.
        intent.putExtra("state", 1);
        intent.putStringArrayListExtra("select", photos);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_choose_dir:
                // A snapshot in map order, so the index "which" from the dialog maps straight back
                // to a folder path.
                final String[] dirs = folders.keySet().toArray(new String[folders.size()]);
                String[] names = new String[dirs.length];
                for (int i = 0; i < dirs.length; i++) {
                    // The label is the folder name plus its image count, e.g. "Camera(12)"; the
                    // camera cell is not counted.
                    names[i] = new File(dirs[i]).getName() + "(" + folders.get(dirs[i]).size() + ")";
                }
                new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(dirs[which]);
                    }
                }).show();
                break;
            case R.id.id_next:
                if (isFrom) {
                    openSendDynamic(selectedPhotos);
                } else {
                    // Posts the live list itself; an empty selection is still posted.
                    EventBus.getDefault().post(new StringListHolder(selectedPhotos));
                }
                // Runs on both branches, so the picker never stays open after "done".
                finish();
                break;
        }
    }
}
