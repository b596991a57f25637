/*
 * A ViewPager whose scrolling happens only through setCurrentItem and whose height follows one
 * registered page. Pages are registered per position with setViewForPosition, and onMeasure
 * measures the page at measuredPosition with unbounded height and forces that height on the pager.
 * scrollTo is ignored unless the scan-scroll flag is on, and setCurrentItem turns it on only for
 * the length of its call.
 */
package com.elverio.xiaoxi.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {
    /**
     * Keyed by page position; a second view for the same position replaces the first.
     */
    public final HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    public boolean scanScrollEnabled = false;
    /**
     * Position of the page whose height sizes the pager; callers set it directly and it starts at
     * 0.
     */
    public int measuredPosition;
    public int pageHeight = 0;

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The flag is always false after the call, even if setScanScroll(true) was called before.
        scanScrollEnabled = true;
        super.setCurrentItem(item, smoothScroll);
        scanScrollEnabled = false;
    }

    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, false);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.containsKey(measuredPosition)) {
            View pageView = pageViews.get(measuredPosition);
            // UNSPECIFIED lets the page report its full content height instead of being clipped to
            // the pager's height.
            int unboundedHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pageView.measure(widthMeasureSpec, unboundedHeightSpec);
            pageHeight = pageView.getMeasuredHeight();
        }
        // If views are registered but none is at measuredPosition, the last measured height is
        // reused, or 0 if nothing was measured yet; with no views, the parent's spec is passed on
        // unchanged.
        if (pageViews.size() != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,
                heightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scanScrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

    public void setViewForPosition(View v, int position) {
        pageViews.put(position, v);
    }
}
