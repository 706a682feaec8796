package com.cyrelor.android.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.bean.TopicSimpleBean;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity2;
import unnamed.BlogApi;
import unnamed.ImageAdapter;
import unnamed.ResponseSubscriber;
import unnamed.SendSuccessEvent;
import unnamed.StringListHolder;

/**
 * 发动态: text with up to 9 photos (state 0, or 1 with the picked photos in "select"), or with the
 * video recorded at "videoPath" (state 2). "topic" starts the text as #topic#; a topic picked in
 * AddSearchTopicActivity is added to it the same way.
 */
public class SendDynamicActivity extends BaseActivity2 {
    private static final int MAX_PHOTOS = 9;

    private EditText contentEdit;
    private GridView photoGrid;
    private ImageView videoImage;

    private int state;
    private String videoPath;
    // photo paths, plus the "add" cell while under MAX_PHOTOS
    private List<String> photoPaths = new ArrayList<>();
    private ImageAdapter photoAdapter;
    private NetDialogUtil netDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_dynamic;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTitle("发动态");
        contentEdit = (EditText) findViewById(R.id.send_dynamic_et);
        photoGrid = (GridView) findViewById(R.id.send_dynamic_grid);
        videoImage = (ImageView) findViewById(R.id.send_video_img);
        findViewById(R.id.send_dynamic_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SendDynamicActivity.this, AddSearchTopicActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        netDialog = new NetDialogUtil(this);
        state = getIntent().getIntExtra("state", 0);
        videoPath = getIntent().getStringExtra("videoPath");
        String topic = getIntent().getStringExtra("topic");
        if (StringUtil.notEmpty(topic)) {
            contentEdit.setText("#" + topic + "#");
            contentEdit.setSelection(contentEdit.getText().length());
        }
        ArrayList<String> select = getIntent().getStringArrayListExtra("select");
        setPhotos(select == null ? new ArrayList<String>() : select);
        photoAdapter = new ImageAdapter(this, photoPaths, R.layout.item_send_photo);
        photoGrid.setAdapter(photoAdapter);
        // a video post shows the video's first frame instead of the photo grid
        if (state == 2) {
            photoGrid.setVisibility(View.GONE);
            videoImage.setVisibility(View.VISIBLE);
            videoImage.setImageBitmap(FileUtils.getVideoThumbnail(videoPath));
        }
    }

    private void setPhotos(List<String> paths) {
        photoPaths.clear();
        photoPaths.addAll(paths);
        if (photoPaths.size() < MAX_PHOTOS) {
            photoPaths.add("add");
        }
    }

    /** The photos picked so far, without the "add" cell. */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>(photoPaths);
        paths.remove("add");
        return paths;
    }

    /** The picker's choice replaces the photos. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        setPhotos(holder.getNames());
        photoAdapter.notifyDataSetChanged();
    }

    /** A camera photo is added; a delete in the grid removes one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto event) {
        List<String> paths = getSelectedPaths();
        if (event.isAdd()) {
            paths.add(event.getImgParh());
        } else {
            paths.remove(event.getImgParh());
        }
        setPhotos(paths);
        photoAdapter.notifyDataSetChanged();
    }

    /** The topic picked in AddSearchTopicActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicSimpleBean topic) {
        contentEdit.append("#" + topic.getTitle() + "#");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_dynamic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            String content = contentEdit.getText().toString().trim();
            if (StringUtil.empty(content) && getSelectedPaths().isEmpty() && state != 2) {
                Toast.makeText(this, "请填写发布内容", Toast.LENGTH_SHORT).show();
                return true;
            }
            netDialog.showWaitDialog();
            if (state == 2) {
                uploadVideo(content);
            } else {
                List<File> images = new ArrayList<>();
                for (String path : getSelectedPaths()) {
                    images.add(new File(BitmapUtil.getCutImgPath(path)));
                }
                sendBlog(content, "", "", images);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The upload answers {video_id, video_unique}, which the post then names. */
    private void uploadVideo(final String content) {
        BlogApi.uploadVideo(new File(videoPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject video = new JSONObject(json);
                            sendBlog(content, video.getString("video_id"), video.getString("video_unique"), new ArrayList<File>());
                        } catch (JSONException e) {
                            netDialog.hideWaitDialog();
                            Toast.makeText(SendDynamicActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        netDialog.hideWaitDialog();
                    }
                });
    }

    private void sendBlog(String content, String videoId, String videoUnique, List<File> images) {
        BlogApi.sendBlog(UserUtil.getUserUid(this), content, videoId, videoUnique, images)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        netDialog.hideWaitDialog();
                        Toast.makeText(SendDynamicActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new SendSuccessEvent());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        netDialog.hideWaitDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
