/*
 * Keeps a horizontally scrolling row of equal-width text tabs in step with a ViewPager.
 * setViewPager builds one tab per adapter page, makes each tab's click select its page, and
 * registers a page listener. That listener stores the scroll position and offset, which onDraw
 * reads to place the indicator line. On a page selection it recolours the tabs and scrolls the
 * strip so that the selected tab sits in the middle.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.android.R;

/**
 * Tab strip over a ViewPager: one tab per page title of the pager's adapter, with a line under
 * the current tab that follows the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Tabs are added in adapter order, so a child's index equals its page index; updateTabStyles
     * and onDraw both rely on this.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When the tabs are narrower than the strip, the container is stretched to the strip's
        // width, so the weighted tabs fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator line would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.tab_indicator));
        // 2 dp rounded to whole pixels, for example 6 px at density 3.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds the tabs from the adapter, which must be set on the pager before this call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // The tabs share the width equally.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }
        });
        // onPageSelected does not fire for the page that is already showing, so that page's tab is
        // styled here.
        currentPosition = pager.getCurrentItem();
        updateTabStyles(currentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == selected ? R.color.tab_text_selected : R.color.tab_text_normal));
        }
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // Centres the tab. For example, with a strip 1080 px wide and a tab 200 px wide
            // starting at 800, the scroll goes to 800 - 440 = 360; HorizontalScrollView clamps the
            // value to its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            // Nothing is drawn before setViewPager has built the tabs, or when the position has no
            // tab.
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // While swiping, the line slides towards the next tab by the scroll offset.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            // Linear interpolation: with the current tab at 0–200, the next at 200–400 and an
            // offset of 0.25, the line spans 50 to 250.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The line runs along the bottom edge and is indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
