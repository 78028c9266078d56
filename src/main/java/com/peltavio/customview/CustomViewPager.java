/*
 * A pager whose touch handling hangs on one flag: while the flag is false, both touch entry points
 * return false before reaching the pager's own code, so there is no dragging and no stealing of
 * child touches.
 */
package com.peltavio.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, so that only setCurrentItem changes the page.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain one until setPagingEnabled(false) is called.
     */
    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
