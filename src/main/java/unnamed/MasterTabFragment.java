/*
 * Hosts two child fragments in one container and switches between them with two tab buttons.
 * initViews recovers pages the child fragment manager already holds, by tag, and shows page 0.
 * Clicks go through onClick to selectTab, which calls showTab and then recolors the tab labels.
 * showTab hides every existing page and adds or shows the chosen one in a single transaction.
 * currentTab records the visible page, and onResume uses it to ask only that page to refresh its
 * data.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.annotation.Nullable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * 约战主播标签页碎片
 */
public class MasterTabFragment extends BaseFragment implements View.OnClickListener {
    // 在线版碎片
    private OnlineMasterFragment onlineFragment;
    // 线下版碎片
    private YuezhanRankFragment underlineFragment;

    // 标签布局
    private TextView onlineTab, underlineTab;
    private LinearLayout onlineTabLayout, underlineTabLayout;
    private ViewPager viewPager;
    /**
     * 0 for the online page and 1 for the other; set by showTab and read by onClick and
     * refreshCurrentTab.
     */
    private int currentTab = 0;
    private FragmentManager fragmentManager;
    private View contentContainer;

    /**
     * Cached so later onCreateView calls reuse the same layout and child pages instead of
     * rebuilding them.
     */
    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse the view is detached from its old parent first, since a view can have only one
        // parent, and initViews does not run again.
        if (rootView != null) {
            // 复用已创建的布局，先从旧的父布局中移除
            ViewParent parent = rootView.getParent();
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.frag_topped_master, null);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Pages go through this fragment's child fragment manager into R.id.content1 inside this layout.
     */
    private void initViews(View view) {
        onlineTab = (TextView) view.findViewById(R.id.online);
        underlineTab = (TextView) view.findViewById(R.id.underline);
        onlineTabLayout = (LinearLayout) view.findViewById(R.id.llyt_online);
        onlineTabLayout.setOnClickListener(this);
        underlineTabLayout = (LinearLayout) view.findViewById(R.id.llyt_underline);
        underlineTabLayout.setOnClickListener(this);
        contentContainer = view.findViewById(R.id.content1);
        fragmentManager = getChildFragmentManager();
        // Pages restored with this fragment are taken back, so none is added twice.
        onlineFragment = (OnlineMasterFragment) fragmentManager.findFragmentByTag("online");
        underlineFragment = (YuezhanRankFragment) fragmentManager.findFragmentByTag("underline");
        // Only showTab runs here, not selectTab, so the label colors stay as the layout defines
        // them until the first tab click.
        showTab(0);
    }


    /**
     * 切换显示的Fragment
     * @param page 0在线，1线下
     */
    private void showTab(int page) {
        // Set before the transaction, so currentTab already reflects the request even though the
        // commit is applied later.
        currentTab = page;
        FragmentTransaction fragmentTransactionCompat = fragmentManager.beginTransaction();
        // Hiding every created page first leaves only the chosen one visible; a page is created
        // and tagged the first time it is shown and only shown again afterwards, so it keeps its
        // state. Any page other than 0 or 1 just hides everything.
        hideFragments(fragmentTransactionCompat);
        switch (page) {
            case 0:
                if (onlineFragment == null) {
                    onlineFragment = new OnlineMasterFragment();
                    fragmentTransactionCompat.add(R.id.content1, onlineFragment, "online");
                } else {
                    fragmentTransactionCompat.show(onlineFragment);
                }
                break;
            case 1:
                if (underlineFragment == null) {
                    underlineFragment = new YuezhanRankFragment();
                    fragmentTransactionCompat.add(R.id.content1, underlineFragment, "underline");
                } else {
                    fragmentTransactionCompat.show(underlineFragment);
                }
                break;
        }
        fragmentTransactionCompat.commit();
    }


    /**
     * A null reference means that page was neither restored by tag nor created yet, so there is
     * nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (onlineFragment != null) {
            transaction.hide(onlineFragment);
        }

        if (underlineFragment != null) {
            transaction.hide(underlineFragment);
        }
    }

    @Override
    protected void lazyLoad() {

    }



    @Override
    public void onClick(View v) {
        // A click on the tab that is already selected does nothing, so no transaction or
        // recoloring happens.
        switch (v.getId()) {
            case R.id.llyt_online:
                if (currentTab != 0) {
                    selectTab(0);
                }
                break;
            case R.id.llyt_underline:
                if (currentTab != 1) {
                    selectTab(1);
                }
                break;
        }
    }

    /**
     * 选中各页面，重设标签按钮的颜色
     * @param tab 0在线，1线下
     */
    private void selectTab(int tab) {
        // The selected label gets gray_272d53 and the other gets gray_999999, after the page
        // switch.
        switch (tab) {
            case 0:
                showTab(0);
                onlineTab.setTextColor(getResources().getColor(R.color.gray_272d53));
                underlineTab.setTextColor(getResources().getColor(R.color.gray_999999));
                break;
            case 1:
                showTab(1);
                onlineTab.setTextColor(getResources().getColor(R.color.gray_999999));
                underlineTab.setTextColor(getResources().getColor(R.color.gray_272d53));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this fragment resumes, only the visible page refreshes; a page that is not yet
        // added, for example while its add transaction is still pending, is skipped.
        refreshCurrentTab();
    }

    private void refreshCurrentTab() {
        switch (currentTab) {
            case 0:
                if (null != onlineFragment && onlineFragment.isAdded()) {
                    onlineFragment.refreshData();
                }
                break;
            case 1:
                if (null != underlineFragment && underlineFragment.isAdded()) {
                    underlineFragment.refreshData();
                }
                break;
        }
    }

}
