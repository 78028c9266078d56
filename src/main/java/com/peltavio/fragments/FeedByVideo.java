/*
 * Shows a video-only feed in a swipe-to-refresh list that loads more items at the bottom. Data
 * comes from FeedLoadHandler when online and from the feed saved in the activity's database when
 * offline. The list is loaded in three ways, each with its own request type: 0 replaces the whole
 * list, 1 puts newer items first (keyed on the first feed ID), and 2 adds older items at the end
 * (keyed on the last feed ID). Callbacks merge results into the shared mFeedData, and
 * populateListView then applies them on the main looper. Refresh and load-more indicators are
 * cleared one second later.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.api.FeedLoadHandler;
import com.peltavio.bean.Feed;
import com.peltavio.customview.QuickReturnListViewOnScrollListener1;
import com.peltavio.customview.QuickReturnType;
import com.peltavio.myinterface.AutoFeedRefreshListener;
import com.peltavio.myinterface.OnFeedLoadListener;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Connectivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fragment keeps its data across configuration changes: the instance is retained, and a
 * non-empty list is also saved to the bundle.
 */
public class FeedByVideo extends AppBaseFragment {
    private static final String TAG = FeedByVideo.class.getSimpleName();
    private View mRootView;
    public LoadMoreListView mPullAndLoadLV;
    private LinearLayout mQuickReturnFooterLinearLayout;
    private TextView mErrorTV;
    @Nullable
    private ArrayList<Feed> mFeedData;
    /**
     * Size of the most recent load-more page. Case 2 of populateListView uses it to scroll to the
     * first new row.
     */
    private int mLoadMoreCount;
    private FeedAdapter mFeedAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug("FeedByVideo onCreate");
        // A retained instance keeps its fields, including mFeedData, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.video_gallery), true, true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppUtils.warning("FeedByVideo onCreateView");
        // Views must be bound by initViews before the root is returned, because onActivityCreated
        // uses them next.
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty list is saved under "data"; onActivityCreated reads it back from the
        // same key.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
            AppUtils.debug("FeedByVideo onSaveInstanceState");
            AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug("FeedByVideo onActivityCreated");
        // Restored data can replace the retained list. No adapter exists yet, so nothing appears
        // until loadData gets a result.
        if (savedInstanceState != null) {
            //noinspection unchecked
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // The change/delete listener is registered before any load starts, so edits made while a
        // load is running still reach mFeedData.
        populateListAdapter();
        loadData();
    }

    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * Online, this starts a full type 0 load. Offline, it swaps in the saved video feed from the
     * database. An empty offline result leaves the list and the error text untouched.
     */
    private void loadData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "video");
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        // A Handler created without a looper uses the calling thread's looper. Called from
        // onActivityCreated on the main thread, the work runs after the current lifecycle callback
        // returns.
        new Handler().post(runnable);
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            // A pull gesture only asks for items newer than the first one shown, not for a full
            // reload.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });
            // The activity can start refreshes itself. onRefresh shows the spinner and fetches
            // newer items; onRefreshAllFeed reloads the whole feed.
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        refreshForNewData();
                    }
                }

                @Override
                public void onRefreshAllFeed() {
                    refreshFeeds();
                }
            });
            TextView postTV = (TextView) mRootView.findViewById(R.id.post);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
            mErrorTV.setVisibility(View.GONE);
            postTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMainActivity.isNetWorkAvailble()) {
                        mMainActivity.showComposeFeedScreen();
                    } else {
                        mMainActivity.alertShort("Can't post while offline");
                    }
                }
            });

            TextView writeEmailTV = (TextView) mRootView.findViewById(R.id.writeEmail);
            // The permission check comes before the network check, so a user without permission
            // gets the permission message even when offline.
            writeEmailTV.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if (mMainActivity.canComposeMessage()) {
                        if (mMainActivity.isNetWorkAvailble()) {
                            mMainActivity.showWriteEmailFragment(null);
                        } else {
                            mMainActivity.alertShort("Can't send message while offline");
                        }
                    } else {
                        mMainActivity.alertShort("You dont have the permission to send message");
                    }
                }
            });

            mQuickReturnFooterLinearLayout = (LinearLayout) mRootView.findViewById(R.id.footerLayout);
            mPullAndLoadLV = (LoadMoreListView) mRootView.findViewById(R.id.myList);

            // Fired when the list reaches its end; loadMoreData fetches the page after the last
            // feed.
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        handleQuickRetun();
    }

    /**
     * Full reload, request type 0, anchored at position_feed_id "0" with feed_position "all". The
     * spinner is turned on in a posted runnable so the call can come from any lifecycle point.
     */
    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };

            new Handler().post(r);
            String userID = MainActivity.getUserId_2();
            String schoolID = mMainActivity.getSchoolID();
            // LinkedHashMap keeps the pairs in the order they are put. The keys carry their own
            // '&' and '=' separators.
            Map<String, String> mPostItems = new LinkedHashMap<>();
            mPostItems.put("feed_type=", "video");
            mPostItems.put("&group_id=", "all");
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&feed_fav=", "no");
            mPostItems.put("&position_feed_id=", "0");
            mPostItems.put("&user_id=", userID);
            mPostItems.put("&feed_position=", "all");
            // Page size depends on speed: 12 on a fast connection, otherwise 7. With no attached
            // activity the smaller page of 7 is used.
            if (getActivity() != null && Connectivity.isConnectedFast(getActivity().getApplicationContext()))
                mPostItems.put("&limit=", "12");
            else
                mPostItems.put("&limit=", "7");

            processFeedLoad(mPostItems, false, 0);
        } else {
            // Offline, no request is made; only the spinner is cleared.
            onRefreshDataComplete();
        }
    }


    /**
     * Fetches up to 12 items above the first feed, request type 1. If the list is empty or the
     * first ID is empty, no full load is made; the spinner is just cleared.
     */
    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "video");
                    mPostItems.put("&group_id=", "all");
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", "top");
                    mPostItems.put("&limit=", "12");
                    processFeedLoad(mPostItems, false, 1);
                    return;
                }
            }
            onRefreshDataComplete();
        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Fetches the page below the last feed, request type 2, with the same 12 or 7 size rule as
     * refreshFeeds.
     */
    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {

            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "video");
                    mPostItems.put("&group_id=", "all");
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", feedLast.getFeedID());
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", "bottom");
                    if (Connectivity.isConnectedFast(getActivity().getApplicationContext()))
                        mPostItems.put("&limit=", "12");
                    else
                        mPostItems.put("&limit=", "7");
                    processFeedLoad(mPostItems, false, 2);
                }
            }

        } else {
            onLoadMoreComplete();
        }
    }


    /**
     * Stops the swipe spinner after a one-second delay on the main looper. This is safe to call
     * from background callbacks and when the spinner is already off.
     */
    private void onRefreshDataComplete() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    /**
     * Resets the list's load-more state after one second, so another onLoadMore can fire.
     */
    private void onLoadMoreComplete() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }


    private void handleQuickRetun() {
        // The footer's slide distance equals its height: footerTranslation is negated twice, so a
        // 48 px footer passes 48.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        int footerTranslation = -footerHeight;

        QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(
                QuickReturnType.FOOTER, null, 0, mQuickReturnFooterLinearLayout, -footerTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);
        // This replaces any scroll listener the list had, so the footer hides and shows as the
        // list scrolls.
        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    /**
     * Despite the name, this only registers the activity's feed change/delete listener. Adapters
     * are created in populateListView.
     */
    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Removes the first feed whose ID matches. The break after remove is
                        // needed: continuing a for-each after a structural change would throw
                        // ConcurrentModificationException.
                        for (Feed f : mFeedData) {
                            if (f.getFeedID().equals(mFeedId)) {
                                mFeedData.remove(f);
                                break;
                            }
                        }
                        if (mFeedAdapter != null)
                            mFeedAdapter.refreshAdapter();
                    }
                }

                @Override
                public void onFeedChange(String mFeedId, Feed mNewFeed) {
                    AppUtils.debug("FeedByVideo FeedID " + mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {

                        int size = mFeedData.size();
                        for (int i = 0; i < size; i++) {
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i, mNewFeed);
                                AppUtils.debug("FeedByVideo Updated Position In Feed :: " + i);
                                break;
                            }
                        }

                        if (mFeedAdapter != null) {
                            mFeedAdapter.refreshPeltavioFeeds(mFeedData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Posting to the main looper lets the loader callbacks update views from any thread. Case 1
     * re-binds the list after a prepend, case 2 re-binds after an append and scrolls, and the
     * default case builds a fresh adapter.
     */
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (requestType) {
                    case 1:
                        if (mFeedAdapter != null && mData != null && mData.size() > 0)
                            mFeedAdapter.refreshPeltavioFeeds(mData);
                        break;
                    // The existing adapter is given the merged list. The scroll then places the
                    // first appended row in view.
                    case 2:
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0)
                                mFeedAdapter.refreshPeltavioFeeds(mData);

                            // After an append, this scrolls to the first appended row. For
                            // example, 30 items after a page of 12 selects index 18.
                            if (mFeedAdapter.getCount() > mLoadMoreCount)
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            else
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                        }
                        break;
                    default:
                        // The adapter is built over the field mFeedData, which every caller passes
                        // as mData. An empty or null list shows the "no feed" text instead, and
                        // any earlier adapter stays in place.
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    /**
     * requestType goes to the handler and is also captured so onFailure knows which indicator to
     * clear. The showLoader flag is passed through unchanged.
     */
    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType) {

        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty result replaces the list. An empty result keeps the current
                    // list; only when there is none does populateListView run, to show the error
                    // text.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // The new items come first and the old list follows, so 3 new plus 20 old
                    // gives 23 items with the new ones at indices 0 to 2. addAll needs mFeedData
                    // to be non-null; refreshForNewData sends a request only when it holds items.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;

                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // The page size is recorded before the append so case 2 can compute its
                        // scroll target. For example, 18 shown plus 12 new gives 30, and row 18 is
                        // selected.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();
                }

                @Override
                public void onFailure(String status) {
                    // A failed load-more (type 2) resets the list footer; any other failure clears
                    // the swipe spinner.
                    if (requestType == 2)
                        onLoadMoreComplete();
                    else
                        onRefreshDataComplete();
                }
            }, requestType);
        }
    }


}
