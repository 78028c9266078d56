/*
 * Shows a list of photo-type feed items with swipe-to-refresh, load-more paging, a quick-return
 * footer and buttons to post or write a message. After the activity is created, the saved list is
 * restored if there is one, a listener for feed edits and deletions is registered, and a first
 * load is posted: a full fetch when online, or the last feed saved in the activity's database when
 * offline. The three request kinds are 0 (full list), 1 (items above the first feed ID) and 2
 * (items below the last feed ID). Each is sent through FeedLoadHandler, whose callbacks merge
 * results into mFeedData and then post populateListView on the main looper. mFeedData is the one
 * list the adapter and all callbacks share.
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

public class FeedByPhoto extends AppBaseFragment {
	/**
	 * Stays null until a restore, an offline read or a successful download sets it, so every
	 * reader checks it for null or empty first.
	 */
	@Nullable
	private ArrayList<Feed> mFeedData;
	/**
	 * Size of the last load-more page, kept so populateListView can scroll back to the first newly
	 * added row.
	 */
	private int mLoadMoreCount;
	public LoadMoreListView mPullAndLoadLV;
	private LinearLayout mQuickReturnFooterLinearLayout;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private FeedAdapter mFeedAdapter;
	private View mRootView;
	private TextView mErrorTV;
	private static final String TAG = "FeedByPhoto";

	public FeedByPhoto() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.debug("FeedByPhoto onCreate");
		// The retained instance keeps its fields across configuration changes, so the list can
		// survive without going through the bundle.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainActivity.setActionBarTitle(getString(R.string.photos_txt), true, true);
	}

	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater,
	                         final ViewGroup container, final Bundle savedInstanceState) {
		AppUtils.warning("FeedByPhoto onCreateView");
		mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
		initViews();
		return mRootView;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// An empty or null list is not saved, so after a restore mFeedData is null and the first
		// load fills it again.
		if (mFeedData != null && mFeedData.size() > 0) {
			outState.putSerializable("data", mFeedData);
			AppUtils.debug("FeedByPhoto onSaveInstanceState");
			AppUtils.debug(" DATA SIZE SAVED " + mFeedData.size());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppUtils.debug("FeedByPhoto onActivityCreated");
		if (savedInstanceState != null) {
			mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
		}
		// The change listener is registered before the load is posted, so edits and deletions
		// reported during the first download are already handled.
		populateListAdapter();
		loadData();
	}

	private void loadData() {
		// Load latest feed
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				boolean isConnectedToNetwork = Connectivity.isConnected(mMainActivity);
				if (isConnectedToNetwork) {
					refreshFeeds();
				} else {
					// The arguments 1 and "photo" select the photo feed from the activity's saved
					// copy; if nothing is saved, the list stays as it was and no error text is
					// shown.
					mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "photo");
					if (mFeedData != null && mFeedData.size() > 0) {
						populateListView(mFeedData, 0);
					}
				}
			}
		};
		// Posting runs the load after the current lifecycle callback returns rather than inside
		// it.
		new Handler().post(runnable);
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
			// A full reload maps to refreshFeeds. A plain refresh turns on the spinner first,
			// because refreshForNewData only turns it off when done.
			mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {

				@Override
				public void onRefreshAllFeed() {
					refreshFeeds();
				}

				@Override
				public void onRefresh() {
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.setRefreshing(true);
						refreshForNewData();
					}
				}
			});

			TextView postTV = (TextView) mRootView.findViewById(R.id.post);
			mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
			mErrorTV.setVisibility(View.GONE);
			postTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isConnectedToNetwork = mMainActivity.isNetWorkAvailble();
					if (isConnectedToNetwork) {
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
					// Permission is checked before connectivity, so a user without permission gets
					// that message even while offline.
					if (mMainActivity.canComposeMessage()) {
						boolean isConnectedToNetwork = mMainActivity.isNetWorkAvailble();
						if (isConnectedToNetwork) {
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
			mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {
					loadMoreData();
				}
			});
		}
		// Called outside the null check on mRootView because it needs mPullAndLoadLV and the
		// footer found above.
		handleQuickRetun();
	}

	/**
	 * Fetches the whole photo feed from the start and replaces the list through onLoadFeed; when
	 * offline it only stops the spinner.
	 */
	private void refreshFeeds() {

		boolean isConnected = mMainActivity.isNetWorkAvailble();
		if (isConnected) {
			Runnable r = new Runnable() {

				@Override
				public void run() {
					if (!mSwipeRefreshLayout.isRefreshing()) {
						mSwipeRefreshLayout.setRefreshing(true);
					}
				}
			};
			// The spinner is switched on in a posted runnable, so it appears on the next pass of
			// the message loop after the request has been sent.
			new Handler().post(r);
			String userID = MainActivity.getUserId_2();
			String schoolID = mMainActivity.getSchoolID();
			// The keys already carry their own '=' and leading '&', and LinkedHashMap keeps them
			// in the order they are put in, so feed_type stays first.
			Map<String, String> mPostItems = new LinkedHashMap<String, String>();
			mPostItems.put("feed_type=", "photo");
			mPostItems.put("&group_id=", "all");
			mPostItems.put("&school_id=", schoolID);
			mPostItems.put("&feed_fav=", "no");
			mPostItems.put("&position_feed_id=", "0");
			mPostItems.put("&user_id=", userID);
			mPostItems.put("&feed_position=", "all");
			// A fast connection asks for 12 rows and a slower one for 7; the same rule is used for
			// load-more.
			if (getActivity() != null && Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
				mPostItems.put("&limit=", "12");
			} else
				mPostItems.put("&limit=", "7");

			processFeedLoad(mPostItems, false, 0);
		} else
			onRefreshDataComplete();
	}

	/**
	 * Asks for items newer than the first feed in the list ("top" from its ID). With no list, or a
	 * first item without an ID, it only stops the spinner.
	 */
	private void refreshForNewData() {
		boolean isConnected = mMainActivity.isNetWorkAvailble();
		if (isConnected) {
			if (mFeedData != null && mFeedData.size() > 0) {
				Feed feedFirst = mFeedData.get(0);

				if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
					String userID = MainActivity.getUserId_2();
					String schoolID = mMainActivity.getSchoolID();
					Map<String, String> mPostItems = new LinkedHashMap<String, String>();
					mPostItems.put("feed_type=", "photo");
					mPostItems.put("&group_id=", "all");
					mPostItems.put("&school_id=", schoolID);
					mPostItems.put("&feed_fav=", "no");
					mPostItems.put("&position_feed_id=", feedFirst.getFeedID());
					mPostItems.put("&user_id=", userID);
					mPostItems.put("&feed_position=", "top");
					mPostItems.put("&limit=", "12");
					processFeedLoad(mPostItems, false, 1);
					// The return skips the onRefreshDataComplete call below; the spinner is
					// stopped later by the load callbacks instead.
					return;
				}
			}
			onRefreshDataComplete();
		} else
			onRefreshDataComplete();
	}

	/**
	 * Asks for items older than the last feed ("bottom" from its ID). A request is sent only when
	 * the list is non-empty and that ID is not empty.
	 */
	private void loadMoreData() {
		boolean isConnected = mMainActivity.isNetWorkAvailble();
		if (isConnected) {
			if (mFeedData != null && mFeedData.size() > 0) {
				Feed feedLast = mFeedData.get(mFeedData.size() - 1);

				if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {

					String userID = MainActivity.getUserId_2();
					String schoolID = mMainActivity.getSchoolID();
					Map<String, String> mPostItems = new LinkedHashMap<String, String>();
					mPostItems.put("feed_type=", "photo");
					mPostItems.put("&group_id=", "all");
					mPostItems.put("&school_id=", schoolID);
					mPostItems.put("&feed_fav=", "no");
					mPostItems.put("&position_feed_id=", feedLast.getFeedID());
					mPostItems.put("&user_id=", userID);
					mPostItems.put("&feed_position=", "bottom");
					if (Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
						mPostItems.put("&limit=", "12");
					} else
						mPostItems.put("&limit=", "7");
					processFeedLoad(mPostItems, false, 2);
				}
			}
		} else
			onLoadMoreComplete();
	}

	/**
	 * Stops the swipe spinner one second later on the main looper, and only if it is still
	 * spinning.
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
		new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1 * 1000);
	}

	/**
	 * Tells the list, one second later on the main looper, that the load-more pass has ended so it
	 * can accept the next one.
	 */
	private void onLoadMoreComplete() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				mPullAndLoadLV.onLoadMoreComplete();
			}
		};
		new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1 * 1000);
	}

	/**
	 * Attaches the quick-return footer behaviour to the list scrolling.
	 */
	private void handleQuickRetun() {
		// Reads the height as pixels from a dimension resource, so it matches the footer on each
		// screen density.
		int mFacebookRefHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
		QuickReturnListViewOnScrollListener1 mTwittWitQRFooter = new QuickReturnListViewOnScrollListener1(
				QuickReturnType.FOOTER, null, 0, mQuickReturnFooterLinearLayout, mFacebookRefHeight);
		mTwittWitQRFooter.setCanSlideInIdleScrollState(true);
		mPullAndLoadLV.setOnScrollListener(mTwittWitQRFooter);
	}

	@Override
	protected void populateListAdapter() {
		if (mRootView != null) {

			mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {

				@Override
				public void onFeedChange(String mFeedId, Feed mFeed) {
					AppUtils.debug("FeedByPhoto FeedID " + mFeedId);
					if (mFeedData != null && mFeedData.size() > 0) {
						int size = mFeedData.size();
						for (int i = 0; i < size; i++) {
							Feed feed = mFeedData.get(i);
							if (feed.getFeedID().equals(mFeedId)) {
								mFeedData.remove(i);
								mFeedData.add(i, mFeed);
								AppUtils.debug("FeedByPhoto Updated Position In Feed :: " + i);
								break;
							}
						}
						if (mFeedAdapter != null)
							mFeedAdapter.refreshPeltavioFeeds(mFeedData);
					}
				}

				@Override
				public void onFeedDelete(String mFeedId) {
					if (mFeedData != null && mFeedData.size() > 0) {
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
			});
		}
	}

	@Override
	protected void removeCurrentFragment() {
	}

	/**
	 * Runs on the main looper because callers may be on another thread. Each caller passes
	 * mFeedData as mData.
	 */
	private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				switch (requestType) {
					default:
						if (mData != null && mData.size() > 0) {
							mErrorTV.setVisibility(View.GONE);
							// Builds a new adapter on mFeedData itself, so later in-place changes
							// to that list are what the adapter shows.
							mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
							mPullAndLoadLV.setAdapter(mFeedAdapter);
						} else {
							// A full load with no rows shows the "no feed" text instead of the
							// list.
							mErrorTV.setVisibility(View.VISIBLE);
							mErrorTV.setText(getString(R.string.no_feed_txt));
						}
						break;
					case 1:
						if (mFeedAdapter != null && mData != null && mData.size() > 0) {
							mFeedAdapter.refreshPeltavioFeeds(mData);
						}
						break;
					case 2:
						if (mFeedAdapter != null) {
							if (mData != null && mData.size() > 0)
								mFeedAdapter.refreshPeltavioFeeds(mData);
							// After load-more the list jumps to the first loaded row. For example,
							// 30 rows after a page of 12 select position 18.
							if (mFeedAdapter.getCount() > mLoadMoreCount)
								mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
							else
								mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
						}
						break;

				}
			}
		};
		new Handler(mMainActivity.getMainLooper()).post(runnable);
	}

	/**
	 * The request type goes both to the handler and into the callbacks below, which use it to
	 * decide whether to stop the spinner or the load-more state.
	 */
	private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType) {
		FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
		if (mFeedLoadHandler != null) {
			mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
				@Override
				public void onLoadFeed(@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
					// A non-empty result replaces the whole list. An empty result redraws only
					// when there is no list yet, so the "no feed" text appears; otherwise the old
					// rows stay.
					if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
						mFeedData = mLastUpdatedFeeds;
						populateListView(mFeedData, 0);
					} else if (mFeedData == null || mFeedData.isEmpty()) {
						populateListView(mFeedData, 0);
					}
					onRefreshDataComplete();
				}

				@Override
				public void onFailure(@NonNull String status) {
					// Only a load-more failure (type 2) ends the load-more state; every other type
					// stops the swipe spinner.
					if (requestType == 2)
						onLoadMoreComplete();
					else
						onRefreshDataComplete();
				}

				@Override
				public void onFeedRefresh(@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
					if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
						// New rows go first and the old rows after them, so newer items stay at
						// the top; for example, 3 new on top of 12 old gives 15 rows with the new
						// ones at 0 to 2.
						mLastUpdatedFeeds.addAll(mFeedData);
						mFeedData = mLastUpdatedFeeds;
						populateListView(mFeedData, 1);
					}
					onRefreshDataComplete();
				}

				@Override
				public void onFeedLoadMore(@Nullable final ArrayList<Feed> mLastUpdatedFeeds) {
					if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
						// Recorded before appending, so populateListView can work out the first
						// new row from the final count.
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
