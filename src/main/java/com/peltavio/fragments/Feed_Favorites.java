/*
 * Shows the user's favourite feeds in a pull-to-refresh list that loads more items when the end is
 * reached. On each resume it asks the server for the whole favourites list or, when offline, reads
 * the saved favourites from the database. A swipe or a refresh call from the activity asks for
 * items above the first shown feed, and reaching the end asks for items below the last one. Every
 * request goes through processFeedLoad, whose callbacks merge the answer into mFeedData and pass
 * it to populateListView, which updates the adapter on the main looper. The activity's feed-change
 * listener keeps mFeedData in step when a feed is deleted or edited elsewhere.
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

public class Feed_Favorites extends AppBaseFragment {
	public LoadMoreListView mPullAndLoadLV;
	private TextView mErrorTV;
	private static final String TAG = "Feed_Favorites";
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private FeedAdapter mFeedAdapter;
	private View mRootView;
	private LinearLayout mQuickReturnFooterLinearLayout;
	/**
	 * Current favourites list. A full load replaces it, a top refresh puts new items in front, a
	 * page load adds items to the end, and the activity's change callbacks edit it. It is null
	 * until the first load or restore.
	 */
	@Nullable
	private ArrayList<Feed> mFeedData;

	/**
	 * Size of the last page added by a load-more answer, used to choose the scroll position after
	 * that page is shown.
	 */
	private int mLoadMoreCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.debug("Feed_Favorites onCreate");

		// Keeps this fragment instance, and with it mFeedData, when the activity is recreated
		// after a configuration change.
		setRetainInstance(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		mMainActivity.setActionBarTitle(getString(R.string.favourites), true, true);
		// Runs on every resume, so coming back to this screen always refetches or reloads the
		// list.
		loadData();

	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		AppUtils.warning("Feed_Favorites onCreateView");
		mRootView = inflater.inflate(R.layout.layout_frag_home_screen,
				container, false);

		initViews();

		return mRootView;
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState) {
		// Only a non-empty list is saved; with nothing saved, onActivityCreated leaves mFeedData
		// unchanged.
		if (mFeedData != null && mFeedData.size() > 0) {
			outState.putSerializable("data", mFeedData);
			AppUtils.debug("Feed_Favorites onSaveInstanceState");
			AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppUtils.debug("Feed_Favorites onActivityCreated");
		if (savedInstanceState != null) {
			mFeedData = (ArrayList<Feed>) savedInstanceState
					.getSerializable("data");

		}

		// Despite its name this only registers the feed change listener; the list itself is filled
		// by loadData from onResume.
		populateListAdapter();

	}

	private void loadData() {

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (Connectivity.isConnected(mMainActivity)) {
					refreshFeeds();
				} else {
					// Offline: show the favourite feeds cached in the database
					final String filterVal = "yes";
					mFeedData = mMainActivity.getlastSavedFeedFromDB(
							2, filterVal);
					if (mFeedData != null && mFeedData.size() > 0) {
						populateListView(mFeedData, 0);
					}
				}
			}
		};
		// Posted to the current thread's queue, so the load starts after onResume has returned.
		new Handler().post(runnable);
	}

	@Override
	protected void initViews() {

		if (mRootView != null) {
			mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView
					.findViewById(R.id.refreshLayout);
			mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green,
					R.color.deep_green, R.color.deep_green);
			mSwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							refreshForNewData();

						}
					});

			// Listen to manual Feed refresh call from activity
			mMainActivity
					.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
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

			final TextView postTV = (TextView) mRootView
					.findViewById(R.id.post);
			mErrorTV = (TextView) mRootView
					.findViewById(R.id.errorTV);
			mErrorTV.setText("No Favorites");
			mErrorTV.setVisibility(View.GONE);
			postTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					if (mMainActivity.isNetWorkAvailble()) {
						mMainActivity.showComposeFeedScreen();
					} else {
						mMainActivity
								.alertShort("Can't post while offline");
					}

				}
			});
			final TextView writeEmailTV = (TextView) mRootView
					.findViewById(R.id.writeEmail);
			writeEmailTV.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(final View v) {
					if (mMainActivity.canComposeMessage()) {
						if (mMainActivity.isNetWorkAvailble()) {
							mMainActivity.showWriteEmailFragment(null);
						} else {
							mMainActivity
									.alertShort("Can't send message while offline");
						}
					} else {
						mMainActivity
								.alertShort("You dont have the permission to send message");
					}

				}
			});
			mQuickReturnFooterLinearLayout = (LinearLayout) mRootView

			.findViewById(R.id.footerLayout);
			mPullAndLoadLV = (LoadMoreListView) mRootView
					.findViewById(R.id.myList);
			mPullAndLoadLV.setEmptyView(mErrorTV);
			mPullAndLoadLV
					.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMoreData();

						}
					});
		}

		// Called outside the null check but depends on mPullAndLoadLV and the footer layout, so
		// mRootView must have been inflated first.
		handleQuickRetun();

	}

	// Refresh All Feeds due to Feed type change
	private void refreshFeeds() {
		if (mMainActivity.isNetWorkAvailble()) {
			mMainActivity.loadNotifCountsFromApi(null);

			final Runnable r = new Runnable() {
				public void run() {
					// Starts the spinner only if it is not already running, so a refresh already
					// on screen is not restarted.
					if (!mSwipeRefreshLayout.isRefreshing()) {
						mSwipeRefreshLayout.setRefreshing(true);
					}
				}
			};
			new Handler().post(r);

			final String userID = MainActivity.getUserId_2();
			final String schoolID = mMainActivity.getSchoolID();
			// LinkedHashMap keeps the pairs in insertion order. Each key carries its own '=', and
			// every key but the first carries a leading '&', so the pairs joined in this order
			// read as a query string.
			final Map<String, String> mPostItems = new LinkedHashMap<>();
			mPostItems.put("feed_type=", "all");
			mPostItems.put("&group_id=", "all");
			mPostItems.put("&school_id=", schoolID);
			mPostItems.put("&feed_fav=", "yes");
			mPostItems.put("&position_feed_id=", "0");
			mPostItems.put("&user_id=", userID);
			mPostItems.put("&feed_position=", "all");
			// Page size depends on connection speed: 12 on a fast connection, 7 otherwise.
			if (Connectivity.isConnectedFast(getActivity()
					.getApplicationContext())) {
				mPostItems.put("&limit=", "12");

			} else {
				mPostItems.put("&limit=", "7");

			}

			// Request type 0 is the full-load case, so a non-empty answer replaces mFeedData and a
			// new adapter is bound.
			processFeedLoad(mPostItems, false, 0);
		} else {
			// When offline, the spinner is just stopped.
			onRefreshDataComplete();
		}

	}

	private void refreshForNewData() {
		if (mMainActivity.isNetWorkAvailble()) {
			mMainActivity.loadNotifCountsFromApi(null);
			// Newer items are requested relative to the first, topmost feed. With no list or an
			// empty first id there is nothing to anchor to, so the spinner is just stopped.
			if (mFeedData != null && mFeedData.size() > 0) {
				final Feed feedFirst = mFeedData.get(0);
				if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {

					final String userID = MainActivity.getUserId_2();
					final String schoolID = mMainActivity.getSchoolID();
					final Map<String, String> mPostItems = new LinkedHashMap<>();
					mPostItems.put("feed_type=", "all");
					mPostItems.put("&group_id=", "all");
					mPostItems.put("&school_id=", schoolID);
					mPostItems.put("&feed_fav=", "yes");
					mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
					mPostItems.put("&user_id=", userID);
					mPostItems.put("&feed_position=", "top");
					// A top refresh always asks for 12, whatever the connection speed.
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

	private void loadMoreData() {
		// Load more Data Pagination
		if (mMainActivity.isNetWorkAvailble()) {
			// Requests the page below the last shown feed. Request type 2 makes a failure end the
			// load-more footer rather than the spinner.
			if (mFeedData != null && mFeedData.size() > 0) {
				final Feed feedLast = mFeedData.get(mFeedData.size() - 1);
				if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {

					final String userID = MainActivity.getUserId_2();
					final String schoolID = mMainActivity.getSchoolID();
					final Map<String, String> mPostItems = new LinkedHashMap<>();
					mPostItems.put("feed_type=", "all");
					mPostItems.put("&group_id=", "all");
					mPostItems.put("&school_id=", schoolID);
					mPostItems.put("&feed_fav=", "yes");
					mPostItems.put("&position_feed_id=", feedLast.getFeedID());
					mPostItems.put("&user_id=", userID);
					mPostItems.put("&feed_position=", "bottom");
					if (Connectivity.isConnectedFast(getActivity()
							.getApplicationContext())) {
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
		final Runnable r = new Runnable() {
			public void run() {
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}
		};

		// Posted to the main looper with a one-second delay; the spinner is switched off only if
		// it is still running.
		new Handler(mMainActivity.getMainLooper()).postDelayed(r,
				1000);

	}

	private void onLoadMoreComplete() {
		final Runnable r = new Runnable() {
			public void run() {
				mPullAndLoadLV.onLoadMoreComplete();
			}
		};

		// The list's load-more footer is ended one second later on the main looper.
		new Handler(mMainActivity.getMainLooper()).postDelayed(r,
				1000);

	}

	// move the LinearLayout at the bottom
	private void handleQuickRetun() {
		// The footer height is negated twice, so the scroll listener receives the positive height:
		// a 48 px footer passes 48.
		final int footerHeight = getResources().getDimensionPixelSize(
				R.dimen.facebook_footer_height);
		final int footerTranslation = -footerHeight;

		final QuickReturnListViewOnScrollListener1 scrollListener1 = new QuickReturnListViewOnScrollListener1(
				QuickReturnType.FOOTER, null, 0,
				mQuickReturnFooterLinearLayout, -footerTranslation);
		scrollListener1.setCanSlideInIdleScrollState(true);
		mPullAndLoadLV.setOnScrollListener(scrollListener1);

	}

	@Override
	protected void populateListAdapter() {
		if (mRootView != null) {
			// Listening to all feed Delete and update
			mMainActivity
					.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
						@Override
						public void onFeedDelete(final String mFeedId) {
							// Remove Feed from the List
							if (mFeedData != null && mFeedData.size() > 0) {

								// The remove is followed at once by break, so the for-each
								// iterator never advances after the list has changed. Only the
								// first feed with a matching id is removed.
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
						public void onFeedChange(final String mFeedId,
								final Feed mFeed) {

							AppUtils.debug("Feed_Favorites FeedID " + mFeedId);
							if (mFeedData != null && mFeedData.size() > 0) {
								int size = mFeedData.size();
								// Replaces the feed at the same index so it keeps its place in the
								// list. Only the first match is replaced, and the loop bound stays
								// valid because the size does not change.
								for (int i = 0; i < size; i++) {
									if (mFeedData.get(i).getFeedID()
											.equals(mFeedId)) {
										mFeedData.remove(i);
										mFeedData.add(i, mFeed);
										AppUtils.debug("Feed_Favorites Updated Position In Feed :: "
												+ i);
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

	private void populateListView(@Nullable final ArrayList<Feed> mData,
			final int requestType) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Type 0 binds a new adapter. Type 1 refreshes it after newer items were put in
				// front. Type 2 refreshes it after a page was added and scrolls to that page.
				switch (requestType) {
				case 1:
					if (mFeedAdapter != null && mData != null
							&& mData.size() > 0) {
						mFeedAdapter.refreshPeltavioFeeds(mData);
					}
					break;
				case 2:
					if (mFeedAdapter != null) {

						if (mData != null && mData.size() > 0) {
							mFeedAdapter.refreshPeltavioFeeds(mData);
						}
						// Scrolls back to where the newly appended page begins. With 36 items
						// after a page of 12 the selection is 24.
						if (mFeedAdapter.getCount() > mLoadMoreCount) {
							mPullAndLoadLV.setSelection(mFeedAdapter
									.getCount() - mLoadMoreCount);
						} else {
							mPullAndLoadLV.setSelection(mFeedAdapter
									.getCount() - 1);
						}

					}

					break;
				default:

					// Null or empty data shows the no-feed text instead of an adapter. The new
					// adapter is built from mFeedData, which every caller passes here as mData.
					if (mData != null && mData.size() > 0) {
						mErrorTV.setVisibility(View.GONE);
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
		new Handler(mMainActivity.getMainLooper()).post(runnable);

	}

	private void processFeedLoad(@NonNull final Map<String, String> mPostItems,
			final boolean showLoader, final int requestType) {
		final FeedLoadHandler mFeedLoadHandler = FeedLoadHandler
				.getInstance(mMainActivity);
		if (mFeedLoadHandler != null) {
			mFeedLoadHandler.onFeedDownload(mPostItems, showLoader,
					new OnFeedLoadListener() {
						@Override
						public void onLoadFeed(
								@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
							// A non-empty answer replaces the list. An empty answer keeps any
							// existing list and only builds the empty view when nothing was shown
							// before.
							if (mLastUpdatedFeeds != null
									&& mLastUpdatedFeeds.size() > 0) {
								mFeedData = mLastUpdatedFeeds;
								populateListView(mFeedData, 0);
							} else if (mFeedData == null || mFeedData.isEmpty()) {
								populateListView(mFeedData, 0);
							}

							onRefreshDataComplete();
						}

						@Override
						public void onFeedRefresh(
								@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
							if (mLastUpdatedFeeds != null
									&& mLastUpdatedFeeds.size() > 0) {
								// New items go in front of the old ones: 3 new feeds before 20
								// shown give 23, with the new ones on top.
								mLastUpdatedFeeds.addAll(mFeedData);
								mFeedData = mLastUpdatedFeeds;
								populateListView(mFeedData, 1);
							}

							onRefreshDataComplete();
						}

						@Override
						public void onFeedLoadMore(
								@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
							if (mLastUpdatedFeeds != null
									&& mLastUpdatedFeeds.size() > 0) {
								// Records the page size before adding it, for the scroll position
								// in populateListView case 2.
								mLoadMoreCount = mLastUpdatedFeeds.size();
								mFeedData.addAll(mLastUpdatedFeeds);
								populateListView(mFeedData, 2);
							}

							onLoadMoreComplete();
						}

						@Override
						public void onFailure(final String status) {
							// A failure ends whichever indicator the request used: the load-more
							// footer for type 2, the spinner otherwise.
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
