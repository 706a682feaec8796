/*
 * Shows the profile, prices and reviews of the user whose id arrives in the "uid" intent extra,
 * and lets the viewer follow, chat with, share or order from that user. A bean cached in
 * SharedPreferences under "yuezhan_detail" plus that id is bound first, then a network request
 * replaces it. The result becomes the shared `detail` field, is cached again, and passes through
 * bindHeader (page 0 only) and bindDetail (prices on page 0, reviews on every page). The click
 * handlers and the EventBus handler read that same `detail`, along with `priceListWithVoice`,
 * `followState` and `followerCount`. initViews must run before loadData, because a cached bean is
 * written into the views at once.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.FocusStateBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.bean.UserImpressBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.util.TimeUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.AddUserMarkFlow;
import com.cyrelor.android.widget.LoadMoreListView;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConstants;
import unnamed.ActivityRegistry;
import unnamed.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import unnamed.FollowCallback;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import unnamed.ResponseSubscriber;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToggleHolder;
import unnamed.YuezhanApi;
import unnamed.YuezhanBannerAdapter;
import unnamed.YuezhanCommentAdapter;
import unnamed.YuezhanPriceAdapter;

/**
 * The activity acts as the click listener for every header and bottom-bar button and as the list's
 * load-more listener; review rows live in the list and the whole profile lives in its header view.
 */
public class YuezhanDetailActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listView;
    private View headerView;

    private AutoScrollViewPager bannerPager;
    private YuezhanBannerAdapter bannerAdapter;
    private TextView rankText;
    private TextView serverText;
    private TextView systemText;
    private TextView totalOrdersText;
    private TextView signText;

    private TextView winRateText;
    private AddUserMarkFlow markFlow;

    private ImageView avatarImage;

    private ImageView vipImage;
    private TextView scoreText;
    private TextView fansText;
    private TextView timeText;
    private String emptyString = "";
    private String emptyString2 = "";
    private TextView voiceNameText;
    private TextView voicePriceText;
    private TextView ageText;
    private LinearLayout bottomBar;
    private TextView heroText;
    private TextView honorText;
    private ImageView authImage;
    private RecyclerView recyclerView;
    private YuezhanPriceAdapter priceAdapter;
    private RelativeLayout followLayout;
    private TextView followText;
    private TextView nameText;
    private RelativeLayout voiceLayout;
    private RelativeLayout authLayout;
    private RelativeLayout sexLayout;
    private TextView commentEmptyText;
    private YuezhanCommentAdapter commentAdapter;

    private TextView gameTitle;
    private TextView gameText1;
    private TextView gameMoney1;
    private TextView gameTitle2;
    private TextView gameText2;
    private TextView gameMoney2;
    private TextView gameHours1;
    private TextView gameHours2;

    /**
     * Backing list shared with commentAdapter through setItems; page 0 clears and refills it, and
     * later pages append to it.
     */
    private List<YuezhanDetailNewBean.ButtomBean.ListBean> commentList = new ArrayList<>();
    /**
     * Backing list held by priceAdapter, so it is changed in place and then notified, never
     * reassigned.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceList = new ArrayList<>();
    /**
     * The same entries as priceList, plus the voice price at index 0 when that price is above
     * zero; this copy is passed to PlaceOrderActivity, not shown here.
     */
    private List<YuezhanDetailNewBean.MiddleBean.PriceBean> priceListWithVoice = new ArrayList<>();

    /**
     * Latest bean, from the cache or the server; it stays null until one of them arrives, which is
     * why the click handlers test it first.
     */
    private YuezhanDetailNewBean detail;
    private String userId = "";
    private int pageIndex = 0;
    /**
     * Filled from the certification's img1 and sent first in the "imgUrls" list that opens the
     * image viewer.
     */
    private String authImageUrl = "";
    private String imageUrl2 = "";
    private String imageUrl3 = "";
    private YuezhanDetailNewBean.MiddleBean.PriceBean voicePrice;
    private YuezhanDetailNewBean.MiddleBean.CertificationBean certification;
    private YuezhanDetailNewBean cachedDetail;
    /**
     * Starts as "0" and is replaced by the request id in each response's bottom section, then sent
     * back with the next detail request.
     */
    private String requestId = "0";
    /**
     * Follow relation as shown on the button: 0 shows "关注", 1 shows "已关注", 2 shows "相互关注". It is
     * set from the header's is_follower and then from each follow callback.
     */
    private int followState;
    private View dividerView;
    private List<UserImpressBean> userImpressList = new ArrayList<>();
    /**
     * Local follower count, changed by plus or minus one after follow or unfollow so the fans text
     * updates without reloading.
     */
    private int followerCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_detail);
        // Registers with the activity registry and EventBus before any data binding; onDestroy
        // undoes the EventBus registration.
        ActivityRegistry.getInstance().push(this);
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    public void initViews() {
        listView = (LoadMoreListView) findViewById(R.id.yue_detail_lv);
        listView.setFooterBgColor(R.color.white_ffffff);
        listView.setLoadMoreListener(this);
        // Inflated with no parent and later added with addHeaderView, so the whole profile scrolls
        // above the review rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_yue_detail, null);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.header_yuezhan_detail_album);
        rankText = (TextView) headerView.findViewById(R.id.tv_grad);
        serverText = (TextView) headerView.findViewById(R.id.tv_server);
        systemText = (TextView) headerView.findViewById(R.id.tv_system);
        dividerView = headerView.findViewById(R.id.line);
        totalOrdersText = (TextView) headerView.findViewById(R.id.total_orders);
        signText = (TextView) headerView.findViewById(R.id.tv_batte_sign);
        winRateText = (TextView) headerView.findViewById(R.id.tv_win_rate);
        markFlow = (AddUserMarkFlow) headerView.findViewById(R.id.marks_flow);

        commentEmptyText = (TextView) headerView.findViewById(R.id.txt_all);
        avatarImage = (ImageView) headerView.findViewById(R.id.person_head);
        vipImage = (ImageView) headerView.findViewById(R.id.person_vip);
        nameText = (TextView) headerView.findViewById(R.id.person_name);
        scoreText = (TextView) headerView.findViewById(R.id.user_score);
        gameText1 = (TextView) headerView.findViewById(R.id.game_text1);
        gameMoney1 = (TextView) headerView.findViewById(R.id.game_money1);
        gameText2 = (TextView) headerView.findViewById(R.id.game_text2);
        gameMoney2 = (TextView) headerView.findViewById(R.id.game_money2);
        gameHours1 = (TextView) headerView.findViewById(R.id.game_hours1);
        gameHours2 = (TextView) headerView.findViewById(R.id.game_hours2);
        ((ImageView) headerView.findViewById(R.id.yue_detail_back)).setOnClickListener(this);
        ((ImageView) headerView.findViewById(R.id.yue_detail_cancel)).setOnClickListener(this);
        fansText = (TextView) headerView.findViewById(R.id.tv_fans_num);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        followLayout = (RelativeLayout) headerView.findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this);
        followText = (TextView) headerView.findViewById(R.id.tv_follow);
        voiceNameText = (TextView) headerView.findViewById(R.id.tv_voice_name);
        voicePriceText = (TextView) headerView.findViewById(R.id.tv_voice_price);
        sexLayout = (RelativeLayout) headerView.findViewById(R.id.layout_sex);
        ageText = (TextView) headerView.findViewById(R.id.tv_age);
        voiceLayout = (RelativeLayout) headerView.findViewById(R.id.layout_voice);
        authLayout = (RelativeLayout) headerView.findViewById(R.id.layout_authorized_god);
        heroText = (TextView) headerView.findViewById(R.id.tv_good_at_hero_value);
        honorText = (TextView) headerView.findViewById(R.id.tv_server_strongest);
        authImage = (ImageView) headerView.findViewById(R.id.iv_authorited_img_one);
        authImage.setOnClickListener(this);
        recyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        // A single-span horizontal staggered grid, so the price cards form one row that scrolls
        // sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        priceAdapter = new YuezhanPriceAdapter(this, priceList);
        recyclerView.setAdapter(priceAdapter);
        bottomBar = (LinearLayout) findViewById(R.id.yue_detail_bottom);
        findViewById(R.id.yue_detail_chat).setOnClickListener(this);
        ((TextView) findViewById(R.id.yue_detail_yue)).setOnClickListener(this);
        commentAdapter = new YuezhanCommentAdapter(this);
        listView.addHeaderView(headerView);
        // The adapter is handed the commentList instance itself, so bindDetail's changes to that
        // list are what the adapter shows after a notify.
        commentAdapter.setItems(commentList);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Rebuilds the banner only when asked; the one caller, bindHeader, passes true.
     */
    private void refreshBanner(boolean isLoadImage) {
        if (isLoadImage) {
            setupBanner();
        }
    }

    /**
     * 轮播
     */
    private void setupBanner() {
        // Builds a banner only for a non-empty photo list, and turns on looping only with two or
        // more photos. Each call makes a new adapter, so the network bind replaces the banner
        // drawn from the cache. Pages turn every 4000 ms.
        if (detail.getHeader() != null) {
            if (detail.getHeader().getPhoto() != null) {
                if (detail.getHeader().getPhoto().size() > 0) {
                    bannerAdapter = new YuezhanBannerAdapter(this);
                    bannerAdapter.setData(detail.getHeader().getPhoto());
                    if (detail.getHeader().getPhoto().size() > 1) {
                        bannerAdapter.setLoop(true);
                    }
                    bannerPager.setAdapter(bannerAdapter);
                    bannerPager.setInterval(4000);
                    bannerPager.startAutoScroll();
                    bannerPager.setPagingEnabled(true);
                }
            }
        }
    }

    public void loadData() {
        // The cache key joins a fixed prefix with the uid. Cached data is shown at once, and a
        // request follows only when the uid is non-empty; otherwise the screen keeps whatever was
        // cached.
        userId = getIntent().getStringExtra("uid");
        cachedDetail = (YuezhanDetailNewBean) SharedPreferencesUtils.getObjectFromShare(this, "yuezhan_detail" + userId);
        if (cachedDetail != null) {
            detail = cachedDetail;
            bindHeader();
            bindDetail(0);
        }
        if (StringUtil.notEmpty(userId)) {
            requestDetail(0);
        }
    }

    private void requestDetail(final int page) {
        // Sends the viewed uid, the current requestId, the page and the logged-in user's uid. Work
        // runs on the io scheduler and results are observed on the main thread, so handleResult
        // may touch views.
        YuezhanApi.getYuezhanDetail(userId, requestId, page, UserUtil.getUserUid(YuezhanDetailActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((YuezhanDetailNewBean) data);
                    }

                    // A null result changes nothing. Otherwise it replaces `detail`, caches the
                    // whole bean, and stores the new requestId before binding. Page 0 rebinds the
                    // header; later pages only add reviews.
                    public void handleResult(YuezhanDetailNewBean data) {
                        if (data != null) {
                            listView.showLoading();

                            detail = data;
                            SharedPreferencesUtils.setObjectToShare(YuezhanDetailActivity.this, data, "yuezhan_detail" + userId);
                            requestId = data.getButtom().getRequestId();
                            if (page == 0) {
                                bindHeader();
                            }
                            bindDetail(page);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only ResponseSubscriber's default handling; the screen keeps
                        // what it had, including any cached bind.
                        super.onError(e);
                    }
                });
    }

    /**
     * On page 0 this rebuilds the price lists, certification and voice row. On every page it
     * handles reviews, then notifies the review adapter once at the end.
     */
    private void bindDetail(int page) {
        if (page == 0) {
            if (detail.getMiddle() != null) {
                // Both lists are cleared before refilling, so binding the cache and then the
                // network result does not duplicate entries.
                priceList.clear();
                priceListWithVoice.clear();
                priceList.addAll(detail.getMiddle().getPrice());
                priceListWithVoice.addAll(detail.getMiddle().getPrice());
                priceAdapter.notifyDataSetChanged();
                certification = detail.getMiddle().getCertification();
                voicePrice = detail.getMiddle().getVoice_price();
                // Hero and honor texts and the certification image come only from a non-null
                // certification. Its img1 URL is kept for the image viewer opened from onClick.
                if (certification != null) {
                    heroText.setText(certification.getHero());
                    honorText.setText(certification.getHonor());
                    if (certification != null) {
                        authImageUrl = certification.getImg1();
                        PicassoUtil.loadImageNoHandle(authImage, certification.getImg1(),
                                R.drawable.default_icon_big, R.drawable.default_icon_big);
                    }
                }
                // The voice row appears only when the price is above zero. Example: title T with
                // price 30 shows T and "¥30/小时"; the same object is then retitled "语音陪玩" and put
                // at index 0 of priceListWithVoice, so [A, B] becomes [voice, A, B]. The on-screen
                // priceList still holds only [A, B]. The row text is set before the retitle, so
                // the row keeps the server title.
                if (voicePrice != null && voicePrice.getPrice() > 0) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceNameText.setText(voicePrice.getTitle());
                    voicePriceText.setText("¥" + voicePrice.getPrice() + "/小时");
                    //添加语音陪玩跟价格列表
                    voicePrice.setTitle("语音陪玩");
                    priceListWithVoice.add(0, voicePrice);
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
            }
        }

        if (detail != null) {
            if (detail.getButtom() != null) {
                // A page of fewer than five comments, or none, is treated as the last one and stops
                // further load-more calls.
                if (detail.getButtom().getList() == null || detail.getButtom().getList().size() < 5) {
                    listView.finishLoading("");
                }
                // Page 0 starts the review list over: a non-empty list is shown, and a null or
                // empty one shows "暂无评价". In both empty cases the text is centered with a 20 dp
                // top margin and loading stops.
                if (page == 0) {
                    commentList.clear();
                    if (detail != null && detail.getButtom().getList() != null) {
                        if (detail.getButtom().getList().size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            if (detail.getButtom().getList().size() < 5) {
                                listView.finishLoading("");
                            }
                            commentList.addAll(detail.getButtom().getList());
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentEmptyText.setText("暂无评价");
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            layoutParams.topMargin = ScreenUtil.dp2px(20);
                            commentEmptyText.setLayoutParams(layoutParams);
                            listView.finishLoading("");
                        }

                    } else {
                        commentEmptyText.setText("暂无评价");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = ScreenUtil.dp2px(20);
                        commentEmptyText.setLayoutParams(layoutParams);
                        listView.finishLoading("");
                    }
                } else if (detail.getButtom().getList() != null) {
                    commentList.addAll(detail.getButtom().getList());
                    if (detail.getButtom().getList().size() < 5) {
                        listView.finishLoading("");
                    }
                }
            }
        }
        // Notifies outside every branch, so the cached bind and append pages redraw as well.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Fills every header field from detail.getHeader(): banner, avatar, own-profile visibility,
     * gender badge, counts, follow label, score, orders, signature, win rate and impression tags.
     */
    private void bindHeader() {
        if (detail != null) {
            if (detail.getHeader() != null) {
                refreshBanner(true);
                PicassoUtil.loadImageNoHandle(avatarImage, detail.getHeader().getAvatar(), R.drawable.login_pic_avatar_default,
                        R.drawable.login_pic_avatar_default, true);
                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //当前用户是陪玩本人时隐藏底部栏和关注按钮，否则显示
                if (UserUtil.getUserUid(this).equals(detail.getHeader().getUid())) {
                    bottomBar.setVisibility(View.GONE);
                    followLayout.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    followLayout.setVisibility(View.VISIBLE);
                }
                // Gender 2 gets the red frame and the female icon; every other value gets the blue
                // frame and the male icon.
                if (detail.getHeader().getGender() == 2) {
                    sexLayout.setBackgroundResource(R.drawable.red_1dp_conners);
                    Drawable nav_up = getResources().getDrawable(R.drawable.female);
                    ageText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                } else {
                    sexLayout.setBackgroundResource(R.drawable.blue_1dp_conners);
                    Drawable nav_up = getResources().getDrawable(R.drawable.male);
                    ageText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                }
                nameText.setText(detail.getHeader().getNickname() == null ? "" : detail.getHeader().getNickname());
                fansText.setText(detail.getHeader().getFollower() + "");
                followerCount = detail.getHeader().getFollower();
                // The value is multiplied by 1000 to give milliseconds for the formatter, and the
                // long literal makes that product a long. For example, 1,600,000,000 times 1000
                // does not fit in an int.
                timeText.setText(TimeUtil.formatDisplayTime(detail.getHeader().getTime() * 1000L));
                ageText.setText(detail.getHeader().getAge() + "");
                followState = detail.getHeader().getIs_follower();
                // Three separate checks cover 0, 1 and 2; any other value leaves the button as it
                // was.
                if (followState == 0) {
                    Drawable nav_up = getResources().getDrawable(R.drawable.add_profile_icon_followwhite);
                    followText.setText("关注");
                    followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                }
                if (followState == 1) {
                    Drawable nav_up = getResources().getDrawable(R.drawable.profile_icon_following3x);
                    followText.setText("已关注");
                    followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                }
                if (followState == 2) {
                    Drawable nav_up = getResources().getDrawable(R.drawable.profile_icon_friends3x);
                    followText.setText("相互关注");
                    followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                }
                if (detail != null) {
                    if (detail.getHeader() != null) {
                        // A zero average is shown as having no reviews rather than as a score of
                        // 0.
                        if (detail.getHeader().getAvg_score() == 0) {
                            scoreText.setText("暂无评价");
                        } else {
                            scoreText.setText("好评" + detail.getHeader().getAvg_score() + "分");
                        }
                    }
                }
                if (detail != null) {
                    if (detail.getHeader() != null) {
                        if (detail.getHeader().getOrder_num() == 0) {
                            totalOrdersText.setText("暂无订单");
                        } else {
                            totalOrdersText.setText("累计" + detail.getHeader().getOrder_num() + "单");
                        }
                    }
                }
                rankText.setText(detail.getHeader().getRank() + "");
                serverText.setText(detail.getHeader().getServer() + "");
                systemText.setText(detail.getHeader().getSystem());

                // An empty signature hides the text and its divider; the fallback text is still
                // set but stays hidden.
                if (TextUtils.isEmpty(detail.getHeader().getInfo())) {
                    signText.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    signText.setText("这个大神很懒,什么都没写");
                } else {
                    signText.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    // The prefix "战斗签名:" is five characters, so the span over 0 to 5 colors only
                    // the prefix and leaves the user's text in the view's own color.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("战斗签名:" + detail.getHeader().getInfo().toString());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF3D3E43);
                    ForegroundColorSpan foregroundColorSpan0xFF =new ForegroundColorSpan(0xFF9A9DAA);
                    spannableStringBuilder.setSpan(foregroundColorSpan, 0, 5, 33);
                    signText.setText(spannableStringBuilder);
                }
                // Zero battles or zero wins shows "暂无胜率". Otherwise wins are divided by battles as
                // a double, so the division is not integer division. Example: 2 wins of 3 battles
                // gives 0.666…, which the percent format shows as 67%.
                if (detail.getHeader().getBattle_num() == 0 || detail.getHeader().getWin_num() == 0)
                    winRateText.setText("暂无胜率");
                else {
                    double winRate = detail.getHeader().getWin_num() / Double.parseDouble(detail.getHeader().getBattle_num() + "");
                    NumberFormat format = NumberFormat.getPercentInstance();
                    format.setMinimumFractionDigits(0);
                    winRateText.setText("胜率" + format.format(winRate));
                }


                // 添加印象标签
                userImpressList.clear();
                if (detail != null) {
                    if (detail.getMiddle() != null) {
                        List<YuezhanDetailNewBean.MiddleBean.TagBean> tag = detail.getMiddle().getTag();
                        if (tag != null) {
                            for (int i = 000; i < tag.size(); i++) {
                                if (tag.get(i) != null) {
                                    UserImpressBean impressBean = new UserImpressBean();
                                    impressBean.setState("1");
                                    impressBean.setTagid("" + tag.get(i).getTag_id());
                                    impressBean.setNum("" + tag.get(i).getTag_num());
                                    impressBean.setText1("" + tag.get(i).getTag_naem());
                                    userImpressList.add(impressBean);
                                }
                            }
                            if (userImpressList != null)
                                markFlow.bind(userImpressList, true, "", "2");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The image list is built on every click but used only by the certification-image case;
        // its order is certification image, then the two extra URLs.
        ArrayList<String> data = new ArrayList<>();
        Intent mid = new Intent(YuezhanDetailActivity.this, HDImagePagerActivity.class);
        data.add(authImageUrl);
        data.add(imageUrl2);
        data.add(imageUrl3);
        mid.putStringArrayListExtra("imgUrls", data);
        switch (v.getId()) {
            // Outside debug builds, going back opens MainActivity before finishing; in debug
            // builds it only finishes.
            case R.id.yue_detail_back:
                if (!ApiConstants.IS_DEBUG) {
                    Intent intent = new Intent(YuezhanDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Shares using the server's share struct; an empty share text is replaced by a default
            // line, and nothing happens when detail or its share struct is null.
            case R.id.yue_detail_cancel:
                if (detail != null) {
                    if (detail.getShare_strtct() != null) {
                        YuezhanDetailNewBean.ShareStrtctBean shareStrtctBean = detail.getShare_strtct();
                        String shareContent = shareStrtctBean.getShare_content();
                        if (TextUtils.isEmpty(shareContent))
                            shareContent = "滴滴一下，王者驾到";
                        SmallFuctionUtil.share(this, shareStrtctBean.getShare_title(), shareContent,
                                shareStrtctBean.getShare_url(), shareStrtctBean.getShare_img(), null);
                    }
                }
                break;
            // A user who is not logged in is sent to login. Otherwise a PlaceOrderAndPayBean is
            // built with the target's id, avatar and nickname (null becomes ""), plus one game
            // price holding empty online and offline entries. The full price list, voice entry
            // included, goes as a separate extra.
            case R.id.yue_detail_yue:
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                } else {
                    if (detail != null) {
                        PlaceOrderAndPayBean placeOrderAndPayBean = new PlaceOrderAndPayBean();
                        List<PlaceOrderAndPayBean.Game_priceBean> game_priceBeens = new ArrayList<>();
                        PlaceOrderAndPayBean.Game_priceBean game_priceBean = new PlaceOrderAndPayBean.Game_priceBean();
                        PlaceOrderAndPayBean.Game_priceBean.PriceEntity priceEntityList = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity();
                        PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity onlineEntity = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity();
                        PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity unlineEntity = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity();

                        Intent intent = new Intent(this, PlaceOrderActivity.class);
                        placeOrderAndPayBean.setOtherid(userId == null ? "" : userId);
                        if (detail.getHeader() != null) {
                            placeOrderAndPayBean.setAvatar(detail.getHeader().getAvatar() == null ? "" : detail.getHeader().getAvatar());
                            placeOrderAndPayBean.setNickname(detail.getHeader().getNickname() == null ? "" : detail.getHeader().getNickname());
                        }
                        priceEntityList.setOnline(onlineEntity);
                        priceEntityList.setUnline(unlineEntity);
                        game_priceBean.setPrice(priceEntityList);
                        game_priceBeens.add(game_priceBean);
                        placeOrderAndPayBean.setGame_price(game_priceBeens);
                        intent.putExtra("placeorderandpaybean", placeOrderAndPayBean);
                        intent.putExtra("from", 12);
                        // The list's runtime type is ArrayList, which implements Serializable, so
                        // the cast holds for putExtra.
                        intent.putExtra("priceList", (Serializable) priceListWithVoice);
                        startActivity(intent);
                    }
                }
                break;
            // A chat opens only when the user is logged in, the profile has a nickname, RongIM has
            // an instance and the target uid is non-empty; otherwise the tap does nothing.
            case R.id.yue_detail_chat:
                if (!UserUtil.isLogin(this)) {
                    StartLoginUtil.startLogin(this);
                } else {
                    if (detail != null) {
                        if (detail.getHeader() != null) {
                            if (StringUtil.notEmpty(detail.getHeader().getNickname()) && RongIM.getInstance() != null && StringUtil.notEmpty(userId)) {
                                RongIM.getInstance().startPrivateChat(this, userId, detail.getHeader().getNickname());
                            }
                        }
                    }
                }
                break;
            // The button is made unclickable until the callback runs, so taps during the request
            // do not send a second follow or unfollow. State 0 sends a follow (1); states 1 and 2
            // send an unfollow (0).
            case R.id.layout_follow:
                if (detail == null || detail.getHeader() == null) {
                    break;
                }
                followLayout.setClickable(false);
                if (followState == 0) {
                    if (detail != null) {
                        if (detail.getHeader() != null) {
                            SmallFuctionUtil.attention(this, detail.getHeader().getUid(), 1, new FollowCallback() {
                                @Override
                                public void onFollowResult(FocusStateBean bean) {
                                    // A confirmed follow shows mutual when the focus flag is "1",
                                    // and plain following otherwise; the count then goes up by
                                    // one. Either way followState takes the returned follow value.
                                    if ("1".equals(bean.getFollow())) {
                                        if ("1".equals(bean.getFocus())) {
                                            Drawable nav_up = getResources().getDrawable(R.drawable.profile_icon_friends3x);
                                            followText.setText("相互关注");
                                            followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                                        } else {
                                            Drawable nav_up = getResources().getDrawable(R.drawable.profile_icon_following3x);
                                            followText.setText("已关注");
                                            followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                                        }
                                        followerCount = followerCount + 1;
                                        fansText.setText(followerCount + "");
                                    }
                                    followState = Integer.parseInt(bean.getFollow());
                                    followLayout.setClickable(true);
                                }
                            });
                        }
                    }
                } else {
                    SmallFuctionUtil.attention(this, detail.getHeader().getUid(), 0, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            // Only a confirmed unfollow ("0") resets the label and lowers the
                            // count by one; followState and clickability are updated either way.
                            if ("0".equals(bean.getFollow())) {
                                Drawable nav_up = getResources().getDrawable(R.drawable.add_profile_icon_followwhite);
                                followText.setText("关注");
                                followText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                                followerCount = followerCount - 1;
                                fansText.setText(followerCount + "");

                            }
                            followState = Integer.parseInt(bean.getFollow());
                            followLayout.setClickable(true);
                        }
                    });
                }
                break;
            // Opens the image viewer at index 0, which is the certification image.
            case R.id.iv_authorited_img_one:
                //认证大神
                mid.putExtra("current", 0);
                startActivity(mid);
                break;
            default:
                break;
        }
    }

    /**
     * When an enabled ToggleHolder event arrives, the bottom bar's visibility is worked out again
     * with the same own-profile check used in bindHeader; this reads detail's header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder holder) {
        if (holder.isEnabled()) {
            if (UserUtil.getUserUid(this).equals(detail.getHeader().getUid())) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Each load-more asks for page 1 and sends the requestId stored from the latest response,
        // so these results take the append branch and skip the header bind.
        requestDetail(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this instance after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In non-debug builds Back opens MainActivity, finishes, removes this screen from the
        // registry and consumes the key; in debug builds Back keeps its default behavior.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!ApiConstants.IS_DEBUG) {
                    Intent intent = new Intent(YuezhanDetailActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    ActivityRegistry.getInstance().finishActivity(this);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
