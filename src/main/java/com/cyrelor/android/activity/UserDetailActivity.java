/*
 * Shows a user's detail screen: a photo header, a profile tab and an orders tab, plus follow,
 * share, chat and order actions. onCreate reads the intent flags and builds the views and tabs.
 * loadData then binds any detail cached in shared preferences and requests fresh detail, which
 * replaces both the cache and detailBean and binds again. bindData passes detailBean to the header
 * photos, the header text and the profile fragment, and the click handlers later read detailBean,
 * followState, followerCount and priceList. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, can reveal the bottom bar.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.widget.HeaderViewPager;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.FocusStateBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.PagerSlidingTabStrip;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConstants;
import unnamed.BaseActivity;
import unnamed.CommonSubscriber;
import unnamed.ActivityRegistry;
import unnamed.FollowCallback;
import unnamed.ResponseSubscriber;
import unnamed.ToggleHolder;
import unnamed.UserBaseInfoFragment;
import unnamed.UserDetailYueFragment;
import unnamed.YuezhanApi;
import unnamed.YuezhanBannerAdapter;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single onClick serves every view that initViews registers with this activity, dispatching on
 * the view id.
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {


    PagerSlidingTabStrip tabStrip;
    /**
     * Kept as a field so the page-change listener can point it at the container of whichever tab
     * is selected.
     */
    private HeaderViewPager headerPager;
    private AutoScrollViewPager headerAlbumPager;

    private YuezhanBannerAdapter headerAlbumAdapter;
    /**
     * Both fragments are created with the activity, so initViews can list them and loadData and
     * bindData can hand data to them directly.
     */
    private UserBaseInfoFragment profileFragment = new UserBaseInfoFragment();
    private UserDetailYueFragment orderFragment = new UserDetailYueFragment();

    private TextView nameText;
    private RelativeLayout sexLayout;
    private TextView ageText;
    private TextView fansText;
    private TextView timeText;
    private TextView distanceText;
    private RelativeLayout followLayout;
    private TextView followText;
    private TextView kingText;
    private TextView blackTagText;


    /**
     * Current user detail. It is null until the cache or the network supplies one, so most click
     * paths check it first.
     */
    private YuezhanDetailNewBean detailBean;

    /**
     * Prices handed to the order screen. It is filled only by a mode 0 response whose header level
     * is 1, and is empty before that.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceList = new ArrayList<>();
    /**
     * 查看的用户 uid
     */
    private String targetUid = "";
    /**
     * 请求详情时传给接口的类型参数
     */
    private String sourceType = "0";
    /**
     * 进入详情的来源页面
     */
    private int fromType;
    /**
     * 是否是王者，决定默认显示的页签
     */
    private boolean isKing = true;

    /**
     * Index order must match TabPagerAdapter.titles: 0 is the profile tab and 1 is the orders tab.
     * Each entry serves both as a pager fragment and as the header pager's scrollable container.
     */
    public List<CommonSubscriber> pageContainers;
    /**
     * Follow relation from the header or from the last follow call: 0 not following, 1 following,
     * 2 mutual.
     */
    private int followState;
    private LinearLayout bottomLayout;
    private LinearLayout chatLayout;
    private TextView yueDetailText;
    private TextView yueText;
    private YuezhanDetailNewBean cachedBean;
    /**
     * Local follower count, seeded by updateHeaderInfo and adjusted by one after each successful
     * follow or unfollow, so the fan count updates without a reload.
     */
    private int followerCount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep the two balanced.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_detail);
        ActivityRegistry.getInstance().push(this);
        // Both extras are read before initViews, because initViews uses isKing to choose the
        // starting tab.
        fromType = getIntent().getIntExtra("from", -1);
        isKing = getIntent().getBooleanExtra("is_king", true);
        initViews();
        // loadData runs after initViews because binding writes into the views looked up there.
        loadData();
    }


    /**
     * Builds the two-tab pager, links it to the tab strip and header pager, and looks up and wires
     * every header and bottom-bar view.
     */
    public void initViews() {
        pageContainers = new ArrayList<>();
        pageContainers.add(profileFragment);
        pageContainers.add(orderFragment);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        headerPager = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        // Page 0 is the initial container; the listener below keeps it in step when the user
        // swipes or taps a tab.
        headerPager.setCurrentScrollableContainer(pageContainers.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(pageContainers.get(position));
            }
        });

        // With the default isKing of true the orders tab (index 1) opens first; otherwise the
        // profile tab (index 0) does.
        if (!isKing) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        headerAlbumPager = ((AutoScrollViewPager) findViewById(R.id.header_yuezhan_detail_album));

        nameText = ((TextView) findViewById(R.id.person_name));//昵称
        ((ImageView) findViewById(R.id.yue_detail_back)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.yue_detail_cancel)).setOnClickListener(this);

        fansText = ((TextView) findViewById(R.id.tv_fans_num));//粉丝
        timeText = ((TextView) findViewById(R.id.tv_time));//时间
        distanceText = ((TextView) findViewById(R.id.tv_distance));//距离
        followLayout = ((RelativeLayout) findViewById(R.id.layout_follow));//关注
        // The follow layout, the chat layout, the order button and tv_yue all route to onClick
        // below.
        followLayout.setOnClickListener(this);
        followText = ((TextView) findViewById(R.id.tv_follow));//关注文字
        sexLayout = ((RelativeLayout) findViewById(R.id.layout_sex));//性别

        ageText = ((TextView) findViewById(R.id.tv_age));//年龄
        kingText = ((TextView) findViewById(R.id.tv_isKing));//王者
        blackTagText = ((TextView) findViewById(R.id.tv_black_tag));//会员标签

        bottomLayout = ((LinearLayout) findViewById(R.id.yue_detail_bottom));
        chatLayout = ((LinearLayout) findViewById(R.id.yue_detail_chat));//聊天
        chatLayout.setOnClickListener(this);
        yueDetailText = ((TextView) findViewById(R.id.yue_detail_yue));//下单
        yueDetailText.setOnClickListener(this);
        yueText = ((TextView) findViewById(R.id.tv_yue));
        yueText.setOnClickListener(this);

    }

    /**
     * Binds cached detail right away, then always asks the server, so a stale screen is refreshed
     * once the response arrives.
     */
    public void loadData() {
        targetUid = getIntent().getStringExtra("uid");
        // The orders fragment is given the viewed user's uid as its id before any detail is
        // loaded.
        orderFragment.setYuezhanId(targetUid);
        //先显示本地缓存的详情
        cachedBean = (YuezhanDetailNewBean) SharedPreferencesUtils.getObjectFromShare(this, "yuezhan_detail" + targetUid);
        // Null when nothing was stored under this uid's key; the views then stay unbound until the
        // request succeeds.
        if (cachedBean != null) {
            detailBean = cachedBean;
            bindData();
        }
        // Mode 0 is the first-load mode that binds the page and rebuilds the price list.
        requestDetail(0);

    }

    /**
     * 请求约战详情页面详细信息
     *
     * @param mode 请求类型，为 0 时绑定页面数据与价格列表
     */
    private void requestDetail(final int mode) {
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so handleBean may touch views directly.
        YuezhanApi.getYuezhanDetail(targetUid, sourceType, mode, UserUtil.getUserUid(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<YuezhanDetailNewBean>() {
                    @Override
                    public void onSuccess(YuezhanDetailNewBean detailBeanResult) {
                        handleBean(detailBeanResult);
                    }

                    public void handleBean(YuezhanDetailNewBean detailBeanResult) {
                        // A null result leaves the cached or earlier detail on screen.
                        if (detailBeanResult != null) {
                            detailBean = detailBeanResult;
                            // Written under the same key loadData reads, so the next visit to this
                            // user shows this result immediately.
                            SharedPreferencesUtils.setObjectToShare(UserDetailActivity.this, detailBeanResult, "yuezhan_detail" + targetUid);
                            //只有初次加载数据时做这个操作
                            if (mode == 0) {
                                // Binding again overwrites what the cached copy showed.
                                bindData();
                                // The price list is rebuilt only when the header level is 1.
                                // Clearing first keeps a repeated response from duplicating
                                // entries.
                                if (detailBeanResult.getHeader().getLevel() == 1) {
                                    priceList.clear();
                                    priceList.addAll(detailBeanResult.getMiddle().getPrice());

                                    //语音陪玩价格放在列表最前面
                                    YuezhanDetailNewBean.MiddleBean.PriceBean voicePrice = detailBeanResult.getMiddle().getVoice_price();
                                    // Example: prices A and B with a voice price of 30 give
                                    // [voice, A, B]; a voice price of 0 or a missing one gives [A,
                                    // B].
                                    if (voicePrice != null && voicePrice.getPrice() > 0) {
                                        voicePrice.setTitle("语音陪玩");
                                        priceList.add(0, voicePrice);
                                    }

                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to the base subscriber; the screen keeps whatever was
                        // bound before.
                        super.onError(e);
                    }

                });
    }


    /**
     * Both callers check detailBean is non-null first, because every step here dereferences it.
     */
    private void bindData() {
        showHeaderPhotos();
        updateHeaderInfo();
        profileFragment.setHeader(detailBean.getHeader());

    }

    private void showHeaderPhotos() {
        // With no photos the album pager is left untouched, so an earlier adapter, if any, stays.
        if (detailBean.getHeader() != null && detailBean.getHeader().getPhoto() != null && detailBean.getHeader().getPhoto().size() > 0) {
            headerAlbumAdapter = new YuezhanBannerAdapter(this);
            headerAlbumAdapter.setData(detailBean.getHeader().getPhoto());
            // Looping is turned on only when there are at least two photos; a single photo stays
            // static.
            if (detailBean.getHeader().getPhoto().size() > 1) {
                headerAlbumAdapter.setLoop(true);
            }
            headerAlbumPager.setAdapter(headerAlbumAdapter);
            // Auto scroll interval in milliseconds, so each photo shows for four seconds.
            headerAlbumPager.setInterval(4000);
            headerAlbumPager.startAutoScroll();
            headerAlbumPager.setPagingEnabled(true);
        }
    }

    /**
     * 更新header昵称、性别、关注、粉丝、标签等信息
     */
    private void updateHeaderInfo() {
        if (detailBean != null && detailBean.getHeader() != null) {
            // On the viewer's own profile the follow button, bottom bar and tv_yue are all hidden.
            if (UserUtil.getUserUid(this).equals(detailBean.getHeader().getUid())) {
                followLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                yueText.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);
                // For other users exactly one action area shows: the bottom bar at level 1, tv_yue
                // at any other level.
                if (detailBean.getHeader().getLevel() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    yueText.setVisibility(View.GONE);
                } else {
                    yueText.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            // Gender 2 gets the red background and female icon; every other value gets the blue
            // background and male icon.
            if (detailBean.getHeader().getGender() == 2) {//性别
                sexLayout.setBackgroundResource(R.drawable.red_1dp_conners);
                Drawable girl = getResources().getDrawable(R.drawable.female);
                ageText.setCompoundDrawablesWithIntrinsicBounds(girl, null, null, null);
            } else {
                sexLayout.setBackgroundResource(R.drawable.blue_1dp_conners);
                Drawable male = getResources().getDrawable(R.drawable.male);
                ageText.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
            }
            nameText.setText(detailBean.getHeader().getNickname() == null ? "" : detailBean.getHeader().getNickname());
            // Appending "" turns the int into text; a bare int passed to setText would be looked
            // up as a string resource id.
            fansText.setText(detailBean.getHeader().getFollower() + "");
            followerCount = detailBean.getHeader().getFollower();
            // The server time is multiplied into milliseconds. The long literal keeps the product
            // from overflowing int, which would happen for any value above about 2,147,483
            // seconds.
            timeText.setText(TimeUtil.formatDisplayTime(detailBean.getHeader().getTime() * 1000L));
            ageText.setText(detailBean.getHeader().getAge() + "");
            distanceText.setText(detailBean.getHeader().getMeters());

            // Values other than 0, 1 or 2 match none of the branches below and leave the follow
            // label as it was.
            followState = detailBean.getHeader().getIs_follower();

            if (followState == 0) {//未关注
                Drawable un = getResources().getDrawable(R.drawable.add_profile_icon_followwhite);
                followText.setText("关注");
                followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
            }
            if (followState == 1) {
                Drawable un = getResources().getDrawable(R.drawable.profile_icon_following3x);
                followText.setText("已关注");
                followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
            }
            if (followState == 2) {
                Drawable un = getResources().getDrawable(R.drawable.profile_icon_friends3x);
                followText.setText("相互关注");
                followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
            }

            // The king label with its c_level text shows only at level 1.
            if (detailBean.getHeader().getLevel() == 1) {
                kingText.setVisibility(View.VISIBLE);
                kingText.setText(detailBean.getHeader().getC_level());
            } else {
                kingText.setVisibility(View.GONE);
            }

            // The VIP tag shows only when is_vip is 1.
            if (detailBean.getHeader().getIs_vip() == 1) {
                blackTagText.setVisibility(View.VISIBLE);
                blackTagText.setText(detailBean.getHeader().getVip_name());
            } else {
                blackTagText.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yue_detail_back:
                // Outside debug builds, leaving also starts MainActivity before this screen
                // finishes.
                if (!ApiConstants.IS_DEBUG) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.yue_detail_cancel:
                // Sharing needs the share struct from detail; without it the tap does nothing. An
                // empty share content falls back to the fixed text below.
                if (detailBean != null && detailBean.getShare_strtct() != null) {
                    YuezhanDetailNewBean.ShareStrtctBean ss = detailBean.getShare_strtct();
                    String shareContent = ss.getShare_content();
                    if (TextUtils.isEmpty(shareContent)) {
                        shareContent = "滴滴一下，王者驾到";
                    }
                    SmallFuctionUtil.share(this, ss.getShare_title(), shareContent, ss.getShare_url(), ss.getShare_img(), null);
                }
                break;
            case R.id.layout_follow:
                // The button stays disabled until a callback re-enables it, so repeated taps are
                // ignored while a request is pending.
                followLayout.setClickable(false);
                if (followState == 0) {
                    // The third argument picks the action: 1 follows, 0 unfollows.
                    SmallFuctionUtil.attention(this, detailBean.getHeader().getUid(), 1, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            // A follow of "1" together with focus "1" means mutual. Any follow
                            // result of "1" adds one to the count, e.g. 10 becomes 11.
                            if ("1".equals(bean.getFollow())) {
                                if ("1".equals(bean.getFocus())) {
                                    Drawable un = getResources().getDrawable(R.drawable.profile_icon_friends3x);
                                    followText.setText("相互关注");
                                    followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
                                } else {
                                    Drawable un = getResources().getDrawable(R.drawable.profile_icon_following3x);
                                    followText.setText("已关注");
                                    followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
                                }
                                followerCount++;
                                fansText.setText(followerCount + "");
                            }
                            // State is taken from the response even when it did not change, and
                            // parseInt expects the follow value to be a decimal integer.
                            followState = Integer.parseInt(bean.getFollow());
                            followLayout.setClickable(true);
                        }
                    });
                } else {
                    // Any state other than 0, including mutual, sends an unfollow.
                    SmallFuctionUtil.attention(this, detailBean.getHeader().getUid(), 0, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            // Only a confirmed "0" resets the label and lowers the count by one.
                            if ("0".equals(bean.getFollow())) {
                                Drawable un = getResources().getDrawable(R.drawable.add_profile_icon_followwhite);
                                followText.setText("关注");
                                followText.setCompoundDrawablesWithIntrinsicBounds(un, null, null, null);
                                followerCount--;
                                fansText.setText(followerCount + "");
                            }
                            followState = Integer.parseInt(bean.getFollow());
                            followLayout.setClickable(true);
                        }
                    });
                }

                break;
            case R.id.yue_detail_chat:
                // Chat requires login; otherwise the login screen opens and nothing else runs.
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                    return;
                }
                if (detailBean != null && detailBean.getHeader() != null) {
                    // A private chat starts only when the nickname, the chat client instance and
                    // the target uid are all present.
                    if (StringUtil.notEmpty(detailBean.getHeader().getNickname()) && RongIM.getInstance() != null) {
                        if (StringUtil.notEmpty(targetUid)) {
                            RongIM.getInstance().startPrivateChat(this, targetUid, detailBean.getHeader().getNickname());
                        }
                    }
                }
                break;

            case R.id.yue_detail_yue:
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                    return;
                }
                if (detailBean != null) {
                    //进入下单页面
                    PlaceOrderAndPayBean placeOrderAndPayBean = new PlaceOrderAndPayBean();
                    // The order bean holds one game price entry whose online and offline entities
                    // are left empty; the actual prices travel separately in priceList.
                    List<PlaceOrderAndPayBean.Game_priceBean> game_price = new ArrayList<>();
                    PlaceOrderAndPayBean.Game_priceBean game_priceBean = new PlaceOrderAndPayBean.Game_priceBean();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity priceBeanAll = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity priceBean=new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity priceBean2=new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity();
                    Intent intent = new Intent(this, PlaceOrderActivity.class);
                    // Null uid and header fields become empty strings so the order screen receives
                    // no null strings here.
                    placeOrderAndPayBean.setOtherid(targetUid == null ? "":targetUid);
                    if (detailBean.getHeader() != null) {
                        placeOrderAndPayBean.setAvatar(detailBean.getHeader().getAvatar() == null ? "":detailBean.getHeader().getAvatar());
                        placeOrderAndPayBean.setNickname(detailBean.getHeader().getNickname() == null ? "":detailBean.getHeader().getNickname());
                    }
                    priceBeanAll.setOnline(priceBean);
                    priceBeanAll.setUnline(priceBean2);
                    game_priceBean.setPrice(priceBeanAll);
                    game_price.add(game_priceBean);
                    placeOrderAndPayBean.setGame_price(game_price);
                    intent.putExtra("placeorderandpaybean", placeOrderAndPayBean);
                    // Source code 12 tells the order screen where it was opened from. The price
                    // list is sent as a Serializable and holds whatever the last level 1 response
                    // supplied.
                    intent.putExtra("from", 12);
                    intent.putExtra("priceList", (Serializable) priceList);
                    startActivity(intent);

                }

                break;
            // tv_yue behaves exactly like the chat button: it requires login and then opens a
            // private chat.
            case R.id.tv_yue:
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                    return;
                }
                if (detailBean != null && detailBean.getHeader() != null) {
                    if (StringUtil.notEmpty(detailBean.getHeader().getNickname()) && RongIM.getInstance() != null) {
                        if (StringUtil.notEmpty(targetUid)) {
                            RongIM.getInstance().startPrivateChat(this, targetUid, detailBean.getHeader().getNickname());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder toggleHolder) {
        if (toggleHolder.isEnabled()) {
            // Assumes detailBean and its header are already loaded. A disabled toggle changes
            // nothing.
            if (UserUtil.getUserUid(this).equals(detailBean.getHeader().getUid())) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the prebuilt fragments from pageContainers instead of creating new ones.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are indexed by position, so their count and order must match pageContainers.
         */
        public String[] titles = {"资料", "约单"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pageContainers.get(position);
        }

        @Override
        public int getCount() {
            return pageContainers.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering removes this activity from EventBus, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Outside debug builds, Back opens MainActivity, finishes this screen, tells the
                // registry to finish it and consumes the key. In debug builds the case falls
                // through to default, and the superclass handles Back.
                if (!ApiConstants.IS_DEBUG) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    ActivityRegistry.getInstance().finishActivity(this);
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
