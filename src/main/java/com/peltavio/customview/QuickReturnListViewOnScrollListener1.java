package com.peltavio.customview;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener of a list that slides a header up and a footer down, out of sight, while the
 * content scrolls up, and brings them back while it scrolls down. The translations are the
 * distances each view may travel: the header's is negative (upwards), the footer's positive.
 */
public class QuickReturnListViewOnScrollListener1 implements AbsListView.OnScrollListener {

    private final QuickReturnType mQuickReturnType;
    @Nullable
    private final View mHeader;
    private final int mMinHeaderTranslation;
    @Nullable
    private final View mFooter;
    private final int mMinFooterTranslation;
    private boolean mCanSlideInIdleScrollState = false;

    private int mPrevFirstVisibleItem = -1;
    private int mPrevFirstVisibleTop;
    private int mPrevFirstVisibleHeight;

    public QuickReturnListViewOnScrollListener1(QuickReturnType quickReturnType, @Nullable View headerView,
                                                int headerTranslation, @Nullable View footerView, int footerTranslation) {
        mQuickReturnType = quickReturnType;
        mHeader = headerView;
        mMinHeaderTranslation = headerTranslation;
        mFooter = footerView;
        mMinFooterTranslation = footerTranslation;
    }

    /**
     * When true, views that are partly or wholly hidden slide back in once scrolling stops.
     */
    public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
        mCanSlideInIdleScrollState = canSlideInIdleScrollState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mCanSlideInIdleScrollState) {
            if (movesHeader()) {
                mHeader.animate().translationY(0);
            }
            if (movesFooter()) {
                mFooter.animate().translationY(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        int height = first.getHeight();
        // Positive when the content moves down (the user scrolls towards the top).
        int diff = 0;
        if (mPrevFirstVisibleItem >= 0) {
            if (firstVisibleItem == mPrevFirstVisibleItem) {
                diff = top - mPrevFirstVisibleTop;
            } else if (firstVisibleItem > mPrevFirstVisibleItem) {
                // The old first row has left the top: the new one was just below it.
                diff = top - (mPrevFirstVisibleTop + mPrevFirstVisibleHeight);
            } else {
                // A row came in above: the old first row now sits just below it.
                diff = (top + height) - mPrevFirstVisibleTop;
            }
        }
        mPrevFirstVisibleItem = firstVisibleItem;
        mPrevFirstVisibleTop = top;
        mPrevFirstVisibleHeight = height;
        if (diff == 0) {
            return;
        }
        if (movesHeader()) {
            mHeader.animate().cancel();
            mHeader.setTranslationY(clamp(mHeader.getTranslationY() + diff, mMinHeaderTranslation, 0));
        }
        if (movesFooter()) {
            mFooter.animate().cancel();
            mFooter.setTranslationY(clamp(mFooter.getTranslationY() - diff, 0, mMinFooterTranslation));
        }
    }

    private boolean movesHeader() {
        return mHeader != null && mQuickReturnType != QuickReturnType.FOOTER;
    }

    private boolean movesFooter() {
        return mFooter != null && mQuickReturnType != QuickReturnType.HEADER;
    }

    private static float clamp(float value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
