/*
 * Shows one special-car service offer and lets the user share it, chat with customer service or go
 * on to order it. On creation the activity binds its views, reads the level uid from the launching
 * intent and asks UserApi for the detail on an IO thread, handling the result on the main thread.
 * A successful response is cached in detailBean, written into the header views, and then used to
 * build a two-page ViewPager whose fragments receive the same level uid. Tab clicks, page swipes
 * and tab styling stay in step through the page index. Share and submit both read the cached
 * detail.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.bean.SpecialCarDetailTopBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

import android.support.annotation.Nullable;
import unnamed.HeroTabPagerAdapter;
import unnamed.UserApi;
import unnamed.BaseFragment2;
import unnamed.ServiceIntroductionFragment;
import unnamed.CarDiaryFragment;
import unnamed.ResponseSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.BaseActivity;

/**
 * One View.OnClickListener serves every clickable view here, and onClick tells them apart by view
 * id, so each new clickable view must be registered in initViews and given a case there.
 */
public class SpecialCarDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TextView toolbarTitle;
    private ImageView backButton;
    private TextView submitButton;
    private LinearLayout chatLayout;

    private ImageView bannerImage;
    private TextView titleText;
    private TextView contentText;
    private TextView priceText;
    private TextView totalPriceText;

    private TextView driverText;
    private TextView serviceTimeText;
    private TextView giveServiceText;

    private TextView serviceIntroTab;
    private TextView diaryTab;
    private View tabLayoutView;

    private ServiceIntroductionFragment introFragment;
    private CarDiaryFragment diaryFragment;
    private HeroTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment2> fragments;

    //车辆基本信息
    private SpecialCarBean specialCar;
    private String shareTitle = "";
    /**
     * Only ever given its declared value here, and it is copied into detailBean when the user
     * submits.
     */
    private String busCode = "";
    //车辆详情
    private SpecialCarDetailTopBean detailBean = new SpecialCarDetailTopBean();
    /**
     * Replaced in readIntent by the intent extra, which getStringExtra returns as null when the
     * extra is absent. It is then sent to the API, put into both fragments' arguments and put into
     * the order bean.
     */
    private String levelUid = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_car);
        // initViews must run before readIntent, because readIntent starts the request whose
        // callback writes into these views.
        initViews();
        readIntent();
    }

    private void readIntent() {
        levelUid = getIntent().getStringExtra("level_uid");
        specialCar = (SpecialCarBean) getIntent().getSerializableExtra("special_car");
        loadDetail();
    }
    //显示toolbar的分享按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            // Returns true so the item counts as handled and the superclass never sees it; the
            // share dialog itself is opened from the toolbar_share click in onClick.
            case R.id.action_share:
                handle = true;
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }


    //加载某辆车的详情
    private void loadDetail() {
        // subscribeOn puts the network call on the IO scheduler; observeOn brings the callbacks
        // back to the main thread, where touching views is allowed.
        UserApi.getSpecialCarDetail(levelUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast assumes the subscriber hands over a SpecialCarDetailTopBean;
                        // any other result type throws ClassCastException here.
                        showDetail((SpecialCarDetailTopBean) result);//获得接口的详情
                    }
                    //显示详情
                    public void showDetail(SpecialCarDetailTopBean result) {
                        // The result is cached before the views are bound so share and submit read
                        // the loaded data. The pager is built only on success, so after an error
                        // it keeps no adapter and no pages.
                        detailBean = result;
                        bindDetail(result);
                        setupViewPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves error handling to ResponseSubscriber; nothing here retries the
                        // request or resets the views.
                        super.onError(e);
                    }

                });
    }

    private void setupViewPager() {
        // Both fragments get this one Bundle, so each receives the same level_uid argument.
        Bundle bundle = new Bundle();
        bundle.putString("level_uid", levelUid);
        introFragment = new ServiceIntroductionFragment();
        introFragment.setArguments(bundle);
        diaryFragment = new CarDiaryFragment();
        diaryFragment.setArguments(bundle);


        // List order fixes the page indexes: 0 is the service introduction and 1 is the diary.
        // updateTabs and the tab clicks in onClick depend on these indexes.
        fragments = new ArrayList<>();
        fragments.add(introFragment);
        fragments.add(diaryFragment);
        // A new listener is added each time this method runs; loadDetail is called once from
        // onCreate, so one listener is active.
        pagerAdapter = new HeroTabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {//选择tabbar
                // Reached both by swiping and by the tab clicks that call setCurrentItem, so the
                // tab styling always follows the page that is shown.
                updateTabs(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //界面控件的赋值
    private void bindDetail(SpecialCarDetailTopBean result) {
        // default_icon serves as both the placeholder while loading and the image shown if loading
        // fails.
        PicassoUtil.loadImageNoHandle(bannerImage, result.getBuss_image(),//广告页面的资源
                R.drawable.default_icon, R.drawable.default_icon);
        titleText.setText(result.getBuss_name());//车的名字
        contentText.setText(result.getBuss_desc());
        priceText.setText("¥" + result.getBuss_price());
        // Joining with "" passes a String, so if the getter returns an int, setText(CharSequence)
        // runs instead of setText(int), which would treat the number as a string resource id.
        totalPriceText.setText(result.getBuss_num() + "");
        driverText.setText(result.getBuss_driver());
        serviceTimeText.setText(result.getBuss_time());
        giveServiceText.setText(result.getBuss_give_star() + "");
    }

    private void initViews() {
        findViewById(R.id.toolbar_share).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);

        bannerImage = (ImageView) findViewById(R.id.banner);
        titleText = (TextView) findViewById(R.id.tv_special_car_title);
        contentText = (TextView) findViewById(R.id.tv_special_car_content);
        priceText = (TextView) findViewById(R.id.tv_price);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        driverText = (TextView) findViewById(R.id.tv_spcail_car_driver);
        serviceTimeText = (TextView) findViewById(R.id.tv_service_time);
        giveServiceText = (TextView) findViewById(R.id.tv_give_service);

        tabLayoutView = findViewById(R.id.tabLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        serviceIntroTab = (TextView) findViewById(R.id.tv_tab_service_introdution);//服务介绍
        serviceIntroTab.setOnClickListener(this);
        diaryTab = (TextView) findViewById(R.id.tv_tab_diary);//车辆日志
        diaryTab.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.special_car_detail_submit);
        submitButton.setOnClickListener(this);

        chatLayout = (LinearLayout) findViewById(R.id.special_car_chat);
        chatLayout.setOnClickListener(this);
    }

    //切换选中tab的样式
    private void updateTabs(int position) {
        // Swaps the white text and highlighted background between the two tabs. For example,
        // position 1 makes the diary tab white on service_introdution_tab_bg and turns the intro
        // tab gray. Any other position leaves the styling as it is.
        switch (position) {
            case 0:
                serviceIntroTab.setTextColor(getResources().getColor(R.color.white_ffffff));
                serviceIntroTab.setBackgroundResource(R.drawable.service_introdution_tab_bg);

                diaryTab.setTextColor(getResources().getColor(R.color.gray_3d3e43));
                diaryTab.setBackgroundResource(R.drawable.special_car_diary_tab_bg);
                break;

            case 1:
                serviceIntroTab.setTextColor(getResources().getColor(R.color.gray_3d3e43));
                serviceIntroTab.setBackgroundResource(R.drawable.special_car_diary_tab_bg);

                diaryTab.setTextColor(getResources().getColor(R.color.white_ffffff));
                diaryTab.setBackgroundResource(R.drawable.service_introdution_tab_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_share://服务详情分享按钮响应事件
                // Does nothing until a detail carrying share data has loaded; detailBean starts as
                // an empty instance, not null.
                if (detailBean == null || detailBean.getShare_strtct() == null) {
                    return;
                }
                SpecialCarDetailTopBean.ShareStrtctBean shareStrct = detailBean.getShare_strtct();
                String shareContent = shareStrct.getShare_content();
                // Falls back to fixed text when the server sends null or empty share content, so
                // the share never goes out without a body.
                if(TextUtils.isEmpty(shareContent)){
                    shareContent ="滴滴一下，王者驾到";
                }
                SmallFuctionUtil.share(this, shareStrct.getShare_title(), shareContent, shareStrct.getShare_url(),
                        shareStrct.getShare_img(), null);
                break;
            case R.id.tv_tab_service_introdution:
                // The tab changes only the page; styling follows through onPageSelected, which
                // ViewPager does not call when that page is already selected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_diary:
                viewPager.setCurrentItem(1);
                break;

            case R.id.special_car_chat:
                //与客服聊天的方法
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                    return;
                }
                // Only a nickname is set on the service info passed to RongIM when the
                // customer-service chat starts.
                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                        .nickName("融云")
                        .build();
                RongIM.getInstance().startCustomerServiceChat(this, "YOUR_CUSTOMER_SERVICE_ID"
                        , "王者小秘", csInfo);
                break;

            case R.id.special_car_detail_submit://详情提交按钮
                // The order screen receives a freshly built bean from the loaded detail.
                detailBean.setBuss_code(busCode);
                Intent intent = new Intent(this, KingSpecialCarOrderActivity.class);
                // The order screen receives only the fields copied here. A detail field that is
                // not copied, such as buss_num, does not reach it, so new fields must be added
                // both to this copy and to the bean.
                SpecialCarBean specialCarBean = new SpecialCarBean();
                SpecialCarBean.BussBean bus = new SpecialCarBean.BussBean();
                bus.setBuss_price(detailBean.getBuss_price());
                bus.setBuss_desc(detailBean.getBuss_desc());
                bus.setBuss_driver(detailBean.getBuss_driver());
                bus.setBuss_give_star(detailBean.getBuss_give_star());
                bus.setBuss_icon_center(detailBean.getBuss_icon_center());
                bus.setBuss_image(detailBean.getBuss_image());
                bus.setBuss_name(detailBean.getBuss_name());
                bus.setBuss_time(detailBean.getBuss_time());
                bus.setBuss_id(detailBean.getBuss_id());
                specialCarBean.setBuss_type(detailBean.getBuss_type());
                specialCarBean.setServer(detailBean.getServer());
                specialCarBean.setSystem(detailBean.getSystem());
                specialCarBean.setBuss(bus);
                specialCarBean.setLevel_uid(levelUid);
                // Uses the same "special_car" key that readIntent reads with getSerializableExtra,
                // so SpecialCarBean and its nested BussBean must stay Serializable.
                intent.putExtra("special_car", specialCarBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
