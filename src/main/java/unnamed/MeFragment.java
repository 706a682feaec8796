/*
 * Shows the current user's profile page and sends taps on its menu rows to other screens. The page
 * shows the avatar, name, level badge, grade and server tags, gender, money amounts, follow
 * counts, a personality list and VIP styling. Views are inflated and wired once. A logged-in user
 * then sees either the stored login data through bindLoginInfo or a fetched profile through
 * refreshUserInfo, handleUserInfo and bindUserInfo. onShow fetches the profile again each time it
 * runs while logged in. An EventBus registration made in onCreate and dropped in onDestroy lets
 * two toggle events swap between the content layout and the login prompt.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.activity.BindInvitationActivity;
import com.cyrelor.android.activity.EditInformationActivity;
import com.cyrelor.android.activity.H5ApplyKingActivity;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.activity.LoginActivity;
import com.cyrelor.android.activity.MyAccountActivity;
import com.cyrelor.android.activity.MyFansActivity;
import com.cyrelor.android.activity.MyFocusActivity;
import com.cyrelor.android.activity.MyProfitsActivity;
import com.cyrelor.android.activity.MyYuezhanActivity;
import com.cyrelor.android.activity.RedPackageRecordActivity;
import com.cyrelor.android.activity.SettingGetOrdersActivity;
import com.cyrelor.android.activity.SettingsActivity;
import com.cyrelor.android.activity.SpecialCarOrderListActivity;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.UserInfoBean;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.MathUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.MySwipeRefreshLayout;
import com.cyrelor.android.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every view field is assigned in initViews, and the bind methods and event handlers dereference
 * them without null checks, so initViews must have run before any of them.
 */
public class MeFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Read once in onCreate. updateLoginInfo overwrites its fields with server values and saves
     * it; nothing else here rereads it from storage.
     */
    private MyLoginInfoData loginInfo = null;

    private View rootView;
    private TextView accountNum;
    private TextView incomeNum;
    private TextView accountText;
    private TextView followingText;
    private TextView followersText;
    private TextView incomeText;
    private TextView infoText;
    private TextView locationText;
    private TextView constellationText;
    private TextView genderText;
    private ImageView avatarView;
    private ImageView labelIcon;
    private TextView nameText;
    private RelativeLayout vipLayout;
    private TextView activateText;
    private TextView vipShowText;
    private ImageView vipLockedIcon;
    private ImageView vipOpenedIcon;
    private LinearLayout userHeader;
    private TextView focusText;
    private TextView fansText;
    private RelativeLayout editInfoWhiteLayout;
    private RelativeLayout editInfoLayout;
    private View giftLayout;
    private ImageView giftIcon;
    private RelativeLayout invitationLayout;
    private RelativeLayout getOrderSettingsLayout;
    private LinearLayout markLayout, focusLayout, editUserLayout;

    private View contentLayout, noLoginLayout;
    private MySwipeRefreshLayout refreshLayout;
    private Button loginButton;

    private String uid;
    /**
     * Starts empty and is replaced from stored settings in onCreate. refreshUserInfo reads the
     * token again from storage rather than using this field.
     */
    private String token = "";
    private RelativeLayout llyt_header;
    private TextView gradeText;
    private TextView serverText;
    /**
     * Empty until a bind finds a non-empty VIP URL. The VIP click case appends the uid query to
     * whatever it holds at tap time.
     */
    private String vipUrl = "";

    /**
     * Last server profile passed to handleUserInfo, null before the first response. bindLoginInfo
     * also reads its personality entries, so binding stored data before any fetch leaves the
     * personality list empty.
     */
    private UserInfoBean userInfo;
    /**
     * Holds the request most recently started by refreshUserInfo. Each call overwrites it, and
     * onDestroy cancels the one held at that moment.
     */
    private Subscription profileSubscription;
    /**
     * Stored login data reread by loadUserInfo on each call and drawn by bindLoginInfo.
     */
    private MyLoginInfoData freshLoginInfo;
    private TextView headerText;
    private NoScrollListview activesList;
    private PersonalityAdapter adapter;
    /**
     * The adapter keeps this exact instance, so code must clear and refill it rather than assign a
     * new list; a new list would never reach the adapter.
     */
    private List<UserInfoBean.UserBean.PersonalityBean> personalityList = new ArrayList<>();
    private ImageView genderIcon;
    private View getOrderLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. onShow registers again only when not registered,
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        // Snapshot of the stored login data; later changes in storage are not picked up here.
        loginInfo = UserUtil.getUserInfo(getActivity());
        token = UserUtil.getUserToken(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation. When the fragment asks for its view again, the cached
        // view is detached from its old parent first, because adding a view that still has a
        // parent throws IllegalStateException.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            // Inflated without a parent, so the container attaches it after return; initViews
            // therefore runs only once per fragment instance and listeners persist.
            rootView = inflater.inflate(R.layout.fragment_me, null);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (UserUtil.isLogin(getActivity())) {
            }
        }
    }

    /**
     * uid and token are read from storage at call time. The request runs on the IO scheduler and
     * results arrive on the main thread, so both callbacks may touch views directly.
     */
    public void refreshUserInfo() {
        profileSubscription = UserService.getUserProfile(UserUtil.getUserUid(getActivity()), UserUtil.getUserToken(getActivity())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object data) {
                        // The subscriber hands back an untyped object; this cast assumes the
                        // profile endpoint always yields a UserInfoBean.
                        handleUserInfo((UserInfoBean) data);
                    }

                    @Override
                    public void onApiError(int statusCode, String errorMsg, Object rawData) {
                        // Stops the spinner on any API error; the success path stops it in
                        // handleUserInfo instead.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Only status 20005 logs the user out: the stored user is deleted and
                        // login is started. Any other code just stops the spinner and keeps the
                        // current views.
                        if (statusCode == 20005) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity is null; both calls below need a context.
                            if (getActivity() == null)
                                return;
                            UserUtil.deleteUserInfo(getActivity());
                            StartLoginUtil.startLogin(getActivity());
                        }
                    }
                });
    }

    /**
     * Stops the spinner before anything else, even for a null response. A null response still
     * replaces userInfo with null, leaves the views as they were and skips the local save.
     */
    private void handleUserInfo(UserInfoBean data) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        userInfo = data;
        if (userInfo != null) {
            // Views are updated first and the local copy afterwards, so a failure while binding
            // leaves storage unchanged.
            bindUserInfo();
            //更新本地用户信息
            UserUtil.setNativeUserInfo(getActivity(), data);
        }
    }

    /**
     * Callers guarantee userInfo is non-null; a profile without a user object changes nothing.
     * Order matters: the level switch sets the badge and order row, then the VIP block may replace
     * the badge.
     */
    private void bindUserInfo() {
        if (userInfo.getUser() != null) {
            // The same drawable serves as placeholder and error image, so a missing or failing
            // avatar URL shows the default head.
            PicassoUtil.loadImageNoHandle(avatarView, userInfo.getUser().getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
            nameText.setText(userInfo.getUser().getNickname() == null ? "" : userInfo.getUser().getNickname());
            // Level 0 hides the badge and order-settings row, 1 shows the yellow badge and the
            // row, 2 shows the blue badge and leaves the row as a previous bind set it. Any other
            // level changes neither.
            switch (userInfo.getUser().getLevel()) {
                case 0: {
                    labelIcon.setVisibility(View.GONE);
                    setGetOrderVisible(false);
                    break;
                }
                case 1: {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelIcon.setBackgroundResource(R.drawable.vip_icon_yellow2_black);
                    setGetOrderVisible(true);
                    break;
                }
                case 2: {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelIcon.setBackgroundResource(R.drawable.vip_icon_blue2_black);
                    break;
                }
            }


            List<String> game_logo = new ArrayList<>();

            // 游戏角色标签
            if (!TextUtils.isEmpty(userInfo.getUser().getGrade())) {
                gradeText.setVisibility(View.VISIBLE);
                gradeText.setText(userInfo.getUser().getGrade());
            } else {
                gradeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getUser().getServer())) {
                serverText.setVisibility(View.VISIBLE);
                serverText.setText(userInfo.getUser().getServer());
            } else {
                serverText.setVisibility(View.GONE);
            }
            // Gender 1 gets the male icon and text, 2 the female ones; any other value, 0 for
            // example, hides the icon and clears the text.
            switch (userInfo.getUser().getGender()) {
                case 1: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_male);
                    genderText.setText("男");
                    break;
                }
                case 2: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_female);
                    genderText.setText("女");
                    break;
                }
                default: {
                    genderIcon.setVisibility(View.GONE);
                    genderText.setText("");
                    break;
                }
            }

            constellationText.setText(userInfo.getUser().getConstellation() == null ? "" : userInfo.getUser().getConstellation());
            if (!TextUtils.isEmpty(userInfo.getUser().getAddress())) {
                locationText.setVisibility(View.GONE);
                locationText.setText(userInfo.getUser().getAddress());
            } else {
                locationText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getUser().getInfo())) {
                infoText.setVisibility(View.GONE);
                infoText.setText(userInfo.getUser().getInfo());
            } else {
                infoText.setVisibility(View.GONE);
            }
            incomeText.setText(MathUtil.getTwoDecimal(userInfo.getUser().getGame_money()));
            accountText.setText(MathUtil.getTwoDecimal(userInfo.getUser().getRecharge_money()));
            // Appending an empty string turns the count into a String; passing a bare int to
            // setText would be treated as a resource id and can throw Resources.NotFoundException.
            followingText.setText(userInfo.getUser().getFollowing() + "");
            followersText.setText(userInfo.getUser().getFollower() + "");
            // This updates in place the list the adapter holds, and the adapter is notified also
            // when the response carries no personality entry.
            personalityList.clear();
            if (userInfo.getUser().getPersonality() != null && userInfo.getUser().getPersonality().size() > 0) {
                personalityList.addAll(userInfo.getUser().getPersonality());
            }
            adapter.notifyDataSetChanged();

            // The sale image is published app-wide only when non-empty, so an empty value keeps
            // the earlier image. The VIP URL below is cleared instead.
            String saleImg = userInfo.getUser().getSale_img();
            if (!TextUtils.isEmpty(saleImg)) {
                NiujiaoApplication.saleImg = saleImg;
            }
            // The VIP entry and locked icon appear only when the server supplies a URL, which is
            // also stored in an app-wide static field. An empty URL hides both and clears that
            // field.
            if (!TextUtils.isEmpty(userInfo.getUser().getVip_url())) {
                vipUrl = userInfo.getUser().getVip_url();
                NiujiaoApplication.vipUrl = vipUrl;
                vipLockedIcon.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLockedIcon.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                NiujiaoApplication.vipUrl = "";
            }
            // Must follow the URL block: for a VIP it hides the locked icon that block may just
            // have shown. For example, is_vip 1 with a URL leaves the VIP layout and opened icon
            // visible and the locked icon hidden.
            if (userInfo.getUser().getIs_vip() == 1) {
                vipShowText.setVisibility(View.VISIBLE);
                vipShowText.setText(userInfo.getUser().getVip_name());
                userHeader.setBackgroundResource(R.drawable.vip_backgroud);
                vipOpenedIcon.setVisibility(View.VISIBLE);
                vipLockedIcon.setVisibility(View.GONE);

                gradeText.setTextColor(getResources().getColor(R.color.white_ffffff));
                gradeText.setBackgroundResource(R.drawable.green_circle_bg_vip);

                serverText.setTextColor(getResources().getColor(R.color.white_ffffff));
                serverText.setBackgroundResource(R.drawable.green_circle_bg_vip);

                focusText.setTextColor(getResources().getColor(R.color.white_ffffff));
                fansText.setTextColor(getResources().getColor(R.color.white_ffffff));
                editInfoWhiteLayout.setVisibility(View.VISIBLE);
                editInfoLayout.setVisibility(View.GONE);

                // Replaces the yellow badge the level switch set, so a VIP at level 1 shows the
                // king badge. This only works because the switch has already run.
                if (userInfo.getUser().getLevel() == 1) {
                    labelIcon.setBackgroundResource(R.drawable.vip_king_black);
                }
            } else {
                // Resets every view the VIP branch restyles, so a user who drops from VIP between
                // refreshes gets default colors back. The locked icon stays as the URL block left
                // it.
                vipShowText.setVisibility(View.GONE);
                userHeader.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                vipOpenedIcon.setVisibility(View.GONE);

                gradeText.setTextColor(getResources().getColor(R.color.yellow_F7A600));
                gradeText.setBackgroundResource(R.drawable.yellow_circle_bg);


                serverText.setTextColor(getResources().getColor(R.color.green_06c764));
                serverText.setBackgroundResource(R.drawable.green_circle_bg);

                focusText.setTextColor(getResources().getColor(R.color.gray_999CAA));
                fansText.setTextColor(getResources().getColor(R.color.gray_999CAA));
                editInfoWhiteLayout.setVisibility(View.GONE);
                editInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The row and its divider line always change together, so no divider is left without a row.
     */
    private void setGetOrderVisible(boolean isOrder) {
        if (isOrder) {
            getOrderSettingsLayout.setVisibility(View.VISIBLE);
            getOrderLine.setVisibility(View.VISIBLE);
        } else {
            getOrderSettingsLayout.setVisibility(View.GONE);
            getOrderLine.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the same fields as bindUserInfo from stored login data, which has no personality
     * entries; those come from userInfo. Unlike bindUserInfo it runs the VIP block before gender
     * and leaves the sale image alone.
     */
    private void bindLoginInfo() {
        if (freshLoginInfo != null) {
            PicassoUtil.loadImageNoHandle(avatarView, freshLoginInfo.getAvatar(), R.drawable.me__image_head, R.drawable.me__image_head, true);
            nameText.setText(freshLoginInfo.getNickname() == null ? "" : freshLoginInfo.getNickname());
            // Same level rules as bindUserInfo: 0 hides the badge and order row, 1 shows both, 2
            // sets only the blue badge.
            switch (freshLoginInfo.getLevel()) {
                case 0: {
                    labelIcon.setVisibility(View.GONE);
                    setGetOrderVisible(false);
                    break;
                }
                case 1: {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelIcon.setBackgroundResource(R.drawable.vip_icon_yellow2_black);
                    setGetOrderVisible(true);
                    break;
                }
                case 2: {
                    labelIcon.setVisibility(View.VISIBLE);
                    labelIcon.setBackgroundResource(R.drawable.vip_icon_blue2_black);
                    break;
                }
            }


            List<String> game_logo = new ArrayList<>();
            if (freshLoginInfo.getGame() != null) {
                for (int i = 0; i < freshLoginInfo.getGame().size(); i++) {
                    game_logo.add(freshLoginInfo.getGame().get(i).getGame_logo());
                }
            }
            // 游戏角色标签
            if (!TextUtils.isEmpty(freshLoginInfo.getGrade())) {
                gradeText.setVisibility(View.VISIBLE);
                gradeText.setText(freshLoginInfo.getGrade());
            } else {
                gradeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(freshLoginInfo.getServer())) {
                serverText.setVisibility(View.VISIBLE);
                serverText.setText(freshLoginInfo.getServer());
            } else {
                serverText.setVisibility(View.GONE);
            }

            personalityList.clear();
            // On first open loadUserInfo calls this before any fetch, so userInfo is null and the
            // list ends up empty; each link of the guard chain avoids a NullPointerException.
            if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getPersonality() != null && userInfo.getUser().getPersonality().size() > 0) {
                personalityList.addAll(userInfo.getUser().getPersonality());
            }
            adapter.notifyDataSetChanged();

            // Same rule as bindUserInfo: a non-empty URL shows the VIP entry and publishes the
            // URL, an empty one hides it and clears the app-wide value.
            if (!TextUtils.isEmpty(freshLoginInfo.getVip_url())) {
                vipUrl = freshLoginInfo.getVip_url();
                NiujiaoApplication.vipUrl = vipUrl;
                vipLockedIcon.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
            } else {
                vipLockedIcon.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                NiujiaoApplication.vipUrl = "";
            }
            // Placed after the URL block so a VIP's locked icon, shown there, is hidden again.
            if (freshLoginInfo.getIs_vip() == 1) {
                vipShowText.setVisibility(View.VISIBLE);
                vipShowText.setText(freshLoginInfo.getVip_name());
                userHeader.setBackgroundResource(R.drawable.vip_backgroud);
                vipOpenedIcon.setVisibility(View.VISIBLE);
                vipLockedIcon.setVisibility(View.GONE);

                gradeText.setTextColor(getResources().getColor(R.color.white_ffffff));
                gradeText.setBackgroundResource(R.drawable.green_circle_bg_vip);

                serverText.setTextColor(getResources().getColor(R.color.white_ffffff));
                serverText.setBackgroundResource(R.drawable.green_circle_bg_vip);

                focusText.setTextColor(getResources().getColor(R.color.white_ffffff));
                fansText.setTextColor(getResources().getColor(R.color.white_ffffff));
                editInfoWhiteLayout.setVisibility(View.VISIBLE);
                editInfoLayout.setVisibility(View.GONE);
                // Overrides the yellow level-1 badge set earlier with the king badge for VIP
                // users.
                if (freshLoginInfo.getLevel() == 1) {
                    labelIcon.setBackgroundResource(R.drawable.vip_king_black);
                }
            } else {
                vipShowText.setVisibility(View.GONE);
                userHeader.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                vipOpenedIcon.setVisibility(View.GONE);

                gradeText.setTextColor(getResources().getColor(R.color.yellow_F7A600));
                gradeText.setBackgroundResource(R.drawable.yellow_circle_bg);


                serverText.setTextColor(getResources().getColor(R.color.green_06c764));
                serverText.setBackgroundResource(R.drawable.green_circle_bg);

                focusText.setTextColor(getResources().getColor(R.color.gray_999CAA));
                fansText.setTextColor(getResources().getColor(R.color.gray_999CAA));
                editInfoWhiteLayout.setVisibility(View.GONE);
                editInfoLayout.setVisibility(View.VISIBLE);
            }
            // Gender 1 and 2 get icons and text; any other value hides the icon and clears the
            // text.
            switch (freshLoginInfo.getGender()) {
                case 1: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_male);
                    genderText.setText("男");
                    break;
                }
                case 2: {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setBackgroundResource(R.drawable.sex_icon_female);
                    genderText.setText("女");
                    break;
                }
                default: {
                    genderIcon.setVisibility(View.GONE);
                    genderText.setText("");
                    break;
                }
            }
            constellationText.setText(freshLoginInfo.getConstellation() == null ? "" : freshLoginInfo.getConstellation());
            if (!TextUtils.isEmpty(freshLoginInfo.getAddress())) {
                locationText.setVisibility(View.GONE);
                locationText.setText(freshLoginInfo.getAddress());
            } else {
                locationText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(freshLoginInfo.getInfo())) {
                infoText.setVisibility(View.GONE);
                infoText.setText(freshLoginInfo.getInfo());
            } else {
                infoText.setVisibility(View.GONE);
            }

            // 金额数
            incomeText.setText(MathUtil.getTwoDecimal(freshLoginInfo.getGame_money()));
            accountText.setText(MathUtil.getTwoDecimal(freshLoginInfo.getRecharge_money()));

            // 粉丝关注
            followingText.setText(freshLoginInfo.getFollowing() + "");
            followersText.setText(freshLoginInfo.getFollower() + "");

        }
    }

    /**
     * Runs once per fragment instance from onCreateView. It looks up every view, wires listeners
     * and finally picks the content or login layout from the current login state.
     */
    private void initViews(View rootView) {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.me_refresh);
        refreshLayout.setColorSchemeResources(R.color.red_e03131);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshUserInfo();
            }
        });
        // With the layout disabled the pull gesture does nothing, so profile fetches come from
        // loadUserInfo and onShow unless the layout is enabled again.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(false);

        contentLayout = rootView.findViewById(R.id.layout_content);
        noLoginLayout = rootView.findViewById(R.id.layout_no_login);

        // 游戏标签
        gradeText = (TextView) rootView.findViewById(R.id.tv_grad);
        serverText = (TextView) rootView.findViewById(R.id.tv_server);

        //关注,粉丝
        rootView.findViewById(R.id.layout_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyFocusActivity.class);
                // The uid is read at tap time, so it matches whoever is logged in then.
                intent.putExtra("uid", UserUtil.getUserUid(getActivity()));
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.layout_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyFansActivity.class);
                intent.putExtra("uid", UserUtil.getUserUid(getActivity()));
                startActivity(intent);
            }
        });

        ((TextView) rootView.findViewById(R.id.title)).setText("个人中心");
        loginButton = (Button) rootView.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        followersText = (TextView) rootView.findViewById(R.id.txt_fans_num);
        followingText = (TextView) rootView.findViewById(R.id.txt_focus_num);
        accountText = (TextView) rootView.findViewById(R.id.me_account_num);
        incomeText = (TextView) rootView.findViewById(R.id.me_income_num);
        infoText = (TextView) rootView.findViewById(R.id.content);
        locationText = (TextView) rootView.findViewById(R.id.txt_location);
        constellationText = (TextView) rootView.findViewById(R.id.zodiac);
        genderText = (TextView) rootView.findViewById(R.id.txt_sex);
        avatarView = (ImageView) rootView.findViewById(R.id.user_headview);
        labelIcon = (ImageView) rootView.findViewById(R.id.iv_lable);
        nameText = (TextView) rootView.findViewById(R.id.name);
        markLayout = (LinearLayout) rootView.findViewById(R.id.llyt_mark);
        genderIcon = (ImageView) rootView.findViewById(R.id.sex_img);

        editUserLayout = (LinearLayout) rootView.findViewById(R.id.rlyt_edit_user);
        editUserLayout.setVisibility(View.VISIBLE);
        editUserLayout.setOnClickListener(this);

        focusLayout = (LinearLayout) rootView.findViewById(R.id.llyt_focus);
        focusLayout.setVisibility(View.GONE);

        //陪玩
        rootView.findViewById(R.id.me_yuezhan).setOnClickListener(this);
        //包车订单
        rootView.findViewById(R.id.layout_special_car_order).setOnClickListener(this);

        // These point at the same views as accountText and incomeText; the bind methods write
        // through the latter.
        accountNum = (TextView) rootView.findViewById(R.id.me_account_num);
        incomeNum = (TextView) rootView.findViewById(R.id.me_income_num);
        accountNum = (TextView) rootView.findViewById(R.id.me_account_num);
        View incomeRl = rootView.findViewById(R.id.me_income_rl);
        View accountRl = rootView.findViewById(R.id.me_account_rl);
        View me_nearby = rootView.findViewById(R.id.me_nearby); //附近
        // Menu rows share one item layout: me_item_tv holds the row title and item_tv's hint is
        // cleared.
        RelativeLayout hotmansLayout = (RelativeLayout) rootView.findViewById(R.id.me_hot_mans);
        ((TextView) hotmansLayout.findViewById(R.id.me_item_tv)).setText("红人榜");
        ((TextView) hotmansLayout.findViewById(R.id.item_tv)).setHint("");

        RelativeLayout me_apply = (RelativeLayout) rootView.findViewById(R.id.me_apply); //成为大神
        ((TextView) me_apply.findViewById(R.id.me_item_tv)).setText("成为大神");
        ((TextView) me_apply.findViewById(R.id.item_tv)).setHint("");

        RelativeLayout me_settings = (RelativeLayout) rootView.findViewById(R.id.me_settings);  //设置
        ((TextView) me_settings.findViewById(R.id.me_item_tv)).setText("设置");
        ((TextView) me_settings.findViewById(R.id.item_tv)).setHint("");

        //抢单设置
        getOrderSettingsLayout = (RelativeLayout) rootView.findViewById(R.id.get_order_settings);
        ((TextView) getOrderSettingsLayout.findViewById(R.id.me_item_tv)).setText("抢单设置");
        ((TextView) getOrderSettingsLayout.findViewById(R.id.item_tv)).setHint("");

        getOrderLine = rootView.findViewById(R.id.get_order_line);

        // The adapter is handed personalityList itself; the bind methods refill that list and then
        // notify the adapter.
        activesList = (NoScrollListview) rootView.findViewById(R.id.lv_actives);
        adapter = new PersonalityAdapter(getContext(), personalityList);
        activesList.setAdapter(adapter);
        // Keeps the embedded list from taking focus when the page lays out.
        activesList.setFocusable(false);

        //vip
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_vip);
        // The VIP row and the locked icon share one click case that opens the VIP page.
        vipLayout.setOnClickListener(this);
        activateText = (TextView) rootView.findViewById(R.id.tv_activate);
        vipShowText = (TextView) rootView.findViewById(R.id.iv_vip_show);
        vipLockedIcon = (ImageView) rootView.findViewById(R.id.iv_vip_weikaitong);
        vipLockedIcon.setOnClickListener(this);
        vipOpenedIcon = (ImageView) rootView.findViewById(R.id.iv_vip_kaitong);

        userHeader = (LinearLayout) rootView.findViewById(R.id.user_header);
        fansText = (TextView) rootView.findViewById(R.id.txt_fans);
        focusText = (TextView) rootView.findViewById(R.id.txt_focus);
        editInfoWhiteLayout = (RelativeLayout) rootView.findViewById(R.id.edit_information_white);
        editInfoLayout = (RelativeLayout) rootView.findViewById(R.id.edit_information);

        //礼物与邀请码
        giftLayout = rootView.findViewById(R.id.rlayout_gift);
        giftLayout.setOnClickListener(this);
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
        invitationLayout = (RelativeLayout) rootView.findViewById(R.id.rlayout_invitation);
        invitationLayout.setOnClickListener(this);

        //收益帐号

        incomeRl.setOnClickListener(this);
        accountRl.setOnClickListener(this);
        me_nearby.setOnClickListener(this);
        hotmansLayout.setOnClickListener(this);
        me_apply.setOnClickListener(this);
        getOrderSettingsLayout.setOnClickListener(this);

        me_settings.setOnClickListener(this);

        // Only a logged-in user triggers loading. Logged-out users see only the login prompt until
        // onShow or a toggle event switches the layouts.
        if (UserUtil.isLogin(getActivity())) {

            // Logged in: show content and load data at once; stored data is drawn without waiting
            // for the network.
            contentLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            loadUserInfo();
        } else {
            contentLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stored login data is preferred. The network is asked only when nothing is stored, so a
     * logged-in user with stored data sees it until onShow or a refresh fetches the
     * server profile.
     */
    private void loadUserInfo() {

        // Reread on every call, so data saved after onCreate is drawn.
        freshLoginInfo = UserUtil.getUserInfo(getActivity());
        if (freshLoginInfo == null) {

            refreshUserInfo();
        } else {
            bindLoginInfo();
        }
    }

    // 个人中心点击事件
    @Override
    public void onClick(View v) {
        // Dispatch by view id. Income, account, companion play, charter orders and settings send
        // logged-out users to login; the VIP, invitation, gift, apply, order-settings and edit
        // rows open their screens without a login check.
        switch (v.getId()) {
            case R.id.me_income_rl: {                                //--------收益 钱包
                if (UserUtil.isLogin(getActivity()))
                    startActivity(new Intent(getActivity(), MyProfitsActivity.class));
                else StartLoginUtil.startLogin(getActivity());
                break;
            }
            case R.id.me_account_rl: {
                if (UserUtil.isLogin(getActivity()))
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                else StartLoginUtil.startLogin(getActivity());
                break;
            }
            case R.id.rlayout_vip:                //---------vip
            case R.id.iv_vip_weikaitong: {
                Intent intent = new Intent(getContext(), H5ContainerActivity.class);
                // The uid query is appended to vipUrl as is; for example vipUrl "a/vip" and uid 42
                // give "a/vip?uid=42".
                intent.putExtra("url", vipUrl + "?uid=" + UserUtil.getUserUid(getContext()));
                startActivity(intent);
                break;
            }
            case R.id.rlayout_invitation:
                startActivity(new Intent(getActivity(), BindInvitationActivity.class));         // 邀请码
                break;
            case R.id.rlayout_gift:                  // 礼品券
                startActivity(new Intent(getActivity(), RedPackageRecordActivity.class));
                break;
            case R.id.me_yuezhan:   //陪玩
                if (!UserUtil.isLogin(getActivity())) {
                    StartLoginUtil.startLogin(getActivity());
                    // Returning here has the same effect as breaking, since nothing follows the
                    // switch.
                    return;

                }
                startActivity(new Intent(getActivity(), MyYuezhanActivity.class));
                break;
            case R.id.layout_special_car_order://包车订单
                if (!UserUtil.isLogin(getActivity())) {
                    StartLoginUtil.startLogin(getActivity());
                    return;

                }
                startActivity(new Intent(getActivity(), SpecialCarOrderListActivity.class));
                break;
            case R.id.me_nearby: {                           //---------------------------附近在线
                // This row only shows a toast and opens no screen.
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.me_apply: {                               //-------------------------成为大神
                Intent intent = new Intent(getActivity(), H5ApplyKingActivity.class);
                // The base address comes from a system property with a built-in default, and the
                // apply path is appended to it.
                intent.putExtra("url", System.getProperty("api.base.url", "https://api.app.example") + "/level/approve");
                this.startActivity(intent);
                break;
            }
            case R.id.get_order_settings:                    //---------------------------抢单设置
                startActivity(new Intent(getActivity(), SettingGetOrdersActivity.class));
                break;
            case R.id.me_settings:                           //---------------------设置
                if (UserUtil.isLogin(getActivity()))
                    startActivity(new Intent(getActivity(), SettingsActivity.class));
                else StartLoginUtil.startLogin(getActivity());
                break;
            case R.id.rlyt_edit_user:                       //----------------------------编辑用户资料
                startActivity(new Intent(getActivity(), EditInformationActivity.class));
                break;

        }
    }

    /**
     * Copies the server profile into the stored login object, saves it, then reloads the saved
     * copy into the application instance. It does nothing when no login data existed at onCreate
     * or the response has no user.
     */
    private void updateLoginInfo(UserInfoBean userInfoBean) {
        if (loginInfo != null && userInfoBean != null && userInfoBean.getUser() != null) {
            loginInfo.setUid(userInfoBean.getUser().getUid());
            loginInfo.setToken(UserUtil.getUserToken(getActivity()));
            loginInfo.setWarnNum(userInfoBean.getUser().getWarnum());
            loginInfo.setGender(userInfoBean.getUser().getGender());
            loginInfo.setAddress(userInfoBean.getUser().getAddress());
            loginInfo.setNickname(userInfoBean.getUser().getNickname());
            loginInfo.setInfo(userInfoBean.getUser().getInfo());
            loginInfo.setAvatar(userInfoBean.getUser().getAvatar());
            loginInfo.setAge(userInfoBean.getUser().getAge());
            loginInfo.setConstellation(userInfoBean.getUser().getConstellation());
            loginInfo.setBirthday(userInfoBean.getUser().getBirthday());
            loginInfo.setConstellation(userInfoBean.getUser().getConstellation());

            // Game entries are replaced only when the server sends at least one, so an empty list
            // keeps the stored games. Null entries are skipped and ids are turned into strings.
            if (userInfoBean.getUser() != null && userInfoBean.getUser().getGame() != null && userInfoBean.getUser().getGame().size() > 0) {
                List<MyLoginInfoData.LoginGame> game = new ArrayList<>();
                for (int i = 0; i < userInfoBean.getUser().getGame().size(); i++) {
                    if (userInfoBean.getUser().getGame().get(i) != null) {

                        MyLoginInfoData.LoginGame loginGame = new MyLoginInfoData.LoginGame();
                        loginGame.setGame_id(userInfoBean.getUser().getGame().get(i).getGame_id() + "");
                        loginGame.setGame_name(userInfoBean.getUser().getGame().get(i).getGame_name());
                        loginGame.setGame_logo(userInfoBean.getUser().getGame().get(i).getGame_logo());
                        game.add(loginGame);
                    }

                }
                loginInfo.setGame(game);
            }
            // Tags follow the same rule as games: an empty or missing list leaves the stored tags
            // unchanged.
            if (userInfoBean.getUser() != null && userInfoBean.getUser().getTags() != null && userInfoBean.getUser().getTags().size() > 0) {
                List<MyLoginInfoData.LoginTag> tags = new ArrayList<>();
                for (int i = 0; i < userInfoBean.getUser().getTags().size(); i++) {
                    if (userInfoBean.getUser().getGame().get(i) != null) {
                        MyLoginInfoData.LoginTag loginTag = new MyLoginInfoData.LoginTag();
                        loginTag.setName(userInfoBean.getUser().getTags().get(i).getName());
                        loginTag.setNum(userInfoBean.getUser().getTags().get(i).getNum());
                        loginTag.setTagId(userInfoBean.getUser().getTags().get(i).getTagId() + "");
                        tags.add(loginTag);
                    }
                }
                loginInfo.setTags(tags);
            }
            UserUtil.setUserInfo(getActivity(), loginInfo);
            // The application instance gets the copy read back from storage, so it holds exactly
            // what was saved.
            NiujiaoApplication.getInstance().setUserInfo(UserUtil.getUserInfo(getActivity()));
        }

    }

    /**
     * Delivered on the main thread. An enabled event shows the content and hides the login prompt;
     * a disabled one does the reverse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder event) {
        if (event.isEnabled()) {
            contentLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleHolder2 event) {
        // Only the unchecked state acts: it switches to the login prompt, and a checked event
        // changes nothing.
        if (!event.getChecked()) {
            // The handler already runs on the main thread, and runOnUiThread runs the action at
            // once when called from it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contentLayout.setVisibility(View.GONE);
                    noLoginLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request stops its callbacks from touching views after the
        // fragment is gone.
        EventBus.getDefault().unregister(this);
        if (profileSubscription != null) profileSubscription.unsubscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        // Each call while logged in fetches the profile again, so shown data is refreshed every
        // time the page is shown. A logged-out user sees only the login prompt.
        super.onShow();
        if (UserUtil.isLogin(getActivity())) {
            // Registers again if onDestroy or another path removed it; the check avoids
            // registering twice.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            contentLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
            refreshUserInfo();
        } else {
            contentLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
        }
    }
}
