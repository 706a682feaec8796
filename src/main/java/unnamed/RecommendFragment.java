/*
 * Builds the recommendation home page for the selected city: one request to RecommendApi fetches a
 * RecommendListBean, which is stored in recommendData and spread by bindData over the icon menu,
 * the online and offline lists, the activity image, the star pager and the looping banner. The
 * city id starts from shared preferences and is replaced whenever a CityChoice event arrives, each
 * time triggering a reload; pull-to-refresh and tapping the error text reload as well.
 * initIndicators builds the radio dots before initBanner, whose page listener checks them by
 * index. Banner auto-scroll is started and stopped with the fragment's resume and pause.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.GirlGodActivity;
import com.cyrelor.android.activity.H5ContainerActivity;
import com.cyrelor.android.activity.NearbyActivity;
import com.cyrelor.android.activity.OnlineActivity;
import com.cyrelor.android.activity.UnderlineActivity;
import com.cyrelor.android.bean.RecommendListBean;
import com.cyrelor.android.util.NetDialogUtil;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.ScreenUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.StringUtil;
import com.cyrelor.android.widget.MySwipeRefreshLayout;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 推荐Fragment
 */

public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    private MySwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件
    private View loadingView;//第一次进入加载进度条视图
    private TextView errorText;//加载失败视图
    private NetDialogUtil waitDialog;//提示框
    private AutoScrollViewPager bannerPager;//轮播广告Pager
    private RadioGroup indicatorGroup;//轮播广告指示器
    private TextView bannerTitle;//轮播广告标题
    private TextView bannerDes;//轮播广告简述
    private View rootView;
    private ListView onlineList;//在线view列表
    private ListView downlineList;//线下view列表

    //滑动菜单
    private TextView onlineText;//在线文字
    private TextView downlineText;//线下文字
    private TextView angleText;//天使文字
    private TextView contributionText;//贡献值文字
    private ImageView onlineImg;//在线图标
    private ImageView downlineImg;//线下图标
    private ImageView angleImg;//天使图标
    private ImageView contributionImg;//贡献值图标
    private View errorView;

    /**
     * Area id sent with every recommendation request and to the online, downline and angle
     * screens; read from the select_cityId preference with 0 as fallback, then overwritten by
     * CityChoice events.
     */
    private int cityId = 0;
    /**
     * Always 1 in this class, since nothing here changes it, so each request asks for the same
     * page.
     */
    private int pageIndex = 1;
    private View downlineLayout;
    private View onlineLayout;
    /**
     * Last non-null response; bindData, initIndicators, initBanner and the banner page listener
     * all read it, so it must be set before bindData runs.
     */
    private RecommendListBean recommendData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. That pairing delivers CityChoice to
        // onEventMainThread while the fragment exists.
        EventBus.getDefault().register(this);
        // The stored value is cast to int, so the preference must have been saved as an Integer.
        cityId = (int) SharedPreferencesUtils.getParam(getActivity(), "select_cityId", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is detached from its old parent and returned without reloading; only the
        // first inflation binds views and starts a request.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_recommend, null);
            initViews();
            loadData();
        }

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChoice cityChoice) {
        // Each city change replaces cityId and reloads the whole page for that city; the menu
        // buttons read the new id on their next tap.
        cityId = cityChoice.getLocation().getCid();
        loadData();
    }

    /**
     * 初始化ui控件
     */
    private void initViews() {
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.progressbar_color);
        // Pull-to-refresh reuses loadData; the callbacks stop the refresh spinner when it is
        // showing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        loadingView = rootView.findViewById(R.id.first_loading_content);
        errorView = rootView.findViewById(R.id.layout_error);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        errorText.setOnClickListener(this);
        // Created once and reused: every response hides it, while only the error-text tap shows
        // it.
        waitDialog = new NetDialogUtil(getActivity());
        View onlineView = rootView.findViewById(R.id.online_view);//在线点击View
        View downlineView = rootView.findViewById(R.id.downline_view);//线下点击View
        View angleView = rootView.findViewById(R.id.angle_view);//天使点击View
        View contributionView = rootView.findViewById(R.id.contribution_view);//周边点击View
        onlineView.setOnClickListener(this);
        downlineView.setOnClickListener(this);
        angleView.setOnClickListener(this);
        contributionView.setOnClickListener(this);
        onlineText = (TextView) rootView.findViewById(R.id.recommend_online_lol);
        downlineText =  (TextView) rootView.findViewById(R.id.recommend_downline_lol);
        angleText = (TextView) rootView.findViewById(R.id.recommend_angle);
        contributionText = (TextView) rootView.findViewById(R.id.recommend_contribution);
        onlineImg = (ImageView) rootView.findViewById(R.id.online_img);
        downlineImg = (ImageView) rootView.findViewById(R.id.downline_img);
        angleImg = (ImageView) rootView.findViewById(R.id.angle_img);
        contributionImg = (ImageView) rootView.findViewById(R.id.contribution_img);

        bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.recommend_banner);
        indicatorGroup = (RadioGroup) rootView.findViewById(R.id.recommend_indicator);
        bannerTitle = (TextView) rootView.findViewById(R.id.recommend_banner_title);
        bannerDes = (TextView) rootView.findViewById(R.id.recommend_banner_des);
        onlineList = (ListView) rootView.findViewById(R.id.recommend_online_gv);
        downlineList = (ListView) rootView.findViewById(R.id.recommend_downline_gv);
        TextView onlineMoreText = (TextView) rootView.findViewById(R.id.online_more_tv);
        TextView offlineMoreText = (TextView) rootView.findViewById(R.id.offline_more_tv);
        onlineMoreText.setOnClickListener(this);
        offlineMoreText.setOnClickListener(this);
        downlineLayout = rootView.findViewById(R.id.downline_layout);
        onlineLayout = rootView.findViewById(R.id.online_layout);
    }

    //获取服务器数据
    private void loadData() {
        // pageIndex and cityId are read at call time, so a cityId changed by a CityChoice event
        // applies to this request.
        RecommendApi.getRecommendList(pageIndex, cityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object response) {
                        onDataLoaded((RecommendListBean) response);
                    }

                    public void onDataLoaded(RecommendListBean response) {
                        // Stops the pull-to-refresh spinner and hides the error view, dialog and
                        // first-load view before binding; a null response leaves the previously
                        // bound data on screen.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        errorView.setVisibility(View.GONE);
                        waitDialog.hideWaitDialog();
                        loadingView.setVisibility(View.GONE);
                        if (response != null) {
                            recommendData = response;
                            bindData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError only stops the progress indicators; the error view is shown only
                        // in onNetError, onOtherError and onParseError, each after its base
                        // handling.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        loadingView.setVisibility(View.GONE);
                        waitDialog.hideWaitDialog();
                        super.onError(e);
                    }

                    @Override
                    public void onNetError(Throwable responeThrowable) {
                        super.onNetError(responeThrowable);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onOtherError(Throwable responeThrowable) {
                        super.onOtherError(responeThrowable);
                        errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onParseError(Throwable responeThrowable) {
                        super.onParseError(responeThrowable);
                        errorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    //绑定数据
    private void bindData() {
        // The banner and its indicators are rebuilt first, then each section is shown or hidden
        // according to whether its list has content.
        initIndicators();

        // Icon slots 0 to 3 feed the online, downline, angle and contribution entries in that
        // order, each with its own placeholder; a missing or null slot leaves that entry's
        // previous text and image.
        List<RecommendListBean.IconsBean> iconsBeen = recommendData.getIcons();
        if(iconsBeen != null){
            if(iconsBeen.size() > 0 && iconsBeen.get(0) != null){
                onlineText.setText(iconsBeen.get(0).getDesc());

                Picasso.with(getActivity()).load(iconsBeen.get(0).getImgurl())
                        .placeholder(R.drawable.cloud_upload).error(R.drawable.cloud_upload)
                        .transform(imageTransform).into(onlineImg);
            }

            if(iconsBeen.size() > 1 && iconsBeen.get(1) != null){
                downlineText.setText(iconsBeen.get(1).getDesc());

                Picasso.with(getActivity()).load(iconsBeen.get(1).getImgurl())
                        .placeholder(R.drawable.cloud_download).error(R.drawable.cloud_download)
                        .transform(imageTransform).into(downlineImg);
            }

            if(iconsBeen.size() > 2 && iconsBeen.get(2) != null){
                angleText.setText(iconsBeen.get(2).getDesc());

                Picasso.with(getActivity()).load(iconsBeen.get(2).getImgurl())
                        .placeholder(R.drawable.heart_icon).error(R.drawable.heart_icon)
                        .transform(imageTransform).into(angleImg);
            }

            if(iconsBeen.size() > 3 && iconsBeen.get(3) != null){
                contributionText.setText(iconsBeen.get(3).getDesc());

                Picasso.with(getActivity()).load(iconsBeen.get(3).getImgurl())
                        .placeholder(R.drawable.map_icon).error(R.drawable.map_icon)
                        .transform(imageTransform).into(contributionImg);
            }
        }

        if (recommendData.getOnline() != null && recommendData.getOnline().size() > 0) {
            onlineLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is created on every bind, so a reload replaces the list rather than
            // merging into it.
            OnlineRecommendAdapter onlineAdapter = new OnlineRecommendAdapter(getActivity(), recommendData.getOnline());
            onlineList.setAdapter(onlineAdapter);
        }else{
            onlineLayout.setVisibility(View.GONE);
        }

        if (recommendData.getNymph() != null && recommendData.getNymph().size() > 0) {
            downlineLayout.setVisibility(View.VISIBLE);
            NymphRecommendAdapter nymphAdapter = new NymphRecommendAdapter(getActivity(),
                    recommendData.getNymph());
            downlineList.setAdapter(nymphAdapter);
        }else {
            downlineLayout.setVisibility(View.GONE);
        }

        View activityLayout = rootView.findViewById(R.id.hot_activity_layout);
        ImageView activityImg = (ImageView) rootView.findViewById(R.id.hot_activity_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityImg.getLayoutParams();
        // Height is half of the screen width minus 30dp; for a 1080 px wide screen where dp2px(30)
        // gives 90 px, that is (1080 - 90) / 2 = 495 px.
        layoutParams.height = (ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(30)) / 2;
        activityImg.setLayoutParams(layoutParams);
        final List<RecommendListBean.ActivityBean> activityBeen = recommendData.getActivity();
        // Only the first activity entry is used; its info string becomes the URL opened in
        // H5ContainerActivity, and no click listener is attached when info is empty.
        if (activityBeen != null && activityBeen.size() > 0 && activityBeen.get(0) != null) {
            activityLayout.setVisibility(View.VISIBLE);
            PicassoUtil.loadImageNoHandle(activityImg, activityBeen.get(0).getImgurl(), R.drawable.default_icon_big, R.drawable.default_icon_big);
            final String info = activityBeen.get(0).getInfo();
            if (StringUtil.notEmpty(info)) {
                activityImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), H5ContainerActivity.class);
                        intent.putExtra("url", info);
                        startActivity(intent);
                    }
                });
            }
        }else{
            activityLayout.setVisibility(View.GONE);
        }

        //明星大咖区域
        View starLayout = rootView.findViewById(R.id.star_layout);

        if (recommendData.getStars() != null && recommendData.getStars().size() > 0) {
            starLayout.setVisibility(View.VISIBLE);
            ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.star_viewPager);
            // A 16dp page margin is added only when there is more than one star to page between.
            if (recommendData.getStars().size() > 1) {
                viewPager.setPageMargin(ScreenUtil.dp2px(16));
            }
            viewPager.setAdapter(new StarBannerAdapter(getActivity(), recommendData.getStars()));
        }else {
            starLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化轮播图
     */
    private void initIndicators() {
        // A null recommend list counts as zero items, giving no dots; removeAllViewsInLayout
        // clears the dots of the previous bind so reloads do not pile them up.
        int count = recommendData.getRecommend() == null ? 0 : recommendData.getRecommend().size();
        indicatorGroup.removeAllViewsInLayout();
        //初始化引导指示点
        for (int i = 0; i < count; i++) {
            RadioButton indicator = new RadioButton(getActivity());
            indicator.setButtonDrawable(R.drawable.selector_pager_indicator);
            indicator.setBackgroundResource(R.drawable.selector_pager_indicator);
            indicator.setText(null);
            indicator.setGravity(Gravity.CENTER);
            indicatorGroup.addView(indicator);

            // The cast works because RadioGroup is a LinearLayout and addView gives the child its
            // default LinearLayout-based params, which is why the params are read only after
            // addView.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            // Each dot is a square of space_6_5 per side with a space_5 gap to its right.
            int width = getResources().getDimensionPixelSize(R.dimen.space_6_5);
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.space_5), 0);
            layoutParams.height = width;
            layoutParams.width = width;
            indicator.setLayoutParams(layoutParams);
        }
        // Called last so the dots already exist when initBanner checks the first one.
        initBanner();
    }

    /**
     * 初始化广告
     */
    private void initBanner() {
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        // The banner height is fixed at 251dp before the empty check, so the area keeps its size
        // even with no items.
        params.height = ScreenUtil.dp2px(251);
        bannerPager.setLayoutParams(params);
        // Without items the pager gets no new adapter and auto-scroll is not started.
        if(recommendData.getRecommend() == null || recommendData.getRecommend().size() ==0){
            return;
        }
        final BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), recommendData.getRecommend());
        // Looping lets the pager wrap from the last item to the first; page positions then no
        // longer equal item indexes, hence toRealPosition in the listener.
        adapter.setLoopEnabled(true);
        bannerPager.setAdapter(adapter);
        bannerPager.setInterval(8000);
        bannerPager.startAutoScroll();
        bannerPager.setPagingEnabled(true);
        //设置监听
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (recommendData == null || recommendData.getRecommend() == null || recommendData.getRecommend().size() <= 0 || indicatorGroup == null || indicatorGroup.getChildCount() == 0) {
                    return;
                }
                // toRealPosition maps the looped position back to an item and the modulo keeps it
                // inside the list; with 3 items a value of 4 becomes 4 % 3 = 1, checking the
                // second dot. Checking a button in the RadioGroup unchecks the previous one.
                RadioButton radioButton = (RadioButton) indicatorGroup.getChildAt(adapter.toRealPosition(arg0) % recommendData.getRecommend().size());
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
                bannerTitle.setText(recommendData.getRecommend().get(adapter.toRealPosition(arg0) % recommendData.getRecommend().size()).getDesc());
            }
        });

        // The starting page is marked here directly: the first dot is checked and the title set to
        // the first item's description.
        if (indicatorGroup != null && indicatorGroup.getChildCount() != 0) {
            RadioButton radioButton = (RadioButton) indicatorGroup.getChildAt(0);
            radioButton.setChecked(true);
            if (recommendData != null && recommendData.getRecommend().size() > 0) {
                bannerTitle.setText(recommendData.getRecommend().get(0).getDesc());
            }
        }
    }

    /**
     * Picasso transform that scales an image down to the screen width, keeping its aspect ratio;
     * images narrower than the screen are returned unchanged.
     */
    Transformation imageTransform = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = ScreenUtil.getScreenWidth(getActivity());
            int width = source.getWidth();
            if (width == 0 || width < desiredWidth) {
                return source;
            }
            // For a 1080 px screen and a 2160x1080 source, the ratio is 0.5 and the result is
            // 1080x540.
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int desiredHeight = (int) (desiredWidth * aspectRatio);
            if (desiredHeight == 0 || desiredWidth == 0) {
                return source;
            }
            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
            // Picasso expects the source to be recycled when a different bitmap is returned, and
            // left alone when the source itself is returned.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // The key includes the screen width so Picasso caches transformed results per width
            // instead of reusing one scaled for another width.
            return "transformation desiredWidth" + ScreenUtil.getScreenWidth(getActivity());
        }
    };

    /**
     * Left empty: this fragment loads from onCreateView and on events, not on visibility.
     */
    @Override
    protected void lazyLoad() {

    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error:
                // Retry from the error text shows the wait dialog, which the next response hides.
                waitDialog.showWaitDialog();
                loadData();
                break;
            case R.id.online_view://在线
                Intent online_Intent = new Intent(getActivity(), OnlineActivity.class);
                // The online, downline and angle screens receive the current cityId as the area
                // extra; the contribution entry opens NearbyActivity without it.
                online_Intent.putExtra("area", cityId);
                getActivity().startActivity(online_Intent);
                break;
            case R.id.downline_view://线下
                Intent downLine_Intent = new Intent(getActivity(), UnderlineActivity.class);
                downLine_Intent.putExtra("area", cityId);
                getActivity().startActivity(downLine_Intent);
                break;
            case R.id.angle_view://天使
                Intent angle_Intent = new Intent(getActivity(), GirlGodActivity.class);
                angle_Intent.putExtra("area", cityId);
                getActivity().startActivity(angle_Intent);
                break;
            case R.id.contribution_view://贡献值
                Intent nearby_Intent = new Intent(getActivity(), NearbyActivity.class);
                getActivity().startActivity(nearby_Intent);
                break;
            case R.id.online_more_tv://在线更多
                Intent online_Intent_More = new Intent(getActivity(), OnlineActivity.class);
                online_Intent_More.putExtra("area", cityId);
                getActivity().startActivity(online_Intent_More);
                break;
            case R.id.offline_more_tv://线下更多
                // The offline more link opens GirlGodActivity, the same screen as the angle entry,
                // with the area extra.
                Intent downLine_Intent_more = new Intent(getActivity(), GirlGodActivity.class);
                downLine_Intent_more.putExtra("area", cityId);
                getActivity().startActivity(downLine_Intent_more);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts only once the banner has an adapter, which initBanner sets only
        // when there were items.
        if (bannerPager != null && bannerPager.getAdapter() != null) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            // Stopped while paused and restarted in onResume.
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
