/*
 * Shows the conversation list layout under the title 消息, and registers no listeners and loads no
 * data.
 */
package com.cyrelor.android.activity;

import com.cyrelor.android.R;

import unnamed.BaseActivity2;

public class ConversationListActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.conversationlist;
    }

    @Override
    public void initView() {
        setTitle("消息");

    }

    @Override
    public void initData() {

    }


}
