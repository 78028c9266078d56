/*
 * Shows the school's homework-tagged feed as a list that pages in both directions and keeps a
 * per-user cached copy. After onActivityCreated restores any saved list and registers the
 * edit/delete listener, a posted loadData does a full load: it shows the cache first, then fetches
 * from the network. Pull-to-refresh asks for items above the first feed id, and reaching the
 * list's end asks for items below the last id. Every result is merged into the shared mFeedData
 * list and handed to FeedAdapter on the main looper. The swipe spinner and the load-more footer
 * are stopped after a one-second delay.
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
import android.widget.Toast;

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

public class FeedByHomework extends AppBaseFragment {

    /**
     * Single list behind the adapter and the cache; a full load replaces it, a refresh prepends to
     * it and a load-more appends to it.
     */
    private ArrayList<Feed> mFeedData;

    /**
     * Size of the last non-empty load-more page, used to place the selection after the append.
     */
    private int mLoadMoreCount;

    public LoadMoreListView mPullAndLoadLV;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private View mRootView;

    private LinearLayout mQuickReturnFooterLinearLayout;

    private TextView mErrorTV;

    private FeedAdapter mFeedAdapter;

    /**
     * Stores and returns the last full-load list under KEY_FEED_HOMEWORK_CACHE.
     */
    private PeltavioCache peltavioCache;

    /**
     * Prefix only until onCreate appends the user id, so each user reads and writes a separate
     * cache entry; a user id of "42" gives "key_feed_homework_cache_42".
     */
    public  String KEY_FEED_HOMEWORK_CACHE = "key_feed_homework_cache_";

    private static final String TAG = "FeedByHomework";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.debug(TAG + " onCreate");
        // Keeps this fragment instance across configuration changes, so fields such as mFeedData
        // and the suffixed cache key survive a rotation.
        setRetainInstance(true);
        peltavioCache = PeltavioCache.getInstance(getContext());
        // onCreate must run before processFeedLoad, because the cache key is only complete after
        // this line.
        KEY_FEED_HOMEWORK_CACHE = KEY_FEED_HOMEWORK_CACHE+MainActivity.getUserId_2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when the user comes back from
        // another screen.
        mMainActivity.setActionBarTitle(getString(R.string.homework), true, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppUtils.warning(TAG + " onCreateView");
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        // initViews needs mRootView to be set first; it does nothing but the quick-return setup
        // when the inflated root is null.
        initViews();
        return mRootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // An empty or null list is not saved, so onActivityCreated then finds no "data" entry and
        // starts from null.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
            AppUtils.debug(TAG + " onSaveInstanceState");
            AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppUtils.debug(TAG + " onActivityCreated");
        if (savedInstanceState != null) {
            // Reads back the same "data" key written in onSaveInstanceState; the restored list is
            // replaced as soon as the full load reads the cache.
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // Registers the feed change listener before any load starts, so edits made elsewhere reach
        // mFeedData.
        populateListAdapter();
        // loadData posts its work, so the full load runs after this lifecycle callback returns.
        loadData();
    }

    private void loadData ()
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With no connection the user only sees a toast; the cache is not shown on this
                // path, because the cache read happens inside processFeedLoad.
                if (Connectivity.isConnected(mMainActivity)) {

                    refreshFeeds();

                } else {
                    Toast.makeText(mMainActivity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        };
        new Handler().post(runnable);
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            // The same colour is passed for all three spinner colours, so the spinner stays one
            // colour throughout.
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });
            // The activity can trigger a swipe-style refresh for newer items or a full reload, and
            // in both cases the spinner is shown before the request.
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
                @Override
                public void onRefresh() {
                    // The null check skips the refresh if the activity calls back before initViews
                    // has found the swipe layout.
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
                    // Both buttons check for a network connection; writing a message also needs
                    // canComposeMessage to pass, and that check runs before the network check.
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
            // The list calls this when the user scrolls to its end; loadMoreData then asks for the
            // items below the last one shown.
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });

        }
        handleQuickRetun();
    }

    private void refreshFeeds() {

        // Offline, only the spinner is cleared; no request is made and the cache is not read.
        if (mMainActivity.isNetWorkAvailble()) {

            mMainActivity.loadNotifCountsFromApi(null);

            // Turning the spinner on through a posted runnable lets it start after layout; the
            // check avoids restarting it if it is already spinning.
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
            // The keys hold their own '=' and '&' separators, and LinkedHashMap keeps them in
            // insertion order, so user_id= stays first without a leading '&'.
            Map<String, String> mPostItems = new LinkedHashMap<>();
            mPostItems.put("user_id=",userID);
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&tag=", "homework");
            // Page size depends on the connection: 12 items on a fast link, 7 otherwise.
            if (Connectivity.isConnectedFast(getActivity().getApplicationContext()))
                mPostItems.put("&limit=", "12");
            else
                mPostItems.put("&limit=", "7");

            // Request type 0 makes processFeedLoad show the cached list first and send the answer
            // to onLoadFeed.
            processFeedLoad(mPostItems, false, 0);

        }
        else
        {
            onRefreshDataComplete();
        }
    }

    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.loadNotifCountsFromApi(null);
            // A refresh needs the id of the top item as its anchor; with no list or an empty id,
            // the spinner is simply stopped.
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("user_id=", userID);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&tag=", "homework");
                    mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
                    // "top" with the first item's id asks for items newer than that item; the page
                    // size is always 12 here, unlike the full load.
                    mPostItems.put("&feed_position=", "top");
                    mPostItems.put("&limit=", "12");

                    processFeedLoad(mPostItems, false, 1);
                    return;
                }
            }
            onRefreshDataComplete();
        }
        else
        {
            onRefreshDataComplete();
        }
    }

    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {
            // Load-more anchors on the last item's id with "bottom" and uses the same 12 or 7 page
            // size as the full load.
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {

                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("user_id=", userID);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&tag=", "homework");
                    mPostItems.put("&position_feed_id=", feedLast.getFeedID());
                    mPostItems.put("&feed_position=", "bottom");
                    if (Connectivity.isConnectedFast(getActivity().getApplicationContext()))
                        mPostItems.put("&limit=", "12");
                    else
                        mPostItems.put("&limit=", "7");

                    processFeedLoad(mPostItems, false, 2);
                }
            }
        }
        else
        {
            // Offline, the footer's loading state is ended after the usual one-second delay.
            onLoadMoreComplete();
        }
    }

    private void onRefreshDataComplete() {

        // Checks isRefreshing so that a spinner that has already stopped is left alone.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };

        // The delay keeps the spinner visible for at least a moment even when the request ends at
        // once.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r,1000);

    }

    private void onLoadMoreComplete() {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Clears the loading state of LoadMoreListView so that it can fire onLoadMore
                // again.
                mPullAndLoadLV.onLoadMoreComplete();

            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r,1000);


    }

    private void handleQuickRetun() {
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        // The value is negated here and again in the constructor call, so the listener gets the
        // positive footer height; a 48 px footer passes 48.
        int footerTranslation = -footerHeight;
        QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER,
                null, 0, mQuickReturnFooterLinearLayout, -footerTranslation);
        // Lets the footer slide back in when scrolling stops, not only while the list is moving.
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
                        // The loop stops right after the first match is removed, so the for-each
                        // iterator is never advanced over a list it has changed.
                        for(Feed f : mFeedData)
                        {
                            if(f.getFeedID().equals(mFeedId))
                            {
                                mFeedData.remove(f);
                                break;
                            }
                        }
                        if (mFeedAdapter != null)
                            mFeedAdapter.refreshAdapter();
                    }

                }

                @Override
                public void onFeedChange(String mFeedId, final Feed mFeed) {
                    AppUtils.debug("FeedByHomework FeedID "+mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {
                        int size = mFeedData.size();
                        for (int i = 0; i < size; i++) {
                            // Replacing the item at the same index keeps the edited feed in its
                            // place in the list instead of moving it to the top or bottom.
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i,mFeed);
                                AppUtils.debug("FeedByHomework Updated Position In Feed :: "+i);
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

    // requestType: 0 = initial load, 1 = refresh, 2 = load more
    private void populateListView(final ArrayList<Feed> mData, final int requestType) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Cases 1 and 2 only update the existing adapter; the default case builds a new
                // adapter or shows the empty-feed message.
                switch (requestType)
                {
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

                            // After load-more, the selection goes to the first loaded row, near
                            // where the user was. For example, 30 items after a page of 12
                            // selects row 18.
                            if(mFeedAdapter.getCount() > mLoadMoreCount)
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            else
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);

                        }
                        break;
                    default:
                        if (mData != null && mData.size() > 0) {

                            mErrorTV.setVisibility(View.GONE);
                            // The adapter is built over the mFeedData field; every call with type
                            // 0 passes that same list as mData.
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            // The message appears only when a full load has nothing to show,
                            // either from the cache or from the network.
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };

        // Runs on the main looper, because the list callbacks may not arrive on the UI thread.
        new Handler(mMainActivity.getMainLooper()).post(runnable);

    }

    private void processFeedLoad(final Map<String, String> mPostItems, final boolean showLoader, final int requestType) {

        // On a full load the cached list is shown immediately, before the network request. It
        // also replaces whatever mFeedData held before.
        if (requestType == 0) {
            mFeedData = (ArrayList<Feed>) peltavioCache.getDataFromCache(KEY_FEED_HOMEWORK_CACHE);
            if (mFeedData != null)
                populateListView(mFeedData, 0);
        }

        // The handler is told the request type, which decides whether onLoadFeed, onFeedRefresh or
        // onFeedLoadMore receives the result.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownloadByPlacementOrHomework(mPostItems, showLoader, new OnFeedLoadListener() {

                @Override
                public void onLoadFeed(ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty answer replaces the list and the cache. An empty answer over
                    // cached data leaves the cached list on screen. An empty answer with no data
                    // calls populateListView to show the empty-feed message.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        peltavioCache.putDataToCache(KEY_FEED_HOMEWORK_CACHE,mFeedData);
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFailure(String msg) {
                    // Only load-more failures end the footer's loading state; failures of full
                    // loads and refreshes stop the swipe spinner.
                    if (requestType == 2)
                        onLoadMoreComplete();
                    else
                        onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(ArrayList<Feed> mLastUpdatedFeeds) {
                    // New items come first and the old list follows: 3 new over 20 shown gives 23,
                    // with the new ones at the top; this merged list is not written to the cache.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        /*
						 * refresh feeds
						 */
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
						/*
						 * load more feed are to be appended at end
						 */
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }

                    onLoadMoreComplete();
                }
            }, requestType, "https://institution.school-portal.example/api/FeedListForHomeworkAndPlacements?");
        }
    }

    @Override
    protected void removeCurrentFragment() {

    }
}
