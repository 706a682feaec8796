/*
 * Shows a three-tab screen: a ViewPager whose pages come from TabPagerAdapter2, with three header
 * labels that both follow and drive it. Swiping fires onPageSelected, which restyles the headers
 * through updateTabs. Tapping a header calls onClick, which moves the pager, so both paths meet in
 * the same page index from 0 to 2. The activity also listens on the default EventBus for
 * ToggleHolder2 events, from initData or onStart until onStop. An unchecked event puts up a dialog
 * whose button closes the screen.
 */
package com.cyrelor.android.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.DialogUtil;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabPagerAdapter2;
import unnamed.ToggleHolder2;

/**
 * desc: 我的动态
 */

public class MyDynamicActivity extends BaseActivity2 {
    /**
     * Header labels for pages 0, 1 and 2, in that order; only bindViews sets them.
     */
    private TextView publishTextView, zanTextView, commentTextView;

    /**
     * Underline views under the same three labels; updateTabs shows at most one of them at a time.
     */
    private View publishLine, zanLine, commentLine;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamic;
    }

    @Override
    public void initView() {
        setTitle("我的动态");
        // Must run before updateTabs(0) below, because updateTabs writes to the label and line
        // fields that bindViews fills.
        bindViews();
        viewPager = (ViewPager) findViewById(R.id.my_dynamic_viewpager);
        viewPager.setAdapter(new TabPagerAdapter2(getSupportFragmentManager(),this));
        // Styles the headers for page 0 up front instead of waiting for a page-change callback.
        updateTabs(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Colours the label at position with blue_6b5ee4 and the other two with gray_3D3E43, and shows
     * only that label's underline. A position outside 0 to 2 matches no case and leaves the
     * headers unchanged.
     */
    private void updateTabs(int position) {
        Resources r = getResources();
        switch (position) {
            case 0:
                publishTextView.setTextColor(r.getColor(R.color.blue_6b5ee4));
                zanTextView.setTextColor(r.getColor(R.color.gray_3D3E43));
                commentTextView.setTextColor(r.getColor(R.color.gray_3D3E43));
                publishLine.setVisibility(View.VISIBLE);
                zanLine.setVisibility(View.GONE);
                commentLine.setVisibility(View.GONE);

                break;
            case 1:
                publishTextView.setTextColor(r.getColor(R.color.gray_3D3E43));
                zanTextView.setTextColor(r.getColor(R.color.blue_6b5ee4));
                commentTextView.setTextColor(r.getColor(R.color.gray_3D3E43));

                publishLine.setVisibility(View.GONE);
                zanLine.setVisibility(View.VISIBLE);
                commentLine.setVisibility(View.GONE);

                break;
            case 2:
                publishTextView.setTextColor(r.getColor(R.color.gray_3D3E43));
                zanTextView.setTextColor(r.getColor(R.color.gray_3D3E43));
                commentTextView.setTextColor(r.getColor(R.color.blue_6b5ee4));

                publishLine.setVisibility(View.GONE);
                zanLine.setVisibility(View.GONE);
                commentLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews() {
        publishTextView = (TextView) findViewById(R.id.tv_my_publish);
        // Passing this works because the activity handles the tap in its onClick override; the
        // same holds for the other two labels.
        publishTextView.setOnClickListener(this);
        publishLine = findViewById(R.id.line1);
        zanTextView = (TextView) findViewById(R.id.tv_my_zan);
        zanTextView.setOnClickListener(this);
        zanLine = findViewById(R.id.line2);
        commentTextView = (TextView) findViewById(R.id.tv_my_comment);
        commentTextView.setOnClickListener(this);
        commentLine = findViewById(R.id.line3);
    }

    @Override
    public void onClick(View v) {
        // Maps each label id to its page index. When the page actually changes, the pager listener
        // above restyles the headers, so updateTabs is not called here.
        switch (v.getId()) {
            case R.id.tv_my_publish:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_my_zan:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_my_comment:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First registration. onStart checks isRegistered so it never registers twice, and after
        // onStop has unregistered, onStart registers again when the screen comes back.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. An event whose getChecked() is false shows a dialog saying the
     * account has signed in on another device, and its button calls finish().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 toggleHolder) {
        if (!toggleHolder.getChecked()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.crateSureDialogWithIsCancle(MyDynamicActivity.this, "您的账号已在其他设备登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },false).show();
                }
            });
        }
    }
}
