/*
 * Shows two ranking lists, 大神榜 and 贡献榜, as tabs under a collapsible header with one shared icon.
 * Both pages are RankingListFragment instances created up front and kept in fragments; the adapter
 * returns them by position after setting a "type" argument of 1 or 2. A page change makes
 * HeaderViewPager scroll with the visible fragment and loads that tab's icon URL, which each
 * fragment reports through its IconCallback.
 */
package com.cyrelor.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lzy.widget.HeaderViewPager;
import com.cyrelor.android.R;
import com.cyrelor.android.util.PicassoUtil;
import com.cyrelor.android.widget.PagerSlidingTabStrip;
import com.cyrelor.android.widget.autoviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;


import unnamed.CommonSubscriber;
import unnamed.RankingListFragment;
import android.support.v4.app.FragmentManager;

import unnamed.BaseActivity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 排行榜页面
 */
public class RankingListActivity extends BaseActivity {

    private ImageView backView;
    private HeaderViewPager headerPager;
    PagerSlidingTabStrip tabStrip;
    private RankingListFragment godRankFragment = new RankingListFragment();
    private RankingListFragment contributionRankFragment = new RankingListFragment();
    /**
     * Index order matters: 0 is the 大神榜 fragment and 1 the 贡献榜 fragment, matching the titles and
     * the type argument in the adapter.
     */
    public List<CommonSubscriber> fragments;
    private ImageView iconView;
    private String godRankIconUrl = "";
    private String contributionRankIconUrl = "";
    private AutoScrollViewPager bannerPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        initViews();
    }

    private void initViews() {
        fragments = new ArrayList<>();
        fragments.add(godRankFragment);
        fragments.add(contributionRankFragment);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        RankingPagerAdapter adapter = new RankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabStrip.setViewPager(viewPager);

        headerPager = (HeaderViewPager) findViewById(R.id.scrollableLayout);

        // Page 0 is shown first, so its fragment is made the scrollable container before any page
        // change fires.
        headerPager.setCurrentScrollableContainer(fragments.get(0));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerPager.setCurrentScrollableContainer(fragments.get(position));
                // Uses the cached URL, which stays "" until that fragment's callback has run.
                if (position == 0) {
                    PicassoUtil.loadImageNoHandle(iconView, godRankIconUrl, 0, 0);
                }
                if (position == 1) {
                    PicassoUtil.loadImageNoHandle(iconView, contributionRankIconUrl, 0, 0);
                }
            }
        });
        godRankFragment.setCallback(new RankingListFragment.IconCallback() {
            @Override
            public void onIconLoaded(String url) {
                // The first tab's icon is loaded at once because that tab is visible at start; the
                // contribution URL is only stored until its tab is selected.
                PicassoUtil.loadImageNoHandle(iconView, url, 0, 0);
                godRankIconUrl = url;
            }
        });

        contributionRankFragment.setCallback(new RankingListFragment.IconCallback() {
            @Override
            public void onIconLoaded(String url) {
                contributionRankIconUrl = url;
            }
        });
    }

    class RankingPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = {"大神榜", "贡献榜"};

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // type 1 is for the 大神榜 list and 2 for the 贡献榜 list. FragmentPagerAdapter calls
            // getItem only when the page's fragment is not already held by the FragmentManager.
            if (position == 0) {
                args.putInt("type", 1);
            }
            if (position == 1) {
                args.putInt("type", 2);
            }
            fragments.get(position).setArguments(args);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so titles needs at least as many entries.
            return fragments.size();
        }

    }
}
