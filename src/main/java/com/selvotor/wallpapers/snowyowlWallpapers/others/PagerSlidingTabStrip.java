package com.selvotor.wallpapers.snowyowlWallpapers.others;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one a page with the adapter's page title; the current page's tab is marked, and
 * a tapped tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    LinearLayout tabsContainer;
    ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        tabsContainer = new LinearLayout(context);
        // A HorizontalScrollView takes a single child, so every tab goes into this one container.
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Cleared first, so setting a pager again does not leave the old tabs.
        tabsContainer.removeAllViews();
        // The pager must already have its adapter; the number of tabs is fixed at this call and
        // does not follow later adapter changes.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local, so each listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The padding is in pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // Marks the tab now, because onPageSelected fires only on later page changes.
        markTab(pager.getCurrentItem());
    }

    /**
     * Tabs marked before the first layout have no place yet; once laid out, the marked tab is
     * scrolled into view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the size or position changed, so an ordinary relayout leaves the user's
        // own scrolling alone.
        if (changed && pager != null) {
            markTab(pager.getCurrentItem());
        }
    }

    /**
     * The current tab is selected, in white on blue; the others black on white.
     */
    void markTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : Color.BLACK);
            tab.setBackgroundColor(i == position ? Color.rgb(21, 101, 192) : Color.WHITE);
        }
        // Null for a position without a tab, for example before any tab exists; then nothing is
        // scrolled.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Brings the tab's left edge to the start; HorizontalScrollView clamps the offset to
            // its scroll range.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
