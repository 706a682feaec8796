/*
 * Lets the user compose a live-stream announcement and publish it. initData shows a wait dialog
 * and fetches defaults off the main thread; a successful response fills the platform and address
 * fields and enables the platform picker. Row clicks open a time picker, a platform picker or an
 * address dialog, and each one writes into the shared fields. The commit menu item checks the
 * text, start time and address, starts the network publish, posts a locally built feed item on the
 * event bus and closes the screen without waiting for the server.
 */
package com.cyrelor.android.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.DynamicItemBean;
import com.cyrelor.android.bean.LiveDefaultData;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.SoftkeyboardUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.CustomDialog;
import unnamed.DynamicItemHolder;
import rx.schedulers.Schedulers;
import unnamed.LivePreviewApi;
import unnamed.LoadingDialogDismissListener;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.PlatformCallback;
import unnamed.ResponseSubscriber;
import unnamed.SendSuccessEvent;
import unnamed.TimePickListener;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * 发送直播预告。
 */
public class SendLivePreviewActivity extends BaseActivity2 {
    /**
     * Start time set by the time picker callback; 0 means none has been picked yet, which blocks
     * submission.
     */
    private long startTime;

    private EditText contentEdit;

    private TextView timeText;
    private TextView platformText;
    private TextView urlText;

    /**
     * Used only to prefill the address dialog; defaults or a platform choice replace it, but the
     * submitted address is always read from urlText.
     */
    private String webUrl = "http://www.douyu.com/";

    /**
     * Platform id sent with the publish request; it stays 1 unless the defaults or the picker
     * supply another.
     */
    private int platformId = 1;
    /**
     * content and liveUrl are captured from the inputs at commit time, so submitLive and
     * postLiveDynamic work from the same checked values.
     */
    private String content = "";
    private String liveUrl = "";

    //直播默认信息
    private LiveDefaultData liveDefault;
    /**
     * Wait dialog shown in initData and hidden on both success and error of the defaults request.
     */
    private NetDialogUtil netDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_live;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        //布局
        setTitle("创建直播预告");
        contentEdit = (EditText) findViewById(R.id.send_live_et);

        View timeView = findViewById(R.id.send_live_time);
        View platforView = findViewById(R.id.send_live_platform);
        View addressView = findViewById(R.id.send_live_url);

        timeText = (TextView) findViewById(R.id.live_time);
        platformText = (TextView) findViewById(R.id.live_platform);
        urlText = (TextView) findViewById(R.id.live_url);

        //事件
        timeView.setOnClickListener(this);
        platforView.setOnClickListener(this);
        addressView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        netDialog = new NetDialogUtil(this);
        netDialog.showWaitDialog();
        netDialog.setDismissListener(new LoadingDialogDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        //请求默认
        loadLiveDefaults();
    }

    /**
     * Runs the defaults request on an io thread and delivers the result on the main thread, where
     * the views may be touched. The wait dialog is hidden in both outcomes. On success a null body
     * leaves liveDefault unset, so the platform row stays inert.
     */
    private void loadLiveDefaults(){
        LivePreviewApi.getLiveDefaultData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {

                    @Override
                    public void onSuccess(Object bean) {
                        LiveDefaultData liveData = (LiveDefaultData) bean;
                        handleLiveDefaults(liveData);
                    }

                    public void handleLiveDefaults(LiveDefaultData liveData){
                        netDialog.hideWaitDialog();
                        if(liveData != null){
                            liveDefault = liveData;
                            fillDefaultFields();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Hides the wait dialog after the base handler runs, so a failed request
                        // does not leave the screen blocked.
                        super.onError(throwable);
                        netDialog.hideWaitDialog();
                    }
                });
    }

    /**
     * Copies the defaults into the fields, each only when non-empty, so an empty id or address
     * keeps the current value. The id must be a decimal string: "3" sets platformId to 3, while
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private void fillDefaultFields(){
        LiveDefaultData.PagehomeBean pagehomeData = liveDefault.getPagehome();
        if(pagehomeData != null){
            if(StringUtil.notEmpty(pagehomeData.getPlatformid())){
                platformId = Integer.parseInt(pagehomeData.getPlatformid());
                platformText.setText(pagehomeData.getPlatform());
            }
            if(StringUtil.notEmpty(pagehomeData.getWeburl())){
                urlText.setText(pagehomeData.getWeburl());
                webUrl = pagehomeData.getWeburl();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_livepreview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Checks run in the order text, start time, address. The first one missing shows a toast and
     * returns true, so the event counts as handled and the screen stays open; for example, empty
     * text with no time reports only the text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_commit:
                content = contentEdit.getText().toString();
                if(StringUtil.empty(content)){
                    Toast.makeText(SendLivePreviewActivity.this, "请填写发布内容", Toast.LENGTH_SHORT).show();
                    return true;
                }

                if(startTime == 0){
                    Toast.makeText(SendLivePreviewActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return true;
                }

                liveUrl = urlText.getText().toString();
                if(StringUtil.empty(liveUrl)){
                    Toast.makeText(SendLivePreviewActivity.this, "请输入直播地址", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // submitLive is asynchronous, so the local feed item is posted and the activity
                // finishes before the server replies; the success or failure toast appears later.
                submitLive();
                postLiveDynamic();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Publishes with the values captured at commit. Success logs the reply, posts SendSuccessEvent
     * for listeners elsewhere and shows a toast; an error shows a failure toast after the base
     * handler runs.
     */
    private void submitLive(){
        LivePreviewApi.publishLive(content, startTime, platformId, liveUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {

                    @Override
                    public void onSuccess(Object bean) {
                        String value = (String) bean;
                        handleSubmitResult(value);
                    }

                    public void handleSubmitResult(String value){
                        Logger.e("value++===" + value);
                        EventBus.getDefault().post(new SendSuccessEvent());
                        Toast.makeText(SendLivePreviewActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Toast.makeText(SendLivePreviewActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any picker or dialog opens so it does not cover them.
        SoftkeyboardUtil.keyboardcancel(this);
        switch (v.getId()){
            case R.id.send_live_time:
                // timeText is handed to the picker for display; the callback only records the
                // value used by the commit check and the publish request.
                PickerViewUtil.showLiveTimeView(this, timeText, new TimePickListener() {
                    @Override
                    public void onTimeSelected(long milli) {
                        startTime = milli;
                    }
                });
                break;

            case R.id.send_live_platform:
                // Until the defaults load there is no platform list, so the click does nothing.
                if(liveDefault == null){
                    break;
                }
                PickerViewUtil.showPlatforms(this, liveDefault.getPlatforms(), new PlatformCallback() {
                    @Override
                    public void accept(LiveDefaultData.PlatformsBean bean) {
                        // Picking a platform updates its name, its id and the dialog prefill, but
                        // not the address already shown in urlText.
                        platformText.setText(bean.getPlatform());
                        platformId = bean.getPlatformid();
                        webUrl = bean.getWeburl();
                    }
                });
                break;

            case R.id.send_live_url:
                showUrlDialog();
                break;
        }
    }

    /**
     * Opens an editable dialog prefilled with webUrl. Confirm copies the text into urlText even
     * when it is empty, which then fails the commit check; cancel keeps the previous address.
     */
    private void showUrlDialog(){
        CustomDialog dialog = new CustomDialog(this) {
            @Override
            public void initView(View view) {
                TextView title = (TextView)view.findViewById(R.id.dialog_title);
                final EditText editText = (EditText)view.findViewById(R.id.et_mark);
                editText.setText(webUrl);
                title.setText("填写直播地址");

                TextView textNum = (TextView)view.findViewById(R.id.text_num);
                textNum.setVisibility(View.GONE);

                TextView cancel = (TextView)view.findViewById(R.id.cancel);
                TextView sure = (TextView)view.findViewById(R.id.ok);
                sure.setText("确定");
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = editText.getText().toString();
                        urlText.setText(url);
                        dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        };

        dialog.setLayoutID(R.layout.usermark_add_dialog);
        dialog.show();
    }


    /**
     * Builds a feed item on the device so the new announcement can be shown at once, then posts it
     * wrapped in DynamicItemHolder on the event bus. It is flagged native, has blog type 5 and
     * carries the current user's avatar, nickname, level, game logos and tags.
     */
    private void postLiveDynamic(){
        DynamicItemBean dynamicBean = new DynamicItemBean();
        dynamicBean.setNative(true);
        dynamicBean.setBlogType(5);

        //userInfo
        DynamicItemBean.UserinfoBean userinfoBean = new DynamicItemBean.UserinfoBean();
        MyLoginInfoData user = UserUtil.getUserInfo(SendLivePreviewActivity.this);
        userinfoBean.setAvatar(user.getAvatar());

        userinfoBean.setNickname(user.getNickname());
        userinfoBean.setLevel(user.getLevel());

        String gameLogos = "";
        // Joins the game logos with commas, and the trailing comma is stripped below: logos "a"
        // and "b" give "a,b," and then "a,b"; no games leaves an empty string.
        for(MyLoginInfoData.LoginGame game : user.getGame()){
            gameLogos += (game.getGame_logo() + ",");
        }

        if(StringUtil.notEmpty(gameLogos)){
            gameLogos = gameLogos.substring(0, gameLogos.length() - 1);
        }
        userinfoBean.setGameLogos(gameLogos);

        String tags = "";
        // Tags are joined the same way, but only when the list is non-null.
        if(user.getTags() != null){
            for(MyLoginInfoData.LoginTag tag : user.getTags()){
                tags += (tag.getName() + ",");
            }
        }

        if(StringUtil.notEmpty(tags)){
            tags = tags.substring(0, tags.length() - 1);
        }

        userinfoBean.setTagNames(tags);

        dynamicBean.setUserinfo(userinfoBean);

        //content
        String content = contentEdit.getText().toString();
        dynamicBean.setContent(content);
        // Creation time in whole seconds.
        dynamicBean.setCreate_time(System.currentTimeMillis() / 1000);

        //live_struct
        int liveStatus = 1;
        long status = startTime * 1000;
        long now = System.currentTimeMillis();
        if(status - now > 0){
            liveStatus = 1;
        } else {
            liveStatus = 2;
        }
        DynamicItemBean.LiveStructBean liveBean = new DynamicItemBean.LiveStructBean();
        liveBean.setStatus(liveStatus);
        liveBean.setLive_background("");
        liveBean.setLive_logo("");
        liveBean.setStarttime(startTime);
        liveBean.setWebaddress(liveUrl);
        // Replaces the content set above: the stored text is the message followed directly by the
        // address, with no separator.
        dynamicBean.setContent(content + liveUrl);

        // A single link entry of type 2 points at the live address so the feed item can show it as
        // a web link.
        List<DynamicItemBean.UrlStructBean> urlList = new ArrayList<>();
        DynamicItemBean.UrlStructBean bean = new DynamicItemBean.UrlStructBean();
        bean.setExtra(liveUrl);
        bean.setIcon("http://cdn1.example/img/659290031c380377.jpg");
        bean.setType(2);
        bean.setTitle("网页链接");

        urlList.add(bean);
        dynamicBean.setUrl_struct(urlList);

        EventBus.getDefault().post(new DynamicItemHolder(dynamicBean));
    }
}
