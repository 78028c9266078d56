/*
 * Shows a single feed item, fetched by feed ID and the logged-in user ID, in a list view.
 * onCreateView reads the "feed_id" argument and the user ID, onActivityCreated starts the request,
 * and the load callback hands the result to populateListAdapter on the main looper. An item whose
 * status is "active" gets a FeedAdapter and an activity-wide change listener that keeps the shared
 * mFeedData list in step with deletes and edits; any other status shows a one-post list built from
 * a string resource. The progress bar is shown when the request starts and hidden after population
 * or failure, and onDetach clears the listener from the activity.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.Feed;
import com.peltavio.myinterface.OnFeedLoadListener;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class Feed_Single_View extends AppBaseFragment {
    private static final String TAG = "Feed_Single_View";
    @Nullable
    private View mRootView = null;

    @Nullable
    private String mFeedID = "";
    private String mLoggedInID = "";
    private ListView mSingleFeedLV;
    private FeedAdapter mFeedAdapter;
    private ArrayList<Feed> mFeedData;
    private ProgressBar mProgressBar;

    public Feed_Single_View() {
        // Required empty public constructor
    }

    @Override public void onDetach() {
        super.onDetach();
        AppUtils.warning(TAG + " onDetach");
        // Clears the listener registered in populateListAdapter so the activity stops calling into
        // this fragment's list and adapter once it is detached.
        mMainActivity.removeFeedChangeListener();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.warning(TAG + " onCreate");
        // Keeps this fragment instance across configuration changes, so fields such as mFeedData
        // survive while the views are rebuilt in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.show_single_feed, container, false);
        // getArguments() must be non-null here; the feed ID and user ID are only checked for
        // emptiness later, in loadSingleFeedDetails.
        mFeedID = getArguments().getString("feed_id");
        mLoggedInID = MainActivity.getUserId_2();
        initViews();
        return mRootView;
    }

    @Override protected void initViews() {
        if (mRootView != null) {
            mSingleFeedLV = (ListView) mRootView.findViewById(R.id.singleFeedListView);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Toggles the progress bar on the main looper after delay milliseconds, so callers on any
     * thread may use it; a delay of 0 runs it on the next loop pass. mProgressBar must already be
     * set by initViews.
     */
    private void setProgressBarStatus(final boolean bool, long delay) {
        Runnable r = new Runnable() {
            @Override public void run() {
                if (bool) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };
        Handler h = new Handler(mMainActivity.getMainLooper());
        h.postDelayed(r, delay);
    }

    @Override protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            // Only a result of exactly one feed is shown; a null, empty or multi-item result
            // leaves the list untouched, though the progress bar is still hidden below.
            if (mFeedData != null && mFeedData.size() == 1) {
                if (mFeedData.get(0).getStatus().equals("active")) {
                    mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mSingleFeedLV, false);
                    mSingleFeedLV.setAdapter(mFeedAdapter);

                    // The listener is registered only once an active feed is on screen, and
                    // onDetach removes it again.
                    mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                        @Override public void onFeedDelete(String mFeedId) {

                            // Removes the first feed with a matching ID from the shared list, then
                            // refreshes; breaking right after the remove stops the for-each loop
                            // from going on over the changed list.
                            if (mFeedData == null || mFeedData.size() <= 0) {
                                return;
                            }
                            for (Feed f : mFeedData) {
                                if (f.getFeedID().equals(mFeedId)) {
                                    mFeedData.remove(f);
                                    break;
                                }
                            }
                            mFeedAdapter.refreshAdapter();
                        }

                        @Override public void onFeedChange(String mFeedId, Feed mFeed) {
                            AppUtils.debug(TAG + " FeedID " + mFeedId);
                            if (mFeedData == null || mFeedData.size() <= 0)
                                return;
                            // Replaces the matching entry at its own position, e.g. a match at
                            // index 0 is removed and the new Feed inserted at 0; with no match the
                            // list is unchanged but is still handed to the adapter.
                            int size = mFeedData.size();
                            for (int i = 0; i < size; i++) {
                                if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                                    mFeedData.remove(i);
                                    mFeedData.add(i, mFeed);
                                    AppUtils.debug(TAG + " Updated Position In Feed :: " + i);
                                    break;
                                }
                            }
                            mFeedAdapter.refreshPeltavioFeeds(mFeedData);
                        }
                    });
                } else {
                    mMainActivity.alertShort("Unable to display feed");
                    // Builds one post with ID "-404" carrying the deleted-feed text and shows it
                    // through its own adapter; mFeedAdapter stays unset and no change listener is
                    // registered in this branch.
                    Feed deletedFeed = new Feed();
                    deletedFeed.setFeedID("-404");
                    deletedFeed.setFeedType("post");
                    deletedFeed.setPostedMessage(mMainActivity.getString(R.string.feed_deleted_txt));
                    ArrayList<Feed> deletedFeedData = new ArrayList<>();
                    deletedFeedData.add(deletedFeed);
                    mSingleFeedLV.setAdapter(
                        new FeedAdapter(mMainActivity, deletedFeedData, mSingleFeedLV, false));
                }
            }
        }
        // Runs on every outcome above, hiding the bar 200 ms later.
        setProgressBarStatus(false, 200);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here rather than in onCreateView because loadSingleFeedDetails needs
        // mMainActivity for ApiHandler and its Handler.
        loadSingleFeedDetails(mLoggedInID, mFeedID);
    }

    private void loadSingleFeedDetails(String userID, String feedID) {
        // Does nothing unless both IDs are non-empty, in which case the progress bar is never
        // shown.
        if (AppUtils.stringNotEmpty(userID) && AppUtils.stringNotEmpty(feedID)) {

            setProgressBarStatus(true, 0);
            ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
            // The request key is the feed ID and user ID joined by a slash, e.g. feed "12" and
            // user "7" give "12/7".
            mApiHandler.onSingleFeedLoad(feedID + "/" + userID, new OnFeedLoadListener() {
                @Override public void onLoadFeed(ArrayList<Feed> mData) {
                    final Runnable r = new Runnable() {
                        public void run() {
                            // Both steps run on the main looper, where list view changes belong.
                            mFeedData = mData;
                            populateListAdapter();
                        }
                    };
                    new Handler(mMainActivity.getMainLooper()).postAtTime(r, 200);
                }

                @Override public void onFeedRefresh(ArrayList<Feed> mData) {

                }

                @Override public void onFeedLoadMore(ArrayList<Feed> mData) {

                }

                @Override public void onFailure(String status) {
                    // On failure the bar is only hidden; the list keeps whatever it showed before.
                    setProgressBarStatus(false, 200);
                }
            });
        }
    }
}
