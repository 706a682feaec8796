/*
 * Hosts two pages of the user's battles in a ViewPager, and two header tabs that switch pages and
 * are recolored to mark the current one. loadData fills the fragment list in pager order, initView
 * wires the adapter, the tab clicks and the page listener, and the "type" intent extra chooses the
 * starting page. An unchecked ToggleHolder2 event shows a non-cancelable dialog that finishes the
 * page, but only while EventBus registration is active between onStart and onStop.
 */
package com.cyrelor.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseActivity2;
import org.greenrobot.eventbus.EventBus;
import unnamed.MainPagerAdapter;
import unnamed.MyEnterFragment;
import unnamed.MyGroupFragment;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToggleHolder2;

/**
 * @Description :我的约战页面
 */
public class MyYuezhanActivity extends BaseActivity2 implements View.OnClickListener {

    //我创建的群组
    private RelativeLayout myGroupLayout;
    //我参与的群组
    private RelativeLayout myEnterLayout;
    //我创建的群组文字
    private TextView myGroupText;
    //我参与的群组文字
    private TextView myEnterText;
    //tab切换
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private MainPagerAdapter pagerAdapter;
    /**
     * Package-private and created in loadData, where they are also added to the fragments list.
     */
    MyEnterFragment enterFragment;
    MyGroupFragment groupFragment;
    //tab标记线
    private View firstLine;
    private View secondLine;

    /**
     * "2" opens the second page; any other value, including null when the extra is missing, opens
     * the first page.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_yuezhan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
        // onStart checks isRegistered first, so this registration and the one in onStart never
        // happen twice for the same start.
        EventBus.getDefault().register(this);
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initView() {
        setTitle("我的约战");
        firstLine = findViewById(R.id.line1);
        secondLine = findViewById(R.id.line2);

        myGroupText = (TextView) findViewById(R.id.my_group);
        myGroupLayout = (RelativeLayout) findViewById(R.id.rlye_my_group);
        myGroupLayout.setOnClickListener(this);

        myEnterText = (TextView) findViewById(R.id.my_enter);
        myEnterLayout = (RelativeLayout) findViewById(R.id.rlyt_my_enter);
        myEnterLayout.setOnClickListener(this);

        // The posted call runs after initView returns, and it colors the tabs for the starting
        // page; setCurrentItem on the page that is already current does not report onPageSelected.
        myGroupLayout.post(new Runnable() {
            @Override
            public void run() {
                if("2".equals(type)){
                    selectTab(1);
                }
                else{
                    selectTab(0);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab colors in step with swipes as well as with tab taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if("2".equals(type)){
            viewPager.setCurrentItem(1);
        }
        else{
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void loadData() {
        // Insertion order fixes the pager positions: 0 is the group fragment and 1 is the enter
        // fragment, matching the indices used by selectTab, onClick and the "type" check.
        groupFragment = new MyGroupFragment();
        fragments.add(groupFragment);
        enterFragment = new MyEnterFragment();
        fragments.add(enterFragment);
    }

    /**
     * Colors the selected tab's text purple and the other gray; positions other than 0 and 1
     * change nothing.
     */
    private void selectTab(int position) {
        Resources r = getResources();
        switch (position) {
            case 0:
                myGroupText.setTextColor(r.getColor(R.color.purple_6b5ee4));
                myEnterText.setTextColor(r.getColor(R.color.gray_999999));
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                break;
            case 1:
                myEnterText.setTextColor(r.getColor(R.color.purple_6b5ee4));
                myGroupText.setTextColor(r.getColor(R.color.gray_999999));
                firstLine.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlye_my_group:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rlyt_my_enter:
                viewPager.setCurrentItem(1);
                break;
        }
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
        // Until onStart registers again, the account-conflict dialog does not appear on this page.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ToggleHolder2 holder) {
        // A checked holder is ignored. The unchecked case runs on the UI thread and closes the
        // page when the dialog button is tapped.
        if (!holder.getChecked()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = DialogUtil.crateSureDialogWithIsCancle(MyYuezhanActivity.this, "您的账号已在其他设备登录",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }, false);

                    dialog.show();

                }
            });
        }
    }
}
