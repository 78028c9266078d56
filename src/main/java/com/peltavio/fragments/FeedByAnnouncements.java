/*
 * Shows the announcement feed in a list with pull-to-refresh, paging when the end is reached, and
 * a footer that slides with scrolling. On activity creation it restores saved rows and registers
 * for feed edits and deletions reported by the activity. It then either requests a full load or,
 * when offline, reads the last saved feed from the database. A full load shows the per-user cache
 * first and then replaces it with the downloaded list; pulling down prepends items newer than the
 * first row, and reaching the end appends items older than the last row. mFeedData is the one list
 * that all these paths and the edit callbacks read and replace, and every list redraw is posted to
 * the main looper through populateListView.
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

/**
 * Fragment showing the announcement feed
 */
public class FeedByAnnouncements extends AppBaseFragment {

    private static final String TAG = "FeedByAnnouncements";
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mErrorTV;
    private FeedAdapter mFeedAdapter;
    public LoadMoreListView mPullAndLoadLV;
    private LinearLayout mQuickReturnFooterLinearLayout;

    /**
     * Starts as a prefix; onCreate appends the user id, so each user's announcements are cached
     * under a separate key.
     */
    @NonNull
    public String KEY_FEED_ANNOUNCEMENT_CACHE = "key_feed_announcement_cache_";

    private PeltavioCache peltavioCache;

    /**
     * Rows behind the list; null until restored, read from cache or database, or downloaded. Full
     * loads and refreshes replace it, load-more appends to it, and the change listener edits it in
     * place.
     */
    @Nullable
    private ArrayList<Feed> mFeedData;

    /**
     * Size of the latest non-empty load-more page, stored before those rows are appended so that
     * populateListView can work out where to scroll.
     */
    private int mLoadMoreCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug("FeedByAnnouncements onCreate");
        // Keeps this instance, and with it mFeedData and the suffixed cache key, when the activity
        // is re-created.
        setRetainInstance(true);
        peltavioCache = PeltavioCache.getInstance(getContext());
        KEY_FEED_ANNOUNCEMENT_CACHE = KEY_FEED_ANNOUNCEMENT_CACHE + MainActivity.getUserId_2();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title returns whenever this fragment comes back to the front.
        mMainActivity.setActionBarTitle(getString(R.string.anno_txt), true, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppUtils.warning("FeedByAnnouncements onCreateView");
        // mRootView must be assigned before initViews; while it is null, initViews sets up nothing
        // but the scroll listener.
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty list is saved under "data", so after an empty list the key is absent
        // and onActivityCreated reads back null.
        if(mFeedData!=null && mFeedData.size() > 0){
            outState.putSerializable("data",mFeedData);
            AppUtils.debug("FeedByAnnouncements onSaveInstanceState");
            AppUtils.debug(" DATA SIZE SAVED "+mFeedData.size());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug("FeedByAnnouncements onActivityCreated");
        if (savedInstanceState != null) {
            // Restored rows are only stored here; this method does not draw them, and the load
            // started next may replace them.
            mFeedData = (ArrayList<Feed>)savedInstanceState.getSerializable("data");
        }
        // populateListAdapter only registers the feed change listener; the adapter itself is
        // created later by populateListView with type 0.
        populateListAdapter();
        loadData();
    }

    private void loadData() {
        // The connectivity check and load run as a later message on this thread's looper, after
        // onActivityCreated has returned.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    // Offline, the last announcement feed saved in the database is used; when it
                    // is null or empty nothing is drawn and the error text stays hidden.
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "announcement");
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        new Handler().post(runnable);

    }

    @Override
    protected void initViews() {

        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            // A swipe asks only for items newer than the first row, not for a full reload.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });

            // The activity can start refreshes itself: onRefresh turns the spinner on first
            // because refreshForNewData never does, while onRefreshAllFeed goes through
            // refreshFeeds, which starts the spinner on its own.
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
            writeEmailTV.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Permission is checked before connectivity, so an offline user without
                    // permission gets the permission message.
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

            // Setup ListView
            mQuickReturnFooterLinearLayout = (LinearLayout) mRootView.findViewById(R.id.footerLayout);
            mPullAndLoadLV = (LoadMoreListView) mRootView.findViewById(R.id.myList);
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        // Attaches the quick-return scroll listener to the list and footer found above.
        handleQuickRetun();
    }

    /**
     * Refresh Feeds
     */
    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            // Every full reload also asks the activity to reload the notification counts.
            mMainActivity.loadNotifCountsFromApi(null);
            // The spinner is started on a later message, and only if it is not already spinning,
            // as it is after a swipe.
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
            // The keys carry their own "=" and "&" separators, and LinkedHashMap keeps insertion
            // order, so feed_type stays first and is the only key without a leading "&".
            Map<String, String> mPostItems = new LinkedHashMap<String, String>();
            mPostItems.put("feed_type=", "announcement");
            mPostItems.put("&group_id=", "all");
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&feed_fav=", "no");
            mPostItems.put("&position_feed_id=", "0");
            mPostItems.put("&user_id=", userID);
            mPostItems.put("&feed_position=", "all");
            // The page size depends on connection speed: 12 rows on a fast connection, otherwise
            // 7.
            if (Connectivity.isConnectedFast(mMainActivity)) {
                mPostItems.put("&limit=", "12");
            } else {
                mPostItems.put("&limit=", "7");
            }
            // Request type 0 makes processFeedLoad draw the cached list before it downloads.
            processFeedLoad(mPostItems, false, 0);
        } else {
            // Offline, only the spinner is stopped, after the one-second delay in
            // onRefreshDataComplete.
            onRefreshDataComplete();
        }
    }

    /**
     * Refresh For New Data
     */
    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.loadNotifCountsFromApi(null);
            // Newer items are fetched relative to the first (newest) feed. When the list is empty
            // a full reload is made instead. When that id is empty, no request is sent.
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();

                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("feed_type=", "announcement");
                    mPostItems.put("&group_id=", "all");
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", "top");
                    // This path always asks for 12 rows, whatever the connection speed.
                    mPostItems.put("&limit=", "12");
                    processFeedLoad(mPostItems, false, 1);
                } else {
                    onRefreshDataComplete();
                }
            } else {
                refreshFeeds();
            }
        } else {
            onRefreshDataComplete();
        }
    }


    private void loadMoreData() {
        // No request is sent, and onLoadMoreComplete is not called, when the list is empty or the
        // last row's id is empty.
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                // The last row's id is sent with feed_position "bottom" and request type 2.
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();

                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("feed_type=", "announcement");
                    mPostItems.put("&group_id=", "all");
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", feedLast.getFeedID());
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", "bottom");
                    if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                        mPostItems.put("&limit=", "12");
                    } else {
                        mPostItems.put("&limit=", "7");
                    }
                    processFeedLoad(mPostItems, false, 2);
                }
            }
        } else {
            onLoadMoreComplete();
        }

    }

    private void onRefreshDataComplete() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        };
        // Posted to the main looper after one second, so the view is touched on the main thread
        // and the spinner stays up for that second after completion.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    private void onLoadMoreComplete() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        // Uses the same one-second delay for the list's load-more indicator; failures call this
        // too, even when no load-more is pending.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    private void handleQuickRetun() {
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        // The translation is negated twice, so the listener receives the positive footer height: a
        // 48 px footer gives -48 here and 48 in the call.
        int footerTranslation = -footerHeight;
        QuickReturnListViewOnScrollListener1 scrollListener =
                new QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER, null, 0,
                        mQuickReturnFooterLinearLayout, -footerTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {

                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Breaking right after remove ends the for-each loop before its iterator
                        // advances, which would otherwise throw ConcurrentModificationException;
                        // only the first row with that id is removed.
                        for (Feed f : mFeedData) {
                            {
                                if (f.getFeedID().equals(mFeedId)) {
                                    mFeedData.remove(f);
                                    break;
                                }
                            }
                        }
                        if (mFeedAdapter != null) {
                            mFeedAdapter.refreshAdapter();
                        }
                    }
                }

                @Override
                public void onFeedChange(String mFeedId, Feed mFeed) {
                    AppUtils.debug("FeedByAnnouncements FeedID " + mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {
                        int size = mFeedData.size();
                        for (int i = 0; i < size; i++) {
                            // The edited feed replaces the old one at the same index, so the row
                            // keeps its place: a match at index 4 is removed and the new object
                            // inserted at 4. With no match the list is unchanged, but the adapter
                            // is still refreshed.
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i, mFeed);
                                AppUtils.debug("FeedByAnnouncements Updated Position In Feed :: " + i);
                                break;
                            }
                        }
                        if (mFeedAdapter != null)
                            mFeedAdapter.refreshPeltavioFeeds(mFeedData);
                    }

                }
            });
        }
    }

    /**
     * Type 1 and type 2 hand the merged list to the existing adapter; type 0, and any other value,
     * builds a new adapter or shows the no-feed text.
     */
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                switch (requestType) {
                    case 1:
                        // A refresh does nothing to the view when no adapter exists yet, for
                        // example before any full load has drawn the list.
                        if (mFeedAdapter != null && mData != null && mData.size() > 0) {
                            mFeedAdapter.refreshPeltavioFeeds(mData);
                        }
                        break;
                    case 2:
                        if (mFeedAdapter != null) {

                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }
                            // After loading more, the list scrolls to the first loaded item. For
                            // example, with 30 rows after a page of 12 it goes to position 18.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                // When the list holds no more rows than the page just loaded, for
                                // example 12 rows after a page of 12, it goes to the last row,
                                // position 11.
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }
                        }
                        break;
                    default:
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            // The adapter is built from the field mFeedData, not from mData; mData
                            // only decides between list and error text. Every call in this class
                            // passes mFeedData itself.
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            // With no rows, any earlier adapter stays attached to the list and the
                            // error text is made visible.
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * Shows cached feeds, then downloads feeds for the given request type
     * (0 = all, 1 = newer, 2 = older).
     */
    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, int requestType) {
        // For a full load, the cached list replaces mFeedData and is shown before the download
        // starts. Newer or older results are merged into the list already in memory.
        if (requestType == 0) {
            // On a cache miss mFeedData becomes null here, dropping any rows that were restored or
            // already held.
            mFeedData = (ArrayList<Feed>) peltavioCache.getDataFromCache(KEY_FEED_ANNOUNCEMENT_CACHE);
            if (mFeedData != null) {
                populateListView(mFeedData,0);
            }
        }
        // When getInstance returns null, no request is made and neither indicator is stopped.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);

        if (mFeedLoadHandler != null) {
            // This class always passes false for showLoader; progress is shown by the swipe
            // spinner instead.
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader,
                    new OnFeedLoadListener() {

                        @Override
                        public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                            if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                                // Only a non-empty full load replaces the list and is written to
                                // the cache; rows merged in by refresh and load-more stay in
                                // memory only.
                                mFeedData = mLastUpdatedFeeds;
                                peltavioCache.putDataToCache(KEY_FEED_ANNOUNCEMENT_CACHE, mFeedData);
                                populateListView(mFeedData, 0);
                            } else if (mFeedData == null || mFeedData.isEmpty()) {
                                populateListView(mFeedData, 0);
                            }
                            onRefreshDataComplete();
                        }

                        @Override
                        public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                            if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                                // New rows come first because the held rows are appended to the
                                // new list: 3 new plus 20 held gives 23, with the new ones at
                                // positions 0 to 2.
                                mLastUpdatedFeeds.addAll(mFeedData);
                                mFeedData = mLastUpdatedFeeds;
                                populateListView(mFeedData, 1);
                            }
                            onRefreshDataComplete();
                        }

                        @Override
                        public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                            if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                                // Recorded before the append so that the type 2 redraw can scroll
                                // back by exactly this page's size.
                                mLoadMoreCount = mLastUpdatedFeeds.size();
                                mFeedData.addAll(mLastUpdatedFeeds);
                                populateListView(mFeedData, 2);
                            }
                            onLoadMoreComplete();
                        }

                        @Override
                        public void onFailure(String status) {
                            // The same failure handler serves every request type, so it stops both
                            // the spinner and the load-more indicator.
                            onRefreshDataComplete();
                            onLoadMoreComplete();
                        }
                    }, requestType);
        }
    }
}
