// Stand-in for the load-more list view (com.custom.android.widget.LoadMoreListView), a library no
// registry serves: a ListView that asks its OnLoadMoreListener for more items once the user has
// scrolled it to its last item, and asks again only after onLoadMoreComplete(). Its caller's own
// OnScrollListener still hears every scroll.
package com.custom.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener callerScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private boolean loading;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (callerScrollListener != null) {
                    callerScrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (callerScrollListener != null) {
                    callerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Only a scroll by the user counts, so a list that fits on the screen does not ask.
                if (loadMoreListener != null && !loading && scrollState != SCROLL_STATE_IDLE
                        && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        callerScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The items asked for have come (or will not come): the list may ask again. */
    public void onLoadMoreComplete() {
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
