/*
 * Shows another user's profile: it reads the viewed user's id from the launching intent, fetches
 * the profile through UserService with the viewer's id, and fills the header, the follow state,
 * the tags and two tabbed fragments from the result. initView must bind the views and the pager
 * before initListener runs, because initListener hands the ids to the fragments and starts
 * loadUserInfo, whose callback calls refreshUserView, and that method writes into those views. The
 * shared `user` field is replaced on each successful load. The follow, invite, chat and blacklist
 * click handlers read and change it later. Follow and blacklist changes go through
 * SmallFuctionUtil and update local state only inside their callbacks.
 */
package com.cyrelor.android.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.widget.HeaderViewPager;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.FocusStateBean;
import com.cyrelor.android.bean.OtherUserBaseBean;
import com.cyrelor.android.bean.PlaceOrderAndPayBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.SmallFuctionUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.PagerSlidingTabStrip;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;
import unnamed.CommonSubscriber;
import unnamed.FollowCallback;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.OnBlackListCallback;
import unnamed.ResponseSubscriber;
import unnamed.UserDynamicFragment;
import unnamed.UserGodRateFragment;
import unnamed.UserImpressFragment;
import unnamed.UserService;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Keeps one loaded profile in `user` and three fragment instances created along with the activity;
 * only pricePresenter and userInfoPresenter are paged.
 */
public class UserCenterActivity extends BaseActivity2 {


    /**
     * Page order: index 0 is the price fragment and index 1 the impression fragment. The same
     * index is used for the adapter's titles and for the header pager's scrollable container.
     */
    public List<CommonSubscriber> fragments;

    PagerSlidingTabStrip tabStrip;
    /**
     * Both ids start as empty strings instead of null. initListener overwrites them, and
     * loadUserInfo swaps an empty viewer id for "no".
     */
    private String otherUserId = "";
    private String currentUserId = "";

    /**
     * Filled from user.getGame() in refreshUserView and cleared at the start of each refresh, so a
     * repeated load does not add the same logos twice.
     */
    private List<String> gameLogos = new ArrayList<>();


    /**
     * Starts as an empty entity, so code that reads it before the first load gets an object rather
     * than null. handleUserInfo replaces it with the server's entity.
     */
    private OtherUserBaseBean.UserEntity user = new OtherUserBaseBean.UserEntity();

    /**
     * attentionPresenter only receives the uid in initListener. The other two instances are the
     * ones placed in `fragments`.
     */
    private UserDynamicFragment attentionPresenter = UserDynamicFragment.newInstance();
    private UserGodRateFragment pricePresenter = UserGodRateFragment.newInstance();
    private UserImpressFragment userInfoPresenter = UserImpressFragment.newInstance();
    private HeaderViewPager headerPager;

    private ImageView headImage;

    private TextView focusNumText;
    private TextView fansNumText;
    private TextView nameText;
    private ImageView sexImage;
    private TextView sexText;
    private TextView zodiacText;
    private TextView locationText;
    private TextView infoText;
    private LinearLayout focusLayout;
    private LinearLayout editUserLayout;
    private ImageView vipLabelImage;
    private LinearLayout markLayout;
    private TextView focusStatusText;
    private TextView gradeText;
    private TextView serverText;
    private RelativeLayout focusButton;
    private ImageView focusIcon;
    private RelativeLayout chatLayout;
    private RelativeLayout focusCountLayout;
    private RelativeLayout fansCountLayout;
    private TextView inviteText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }


    /**
     * Binds every view, hides the follow and edit areas until profile data arrives, and connects
     * the pager, the tab strip and the header pager.
     */
    @Override
    public void initView() {
        setTitle("");
        setToolbarBackgroundColor(R.color.colorPrimary);

        // The list has to be filled before the adapter is set below, because getItem and getCount
        // read it directly.
        fragments = new ArrayList<>();
        fragments.add(pricePresenter);
        fragments.add(userInfoPresenter);

        focusLayout = (LinearLayout) findViewById(R.id.llyt_focus);
        // INVISIBLE keeps the area's space in the layout until refreshUserView decides between
        // VISIBLE and GONE.
        focusLayout.setVisibility(View.INVISIBLE);
        focusCountLayout = (RelativeLayout) findViewById(R.id.layout_focus);
        fansCountLayout = (RelativeLayout) findViewById(R.id.layout_fans);
        editUserLayout = (LinearLayout) findViewById(R.id.rlyt_edit_user);
        editUserLayout.setVisibility(View.GONE);
        headerPager = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        inviteText = (TextView) findViewById(R.id.yue_ta);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        headImage = (ImageView) findViewById(R.id.user_headview);
        focusNumText = (TextView) findViewById(R.id.txt_focus_num);
        fansNumText = (TextView) findViewById(R.id.txt_fans_num);

        vipLabelImage = (ImageView) findViewById(R.id.iv_lable);
        nameText = (TextView) findViewById(R.id.name);
        sexImage = (ImageView) findViewById(R.id.sex_img);
        sexText = (TextView) findViewById(R.id.txt_sex);
        zodiacText = (TextView) findViewById(R.id.zodiac);
        locationText = (TextView) findViewById(R.id.txt_location);
        infoText = (TextView) findViewById(R.id.content);
        chatLayout = (RelativeLayout) findViewById(R.id.rlyt_chat);
        markLayout = (LinearLayout) findViewById(R.id.llyt_mark);
        gradeText = (TextView) findViewById(R.id.tv_grad);
        serverText = (TextView) findViewById(R.id.tv_server);
        focusStatusText = (TextView) findViewById(R.id.focus_status);
        focusButton = (RelativeLayout) findViewById(R.id.rlyt_focus);
        focusIcon = (ImageView) findViewById(R.id.img_focus);


        // The adapter and the tab strip must share this pager so that tab titles and pages stay in
        // step.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(pager);

        // Page 0 is registered with the header pager up front. The listener below swaps the
        // container to the fragment at the newly selected index.
        headerPager.setCurrentScrollableContainer(fragments.get(0));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        pager.setCurrentItem(0);

    }

    @Override
    public void initListener() {
        // getStringExtra returns null when the extra is absent. In that case the equals check in
        // refreshUserView is false and the follow area is shown.
        otherUserId = getIntent().getStringExtra("otheruserid");
        // May be empty when nobody is logged in. loadUserInfo handles that case.
        currentUserId = UserUtil.getUserUid(this);
        // The uid is handed to the fragments before the profile loads, so they can make their own
        // requests independently.
        attentionPresenter.setUid(otherUserId);
        pricePresenter.setUid(otherUserId);


        // The focus and fans counters open list screens for the viewed user, not for the viewer.
        focusCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterActivity.this, MyFocusActivity.class);
                intent.putExtra("uid", otherUserId);
                startActivity(intent);
            }
        });

        fansCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserCenterActivity.this, MyFansActivity.class);
                intent.putExtra("uid", otherUserId);
                startActivity(intent);
            }
        });

        // Loading starts last, after every id is set and the count listeners are attached.
        loadUserInfo();



    }

    private void loadUserInfo() {
        // An empty viewer id becomes "no", so the request always carries a value and later equals
        // calls have a non-null receiver. For a logged-out viewer "no" differs from any real
        // otherUserId, so the follow area is shown.
        if (TextUtils.isEmpty(currentUserId))
            currentUserId = "no";

        // The request runs on the io scheduler and results arrive on the main thread, where the
        // callbacks write into views.
        UserService
                .getOtherUserInfo(currentUserId,otherUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onSuccess(Object o) {
                        handleUserInfo((OtherUserBaseBean) o);
                    }

                    public void handleUserInfo(OtherUserBaseBean bean){
                        // A null response or a missing user leaves the previous `user` and the
                        // views untouched.
                        if (null == bean || null == bean.getUser()) {
                            return;
                        }
                        // The field must be assigned before refreshUserView, which reads `user`
                        // rather than taking a parameter.
                        user=bean.getUser();
                        userInfoPresenter.setUser(bean.getUser());
                        refreshUserView();

                    }

                    // Error handling is left entirely to ResponseSubscriber.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * Rebuilds the whole header from `user` and re-registers the click listeners. The listeners
     * read the `user` field when clicked, so they see later changes made by the follow callbacks.
     */
    public void refreshUserView() {
        // On one's own profile the follow and chat row is removed completely.
        if (currentUserId.equals(otherUserId)) {
            focusLayout.setVisibility(View.GONE);
        } else {
            focusLayout.setVisibility(View.VISIBLE);
        }

        gameLogos.clear();
        PicassoUtil.loadImageNoHandle(headImage, user.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);

        if (!TextUtils.isEmpty(user.getNickname()))
            nameText.setText(user.getNickname());

        // Gender code 1 and code 2 each select an icon and a label. Any other value hides both
        // views.
        if (1 == user.getGender()) {
            sexImage.setVisibility(View.VISIBLE);
            sexText.setVisibility(View.VISIBLE);
            sexImage.setImageResource(R.drawable.sex_icon_male);
            sexText.setText("男");
        } else if (2 == user.getGender()) {
            sexImage.setVisibility(View.VISIBLE);
            sexText.setVisibility(View.VISIBLE);
            sexImage.setImageResource(R.drawable.sex_icon_female);
            sexText.setText("女");
        } else {
            sexImage.setVisibility(View.GONE);
            sexText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getConstellation()))
            zodiacText.setText(user.getConstellation());

        // Location and info are hidden when empty, and nothing here makes them visible again.
        if (!TextUtils.isEmpty(user.getAddress()))
            locationText.setText(user.getAddress());
        else
            locationText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(user.getInfo()))
            infoText.setText(user.getInfo());
        else
            infoText.setVisibility(View.GONE);


        // Level 0 means no badge and no invite. Level 1 shows a yellow badge and the invite button
        // unless the profile is the viewer's own. Level 2 shows a blue badge and no invite. Any
        // other level hides both.
        if (user.getLevel() == 0) {
            vipLabelImage.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
        } else if (1 == user.getLevel()) {
            vipLabelImage.setVisibility(View.VISIBLE);
            vipLabelImage.setImageResource(R.drawable.vip_icon_yellow2_black);
            if (null != user && null != user.getGame_price()
                    && user.getGame_price().size() > 0
                    && null != user.getGame_price().get(0)
                    && null != user.getGame_price().get(0).getPrice()) {
                if (null != user.getGame_price().get(0).getPrice().getOnline()) {//当前在线
                    user.getGame_price().get(0).getPrice().getOnline().getPrice();
                }
                if (null != user.getGame_price().get(0).getPrice().getUnline()) {//不在线
                    user.getGame_price().get(0).getPrice().getUnline().getPrice();
                }
            }

            // Compares the stored login uid with the profile's uid, so a level-1 user viewing
            // their own page gets no invite button.
            if (UserUtil.getUserUid(UserCenterActivity.this).equals(user.getUid())) {//大神不能约自己

                inviteText.setVisibility(View.GONE);
            } else {
                inviteText.setVisibility(View.VISIBLE);

            }

        } else if (2 == user.getLevel()) {
            vipLabelImage.setVisibility(View.VISIBLE);
            vipLabelImage.setImageResource(R.drawable.vip_icon_blue2_black);
            inviteText.setVisibility(View.GONE);

        } else {

            vipLabelImage.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);

        }

        // The invite click needs the price list that pricePresenter loads, then a login. It builds
        // a PlaceOrderAndPayBean from the first game price entry and passes both to
        // PlaceOrderActivity.
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pricePresenter.getPriceList() == null) {
                    Toast.makeText(UserCenterActivity.this, "价格表获取失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (UserUtil.isLogin(UserCenterActivity.this)) {
                    //从哪个游戏里面约的大神
                    int position = 0;

                    // All the nested beans are created up front, so the bean sent on always has
                    // one price entry with both an online and an offline part, even when the
                    // profile has no prices.
                    PlaceOrderAndPayBean placeorderbean = new PlaceOrderAndPayBean();
                    List<PlaceOrderAndPayBean.Game_priceBean> pricebeanlist = new ArrayList<PlaceOrderAndPayBean.Game_priceBean>();
                    PlaceOrderAndPayBean.Game_priceBean pricebean = new PlaceOrderAndPayBean.Game_priceBean();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity pricebeanPrice = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity pricebeanPriceOnline = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.OnlineEntity();
                    PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity pricebeanPriceUnline = new PlaceOrderAndPayBean.Game_priceBean.PriceEntity.UnlineEntity();
                    Intent intent = new Intent(UserCenterActivity.this, PlaceOrderActivity.class);
                    // Each level is null-checked. For example, an empty game_price list skips this
                    // block, and the list then holds one pricebean with no game id and two empty
                    // price entities.
                    if (user != null && user.getGame_price() != null
                            && user.getGame_price().size() > 0
                            && user.getGame_price().get(position) != null) {
                        pricebean.setGame_id(user.getGame_price().get(position).getGame_id());
                        pricebean.setGame_name(null == user.getGame_price().get(position).getGame_name() ? "" : user.getGame_price().get(position).getGame_name());
                        if (user.getGame_price().get(position).getPrice() != null) {

                            OtherUserBaseBean.UserEntity.Game_priceEntity.PriceEntity priceentityget = user.getGame_price().get(position).getPrice();

                            if (priceentityget != null && priceentityget.getOnline() != null) {

                                pricebeanPriceOnline.setGame(null == priceentityget.getOnline().getGame() ? "" : priceentityget.getOnline().getGame());
                                pricebeanPriceOnline.setPrice(priceentityget.getOnline().getPrice());

                            }
                            if (priceentityget != null && priceentityget.getUnline() != null) {

                                pricebeanPriceUnline.setGame(null == priceentityget.getUnline().getGame() ? "" : priceentityget.getUnline().getGame());
                                pricebeanPriceUnline.setPrice(priceentityget.getUnline().getPrice());

                            }

                        }

                    }

                    // Null strings become "", so the receiving screen never sees null for the id,
                    // avatar or nickname.
                    placeorderbean.setOtherid(null == user.getUid() ? "" : user.getUid());
                    placeorderbean.setAvatar(null == user.getAvatar() ? "" : user.getAvatar());
                    placeorderbean.setNickname(null == user.getNickname() ? "" : user.getNickname());

                    // Attaching the entities here, outside the guarded block, keeps the online and
                    // unline entries present whether or not they were filled.
                    pricebeanPrice.setOnline(pricebeanPriceOnline);
                    pricebeanPrice.setUnline(pricebeanPriceUnline);
                    pricebean.setPrice(pricebeanPrice);
                    pricebeanlist.add(pricebean);
                    placeorderbean.setGame_price(pricebeanlist);
                    intent.putExtra("placeorderandpaybean", placeorderbean);
                    // The cast succeeds only if the runtime list implements Serializable, which
                    // putExtra needs in order to store it.
                    intent.putExtra("priceList", (Serializable) pricePresenter.getPriceList());
                    startActivity(intent);

                } else {
                    // A logged-out user is sent to login and no order screen opens.
                    StartLoginUtil.startLogin(UserCenterActivity.this);

                }


            }
        });


        // 关注数，粉丝数


        focusNumText.setText("" + user.getFollowing());
        // The counts are stored as plain digit strings. The follow click parses fansNumText back
        // into an int to adjust it.
        fansNumText.setText("" + user.getFollower());


        // Null entries and entries with an empty logo are skipped. For example, two games with
        // logos "a" and "" give a list of just "a".
        if (null != user && null != user.getGame() && user.getGame().size() > 0) {
            for (int j = 0; j < user.getGame().size(); j++) {
                if (null != user.getGame().get(j)
                        && !TextUtils.isEmpty(user.getGame().get(j).getGame_logo())) {
                    gameLogos.add(user.getGame().get(j).getGame_logo());

                }


            }
        }


        // 关注
        if (1 == user.getFollow()) {
            // Follow code 1 means following and 0 means not following. Any other value is shown as
            // mutual following.
            focusIcon.setImageResource(R.drawable.profile_whiteicon_following3x);
            focusStatusText.setText("已关注");

        } else if (0 == user.getFollow()) {
            focusIcon.setImageResource(R.drawable.add_profile_icon_followwhite);
            focusStatusText.setText("关注");
        } else {
            focusIcon.setImageResource(R.drawable.profile_whiteicon_friends3x);
            focusStatusText.setText("互相关注");
        }

        // 关注按钮
        focusButton.setOnClickListener(new View.OnClickListener() {
            // Branches on user.getFollow() at click time, not at the time the listener was
            // registered, so each click sees the state left by the previous callback.
            @Override
            public void onClick(View v) {

                // The fan count is taken from the displayed text, which this class only ever
                // writes as digits. For example, text "12" becomes 11 after an unfollow and 13
                // after a follow.
                final int followcount = user.getFollow();
                final int fanscount = Integer.parseInt(fansNumText.getText().toString().trim());
                if (followcount == 1) {
                    // 取消关注
                    focusButton.setClickable(false);
                    // The button stays unclickable until the callback re-enables it, so a second
                    // tap cannot start another request while one is pending.
                    SmallFuctionUtil.attention(UserCenterActivity.this, user.getUid(), 0, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            // The views change only when the server reports follow "0", but local
                            // state is set to 0 whatever the response said.
                            if ("0".equals(bean.getFollow())) {
                                focusIcon.setImageResource(R.drawable.add_profile_icon_followwhite);
                                focusStatusText.setText("关注");
                                fansNumText.setText("" + (fanscount - 1));
                            }
                            user.setFollow(0);

                            focusButton.setClickable(true);
                        }
                    });

                } else if (followcount == 0) {
                    // 关注
                    focusButton.setClickable(false);
                    // Action 1 requests a follow. The response's focus field tells whether the
                    // other user already follows back.
                    SmallFuctionUtil.attention(UserCenterActivity.this, user.getUid(), 1, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            if ("1".equals(bean.getFollow())) {
                                // Focus "1" means the follow is now mutual, so the mutual label
                                // and icon are shown instead of the plain followed state.
                                if ("1".equals(bean.getFocus())) {
                                    focusStatusText.setText("互相关注");
                                    focusIcon.setImageResource(R.drawable.profile_whiteicon_friends3x);
                                } else {
                                    focusStatusText.setText("已关注");
                                    focusIcon.setImageResource(R.drawable.profile_whiteicon_following3x);

                                }

                                fansNumText.setText("" + (fanscount + 1));

                            }
                            // Set to 1 even for a mutual result, so the next click takes the plain
                            // unfollow branch at 398 rather than the mutual branch.
                            user.setFollow(1);

                            focusButton.setClickable(true);

                        }
                    });

                } else {

                    // 互相关注时取消关注

                    focusButton.setClickable(false);
                    // Unfollowing from the mutual state sends the same action 0 and resets to the
                    // plain not-following view.
                    SmallFuctionUtil.attention(UserCenterActivity.this, user.getUid(), 0, new FollowCallback() {
                        @Override
                        public void onFollowResult(FocusStateBean bean) {
                            if ("0".equals(bean.getFollow())) {
                                focusIcon.setImageResource(R.drawable.add_profile_icon_followwhite);
                                focusStatusText.setText("关注");


                                fansNumText.setText("" + (fanscount - 1));
                            }
                            user.setFollow(0);
                            focusButton.setClickable(true);
                        }
                    });

                }


            }
        });
        // 私信
        if (user.getDm_type() == 0) {
            // The chat listener is attached only when dm_type is 0. Otherwise this method attaches
            // none.
            chatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path opens LoginActivity directly, while the invite and blacklist paths
                    // use StartLoginUtil.
                    if (!UserUtil.isLogin(UserCenterActivity.this)) {
                        startActivity(new Intent(UserCenterActivity.this, LoginActivity.class));
                    } else {
                        // Opens a private conversation with the viewed user's uid, using their
                        // nickname as the title.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(UserCenterActivity.this, user.getUid(), user.getNickname());
                        }
                    }

                }
            });
        }

        // 标签

        if (!TextUtils.isEmpty(user.getServer()
        )) {
            // The server and grade tags are each shown only when non-empty and are hidden
            // otherwise.
            serverText.setVisibility(View.VISIBLE);
            serverText.setText(user.getServer());

        } else {
            serverText.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(user.getGrade()
        )) {
            gradeText.setVisibility(View.VISIBLE);

            gradeText.setText(user.getGrade());


        } else {
            gradeText.setVisibility(View.GONE);

        }

    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The right-hand menu item toggles the blacklist state of the viewed user.
            case R.id.user_center_right:
                toggleBlacklist();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the blacklist flag: black 0 sends 1, and any other value sends 0. For example, black 1
     * sends 0 and, on success, stores 0. A logged-out user is sent to login instead.
     */
    private void toggleBlacklist() {
        if (UserUtil.isLogin(this)) {
            int blackState = user.getBlack() == 0 ? 1 : 0;
            SmallFuctionUtil.juBao(this, user.getUid(), blackState, new OnBlackListCallback() {

                @Override
                public void onBlackListSuccess() {
                    // blackState is captured by the callback, and `user` is changed only on
                    // success, so a failed request leaves the flag as it was.
                    if (blackState == 0) {

                        user.setBlack(0);
                    } else {
                        user.setBlack(1);
                    }
                }
            });
        } else {
            StartLoginUtil.startLogin(UserCenterActivity.this);

        }
    }

    /**
     * Pages come straight from `fragments`. The titles array holds two entries, so getPageTitle
     * works only while the list has no more than two items.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[]{"约战","好友印象"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the existing instances. FragmentPagerAdapter calls getItem only for a
            // position whose fragment is not yet in the manager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
