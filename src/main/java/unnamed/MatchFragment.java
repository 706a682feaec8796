/*
 * Hosts a three-page ViewPager with matching tab headers, a city label and a search button, and
 * caches the game list from the server. It registers with EventBus in onCreate and unregisters in
 * onDestroy, and CityChoice events update the city label, including the one it posts itself while
 * building its views. Tabs and pager stay in sync both ways: header clicks only move the pager,
 * and each page selection restyles the headers through selectTab. onActivityCreated fetches game
 * info in the background and stores it as JSON in shared preferences, and onDetach cancels that
 * request.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.CityPickerActivity;
import com.cyrelor.android.activity.SearchActivity;
import com.cyrelor.android.bean.City;
import com.cyrelor.android.bean.GameRelativeInfoBean;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Kept across view recreation so that onCreateView reuses it and initViews runs once per
     * fragment instance.
     */
    private View rootView;
    private TextView focusTextView, hotTextView, topicTextView;
    private View focusLine, hotLine, topicLine;
    private View focusLayout, hotLayout, topicLayout;
    private ViewPager viewPager;
    /**
     * onShow forwards visibility to this adapter's primary page.
     */
    private TypedPagerAdapter pagerAdapter;
    private TextView cityTextView;
    /**
     * Held only so that onDetach can cancel an in-flight request.
     */
    private Subscription gameInfoSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView, because initViews posts a CityChoice that this fragment
        // also receives.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if (rootView != null) {
            // A view that still has a parent cannot be added to the new container, so it is
            // detached first.
            ViewParent p = rootView.getParent();
            if (p != null && p instanceof ViewGroup)
                ((ViewGroup) p).removeView(rootView);
        } else {
            // Inflated with no root, so it is not attached here; the fragment manager adds the
            // returned view to the container.
            rootView = inflater.inflate(R.layout.fragment_yuezhan, null);
            initViews(rootView);
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChoice cityChoice) {
        // Runs on the main thread because it touches a view, and it relies on initViews having
        // already set cityTextView.
        cityTextView.setText(cityChoice.getLocation().getName());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires on each attach; onDetach cancels the previous request.
        loadGameInfo();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Both checks matter because onShow can run before the pager exists or before it has a
        // primary page.
        if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null)
            pagerAdapter.getPrimaryFragment().onVisible();

    }

    public void initViews(View view) {

        cityTextView = (TextView) view.findViewById(R.id.yue_zhan_city);
        cityTextView.setOnClickListener(this);

        //get Prefrence City
        String cityName = (String) SharedPreferencesUtils.getParam(getActivity(), "select_cityName", "全国");
        int cityId = (int)SharedPreferencesUtils.getParam(getActivity(), "select_cityId", 0);
        if (StringUtil.notEmpty(cityName)) {
            cityTextView.setText(cityName);
            // Restores the saved city for this fragment's own handler and for any other
            // subscribers.
            EventBus.getDefault().post(new CityChoice(new City(cityId, cityName)));
        }

        hotTextView = (TextView) view.findViewById(R.id.home_hot_tv);
        focusTextView = (TextView) view.findViewById(R.id.home_focus_tv);
        topicTextView = (TextView) view.findViewById(R.id.home_topic_tv);

        focusLine = view.findViewById(R.id.focus_line);
        hotLine = view.findViewById(R.id.hot_line);
        topicLine = view.findViewById(R.id.topic_line);

        focusLayout = view.findViewById(R.id.home_focus_ll);
        hotLayout = view.findViewById(R.id.home_hot_ll);
        topicLayout = view.findViewById(R.id.home_topic_ll);

        hotLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
        // Uses the child fragment manager so the pages live under this fragment rather than the
        // activity.
        pagerAdapter = new TypedPagerAdapter(getChildFragmentManager(), getActivity(), 2);
        viewPager.setAdapter(pagerAdapter);

        // Any selection, from a swipe or from setCurrentItem, restyles the headers through
        // selectTab.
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
        // Set after the listener is attached so the move to the middle page reaches selectTab.
        viewPager.setCurrentItem(1);

        ImageView idYuezhanSearch = (ImageView) view.findViewById(R.id.id_yuezhan_search);
        idYuezhanSearch.setOnClickListener(this);
    }

    public void loadGameInfo() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        gameInfoSubscription = YuezhanApi.getGameServeList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ResponseSubscriber(getActivity()) {
                    @Override
                    public void onSuccess(Object o) {
                        // Assumes the response object is a GameRelativeInfoBean.
                        saveGameInfo((GameRelativeInfoBean) o);
                    }

                    public void saveGameInfo(GameRelativeInfoBean bean) {
                        if (bean != null) {
                            // Overwrites the cached JSON under "gameinfo"; a null bean leaves the
                            // previous value in place.
                            SharedPreferencesUtils.setParam(MatchFragment.this.getActivity(), "gameinfo", GsonUtil.GsonString(bean));
                        }
                    }

                    // Failures are ignored, so any previously cached game info stays.
                    @Override
                    public void onError(Throwable error) {
                    }
                }
        );
    }

    /**
     * Positions map to headers as in onClick: 0 is focus, 1 is hot, 2 is topic. The chosen header
     * gets white 17sp text and a visible underline, the other two get gray 15sp text and no
     * underline, and other positions change nothing.
     */
    private void selectTab(int position) {
        Resources resources = getActivity().getResources();
        switch (position) {
            case 0:
                focusTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                focusTextView.setTextSize(17);
                hotTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                hotTextView.setTextSize(15);
                topicTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                topicTextView.setTextSize(15);
                focusLine.setVisibility(View.VISIBLE);
                hotLine.setVisibility(View.GONE);
                topicLine.setVisibility(View.GONE);
                break;
            case 1:
                hotTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                hotTextView.setTextSize(17);
                focusTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                focusTextView.setTextSize(15);
                topicTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                topicTextView.setTextSize(15);
                hotLine.setVisibility(View.VISIBLE);
                focusLine.setVisibility(View.GONE);
                topicLine.setVisibility(View.GONE);
                break;
            case 2:
                topicTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                topicTextView.setTextSize(17);
                hotTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                hotTextView.setTextSize(15);
                focusTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                focusTextView.setTextSize(15);
                topicLine.setVisibility(View.VISIBLE);
                focusLine.setVisibility(View.GONE);
                hotLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Header clicks only change the pager page, and the styling follows from onPageSelected.
        switch (v.getId()) {
            case R.id.home_hot_ll:
                viewPager.setCurrentItem(1);
                break;
            case R.id.home_focus_ll:
                viewPager.setCurrentItem(0);
                break;
            case R.id.home_topic_ll:
                viewPager.setCurrentItem(2);
                break;
            case R.id.yue_zhan_city:
                startActivity(new Intent(getActivity(), CityPickerActivity.class));
                break;
            case R.id.id_yuezhan_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onDetach() {
        // The request is started again from onActivityCreated when the fragment is reattached.
        if (gameInfoSubscription != null && !gameInfoSubscription.isUnsubscribed()) {
            gameInfoSubscription.unsubscribe();
        }
        gameInfoSubscription = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; after this, CityChoice events no longer reach
        // this fragment.
        EventBus.getDefault().unregister(this);
    }
}
