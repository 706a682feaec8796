/*
 * Edits one piece of text. It prefills an EditText from the "des" extra and sets its title, hint
 * or length limit from the "type" extra. The finish menu item posts the text as an ApplyBean's des
 * on the default EventBus and closes the screen.
 */
package com.cyrelor.android.activity;

import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.ApplyBean;
import com.cyrelor.android.util.StringUtil;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑战力签名
 */
public class MyIntroductionActivity extends BaseActivity2 {

    private EditText introEditText;
    /**
     * Read from the "type" extra in initData. It decides the title, the hint and the length limit.
     */
    private String type = "";

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_introduction;
    }

    @Override
    public void initView() {
        setTitle("战力签名");
        introEditText = (EditText) findViewById(R.id.intro_et);
    }

    @Override
    public void initData() {
        final String desc = getIntent().getStringExtra("des");
        type=getIntent().getStringExtra("type");
        // "edit" caps input at 50 characters, and "team" changes the title and hint and sets no
        // limit here. Any other value, a missing extra included, caps input at 140.
        if ("edit".equals(type)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
             introEditText.setFilters(filters);
        } else if ("team".equals(type)) {
            setTitle("机构简介");
            introEditText.setHint("输入机构简介");
        }else{
            InputFilter[] filters = {new InputFilter.LengthFilter(140)};
            introEditText.setFilters(filters);
        }

        // The filters are set before setText, so a prefilled text longer than the limit is cut to
        // it by the EditText's filters.
        if (StringUtil.notEmpty(desc)) {
            introEditText.setText(desc);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_introduction, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_finish:
                String introduction = introEditText.getText().toString();
                // Empty text posts nothing and keeps the screen open, and the method still returns
                // true as handled.
                if (StringUtil.notEmpty(introduction)) {
                    ApplyBean applyBean = new ApplyBean();
                    applyBean.setDes(introduction);
                    EventBus.getDefault().post(applyBean);
                    finish();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
