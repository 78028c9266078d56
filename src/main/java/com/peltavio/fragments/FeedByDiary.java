/*
 * Shows one group's feed in a list with pull-to-refresh, load-more paging, and a footer holding
 * post and write-message buttons that slides with scrolling. Each load builds an ordered query map
 * and hands it to FeedLoadHandler with a request type: 0 for a full load from position 0, 1 for
 * items above the first feed, and 2 for items below the last. The load callbacks change the shared
 * mFeedData list, and populateListView posts the matching list update to the main looper.
 * Full-load results are cached under a key that ends with the group ID when a group is passed, and
 * a non-empty list is kept in the saved instance state.
 */
package com.peltavio.fragments;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.api.FeedLoadHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.Group;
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

public class FeedByDiary extends AppBaseFragment {
    /**
     * Starts as a fixed prefix and onCreate appends the group ID, so group 42 gives
     * key_data_feed_by_dairy42; the result names this group's cache entry.
     */
    @NonNull
    public String KEY_DATA_FEED_BY_DAIRY = "key_data_feed_by_dairy";

    /**
     * Filled by the view binder; the optional lookups leave these fields null when the layout
     * lacks the ID.
     */
    @Nullable
    @BindView(R.id.myList)
    LoadMoreListView mPullAndLoadLV;
    @Nullable
    @BindView(R.id.footerLayout)
    LinearLayout mQuickReturnFooterLinearLayout;
    /**
     * The binder looks up these two as required views and also attaches the click handlers to
     * them.
     */
    @Nullable
    @BindView(R.id.writeEmail)
    TextView writeEmailTV;
    @Nullable
    @BindView(R.id.post)
    TextView postTV;
    @Nullable
    @BindView(R.id.errorTV)
    TextView mErrorTV;

    private static final String TAG = "FeedByDiary";
    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by the first non-empty full load; request types 1 and 2 skip adapter updates until
     * it exists.
     */
    private FeedAdapter mFeedAdapter;
    @Nullable
    private ArrayList<Feed> mFeedData;
    /**
     * Size of the last non-empty page appended by load-more, used to scroll to the first appended
     * row.
     */
    private int mLoadMoreCount;
    /**
     * Stays empty unless onCreate reads a Group; it is sent as group_id in every request.
     */
    private String mGroupID = "";
    private String mGroupName = "";
    private PeltavioCache peltavioCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mFeedData and the adapter across activity recreation.
        setRetainInstance(true);
        // getArguments must be non-null here; the Group is read from the serialize_object key.
        Group group = (Group) getArguments().getSerializable("serialize_object");
        if (group != null) {
            this.mGroupID = group.getGroupID();
            this.mGroupName = group.getGroupName();
            KEY_DATA_FEED_BY_DAIRY = KEY_DATA_FEED_BY_DAIRY + mGroupID;
        }
        peltavioCache = PeltavioCache.getInstance(getContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(mGroupName, true, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        // Binding must happen before initViews, which uses mErrorTV and mPullAndLoadLV.
        ButterKnife.bind(this,mRootView);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty list is saved under the data key, the key that onActivityCreated reads
        // back.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug("FeedByDiary onActivityCreated");
        // When online, the refreshFeeds call below replaces this restored list with whatever the
        // cache holds.
        if (savedInstanceState != null) {
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        populateListAdapter();
        // Starts a type 0 full load; when offline it only schedules the refresh spinner to stop.
        refreshFeeds();
    }

    @OnClick(R.id.post)
    public void onPostClick() {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showComposeFeedScreen();
        } else {
            mMainActivity.alertShort("Can't post while offline");
        }
    }

    @OnClick(R.id.writeEmail)
    public void onWriteEmailClick() {
        // Permission is checked before connectivity, so a user without permission sees the
        // permission alert even when offline.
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

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViews() {
        // All view setup depends on mRootView from onCreateView; handleQuickReturn below runs in
        // either case.
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });
            // Through this listener the activity asks for either a spinner-backed incremental
            // refresh or a full reload.
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
                @Override
                public void onRefresh() {
                    // Skipped when initViews never created the refresh layout.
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
            // The error text stays hidden until a full load ends with no data.
            mErrorTV.setVisibility(View.GONE);
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        handleQuickReturn();
    }

    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            // The spinner is turned on in a later message on the current thread's looper, not at
            // once; the isRefreshing check leaves a running spinner alone.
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
            // The keys already contain their = and & separators, and LinkedHashMap keeps them in
            // this insertion order.
            final Map<String, String> mPostItems = new LinkedHashMap<>();
            mPostItems.put("feed_type=", "all");
            mPostItems.put("&group_id=", this.mGroupID);
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&feed_fav=", "no");
            mPostItems.put("&position_feed_id=", "0");
            mPostItems.put("&user_id=", userID);
            mPostItems.put("&feed_position=", "all");
            // The page size is 12 on a fast connection, and 7 on a slower one or when the fragment
            // has no activity.
            if (getActivity() != null && Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                mPostItems.put("&limit=", "12");
            } else {
                mPostItems.put("&limit=", "7");
            }
            // Type 0: onLoadFeed replaces the list and the cache entry with the result.
            this.processFeedLoad(mPostItems, false, 0);
        } else {
            onRefreshDataComplete();
        }
    }

    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            // An empty list has no item whose ID can anchor the "top" fetch, so it gets a full
            // load instead.
            if (mFeedData != null && mFeedData.size() > 0) {
                // The first item's ID anchors a top fetch of up to 12 feeds.
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    final Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "all");
                    mPostItems.put("&group_id=", this.mGroupID);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", "top");
                    mPostItems.put("&limit=", "12");
                    // Type 1: onFeedRefresh puts the result in front of mFeedData.
                    this.processFeedLoad(mPostItems, false, 1);
                } else {
                    // A first item without an ID can't anchor the query, so only the spinner is
                    // scheduled to stop.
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
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                // The last item's ID anchors the bottom fetch.
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    final Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "all");
                    mPostItems.put("&group_id=", this.mGroupID);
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
                    // Type 2: onFeedLoadMore appends the result and records its size.
                    this.processFeedLoad(mPostItems, false, 2);
                }
            }
        } else {
            // When offline, the list's load-more state is ended after the same one-second delay.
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
        // The spinner stays visible one more second, and posting to the activity's main looper
        // lets this method be called from any thread.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    private void onLoadMoreComplete() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Ends the list's pending load-more state.
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    private void handleQuickReturn() {
        // The footer slides by its full height: minFooterTranslation is negated back to a positive
        // value, so 48 px becomes -48 and then 48 again.
        final int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        int minFooterTranslation = -footerHeight;
        QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER,
                null, 0, mQuickReturnFooterLinearLayout, -minFooterTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // The activity reports deleted and changed feeds here; each handler edits mFeedData
            // and then refreshes the adapter.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {

                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Only the first feed with a matching ID is removed, and the break right
                        // after remove stops the for-each iterator from advancing over a list that
                        // was just changed, which Java would reject with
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
                    if (mFeedData != null && mFeedData.size() > 0) {
                        final int size = mFeedData.size();
                        // The match is replaced at the same index, so order and size are kept;
                        // with no match the list is unchanged, yet the adapter is still refreshed.
                        for (int i = 0; i < size; i++) {
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i, mFeed);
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
     * Posting to the main looper lets the load callbacks call this from any thread; requestType
     * chooses how the list changes.
     */
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (requestType) {
                    case 1: {
                        // Type 1 hands the merged list to the existing adapter and does nothing
                        // before a first full load has created one.
                        if (mFeedAdapter != null && mData != null && mData.size() > 0) {
                            mFeedAdapter.refreshPeltavioFeeds(mData);
                        }
                        break;
                    }
                    case 2: {
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }
                            // This scrolls to the first loaded item, e.g. 30 items after a page
                            // of 12 selects position 18. Otherwise it selects the last one, or -1
                            // when the adapter is empty.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }
                        }
                        break;
                    }
                    // Type 0 and any unlisted value build a new adapter over mFeedData; mData is
                    // only checked for emptiness.
                    default: {
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData,  mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);

                        } else {
                            // A null or empty result shows the no-feed text but leaves any earlier
                            // adapter in place.
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                    }

                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType) {
        // On a full load, before any response arrives, mFeedData becomes whatever the cache holds
        // for this group, and a non-null cached list is shown through a full rebuild.
        if (requestType == 0) {
            mFeedData = (ArrayList<Feed>) peltavioCache.getDataFromCache(KEY_DATA_FEED_BY_DAIRY);
            if(mFeedData != null){
                populateListView(mFeedData, 0);}
        }
        // Nothing is requested when getInstance returns null.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onFailure(String status) {
                    // A failure stops the control that matches the request: the load-more footer
                    // for type 2, the spinner for the other types.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                    mMainActivity.alertShort("Couldn't load the feed");
                }

                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty full load replaces mFeedData and the cache entry. An empty one
                    // keeps the current list and rebuilds only to show the no-feed text when
                    // nothing is loaded.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        peltavioCache.putDataToCache(KEY_DATA_FEED_BY_DAIRY, mFeedData);
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    // The spinner is scheduled to stop after every full-load response, with or
                    // without new data.
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // New items go first: 3 new feeds ahead of 20 existing ones give 23, with
                        // the new ones on top.
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // mLoadMoreCount lets type 2 select the first appended row; for example, 7
                        // rows appended to 12 make 19 rows and select row 12.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    // The load-more state ends whether or not the page brought new items.
                    onLoadMoreComplete();
                }
            }, requestType);
        }
    }
}
