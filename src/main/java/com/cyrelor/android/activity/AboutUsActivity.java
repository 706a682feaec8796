package com.cyrelor.android.activity;

import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.CommonUtil;

import unnamed.BaseActivity2;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        TextView versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(getString(R.string.app_name) + " v" + CommonUtil.getVersion());
    }
}
