/*
 * Hosts the home screen: a three-tab header above a ViewPager whose child pages come from
 * TypedPagerAdapter. A tap on a tab and a swipe of the pager both end in a page selection, and
 * onPageSelected restyles the header through updateTabStyle. Tab index 0 is the focus views, 1 the
 * hot views and 2 the topic views. The fragment listens on the default EventBus from onCreate to
 * onDestroy and jumps to page 0 when a DynamicItemHolder arrives. onShow passes visibility on to
 * the child page currently shown.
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
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.SearchActivity;

import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and kept across view recreation; onCreateView returns this same instance
     * instead of inflating a new one.
     */
    private View rootView;
    private ViewPager viewPager;
    private TypedPagerAdapter pagerAdapter;
    //======顶部标题
    private TextView topicTextView;
    private TextView focusTextView;
    private TextView hotTextView;

    private View topicLayout;
    private View focusLayout;
    private View hotLayout;
    private View topicLine;
    private View focusLine;
    private View hotLine;

    /**
     * Paired with EventBus.getDefault().unregister(this) in onDestroy; keep both calls on the same lifecycle pair.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root may still be attached to the container of the previous view. A View can
        // have only one parent, so it is detached first; adding it again while attached would
        // throw.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            // Inflated with a null root, so nothing is attached here. initViews runs only on this
            // first inflation, which keeps the listeners and the adapter from being set up twice.
            rootView = inflater.inflate(R.layout.fragment_home, null);
            initViews(rootView);
        }
        return rootView;
    }

    public void initViews(View view) {

        view.findViewById(R.id.home_search).setOnClickListener(this);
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
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new TypedPagerAdapter(getChildFragmentManager(), getActivity(), 1);
        viewPager.setAdapter(pagerAdapter);
        // Only onPageSelected does work. Every page change, whether from a swipe or from onClick,
        // restyles the header through it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the hot tab, the same index that onClick uses for home_hot_ll.
        viewPager.setCurrentItem(1);//设置初始页
    }

    /**
     * 更新tab样式
     *
     * @param position
     */
    private void updateTabStyle(int position) {
        // The selected tab gets white text at 17sp and its underline; the other two get gray text
        // at 15sp and hidden lines. For example, position 2 highlights topicTextView and shows
        // only topicLine. Any position other than 0, 1 and 2 falls through the switch and leaves
        // the header unchanged.
        Resources resources = getActivity().getResources();
        switch (position) {
            case 0:
                focusTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                focusTextView.setTextSize(17f);
                hotTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                hotTextView.setTextSize(15f);
                topicTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                topicTextView.setTextSize(15f);
                focusLine.setVisibility(View.VISIBLE);
                hotLine.setVisibility(View.GONE);
                topicLine.setVisibility(View.GONE);
                break;
            case 1:
                hotTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                hotTextView.setTextSize(17f);
                focusTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                focusTextView.setTextSize(15f);
                topicTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                topicTextView.setTextSize(15f);
                hotLine.setVisibility(View.VISIBLE);
                focusLine.setVisibility(View.GONE);
                topicLine.setVisibility(View.GONE);
                break;
            case 2:
                topicTextView.setTextColor(resources.getColor(R.color.white_ffffff));
                topicTextView.setTextSize(17f);
                hotTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                hotTextView.setTextSize(15f);
                focusTextView.setTextColor(resources.getColor(R.color.gray_999CAA));
                focusTextView.setTextSize(15f);
                topicLine.setVisibility(View.VISIBLE);
                focusLine.setVisibility(View.GONE);
                hotLine.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to pager indices: 0 focus, 1 hot, 2 topic. This method only moves the page,
        // and the pager listener then applies the styling. home_search opens SearchActivity
        // instead.
        switch (v.getId()) {
            case R.id.home_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.home_hot_ll:
                viewPager.setCurrentItem(1);
                break;
            case R.id.home_focus_ll:
                viewPager.setCurrentItem(0);
                break;
            case R.id.home_topic_ll:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, where the ViewPager may be touched. Any
     * posted DynamicItemHolder moves to page 0, and the check skips the call when that page is
     * already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItemHolder itemHolder) {
        //跳转到关注的动态
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }

    }

    //同时刷新当前显示的子页面
    @Override public void onShow() {
        super.onShow();
        // Either the adapter or its primary fragment can be null at this point, so both are
        // checked before onVisible is called.
        if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null) {
            pagerAdapter.getPrimaryFragment().onVisible();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
