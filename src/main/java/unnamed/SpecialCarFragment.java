/*
 * Loads two server responses and binds them to one screen: the first fills three icon slots, a row
 * of joined-user avatars and a horizontal recommendation list, and the second fills up to four
 * business tabs and an auto-scrolling banner. The root view is inflated once and cached, so
 * initViews and the first loads run only on the first onCreateView, and initViews runs before
 * loadData so the response callbacks find their views bound. Clicks on the two grade fields open
 * pickers whose choices are checked against each other. The money button passes the chosen grades
 * and the last special-car response to an order screen. Tab clicks open a detail screen with the
 * id and code stored for that slot.
 */
package unnamed;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.KingSpecialCarOrderActivity;
import com.cyrelor.android.activity.SpecialCarDetailActivity;
import com.cyrelor.android.bean.DefaultGradeBean;
import com.cyrelor.android.bean.HomeSpecialCarBean;
import com.cyrelor.android.bean.SpecialCarBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.PickerViewUtil;
import com.cyrelor.android.util.StartLoginUtil;
import com.cyrelor.android.util.UserUtil;
import com.cyrelor.android.widget.HeadPortraitLayout;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialCarFragment extends BaseFragment2 implements View.OnClickListener {

    private View rootView;
    private View tabTwoView;
    private View tabThreeView;
    private GestureDetector gestureDetector;

    private ImageView icon1View;
    private ImageView icon2View;
    private ImageView icon3View;
    private TextView title1View;
    private TextView title2View;
    private TextView title3View;
    private TextView nowGradeView;
    private TextView targetGradeView;
    private TextView getMoneyView;
    private HeadPortraitLayout userHeadsLayout;
    /**
     * Starts as an empty bean so the money button sends a non-null extra before the first
     * response; each successful special-car load replaces it.
     */
    private SpecialCarBean specialCar = new SpecialCarBean();
    /**
     * Handed to the adapter when it is built; later recommendations reach the adapter through
     * updateData, not through this list.
     */
    private List<SpecialCarBean.RecommendBean> recommendList = new ArrayList<>();
    /**
     * Grade ids chosen in the pickers; 0 means nothing picked yet, and the picker callbacks then
     * apply no bound from the other grade.
     */
    private int nowGradeId;
    private int targetGradeId;
    /**
     * Names start as empty strings, so the order bundle never carries null names.
     */
    private String nowGradeName = "";
    private String targetGradeName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // On reuse the cached view is first detached from its old parent, because a View can have
        // only one parent and adding it to the new container would otherwise throw.
        if (rootView != null) {
            ViewParent p = rootView.getParent();
            if (p != null && p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(rootView);
            }
            view = rootView;
        } else {
            // With a null parent, the layout's root layout params are not resolved against the
            // container.
            rootView = inflater.inflate(R.layout.fragment_special_car, null);
            // initViews must run before loadData, because the response callbacks write into the
            // views it looks up.
            initViews(rootView);
            loadData();
            view = rootView;
        }
        return view;
    }

    private void loadData() {
        loadSpecialCars();
        loadHomeData();
    }

    private void loadSpecialCars() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // bindSpecialCars can touch views directly.
        UserApi.getSpecialCarIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber(getContext()) {

                    @Override
                    public void onSuccess(Object response) {
                        bindSpecialCars((SpecialCarBean) response);
                    }

                    public void bindSpecialCars(SpecialCarBean data) {
                        // Kept for the money button, which sends this bean to the order screen.
                        specialCar = data;
                        // The three icon slots are filled only when the list has at least three
                        // entries; with two or fewer, all three keep what they showed before, and
                        // entries past the third are ignored.
                        if (data.getIcon() != null && data.getIcon().size() > 2){
                            PicassoUtil.loadImageNoHandle(icon1View, data.getIcon().get(0).getImage(),0,0);
                            title1View.setText(data.getIcon().get(0).getTitle());
                            PicassoUtil.loadImageNoHandle(icon2View, data.getIcon().get(1).getImage(),0,0);
                            title2View.setText(data.getIcon().get(1).getTitle());
                            PicassoUtil.loadImageNoHandle(icon3View, data.getIcon().get(2).getImage(),0,0);
                            title3View.setText(data.getIcon().get(2).getTitle());
                        }
                        if (data.getJoin() != null) {
                            // The joined count is passed as text, so a count of 12 becomes "12".
                            userHeadsLayout.setHeadPortraits(data.getJoin().getAvarars(), data.getJoin().getNum() + "");
                        }

                        // The adapter receives both the recommend list and the whole bean, and
                        // notifyDataSetChanged then redraws every item.
                        specialCarAdapter.updateData(data.getRecommend(), data);
                        specialCarAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Called from loadData and refreshListener. It replaces homeData, fills the tabs and the
     * carousel, and redraws the adapter.
     */
    private void loadHomeData() {
        // Unlike loadSpecialCars, the subscriber is built without a context; a null response
        // leaves homeData, the tabs and the banner as they were.
        YuezhanApi.getHomeSpecialCar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber() {

                    @Override
                    public void onSuccess(Object response) {
                        bindHomeData((HomeSpecialCarBean) response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    public void bindHomeData(HomeSpecialCarBean data) {
                        if (data != null) {
                           // homeData is replaced only by a non-null response, which
                           // showBusinessTabs depends on because it dereferences homeData without
                           // checking.
                           homeData = data;
                            showBusinessTabs();
                            showCarousel();
                            specialCarAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * Fills four fixed tab slots from homeData's business list: slot i is shown only when the list
     * has more than i entries and entry i is non-null, otherwise it becomes INVISIBLE so the other
     * slots keep their places. With two entries, tabs one and two are shown and tabs three and
     * four are invisible; entries past the fourth are ignored. A null list hides the whole tab row
     * with GONE.
     */
    private void showBusinessTabs() {
        if (homeData.getBuss() != null){
            tabLayout.setVisibility(View.VISIBLE);
            if (homeData.getBuss().size() > 0 && homeData.getBuss().get(0) != null) {
                tabOneView.setVisibility(View.VISIBLE);
                busNameOne.setText(homeData.getBuss().get(0).getBuss_name().toString());
                PicassoUtil.loadImageNoHandle(busIconOne, homeData.getBuss().get(0).getBuss_icon(), R.drawable.default_icon, R.drawable.default_icon);
                // The id and code saved here are what onClick sends to the detail screen for this
                // slot.
                busIdOne = homeData.getBuss().get(0).getBuss_id();
                busCodeOne = homeData.getBuss().get(0).getBuss_code();
            }else {
                tabOneView.setVisibility(View.INVISIBLE);
            }
            if (homeData.getBuss().size() > 1 && homeData.getBuss().get(1) != null){
                tabTwoView.setVisibility(View.VISIBLE);
                busNameTwo.setText(homeData.getBuss().get(1).getBuss_name().toString());
                PicassoUtil.loadImageNoHandle(busIconTwo, homeData.getBuss().get(1).getBuss_icon(), R.drawable.default_icon, R.drawable.default_icon);
                busIdTwo = homeData.getBuss().get(1).getBuss_id();
                busCodeTwo = homeData.getBuss().get(1).getBuss_code();
            }else {
                tabTwoView.setVisibility(View.INVISIBLE);
            }
            if (homeData.getBuss().size() > 2 && homeData.getBuss().get(2) != null){
                tabThreeView.setVisibility(View.VISIBLE);
                busNameThree.setText(homeData.getBuss().get(2).getBuss_name().toString());
                PicassoUtil.loadImageNoHandle(busIconThree, homeData.getBuss().get(2).getBuss_icon(), R.drawable.default_icon, R.drawable.default_icon);
                busIdThree = homeData.getBuss().get(2).getBuss_id();
                busCodeThree = homeData.getBuss().get(2).getBuss_code();
            }else {
                tabThreeView.setVisibility(View.INVISIBLE);
            }
            if (homeData.getBuss().size() > 3 && homeData.getBuss().get(3) != null){
                tabFourView.setVisibility(View.VISIBLE);
                busNameFour.setText(homeData.getBuss().get(3).getBuss_name().toString());
                PicassoUtil.loadImageNoHandle(busIconFour, homeData.getBuss().get(3).getBuss_icon(), R.drawable.default_icon, R.drawable.default_icon);
                busIdFour = homeData.getBuss().get(3).getBuss_id();
                busCodeFour = homeData.getBuss().get(3).getBuss_code();
            }else {
                tabFourView.setVisibility(View.INVISIBLE);
            }
        }else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private View tabLayout;
    private TextView busNameOne, busNameTwo, busNameThree, busNameFour;
    private ImageView busIconOne, busIconTwo, busIconThree, busIconFour;
    private Drawable dividerDrawable;
    /**
     * Last non-null home response; null until the first one arrives.
     */
    private HomeSpecialCarBean homeData;
    /**
     * Per-slot business ids and codes written by showBusinessTabs; a slot whose id is null or
     * empty ignores clicks.
     */
    private String busIdOne, busIdTwo, busIdThree, busIdFour;
    private String busCodeOne, busCodeTwo, busCodeThree, busCodeFour;
    private View tabOneView,tabFourView;
    private RecyclerView recyclerView;
    private BigGodAdapter specialCarAdapter;
    private AutoScrollViewPager bannerPager;
    private BannerPagerAdapter2 bannerAdapter;
    /**
     * Looks up every view that the callbacks and onClick use and wires the click listeners;
     * onCreateView calls it once per cached root view.
     */
    public void initViews(View rootView) {
        icon1View = (ImageView) rootView.findViewById(R.id.iv_one);
        title1View =  (TextView) rootView.findViewById(R.id.tv_one);
        icon2View = (ImageView) rootView.findViewById(R.id.iv_two);
        title2View =  (TextView) rootView.findViewById(R.id.tv_two);
        icon3View = (ImageView) rootView.findViewById(R.id.iv_three);
        title3View =  (TextView) rootView.findViewById(R.id.tv_three);
        nowGradeView = (TextView) rootView.findViewById(R.id.tv_now_grade);
        // This fragment is the listener for both grade fields, the money button and all four tabs;
        // onClick dispatches by view id.
        nowGradeView.setOnClickListener(this);
        targetGradeView = (TextView) rootView.findViewById(R.id.tv_target_grade);
        targetGradeView.setOnClickListener(this);
        getMoneyView = (TextView) rootView.findViewById(R.id.tv_get_money);
        getMoneyView.setOnClickListener(this);
        userHeadsLayout = (HeadPortraitLayout) rootView.findViewById(R.id.user_heads);

        List<String> ceshi = new ArrayList<>();

        bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.recommend_banner);
        tabOneView = rootView.findViewById(R.id.tab_one);
        tabOneView.setOnClickListener(this);
        tabTwoView = rootView.findViewById(R.id.tab_two);
        tabTwoView.setOnClickListener(this);
        tabThreeView = rootView.findViewById(R.id.tab_three);
        tabThreeView.setOnClickListener(this);
        tabFourView = rootView.findViewById(R.id.tab_four);
        tabFourView.setOnClickListener(this);
        tabLayout = rootView.findViewById(R.id.layout_special_tab);
        busNameOne = (TextView) rootView.findViewById(R.id.tv_special_car_one);
        busNameTwo = (TextView) rootView.findViewById(R.id.tv_special_car_two);
        busNameThree = (TextView) rootView.findViewById(R.id.tv_special_car_three);
        busNameFour = (TextView) rootView.findViewById(R.id.tv_special_car_four);
        busIconOne = (ImageView)rootView.findViewById(R.id.iv1);
        busIconTwo = (ImageView)rootView.findViewById(R.id.iv2);
        busIconThree = (ImageView)rootView.findViewById(R.id.iv3);
        busIconFour = (ImageView)rootView.findViewById(R.id.iv4);
        dividerDrawable = getResources().getDrawable(R.drawable.heros_header_divider_bg);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // A staggered grid with one span in horizontal orientation lays the recommendations out as
        // a single scrolling row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new DrawableDividerDecoration(getActivity(), 0, dividerDrawable));
        // The adapter starts with the empty recommendList and is filled later by bindSpecialCars.
        specialCarAdapter = new BigGodAdapter(getActivity(), recommendList);

        recyclerView.setAdapter(specialCarAdapter);

        recyclerView.setFocusable(false);

        rootView.findViewById(R.id.bt_contact_personal_assistant)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login flow, and this click
                        // does nothing else.
                        if (!UserUtil.isLogin(SpecialCarFragment.this.getActivity())) {
                            StartLoginUtil.startLogin(SpecialCarFragment.this.getActivity());
                        } else {
                            // Logged-in users get a customer service chat through RongIM, with
                            // service info that carries only a nickname.
                            CSCustomServiceInfo csInfo =
                                    new CSCustomServiceInfo.Builder().nickName("融云")
                                            .build();
                            RongIM.getInstance().startCustomerServiceChat(
                                    SpecialCarFragment.this.getActivity(),
                                    "YOUR_CUSTOMER_SERVICE_ID",
                                    "王者小秘",
                                    csInfo);
                        }
                    }
                });
    }

    /**
     * Shows the banner only when homeData has a non-empty carousel, otherwise hides it with GONE;
     * infinite paging is turned on only when there is more than one item.
     */
    private void showCarousel() {
        if (homeData != null && homeData.getCarousel() != null && homeData.getCarousel().size() > 0){
            bannerPager.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so each home reload sets the banner to that
            // response's carousel.
            bannerAdapter = new BannerPagerAdapter2(getActivity());
            bannerAdapter.setData(homeData.getCarousel());
            if (homeData.getCarousel().size() > 1){
                bannerAdapter.setInfinite(true);
            }
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setInterval(5000L);
            bannerPager.startAutoScroll();
            bannerPager.setPagingEnabled(true);

        }else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v){
        // Every click, whichever view it hits, reads and parses default_grade.json from assets
        // before the switch.
        String data = FileUtils.readAssets(getContext(),"default_grade.json");
        ArrayList<DefaultGradeBean> dataBeans = GsonUtil.parseData(data,DefaultGradeBean.class);
        // Both lists hold the same bean objects in file order, and each picker gets its own list.
        ArrayList<DefaultGradeBean> nowGradeBeans = new ArrayList<>();
        ArrayList<DefaultGradeBean> targetGradeBeans = new ArrayList<>();
        for (DefaultGradeBean bean : dataBeans){
            targetGradeBeans.add(bean);
            nowGradeBeans.add(bean);
        }
        switch (v.getId()){
            case R.id.tv_now_grade:
                if (nowGradeBeans != null && nowGradeBeans.size() > 0){
                    // The picker reports the choice through onError: code is kept as the grade id
                    // and msg as its name.
                    PickerViewUtil.showAllGrade(getContext(),nowGradeView,nowGradeBeans,new ErrorCallback(){

                        @Override
                        public void onError(int code, String msg) {
                            // A current grade is accepted when code > 0 and either no target is
                            // set or code is below the target; with target 5, choosing 3 is
                            // stored, while choosing 5 or 7 only shows a toast. A code of 0 or
                            // less is ignored without feedback.
                            if (code > 0 && targetGradeId == 0){
                                nowGradeId = code;
                                nowGradeName = msg;
                                nowGradeView.setText(msg);
                            }else  if (code > 0 && targetGradeId > 0){
                                  if (code < targetGradeId){
                                      nowGradeId = code;
                                      nowGradeName = msg;
                                      nowGradeView.setText(msg);
                                  }else {
                                      Toast.makeText(getContext(),"当前段位不能高于目标段位",Toast.LENGTH_SHORT).show();
                                  }
                            }
                        }
                    });
                }
                break;
            case R.id.tv_target_grade:
                if (targetGradeBeans != null && targetGradeBeans.size() > 0){
                    PickerViewUtil.showAllGrade(getContext(), targetGradeView, targetGradeBeans, new ErrorCallback(){

                        @Override
                        public void onError(int code, String msg) {
                            // A target is accepted when code > 0 and either no current grade is
                            // set or code is above it; with current 3, choosing 5 is stored, while
                            // choosing 3 or 2 only shows a toast.
                            if (code > 0 && nowGradeId == 0){
                                targetGradeId = code;
                                targetGradeName = msg;
                                targetGradeView.setText(msg);
                            }else  if (nowGradeId > 0 && code > 0){
                                if (nowGradeId < code){
                                    targetGradeId = code;
                                    targetGradeName = msg;
                                    targetGradeView.setText(msg);
                                }else {
                                    Toast.makeText(getContext(),"目标段位必须高于当前段位",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }

                break;
            case R.id.tv_get_money:
                // The order screen gets the grades in a nested bundle under "grade_info" and the
                // last special-car bean under "special_car"; unpicked grades go as id 0 with an
                // empty name.
                Bundle bundle = new Bundle();
                bundle.putInt("now_grade_id",nowGradeId);
                bundle.putInt("target_grade_id",targetGradeId);
                bundle.putString("now_grade_name",nowGradeName);
                bundle.putString("target_grade_name",targetGradeName);
                Intent intent = new Intent(getContext(), KingSpecialCarOrderActivity.class);
                intent.putExtra("special_car",specialCar);
                intent.putExtra("grade_info",bundle);
                startActivity(intent);
                break;
            case R.id.tab_one:
                // Opens the detail screen only after showBusinessTabs has stored a non-empty id
                // for this slot; the other three tabs follow the same rule.
                if (!TextUtils.isEmpty(busIdOne)) {
                    Intent intentOne = new Intent(getActivity(), SpecialCarDetailActivity.class);
                    intentOne.putExtra("buss_id", busIdOne);
                    intentOne.putExtra("buss_code", busCodeOne);
                    startActivity(intentOne);
                }
                break;
            case R.id.tab_two:
                if (!TextUtils.isEmpty(busIdTwo)) {
                    Intent intentTwo = new Intent(getActivity(), SpecialCarDetailActivity.class);
                    intentTwo.putExtra("buss_id", busIdTwo);
                    intentTwo.putExtra("buss_code", busCodeTwo);
                    startActivity(intentTwo);
                }
                break;
            case R.id.tab_three:
                if (!TextUtils.isEmpty(busIdThree)) {
                    Intent intentThree = new Intent(getActivity(), SpecialCarDetailActivity.class);
                    intentThree.putExtra("buss_id", busIdThree);
                    intentThree.putExtra("buss_code", busCodeThree);
                    startActivity(intentThree);
                }
                break;
            case R.id.tab_four:
                if (!TextUtils.isEmpty(busIdFour)) {
                    Intent intentfour = new Intent(getActivity(), SpecialCarDetailActivity.class);
                    intentfour.putExtra("buss_id", busIdFour);
                    intentfour.putExtra("buss_code", busCodeFour);
                    startActivity(intentfour);
                }
                break;
        }
    }

    /**
     * Reloads only the home data, that is the tabs and the banner, not the special-car section.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadHomeData();
        }
    };
    @Override
    public void onShow() {
        super.onShow();
        // Each onShow refetches the special-car section, while home data loads only on first
        // inflation and through the refresh listener.
        loadSpecialCars();
    }

    @Override
    public void onDestroy() {
        // Stops the banner's auto-scroll before the superclass teardown; bannerPager is bound once
        // onCreateView has run.
        bannerPager.stopAutoScroll();
        super.onDestroy();
    }
}
