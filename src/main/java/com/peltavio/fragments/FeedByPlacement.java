/*
 * Shows a list of feeds tagged "placement" for the current user and school, kept in `mFeedData`
 * and drawn through a `FeedAdapter`. On start it shows the cached list, then asks the server for
 * the newest feeds; offline it shows saved feeds from the activity's database instead.
 * Swipe-to-refresh asks for feeds newer than the first row, and reaching the list end asks for
 * feeds older than the last row. Every request goes through `processFeedLoad`, whose callbacks
 * merge results into `mFeedData` and pass it to `populateListView`, which posts the adapter update
 * to the main looper. `onCreateView` must build the views before `onActivityCreated` loads data
 * into them.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeedByPlacement extends AppBaseFragment {
    /**
     * Single list behind the adapter; it is replaced on initial loads and refreshes, and extended
     * in place on load more and deletion.
     */
    private ArrayList<Feed> mFeedData;
    /**
     * Size of the last load-more page, kept so `populateListView` can scroll back to the first
     * newly added row.
     */
    private int mLoadMoreCount;
    public LoadMoreListView mPullAndLoadLV;
    private FeedAdapter mFeedAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mQuickReturnFooterLinearLayout;
    private View mRootView;
    private PeltavioCache peltavioCache;
    /**
     * Per-user cache key: `onCreate` appends the user ID to this prefix, so each user's placement
     * list is cached separately.
     */
    public String KEY_FEED_PLACEMENT_CACHE="key_feed_placement_cache_";


    private static final String TAG = "FeedByPlacements";

    private TextView mErrorTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug(TAG + " onCreate");
        // A retained fragment keeps its fields across activity recreation, and `onCreate` is not
        // called again, so the user ID suffix below is appended once per instance.
        setRetainInstance(true);
        peltavioCache=PeltavioCache.getInstance(getContext());
        KEY_FEED_PLACEMENT_CACHE=  KEY_FEED_PLACEMENT_CACHE+ MainActivity.getUserId_2();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.placement), true, true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        AppUtils.warning(TAG + " onCreateView");
        // The views must exist before `initViews` looks them up by ID and before
        // `onActivityCreated` fills the list.
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only a non-empty list is saved under "data", the same key `onActivityCreated` reads
        // back.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
            AppUtils.debug(TAG + " onSaveInstanceState");
            AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug(TAG + " onActivityCreated");
        if (savedInstanceState != null) {
            // The restored list may be replaced soon after, because an online initial load first
            // sets `mFeedData` to whatever the cache holds, null included.
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // The change listener is registered before loading, so deletions and edits reported by the
        // activity apply to whatever list loads next.
        populateListAdapter();
        loadData();
    }

    @Override
    protected void removeCurrentFragment() {

    }

    private void loadData() {
        // Online, the runnable runs the full server load; offline, it filters saved "event" feeds
        // down to those marked "placement" and shows them.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    // Placements are saved as "event" feeds tagged "placement".
                    final ArrayList<Feed> mSavedFeeds = mMainActivity.getlastSavedFeedFromDB(1, "event");
                    // A fresh list is built, so previously held feeds are dropped even when no
                    // saved feed matches.
                    mFeedData = new ArrayList<Feed>();
                    if (mSavedFeeds != null) {
                        for (final Feed f : mSavedFeeds) {
                            if ("placement".equals(f.getPlacementOrHomework())) {
                                mFeedData.add(f);
                            }
                        }
                    }
                    // With no matching saved feeds, nothing is drawn and the error text keeps the
                    // hidden state set in `initViews`.
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        // A Handler made without a looper uses the calling thread's looper, so the load runs after
        // the current lifecycle callback returns.
        final Handler handler = new Handler();
        handler.post(runnable);
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });

            // Lets the activity trigger loads from outside: `onRefresh` fetches feeds newer than
            // the top row with the spinner shown, `onRefreshAllFeed` reloads the whole list.
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {

                @Override
                public void onRefresh() {
                    // The guard skips the refresh when the swipe layout was never found, for
                    // example when there was no root view.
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

            final TextView postTV=(TextView) mRootView.findViewById(R.id.post);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
            mErrorTV.setVisibility(View.GONE);

            postTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    // Composing needs the network; offline the user only gets a short alert.
                    if(mMainActivity.isNetWorkAvailble()) {
                        mMainActivity.showComposeFeedScreen();
                    } else {
                        mMainActivity.alertShort("Can't post while offline");
                    }
                }
            });
            final TextView writeEmailTV=(TextView) mRootView.findViewById(R.id.writeEmail);
            writeEmailTV.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Permission is checked before connectivity, so a user without permission sees
                    // the permission alert even while offline.
                    if (mMainActivity.canComposeMessage()) {
                        if (mMainActivity.isNetWorkAvailble())
                            mMainActivity.showWriteEmailFragment(null);
                        else
                            mMainActivity.alertShort("Can't send message while offline");
                    } else {
                        mMainActivity.alertShort("You dont have the permission to send message");
                    }
                }
            });
            mQuickReturnFooterLinearLayout = (LinearLayout) mRootView.findViewById(R.id.footerLayout);
            mPullAndLoadLV = (LoadMoreListView) mRootView.findViewById(R.id.myList);
            // The list calls this when scrolled to its end; `loadMoreData` or its callbacks must
            // later call `onLoadMoreComplete` to reset the list's loading state.
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        // Needs `mPullAndLoadLV` and the footer layout found above, because it attaches the scroll
        // listener to that list.
        handleQuickRetun();
    }

    /**
     * Full reload from the top of the placement feed. Offline it only stops the refresh spinner.
     */
    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            final Runnable r = new Runnable() {
                public void run() {
                    // The spinner is turned on in a posted runnable, so it happens on the
                    // handler's looper after the current call returns.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };

            final Handler pullProgressHandler = new Handler();
            pullProgressHandler.post(r);
            final String userID = MainActivity.getUserId_2();
            final String schoolID = mMainActivity.getSchoolID();
            // Each key carries its own "=" or "&" separator, and LinkedHashMap keeps the keys in
            // insertion order.
            Map<String, String> mPostItems = new LinkedHashMap<String, String>();
            mPostItems.put("user_id=", userID);
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&tag=", "placement");
            // Page size depends on link speed: 12 feeds on a fast connection, 7 otherwise.
            if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                mPostItems.put("&limit=", "12");
            } else {
                mPostItems.put("&limit=", "7");
            }
            // Request type 0 makes `processFeedLoad` show the cached list first and sends results
            // to `onLoadFeed`.
            processFeedLoad(mPostItems, false, 0);
        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Swipe refresh fetches only feeds newer than the current first row. With no network, no rows,
     * or a first row with no ID, the spinner is just stopped.
     */
    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                final Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    final String userID = MainActivity.getUserId_2();
                    final String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("user_id=", userID);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&tag=", "placement");
                    // The first row's ID and position "top" anchor the request above the newest
                    // feed shown; the limit here is always 12, whatever the link speed.
                    mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                    mPostItems.put("&feed_position=", "top");
                    mPostItems.put("&limit=", "12");
                    // Type 1 routes results to `onFeedRefresh`, which puts the new feeds in front
                    // of the existing ones.
                    processFeedLoad(mPostItems, false, 1);
                    /*
                     * the request is FEED refresh...
                     */

                } else {
                    onRefreshDataComplete();
                }
            } else {
                onRefreshDataComplete();
            }
        } else {
            onRefreshDataComplete();
        }
    }

    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                // The last row is the anchor for fetching older feeds, requested with position
                // "bottom".
                final Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    final String userID = MainActivity.getUserId_2();
                    final String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("user_id=", userID);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&tag=", "placement");
                    mPostItems.put("&position_feed_id=", feedLast.getFeedID());
                    mPostItems.put("&feed_position=", "bottom");

                    if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                        mPostItems.put("&limit=", "12");
                    } else {
                        mPostItems.put("&limit=", "7");
                    }
                    // Type 2 routes results to `onFeedLoadMore`, which appends them and records
                    // the page size.
                    processFeedLoad(mPostItems, false, 2);
                }
            }
        } else {
            // Offline, the list's load-more state is reset so scrolling to the end can trigger it
            // again.
            onLoadMoreComplete();
        }
    }

    private void onRefreshDataComplete() {
        final Runnable r = new Runnable() {
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        // The spinner is stopped one second later, on the main looper, and only if it is still
        // spinning.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);

    }

    private void onLoadMoreComplete() {
        final Runnable r = new Runnable() {
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        // Also delayed one second and run on the main looper, like `onRefreshDataComplete`.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);

    }

    private void handleQuickRetun() {
        final int footerHeight = getResources()
                .getDimensionPixelSize(R.dimen.facebook_footer_height);
        // The sign is flipped twice, so the listener gets the positive footer height: a 48-pixel
        // footer passes 48.
        final int footerTranslation = -footerHeight;
        final QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(
                QuickReturnType.FOOTER, null, 0, mQuickReturnFooterLinearLayout,
                -footerTranslation);
        // Lets the footer slide back into view when scrolling stops, not only while scrolling.
        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // Keeps `mFeedData` in step with deletions and edits the activity reports, then
            // refreshes the adapter.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {

                @Override
                public void onFeedDelete(final String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Only the first matching feed is removed. Breaking right after the
                        // removal stops the for-each loop before it touches the changed list
                        // again.
                        for (final Feed f : mFeedData) {
                            if (f.getFeedID().equals(mFeedId)) {
                                mFeedData.remove(f);
                                break;
                            }
                        }
                        if (mFeedAdapter != null) {
                            mFeedAdapter.refreshAdapter();
                        }
                    } else {
                        return;
                    }
                }

                @Override
                public void onFeedChange(final String mFeedId, final Feed mFeed) {
                    AppUtils.debug(TAG + " FeedID " + mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {
                        final int size = mFeedData.size();
                        for (int i = 0; i < size; i++) {
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                // The edited feed is put back at the same index, so the list order
                                // and scroll position stay as they were.
                                mFeedData.remove(i);
                                mFeedData.add(i, mFeed);
                                AppUtils.debug(TAG + " Updated Position In Feed :: " + i);
                                break;
                            }
                        }
                        if (mFeedAdapter != null) {
                            mFeedAdapter.refreshPeltavioFeeds(mFeedData);
                        }
                    } else {
                        return;
                    }
                }
            });
        }
    }

    // requestType: 0 = initial load, 1 = refresh with newer feeds, 2 = load more
    private void populateListView(final ArrayList<Feed> mData, final int requestType) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper, so the adapter and view changes happen on the UI thread
                // whichever thread called this.
                switch (requestType) {
                    case 1:
                        // Refresh keeps the existing adapter and only swaps in the merged list; an
                        // empty or null list leaves the adapter untouched.
                        if (mFeedAdapter != null && mData != null && mData.size() > 0) {
                            mFeedAdapter.refreshPeltavioFeeds(mData);
                        }
                        break;
                    case 2:
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }
                            // After load more, the list jumps back to the first loaded row: with
                            // 30 rows after a page of 12 it selects row 18.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                // When the new page is at least as large as the whole list, the
                                // last row is selected instead: 7 rows after a page of 7 selects
                                // row 6.
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }

                        }
                        break;
                    default:
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            // Initial loads always build a new adapter over `mFeedData` and attach
                            // it, and hide the error text.
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            // With nothing to show, the list keeps whatever adapter it had and the
                            // "no feed" text is shown.
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };
        final Handler handler = new Handler(mMainActivity.getMainLooper());
        handler.post(runnable);
    }

    private void processFeedLoad(final Map<String, String> mPostItems, final boolean showLoader, final int requestType) {
        // Show cached feeds first, then fetch fresh ones
        if (requestType == 0) {
        // Only the initial load reads the cache, and it replaces `mFeedData` even when the cache
        // returns null.
        mFeedData=(ArrayList<Feed>)peltavioCache.getDataFromCache(KEY_FEED_PLACEMENT_CACHE);
        if(mFeedData!=null)
        populateListView(mFeedData,0);
        }
        final FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        // Without a handler instance no request is sent, and no callback runs to stop the spinner.
        if(mFeedLoadHandler!=null)
            mFeedLoadHandler.onFeedDownloadByPlacementOrHomework(mPostItems, showLoader, new OnFeedLoadListener() {

                @Override
                public void onLoadFeed(ArrayList<Feed>mLastUpdatedFeeds) {
                    // A non-empty reply replaces the list and is written to the per-user cache, so
                    // the next start shows it at once.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        peltavioCache.putDataToCache(KEY_FEED_PLACEMENT_CACHE,mFeedData);
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // New feeds go first, then the old list: 3 new feeds over 10 held give 13
                        // rows, with the new ones on top.
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // Recorded before appending, so `populateListView` can work out where the
                        // new page starts.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();
                }

                @Override
                public void onFailure(String status) {
                    // A failure clears whichever progress state the request started: the list
                    // footer for load more, the swipe spinner otherwise.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                }
            }, requestType, "https://institution.feedservice.example/api/FeedListForHomeworkAndPlacements?");

    }

}
