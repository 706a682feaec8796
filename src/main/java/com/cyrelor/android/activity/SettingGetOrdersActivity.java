/*
 * Shows the "抢单" settings as a list of toggles and sends each change to the server. initData loads
 * the current settings through UserService.getBigGodSettings into the adapter. The adapter reports
 * each toggle through ResultCallback.onResult, which posts the change with setBigGodSetting.
 */
package com.cyrelor.android.activity;

import android.view.KeyEvent;
import android.widget.ListView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.BigGodSettingsDefaultData;
import com.cyrelor.android.util.UserUtil;

import unnamed.BaseActivity2;
import unnamed.BigGodSettingsAdapter;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.ResponseSubscriber;
import unnamed.ResultCallback;
import unnamed.UserService;

public class SettingGetOrdersActivity extends BaseActivity2 implements ResultCallback {
    private ListView listView;
    private BigGodSettingsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_get_order;
    }

    @Override
    public void initView() {
        setTitle("抢单设置");
        listView = (ListView) findViewById(R.id.lv);
        // The activity is passed twice: as context and as the ResultCallback that receives the
        // toggle changes.
        adapter = new BigGodSettingsAdapter(this,this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadBigGodSettings();
    }

    private void loadBigGodSettings() {
        UserService.getBigGodSettings(UserUtil.getUserUid(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to the settings bean, so this relies on
                        // getBigGodSettings emitting that type rather than a raw string.
                        handleSettings((BigGodSettingsDefaultData) result);
                    }

                    // A null response or list leaves the adapter as it was, so the screen simply
                    // stays empty.
                    public void handleSettings(BigGodSettingsDefaultData data){
                        if(data!=null&&data.getList()!=null) {
                            adapter.setSettings(data.getList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onResult(boolean isChecked, String value) {
        updateSetting(isChecked,value);

    }

    private void updateSetting(boolean isChecked,String category){
        // The toggle is sent as an int: checked gives 1, unchecked gives 0.
        int status = isChecked?1:0;
        UserService.setBigGodSetting(UserUtil.getUserUid(this),category,status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String)result);
                    }

                    // The reply is ignored and the list is not reloaded, so after a change the
                    // toggle shows only its local state.
                    public void handleResult(String data){

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
