/*
 * Shows a scrollable list of poll feeds and keeps it in step with the server, the per-user cache
 * and edits made elsewhere in the activity. The list can change in three ways, marked by a request
 * type: 0 reloads it whole, 1 puts newer items in front of it after a pull-to-refresh, and 2 adds
 * older items to its end when the list reaches its last row. All three build a parameter map, pass
 * it to FeedLoadHandler, and merge the callback's result into the shared mFeedData list before
 * showing it on the main thread. Views are wired in onCreateView, and the first load starts from
 * onActivityCreated once any saved list is restored.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Because the instance is retained, its fields, including mFeedData and the user-specific cache
 * key, live on across configuration changes.
 */
public class FeedByPoll extends AppBaseFragment {

    private static final String TAG = "FeedByPoll";
    private View mRootView;


    /**
     * The one list that the adapter, the cache and every callback read and replace; it stays null
     * until a restore, the cache, the database or the network fills it.
     */
    @Nullable
    private ArrayList<Feed> mFeedData;

    /**
     * Size of the last non-empty load-more page, kept so that populateListView can scroll to the
     * first of those rows.
     */
    private int mLoadMoreCount;


    public LoadMoreListView mPullAndLoadLV;
    private LinearLayout mQuickReturnFooterLinearLayout;

    private FeedAdapter mFeedAdapter;
    private TextView mErrorTV;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    private PeltavioCache peltavioCache;

    /**
     * Starts as a prefix and becomes the per-user cache key in onCreate.
     */
    @NonNull
    private String KEY_FEED_POLL_CACHE="key_feed_poll_cache_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug( "FeedByPoll onCreate");
        // Retaining the instance means onCreate does not run again on rotation, so the user id
        // below is appended to the key only once.
        setRetainInstance(true);
        peltavioCache=PeltavioCache.getInstance(getContext());
        // Each user gets a separate cache entry, so one account never sees another's cached polls.
        KEY_FEED_POLL_CACHE=KEY_FEED_POLL_CACHE+ MainActivity.getUserId_2();
    }


    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.polls_txt), true, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        AppUtils.warning( "FeedByPoll onCreateView");
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Only a non-empty list is saved; an empty or null list leaves the bundle without "data",
        // and onActivityCreated then skips the restore.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
            AppUtils.debug("FeedByPoll onSaveInstanceState" );
            AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug("FeedByPoll onActivityCreated");
        if (savedInstanceState != null) {
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // The change listener is registered before loading starts, so deletes or edits that arrive
        // while the load runs still reach mFeedData.
        populateListAdapter();
        loadData();
    }

    private void loadData() {
        // Online it does a full reload; offline it falls back to the last feed saved in the
        // database and shows it only if that is non-empty.
        Runnable  runnable =new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "poll");
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        // A Handler made on the calling thread runs the work after the current lifecycle callback
        // returns, once the views from initViews are in place.
        new Handler().post(runnable);

    }

    /**
     * Wires every control in the inflated layout; all steps inside the null check depend on
     * onCreateView having set mRootView first.
     */
    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green,
                    R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A manual pull only asks for items newer than the first row, never a full
                    // reload.
                    refreshForNewData();
                }
            });

            // Lets the activity start a refresh from outside: onRefresh shows the spinner and
            // fetches newer items, while onRefreshAllFeed reloads the whole list.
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
            // Composing is blocked offline with a short alert, since the post could not be sent.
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
                    // Permission is checked before connectivity, so a user without the right sees
                    // the permission alert even while offline.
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
            // Reaching the list's end asks for the page of items older than the current last row.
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
     * Full reload (request type 0). It starts from the default position "0" with feed_position
     * "all". The page size depends on the link: 12 rows on a fast connection, 7 otherwise. Offline
     * it only stops the spinner.
     */
    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            // The spinner is turned on through a posted runnable, so it starts on the next loop
            // pass even when this runs during view setup.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if(!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };
            new Handler().post(r);
            String userID = MainActivity.getUserId_2();
            String schoolID = mMainActivity.getSchoolID();

            // Keys carry their own "=" and "&" separators, and LinkedHashMap keeps them in
            // insertion order, so only the first key lacks a leading "&".
            Map<String, String> mPostItems = new LinkedHashMap<String, String>();
            mPostItems.put("feed_type=", "poll");
            mPostItems.put("&group_id=", "all");
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&feed_fav=", "no");
            mPostItems.put("&position_feed_id=", "0");//0 for default
            mPostItems.put("&user_id=", userID);
            mPostItems.put("&feed_position=", "all");//"top" for refresh or "all"
            if (Connectivity.isConnectedFast(mMainActivity))
                mPostItems.put("&limit=", "12");
            else
                mPostItems.put("&limit=", "7");

            processFeedLoad(mPostItems, false, 0);//0 for reload all data
        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Asks for up to 12 items newer than the list's first row (feed_position "top", request type
     * 1). With no list or no id on that row there is nothing to anchor the request, so it only
     * stops the spinner.
     */
    private void refreshForNewData() {

        if (mMainActivity.isNetWorkAvailble()) {

                if (mFeedData != null && mFeedData.size() > 0) {
                    Feed feedFirst = mFeedData.get(0);
                    if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                        String userID = MainActivity.getUserId_2();
                        String schoolID = mMainActivity.getSchoolID();

                        Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                        mPostItems.put("feed_type=", "poll");
                        mPostItems.put("&group_id=", "all");
                        mPostItems.put("&school_id=", schoolID);
                        mPostItems.put("&feed_fav=", "no");
                        mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                        mPostItems.put("&user_id=", userID);
                        mPostItems.put("&feed_position=", "top");//"top" for refresh or "bottom"
                        mPostItems.put("&limit=", "12");
                        processFeedLoad(mPostItems, false, 1);
                        // Returning here keeps the spinner running until a callback of
                        // processFeedLoad stops it.
                        return;
                    }
                }
                onRefreshDataComplete();

        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Asks for items older than the list's last row (feed_position "bottom", request type 2). The
     * page size is 12 on a fast link, 7 otherwise.
     */
    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {

                if (mFeedData != null && mFeedData.size() > 0) {
                    Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                    if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                        String userID = MainActivity.getUserId_2();
                        String schoolID = mMainActivity.getSchoolID();

                        Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                        mPostItems.put("feed_type=", "poll");
                        mPostItems.put("&group_id=", "all");
                        mPostItems.put("&school_id=", schoolID);
                        mPostItems.put("&feed_fav=", "no");
                        mPostItems.put("&position_feed_id=", feedLast.getFeedID());
                        mPostItems.put("&user_id=", userID);
                        mPostItems.put("&feed_position=", "bottom");//"top" for refresh or "bottom"
                        if (Connectivity.isConnectedFast(getActivity().getApplicationContext()))
                            mPostItems.put("&limit=", "12");
                        else
                            mPostItems.put("&limit=", "7");
                        processFeedLoad(mPostItems, false, 2);
                    }
                }

        } else {
            // Offline, the list's load-more state is cleared at once, so the user is not left
            // waiting on a request that was never sent.
            onLoadMoreComplete();
        }

    }

    /**
     * Posts to the main looper so network callbacks on any thread can stop the spinner; the
     * isRefreshing check makes repeated calls harmless.
     */
    private void onRefreshDataComplete() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if(mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(r);
    }

    private void onLoadMoreComplete() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(r);
    }

    /**
     * The footer height is negated twice, so the scroll listener gets the positive height as the
     * distance the footer slides out of view on scroll.
     */
    private void handleQuickRetun() {
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        int footerTranslation = -footerHeight;

        QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(
                QuickReturnType.FOOTER, null, 0, mQuickReturnFooterLinearLayout,
                -footerTranslation);

        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);

    }

    @Override
    protected void removeCurrentFragment() {

    }

    /**
     * Registers the activity-wide feed change listener; it is set only when a view exists, because
     * it refreshes mFeedAdapter, which lives on that view.
     */
    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        // Only the first row with a matching id is removed. Removing through the
                        // list instead of the iterator is safe only because the loop breaks right
                        // away.
                        Iterator<Feed> mFeedIterator = mFeedData.iterator();
                        while (mFeedIterator.hasNext()) {
                            Feed f = mFeedIterator.next();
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
                    AppUtils.debug( "FeedByPoll FeedID "+mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {

                        // The edited feed replaces the old one at the same index, so its position
                        // on screen and the list size stay the same; with no match the list is
                        // left as it was.
                        int size=mFeedData.size();
                        for(int i=0;i<size;i++){
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i,mFeed);
                                AppUtils.debug( "FeedByPoll Updated Position In Feed :: "+i);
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
     * Updates the screen on the main looper for a request type. Type 1 passes the list to an
     * existing adapter, type 2 does the same and then scrolls, and any other value builds a new
     * adapter or shows the empty message.
     */
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {

        Runnable runnable =new Runnable() {
            @Override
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
                            if (mData != null && mData.size() > 0)
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            // After load-more, this selects the first loaded row. For example,
                            // 24 rows after a page of 12 selects position 12.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                // When the page is as large as the whole list, for example 12 rows
                                // after a 12-row page, the last row is selected instead.
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }
                        }
                        break;

                    default:
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            // A new adapter is built around the shared mFeedData each time,
                            // replacing any earlier one.
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            // An empty or null result shows the no-feed message instead of
                            // changing the list.
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }
    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType) {

        // On a full load the cached list is shown at once and replaces the held list before the
        // request goes out. Refresh and load-more merge into the list on screen.
        if (requestType == 0) {
            mFeedData=(ArrayList<Feed>) peltavioCache.getDataFromCache(KEY_FEED_POLL_CACHE);
            if(mFeedData!=null) {
                populateListView(mFeedData, 0);
            }
        }

        // No request is sent when getInstance returns null, and then no callback will stop the
        // spinner.
        FeedLoadHandler mFeedLoadHandler=FeedLoadHandler.getInstance(mMainActivity);

        if(mFeedLoadHandler!=null) {

            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty full result replaces the list and the cache entry. An empty
                    // result keeps the current list, and shows the no-feed message only if nothing
                    // is held.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        peltavioCache.putDataToCache(KEY_FEED_POLL_CACHE,mFeedData);
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    onRefreshDataComplete();

                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // New items are put in front of the held list, so the newest come first: 3 new
                    // items on top of 12 held gives 15, with the 3 new at index 0 to 2. The merged
                    // list is then cached.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        peltavioCache.putDataToCache(KEY_FEED_POLL_CACHE,mFeedData);
                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();

                }

                @Override
                public void onFailure(String status) {
                    // A failure stops the indicator the request started: the footer for load-more,
                    // the spinner for the others.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // Older items are added to the end of the held list. They do not go to the
                    // cache, so a later full load from cache shows only what earlier full loads
                    // and refreshes stored.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();
                }
            }, requestType);

        }
    }
}
