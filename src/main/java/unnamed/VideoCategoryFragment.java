/*
 * Builds a tabbed video category screen: categories are read from the bundled tab_king.json asset
 * and feed both a pager adapter of child fragments and a scrollable title indicator. The indicator
 * and pager are bound together so that swipes and title taps stay in step. The root view is
 * inflated once and cached, so initViews and loadCategories run only on the first onCreateView, in
 * that order.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.CategoryBean;
import com.cyrelor.android.util.FileUtils;
import com.cyrelor.android.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoCategoryFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String[] titles = new String[]{
            "推荐", "主播真会玩", "搞笑集锦", "游戏女主播", "英雄时刻", "巅峰赛场"
    };

    private View rootView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CategoryPagerAdapter2 pagerAdapter;
    private CategoryBean categoryBean;
    private List<CategoryBean.ListBean> categories = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A reused view is detached from its old parent first, because a View may belong to only
        // one parent.
        if (rootView != null){
            ViewParent p  = rootView.getParent();
            if (p != null && p instanceof ViewGroup){
                ((ViewGroup) p).removeView(rootView);
            }
            view = rootView;
        }else {
            rootView = inflater.inflate(R.layout.fragment_video, null);
            initViews(rootView);
            loadData();
            view = rootView;
        }
        return view;
    }

    private void loadData() {
        loadCategories();
    }

    private void loadCategories() {
        // Reads and parses the asset on the calling thread; the categories list is cleared and
        // then refilled, so a second call does not duplicate entries.
        String data = FileUtils.readAssets(getActivity(),"tab_king.json");
        categoryBean = GsonUtil.GsonToBean(data,CategoryBean.class);

        categories.clear();
         for (int i = 0; i< categoryBean.getList().size(); i++){
             categories.add(categoryBean.getList().get(i));
        }
        // The indicator is set up before the pager adapter; its navigator adapter reads categories
        // on demand, so both draw from the same list.
        initIndicator();

            // getChildFragmentManager ties the page fragments to this fragment rather than to the
            // activity.
            pagerAdapter = new CategoryPagerAdapter2(getChildFragmentManager(), categories);
            viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicator() {
        MagicIndicator magicIndicator =
                (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        NavigatorView commonNavigator = new NavigatorView(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new NavigatorAdapter() {

            @Override
            public int getCount() {
                // Counts tabs from the same categories list the pager adapter was given, so titles
                // and pages line up by position.
                return categories == null ? 0 : categories.size();
            }

            @Override
            public TitleView getTitleView(Context context, final int position) {
                // Each title shows the category name in grey at size 15 and turns white at size 17
                // when selected; tapping it moves the pager to that position.
                CategoryTitleView simplePagerTitleView = new CategoryTitleView(context);
                simplePagerTitleView.setText(categories.get(position).getCategoryName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#9a9daa"));
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setmNormalSize(15);
                simplePagerTitleView.setmSelectedSize(17);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                // The selection line is drawn in one color, with a vertical offset of 2 dp and a
                // corner radius of 2.
                LineIndicator indicator = new LineIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(UiHelper.dp(context, 2.0));
                indicator.setColors(Color.parseColor("#6b5ee4"));
                indicator.setRoundRadius(2.0f);

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes pager scrolls and page changes move the indicator's selection.
        PagerBinder.bind(magicIndicator, viewPager);
    }

    public void initViews(View rootView) {
        // Only the pager and indicator are looked up here; this must run before loadCategories,
        // which sets the adapter on viewPager.
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
    }

    @Override
    public void onClick(View v){
        v.getId();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
