/*
 * Shows the related-users screen with a back button; the base class inflates the layout, initView
 * only sets the title, and initData loads nothing.
 */
package com.cyrelor.android.activity;

import com.cyrelor.android.R;

import unnamed.BaseActivity2;

public class RelativeUserActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_relative_user;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("相关用户");
    }

    @Override
    public void initData() {

    }
}
