/*
 * Shows a list of document ("file") feed posts with swipe-to-refresh, a load-more footer and a
 * footer bar that slides in and out on scroll. onActivityCreated restores any saved list,
 * registers for feed edits and deletes, then posts loadData, which does a full fetch online or
 * reads saved feeds from the database offline. The fetches share one request builder and
 * processFeedLoad: a full reload anchored at ID "0", newer items above the first feed's ID
 * ("top"), and older items below the last feed's ID ("bottom"). Their callbacks change mFeedData
 * and call populateListView, which works on the main looper and either builds a new adapter or
 * refreshes the current one. The swipe spinner and load-more footer are stopped one second after
 * each request ends.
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
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeedByDocs extends AppBaseFragment {
    private static final String TAG = "FeedByPhoto";
    public LoadMoreListView mPullAndLoadLV;
    @NonNull
    private String KEY_FEED_DOCS_CACHE = "key_feeds_docs_cache";
    @Nullable
    private ArrayList<Feed> mFeedData;
    /**
     * Size of the most recent non-empty load-more page. populateListView uses it to choose the row
     * to scroll to.
     */
    private int mLoadMoreCount;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeedAdapter mFeedAdapter;
    private TextView mErrorTV;
    private View mRootView;
    private PeltavioCache peltavioCache;
    /**
     * Footer bar that the scroll listener in handleQuickRetun slides in and out.
     */
    private LinearLayout mQuickReturnFooterLinearLayout;

    /**
     * Mandatory Constructor
     */
    public FeedByDocs() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug("FeedByPhoto onCreate");
        // A retained fragment keeps this instance and its fields, including mFeedData, across
        // configuration changes, so onCreate is not called again then.
        setRetainInstance(true);
        peltavioCache = PeltavioCache.getInstance(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.docs), true, true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppUtils.warning("FeedByPhoto onCreateView");
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        // initViews returns early unless mRootView is set, so the inflate must come first.
        initViews();

        return mRootView;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A null or empty list is not saved, so the "data" key is absent and restoring yields
        // null.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
            AppUtils.debug("FeedByPhoto onSaveInstanceState");
            AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug("FeedByPhoto onActivityCreated");
        if (savedInstanceState != null) {
            // The raw cast is why the unchecked warning is suppressed. Without a saved state,
            // mFeedData keeps any value held by the retained instance.
            mFeedData = (ArrayList) savedInstanceState.getSerializable("data");
        }
        // Registers the edit/delete listener before any load starts. No adapter is built here;
        // loadData shows the feeds.
        populateListAdapter();
        // Runs even when data was restored, so online the restored list is replaced by a fresh
        // full load.
        loadData();
    }


    private void loadData() {
        // Posted to the current thread's queue, so it runs after onActivityCreated returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    // Overwrites mFeedData even when the database returns nothing, which drops any
                    // restored list. On an empty result nothing is drawn and the error text stays
                    // hidden.
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "file");
                    if (mFeedData != null && mFeedData.size() > 0) //load from db for later use
                    {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        Handler handler = new Handler();
        handler.post(runnable);
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green,
                    R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });
            // Lets the activity trigger loads. onRefresh shows the spinner and fetches newer items
            // only once the view exists. onRefreshAllFeed does a full reload.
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
                        mMainActivity.alertShort("Can\'t post while offline");
                    }
                }
            });
            TextView writeEmailTV = (TextView) mRootView.findViewById(R.id.writeEmail);
            writeEmailTV.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                    // Permission is checked before connectivity, so a user without permission gets
                    // that message even while offline.
                    if (mMainActivity.canComposeMessage()) {
                        if (mMainActivity.isNetWorkAvailble()) {
                            mMainActivity.showWriteEmailFragment(null);
                        } else {
                            mMainActivity.alertShort("Can\'t send message while offline");
                        }
                    } else {
                        mMainActivity.alertShort("You dont have the permission to send message");
                    }
                }
            });
            mQuickReturnFooterLinearLayout = (LinearLayout) mRootView.findViewById(R.id.footerLayout);
            mPullAndLoadLV = (LoadMoreListView) mRootView.findViewById(R.id.myList);
            // Reaching the list bottom fetches the page below the last shown feed.
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }

            });
        }
        // Runs after the list and footer lookups above, because the scroll listener needs both.
        handleQuickRetun();
    }

    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            // The spinner is started through the queue, and only if it is not already showing.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };
            Handler h = new Handler();
            h.post(r);
            String userID = MainActivity.getUserId_2();
            String schoolID = mMainActivity.getSchoolID();
            int limit;
            // Page size depends on link speed: 12 on a fast connection, 7 otherwise.
            if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                limit = 12;
            } else {
                limit = 7;
            }
            // Position ID "0" with "all" asks for the whole feed from the start. Request type 0
            // makes onLoadFeed replace the list.
            Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID, "0", "all", limit);
            processFeedLoad(mPostItems, false, 0);
        } else {
            // Offline, the only action is to schedule the spinner stop.
            onRefreshDataComplete();
        }
    }

    /**
     * Anchors on the first feed's ID with "top" and a fixed limit of 12. When the list is empty
     * it only stops the refresh spinner; it does nothing when the first feed has no ID.
     */
    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID,
                            feedFirst.getFeedID(), "top", 12);
                    processFeedLoad(mPostItems, false, 1);
                }
            } else {
                onRefreshDataComplete();
            }
        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Request type 2 fetches older feeds below the last shown one, with the same 12/7 limit as
     * refreshFeeds. When the list is empty or the last feed has no ID, no request is sent and
     * onLoadMoreComplete is not called.
     */
    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    int limit;
                    if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                        limit = 12;
                    } else {
                        limit = 7;
                    }
                    Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID, feedLast.
                            getFeedID(),
                            "bottom", limit);
                    processFeedLoad(mPostItems, false, 2);
                }
            }
        } else {
            onLoadMoreComplete();
        }
    }

    /**
     * Each key carries its own "=" and all but the first carry a leading "&". LinkedHashMap keeps
     * insertion order, so joining keys and values in order would read, for school "5", user "9",
     * anchor "0", "all" and limit 12:
     * feed_type=file&group_id=all&school_id=5&feed_fav=no&position_feed_id=0&user_id=9&feed_position=all&limit=12.
     */
    @NonNull
    private LinkedHashMap<String, String> getPostFieldsMap(String userID, String schoolID,
                                                           String posFeedId, String posFeed,
                                                           int limit) {
        LinkedHashMap<String, String> mPostItems = new LinkedHashMap<>();
        mPostItems.put("feed_type=", "file");
        mPostItems.put("&group_id=", "all");
        mPostItems.put("&school_id=", schoolID);
        mPostItems.put("&feed_fav=", "no");
        mPostItems.put("&position_feed_id=", posFeedId);
        mPostItems.put("&user_id=", userID);
        mPostItems.put("&feed_position=", posFeed);
        mPostItems.put("&limit=", String.valueOf(limit));
        return mPostItems;
    }

    private void onRefreshDataComplete() {
        // Only clears the spinner if it is showing, so repeated calls are harmless.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        // Bound to the main looper, so it can be called from load callbacks on any thread. The
        // one-second delay keeps the spinner visible briefly even when a request ends at once.
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.postDelayed(r, 1000);
    }

    private void onLoadMoreComplete() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        // Same main-looper, one-second delay as onRefreshDataComplete, so the load-more footer
        // hides after a short pause.
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.postDelayed(r, 1000);
    }

    private void handleQuickRetun() {
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        // The height is negated twice, so the listener gets the positive height. For a 48 px
        // footer, footerTranslation is -48 and 48 is passed.
        int footerTranslation = - footerHeight;
        // The null view and 0 fill the header slots, which a FOOTER-type listener is given no
        // header for.
        QuickReturnListViewOnScrollListener1 scrollListener = new
                QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER,
                null, 0,
                mQuickReturnFooterLinearLayout,
                - footerTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // Despite the method name, no adapter is built here. It only registers this fragment
            // as the activity's receiver of feed deletes and edits.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Only the first feed with a matching ID is removed. The break also stops
                        // the for-each from going on after a removal, which would throw
                        // ConcurrentModificationException.
                        for (Feed f : mFeedData) {
                            if (f.getFeedID().equals(mFeedId)) {
                                mFeedData.remove(f);
                                break;
                            }
                        }
                        if (mFeedAdapter != null) {
                            mFeedAdapter.refreshAdapter();
                        }

                    }
                }

                @Override
                public void onFeedChange(String mFeedId, Feed mFeed) {
                    AppUtils.debug("FeedByPhoto FeedID " + mFeedId);
                    // The edited feed replaces the old one at the same index, so list order and
                    // scroll position stay as they were. If no ID matches, the list is unchanged
                    // but the adapter is still refreshed.
                    if (mFeedData != null && mFeedData.size() > 0) {
                        int size = mFeedData.size();

                        for (int i = 0; i < size; i++) {
                            if (mFeedData.get(i).getFeedID().equals
                                    (mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i, mFeed);
                                AppUtils.debug("FeedByPhoto Updated Position In Feed :: " + i);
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

    private void populateListView(@Nullable final ArrayList<Feed>
                                          mData, final int requestType) {
        // Posted to the main looper because load callbacks may arrive off the UI thread. Request
        // type 1 (refresh) and type 2 (load-more) only update an existing adapter and do nothing
        // before the first one exists. Any other type builds a new adapter.
        Runnable runnable = new Runnable() {
            public void run() {
                switch (requestType) {
                    case 1:
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }
                        }
                        break;
                    case 2:
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }
                            // Scrolls to the first loaded row, so 30 rows after a page of 12
                            // select position 18. Otherwise it selects the last row.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            }
                            else {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }


                        }
                        break;
                    default:
                        // An empty or null result shows the no-feed text instead of a list. When a
                        // list is shown, the error text is hidden again.
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            // Built from mFeedData rather than mData. Every call in this class
                            // passes mFeedData, so both hold the same list.
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData,
                                    mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }

        };
        Handler handler = new Handler(mMainActivity.getMainLooper());
        handler.post(runnable);
    }

    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader,
                                 final int requestType) {
        // If no handler instance is returned, nothing runs, including the spinner stop.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty result replaces the list and rebuilds the adapter. An empty
                    // result rebuilds only when nothing is shown yet, which brings up the no-feed
                    // text; otherwise the old list stays.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFailure(String status) {
                    // Only load-more (type 2) uses the footer; full loads and refreshes stop the
                    // spinner.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                    mMainActivity.alertShort("Couldn't load feeds");
                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // New feeds go in front. For example, 3 new feeds followed by the 20 old
                        // ones give 23 rows with the new ones at positions 0 to 2.
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // The page size is recorded before the append so populateListView can
                        // scroll to the first row of the new page.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        // Appends in place to the existing list rather than replacing it.
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();

                }
            }, requestType);
        }
    }

    @Override
    protected void removeCurrentFragment() {

    }

}
