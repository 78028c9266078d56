/*
 * Shows the school's event feed in a load-more list with pull-to-refresh and a footer that slides
 * with scrolling. Once the views are bound, onActivityCreated restores any saved list, registers
 * feed-change handling and posts a first load. Online, that load fetches a full page; offline, it
 * reads saved events from the activity. Each fetch builds an ordered parameter map and calls
 * processFeedLoad with a request type: 0 for a full page, 1 for newer items above the first, 2 for
 * older items below the last. The loader callbacks replace, prepend to or append to mFeedData, the
 * list all paths share, then redraw the list and stop the spinners on the main looper.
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

public class FeedByEvents extends AppBaseFragment {

    private static final String TAG = "FeedByEvents";

    private View mRootView;

    /**
     * Bound as optional, so each view field is null when the inflated layout lacks that id, and
     * the unbinder sets them all back to null.
     */
    @Nullable
    @BindView(R.id.errorTV)
    TextView mErrorTV;

    @Nullable
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @BindView(R.id.footerLayout)
    LinearLayout mQuickReturnFooterLinearLayout;

    @Nullable
    @BindView(R.id.myList)
    LoadMoreListView mPullAndLoadLV;

    @Nullable
    @BindView(R.id.post)
    TextView postTV;

    @Nullable
    @BindView(R.id.writeEmail)
    TextView writeEmailTV;

    /**
     * The one list every load path and the feed-change listener read and change; it is null until
     * restored, read from cache or loaded. A full load (type 0) builds the adapter over this same
     * list.
     */
    @Nullable
    private ArrayList<Feed> mFeedData;

    /**
     * Size of the last page appended by load-more, used to scroll back to where that page begins.
     */
    private int mLoadMoreCount;

    private PeltavioCache         mPeltavioCache;
    @NonNull
    public  String              KEY_EVENT_DATA = "key_event_data";
    private FeedAdapter     mFeedAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so mFeedData and mFeedAdapter
        // stay while the view is rebuilt.
        setRetainInstance(true);
        mPeltavioCache = PeltavioCache.getInstance(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(getString(R.string.events_txt), true, true);
    }

    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        // Binding must come before initViews, which uses the bound views at once.
        ButterKnife.bind(this, mRootView);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty list is saved, under "data", the key onActivityCreated reads back.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // The feed-change listener is registered before the first load is posted, so edits
        // reported during that load find it in place.
        populateListAdapter();
        loadData();
    }

    private void loadData() {
        // Posted to a Handler, so the load runs after the current message, once the view setup in
        // progress has finished.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    // Offline, the activity's saved events replace mFeedData and are shown as a
                    // full load; an empty result leaves the list as it was.
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "event");
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, 0);
                    }
                }
            }
        };
        new Handler().post(runnable);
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
        // Permission is checked before connectivity, so a user without permission gets that
        // message even while offline.
        if (mMainActivity.canComposeMessage()) {
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showWriteEmailFragment(null);
            } else {
                mMainActivity.alertShort("Can't send message while offline");
            }

        } else {
            mMainActivity.alertShort("You don't have the permission to send message");
        }
     }


    @Override
    protected void initViews() {
        if (mRootView != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });

            // The activity can ask for a top refresh with the spinner shown, or a full refetch
            // through onRefreshAllFeed.
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
                @Override
                public void onRefresh() {
                    // Skipped when the refresh layout is null.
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


            mErrorTV.setVisibility(View.GONE);
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();

                }
            });
        }

        // Runs even when mRootView is null, outside the guard above.
        handleQuickRetun();
    }

    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The spinner is switched on through a posted runnable rather than directly.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };
            new Handler().post(r);

            String userID   = MainActivity.getUserId_2();
            String schoolID = mMainActivity.getSchoolID();

            // The keys carry their own "=" and "&" separators, and LinkedHashMap keeps them in
            // insertion order, with feed_type first.
            Map<String, String> mPostItems = new LinkedHashMap<>();
            mPostItems.put("feed_type=", "event");
            mPostItems.put("&group_id=", "all");
            mPostItems.put("&school_id=", schoolID);
            mPostItems.put("&feed_fav=", "no");
            // Position id "0" with feed_position "all" asks for a page from the start, not one
            // anchored on a held item.
            mPostItems.put("&position_feed_id=", "0");
            mPostItems.put("&user_id=", userID);
            mPostItems.put("&feed_position=", "all");

            // A fast connection asks for 12 items, a slower one for 7.
            if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                mPostItems.put("&limit=", "12");
            } else {
                mPostItems.put("&limit=", "7");
            }

            processFeedLoad(mPostItems, false, 0);
        } else {
            // Offline there is nothing to fetch, so only the spinner is stopped.
            onRefreshDataComplete();
        }
    }

    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            // Anchors on the first held item: with item X first, it asks for up to 12 items at the
            // "top" relative to X, and onFeedRefresh places them ahead of X.
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID   = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();

                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "event");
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
            // With no list or no usable first id there is no anchor, so the spinner is just
            // stopped.
            onRefreshDataComplete();

        } else {
            onRefreshDataComplete();
        }
    }

    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                // Anchors on the last held item, asking for the next page "bottom" of it, 12 or 7
                // items by connection speed.
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {

                    String userID   = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = new LinkedHashMap<>();
                    mPostItems.put("feed_type=", "event");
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
            // Offline, the list's load-more state is ended after the same delay as the spinner.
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
        // Runs on the main looper after 1000 ms, so the spinner stays up at least that long after
        // a load finishes.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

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
        // The footer height is negated into minFooterTranslation and then negated again, so the
        // listener gets the positive height: a height of 48 px gives -48, then 48.
        final int mFBFooterHeight =
                getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        final int minFooterTranslation = - mFBFooterHeight;
        final QuickReturnListViewOnScrollListener1 scrollListener = new
                QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER, null, 0,
                mQuickReturnFooterLinearLayout, - minFooterTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);

        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }


    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // Deletions and edits reported by the activity are applied to mFeedData in place.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData != null && mFeedData.size() > 0) {
                        for (Feed f : mFeedData) {
                            // The loop breaks right after the removal, because a for-each loop
                            // throws ConcurrentModificationException if it runs on after the list
                            // is changed.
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
                    AppUtils.debug("FeedByEvents FeedID " + mFeedId);
                    if (mFeedData != null && mFeedData.size() > 0) {
                        int size = mFeedData.size();
                        for (int i = 0; i < size; i++) {
                            // The item is replaced at the same index, so the edited feed keeps its
                            // place in the list.
                            if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                mFeedData.remove(i);
                                mFeedData.add(i, mFeed);
                                AppUtils.debug("FeedByEvents Updated Position In Feed :: " + i);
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

    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (requestType) {
                    // Type 1, newer items: the adapter is given the merged list and keeps the
                    // current scroll position.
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
                            // Jumps back to the first loaded item. For example, with 30 items
                            // after a page of 12 it selects 18.
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                // With fewer items than the last page size, for example 10 items
                                // after a page of 12, it selects index 9, the last row.
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }
                        }
                        break;
                    default:
                        // A full load builds a new adapter over mFeedData, replacing any earlier
                        // one; with nothing to show, no_feed_txt is shown instead.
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
        // Every list update is posted to the main looper, since loader callbacks may arrive on
        // another thread.
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    private void processFeedLoad(@NonNull final Map<String, String> mPostItems, final boolean showLoader, final int requestType) {

        // On a full load, cached events are shown at once, before the network answer arrives. A
        // cache miss leaves mFeedData null until the answer comes.
        if (requestType == 0) {
            mFeedData = (ArrayList<Feed>) mPeltavioCache.getDataFromCache(KEY_EVENT_DATA);
            if (mFeedData != null) {
                populateListView(mFeedData, 0);
            }
        }

        // If no handler is returned, no request is made and no callback follows.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // A non-empty answer replaces the list and is cached. An empty answer keeps
                    // whatever is shown and brings up the no-feed text only when nothing is held.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                        mPeltavioCache.putDataToCache(KEY_EVENT_DATA, mFeedData);
                        populateListView(mFeedData, 0);
                    } else if (mFeedData == null || mFeedData.isEmpty()) {
                        populateListView(mFeedData, 0);
                    }

                    onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        if (mFeedData != null) {
                            // New items go first: held [A, B] and new [X] give [X, A, B].
                            mLastUpdatedFeeds.addAll(mFeedData);
                        }
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, 1);
                    }

                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // The page size is recorded before appending so type 2 can scroll to the
                        // start of this page.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        if (mFeedData == null) {
                            mFeedData = mLastUpdatedFeeds;
                        } else {
                            mFeedData.addAll(mLastUpdatedFeeds);
                        }
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();
                }

                @Override
                public void onFailure(String status) {
                    // A failure ends the spinner that matches the request: the load-more state for
                    // type 2, the pull spinner for the others.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                }
            }, requestType);

        }

    }

    @Override
    protected void removeCurrentFragment() {

    }
}
