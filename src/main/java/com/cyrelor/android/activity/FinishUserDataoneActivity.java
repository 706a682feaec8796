package com.cyrelor.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.EventPhoto;
import com.cyrelor.android.photo.ChoosePictureActivity;
import com.cyrelor.android.util.BitmapUtil;
import com.cyrelor.android.util.DialogUtil;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.PopWindowUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity2;
import unnamed.ImageLoader;
import unnamed.ResponseSubscriber;
import unnamed.SelectPopup;
import unnamed.StringListHolder;
import unnamed.TextCallback;
import unnamed.TripleTextCallback;
import unnamed.UserService;

/**
 * 完善个人资料, step 1: avatar, nickname, sex and birthday (giving age and constellation), handed to
 * FinishUserDatatwoActivity, which submits them with the games and tags.
 */
public class FinishUserDataoneActivity extends BaseActivity2 {
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView ageText;
    private TextView xingzuoText;
    private NetDialogUtil netDialogUtil;

    private String avatarStr = "";
    private String nickname = "";
    private String sex = "";
    private String age = "";
    private String xingzuo = "";
    private String birthday = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finish_userdata_one;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setTitle("完善个人资料(1/2)");
        netDialogUtil = new NetDialogUtil(this);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        sexText = (TextView) findViewById(R.id.txt_sex);
        birthdayText = (TextView) findViewById(R.id.txt_birthday);
        ageText = (TextView) findViewById(R.id.txt_age);
        xingzuoText = (TextView) findViewById(R.id.txt_xingzuo);
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                Intent intent = new Intent(this, ChoosePictureActivity.class);
                intent.putExtra("max", 1);
                startActivity(intent);
                break;
            case R.id.txt_nickname:
                DialogUtil.showNameDialog(NiujiaoApplication.getInstance().getUuid(), NiujiaoApplication.getInstance().getToken(),
                        this, "昵称", "请输入昵称", nicknameText, new TextCallback() {
                            @Override
                            public void accept(String text) {
                                nickname = text;
                            }
                        });
                break;
            case R.id.txt_sex:
                final String[] sexOptions = {"男", "女"};
                PopWindowUtil.showSelect(this, "", sexOptions, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        sex = sexOptions[position];
                        sexText.setText(sex);
                    }
                });
                break;
            case R.id.txt_birthday:
                PickerViewUtil.showDate(this, ageText, xingzuoText, birthday, new TripleTextCallback() {
                    @Override
                    public void accept(String date, String years, String constellation) {
                        birthday = date;
                        age = years;
                        xingzuo = constellation;
                        birthdayText.setText(date);
                    }
                });
                break;
        }
    }

    /** A picture from the album. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder holder) {
        if (holder.getNames() != null && holder.getNames().size() > 0) {
            uploadAvatar(holder.getNames().get(0));
        }
    }

    /** A photo from the camera. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPhoto photo) {
        if (photo.isAdd()) {
            uploadAvatar(photo.getImgParh());
        }
    }

    /** The upload answers {avatar: url}; the url is what step 2 sends. */
    private void uploadAvatar(final String path) {
        netDialogUtil.showWaitDialog();
        UserService.uploadAvatar(NiujiaoApplication.getInstance().getUuid(), NiujiaoApplication.getInstance().getToken(),
                new File(BitmapUtil.getCutImgPath(path)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String json) {
                        netDialogUtil.hideWaitDialog();
                        try {
                            avatarStr = new JSONObject(json).getString("avatar");
                            ImageLoader.getInstance().display(path, avatarImage);
                        } catch (JSONException e) {
                            Toast.makeText(FinishUserDataoneActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        netDialogUtil.hideWaitDialog();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_finish_userdata_one, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.next) {
            if (TextUtils.isEmpty(nickname)) {
                Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(sex)) {
                Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(birthday)) {
                Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, FinishUserDatatwoActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("sex", sex);
                intent.putExtra("age", age);
                intent.putExtra("xingzuo", xingzuo);
                intent.putExtra("avatarstr", avatarStr);
                intent.putExtra("birthday", birthday);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
