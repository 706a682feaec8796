/*
 * Hosts a three-page ViewPager whose pages come from a category list read out of a bundled JSON
 * asset. Above the pager sit three tab headers and search, filter and ranking icons. onCreateView
 * inflates the layout once, initViews binds the headers and icons, and loadTabs fills the pager.
 * After that, page changes drive updateTabStyle and header clicks move the pager, so headers and
 * pages stay in step through the pager alone. The fragment stays registered on the default
 * EventBus from onCreate to onDestroy, receives DynamicItemHolder events and posts IntHolder
 * filter choices.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.cyrelor.android.activity.RankingListActivity;
import com.cyrelor.android.activity.SearchActivity;
import com.cyrelor.android.bean.CategoryBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.GsonUtil;
import com.cyrelor.android.util.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.support.annotation.Nullable;

public class HomeFragment2 extends BaseFragment2 implements View.OnClickListener {

    /**
     * Inflated once and kept for the fragment's life, so later onCreateView calls return the same
     * tree with its pager and child pages intact.
     */
    private View rootView;
    private CategoryBean categoryData;

    private View tabOneView;
    private TextView tabOneText;
    private View tabOneLine;

    private View tabTwoView;
    private TextView tabTwoText;
    private View tabTwoLine;

    private View tabThreeView;
    private TextView tabThreeText;
    private View tabThreeLine;

    private ViewPager pager;
    private CategoryPagerAdapter pagerAdapter;

    private int selectedTab;

    private ImageView searchIcon;
    private ImageView filterIcon;

    private ImageView rankIcon;

    /**
     * Backing list handed to the pager adapter; loadTabs clears and refills it in place, so this
     * field and the adapter share one list instance.
     */
    private List<CategoryBean.ListBean> tabItems = new ArrayList<CategoryBean.ListBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        selectedTab = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        // A View can have only one parent, so a cached root still attached to the old container is
        // detached before being returned; adding it again while attached throws
        // IllegalStateException.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            v = rootView;
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_new, null);
            // initViews has to run before initPager because loadTabs uses the pager field that
            // initViews assigns.
            initViews(rootView);
            initPager();
            v = rootView;
        }
        return v;
    }

    private void initPager() {
        loadTabs();

    }

    private void loadTabs() {
        // Every entry of the parsed list becomes one pager page, in the order the asset lists
        // them.
        categoryData = GsonUtil.GsonToBean(FileUtils.readAssets(getActivity(), "tab_yuezhan.json"), CategoryBean.class);
        tabItems.clear();
        for (int i = 0; i < categoryData.getList().size(); i++) {
            tabItems.add(categoryData.getList().get(i));
        }
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), getActivity(), tabItems);
        pager.setAdapter(pagerAdapter);
        // Opens on page 1, the tab_one header. The listener is attached after this call, so this
        // first selection does not pass through updateTabStyle.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to the tab_three header, page 1 to tab_one and page 2 to tab_two,
                // matching the mapping in onClick.
                updateTabStyle(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initViews(View view) {


        tabOneView = view.findViewById(R.id.tab_one);
        tabOneText = (TextView) view.findViewById(R.id.tv_paiwei_shangfen);
        tabOneLine = view.findViewById(R.id.tab_line1);
        tabOneView.setOnClickListener(this);

        tabTwoView = view.findViewById(R.id.tab_two);
        tabTwoText = (TextView) view.findViewById(R.id.tv_girl_god);
        tabTwoLine = view.findViewById(R.id.tab_line2);
        tabTwoView.setOnClickListener(this);

        tabThreeView = view.findViewById(R.id.tab_three);
        tabThreeText = (TextView) view.findViewById(R.id.tv_people_nearby);
        tabThreeLine = view.findViewById(R.id.tab_line3);
        tabThreeView.setOnClickListener(this);

        pager = (ViewPager) view.findViewById(R.id.home_viewpager);

        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(this);

        filterIcon = (ImageView) view.findViewById(R.id.iv_shaixuan);
        filterIcon.setOnClickListener(this);

        rankIcon = (ImageView) view.findViewById(R.id.iv_rank_list);
        rankIcon.setOnClickListener(this);
    }

    /**
     * Gives the selected header white text at size 17 with a visible underline, and gives the
     * other two gray text at size 15 with an invisible underline. Page 0 also hides the search
     * icon and shows the filter icon, while pages 1 and 2 do the reverse. Any index outside 0 to 2
     * changes nothing.
     */
    private void updateTabStyle(int tabIndex) {
        getActivity().getResources();
        switch (tabIndex) {
        case 0:
            tabThreeText.setTextColor(getResources().getColor(R.color.white_ffffff));

            tabThreeLine.setVisibility(View.VISIBLE);
            tabThreeText.setTextSize(17);
            searchIcon.setVisibility(View.GONE);
            filterIcon.setVisibility(View.VISIBLE);

            tabOneText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabOneLine.setVisibility(View.INVISIBLE);
            tabOneText.setTextSize(15);
            tabTwoText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabTwoLine.setVisibility(View.INVISIBLE);
            tabTwoText.setTextSize(15);
            break;
        case 1:
            tabThreeText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabThreeLine.setVisibility(View.INVISIBLE);
            tabThreeText.setTextSize(15);

            tabOneText.setTextColor(getResources().getColor(R.color.white_ffffff));
            tabOneLine.setVisibility(View.VISIBLE);
            tabOneText.setTextSize(17);

            searchIcon.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.GONE);

            tabTwoText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabTwoLine.setVisibility(View.INVISIBLE);
            tabTwoText.setTextSize(15);
            break;
        case 2:
            tabThreeText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabThreeLine.setVisibility(View.INVISIBLE);
            tabThreeText.setTextSize(15);

            tabOneText.setTextColor(getResources().getColor(R.color.gray_9a9daa));
            tabOneLine.setVisibility(View.INVISIBLE);
            tabOneText.setTextSize(15);


            tabTwoText.setTextColor(getResources().getColor(R.color.white_ffffff));
            tabTwoLine.setVisibility(View.VISIBLE);
            tabTwoText.setTextSize(17);

            searchIcon.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.GONE);

            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Header clicks only move the pager (tab_three to 0, tab_one to 1, tab_two to 2); the
        // styling follows through onPageSelected.
        switch (v.getId()) {
            case R.id.tab_three:
                pager.setCurrentItem(0);
                break;
            case R.id.tab_one:
                pager.setCurrentItem(1);
                break;
            case R.id.tab_two:
                pager.setCurrentItem(2);
                break;
            case R.id.iv_search://搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_shaixuan://筛选
                // The labels are listed in this order, so the picked row index 0, 1 or 2 is the
                // value posted below.
                String[] status = new String[]{"全部", "男", "女"};

                PopWindowUtil.showSelect(getActivity(), "", status, new SelectPopup.ItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        // Copies the picked index into a fresh holder; for example, choosing the
                        // third row posts an IntHolder with value 2. An index outside 0 to 2 posts
                        // the holder without setting a value.
                        IntHolder intHolder = new IntHolder();
                        if (position == 0) {
                            intHolder.setValue(0);
                        }
                        if (position == 1) {
                            intHolder.setValue(1);
                        }
                        if (position == 2) {
                            intHolder.setValue(2);
                        }
                        // Posted on the default bus, so every subscriber registered for IntHolder
                        // receives the filter choice.
                        EventBus.getDefault().post(intHolder);
                    }

                });
                break;
            case R.id.iv_rank_list://排行榜
                startActivity(new Intent(getContext(), RankingListActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DynamicItemHolder flag) {
        if (pager.getCurrentItem() != 0) {

            pager.setCurrentItem(0);
        }
    }


    @Override
    public void onShow() {
        super.onShow();
        // Forwards visibility only to the adapter's primary page; nothing is forwarded before
        // loadTabs has created the adapter or before a page has become primary.
        if (pagerAdapter != null && pagerAdapter.getPrimaryFragment() != null) {
            pagerAdapter.getPrimaryFragment().onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
