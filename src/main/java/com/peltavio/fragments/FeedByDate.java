/*
 * Lists feed posts for the user's school, limited to a start and end date when both are picked,
 * with pull-to-refresh for newer posts and load-more for older ones. Each network request goes
 * through processFeedLoad with a field map from getPostFieldsMap and a request type: 0 for a full
 * reload, 1 for posts above the first shown, 2 for posts below the last. Load callbacks replace or
 * extend the shared mFeedData, then populateListView posts the list update to the main looper.
 * Views are bound in onCreateView before initViews wires listeners, and onActivityCreated restores
 * saved feeds and starts the first load.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.custom.android.widget.LoadMoreListView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p/>
 * Shows feeds filtered by a start and an end date. Feeds can be composed, refreshed from the top
 * and loaded more from the bottom.
 */
public class FeedByDate extends AppBaseFragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = "Feed_Date";
    /**
     * START_DATE and END_DATE name which date a row or string belongs to, and they are also passed
     * as request types 0 (full reload) and 1 (newer feeds). Load-more uses the literal 2.
     */
    private static final int START_DATE = 0;
    private static final int END_DATE = 1;

    /**
     * Bundle key under which showDateDialog stores the tapped view's ID, so that onDateSet can
     * tell which date was picked.
     */
    public static final String VIEW_ID = "view_id";
    /**
     * An instance field rather than a constant, because onCreate appends the user ID to this
     * prefix.
     */
    public String KEY_FEED_BY_DATE_CACHE_DATA = "key_feed_by_date_cache_";

    private View mRootView;
    /**
     * startDate and endDate hold yyyy-MM-dd strings from formattedDateWeb. They are sent to the
     * server and parsed back by getFromDate and parseDate, and stay null until the user picks a
     * date.
     */
    private String startDate;
    private String endDate;
    /**
     * Today's date in the same format. It is set only when a dialog opens on a row that has no
     * date yet; while it is null, validateDates skips the checks against today.
     */
    private String currentDate;
    /**
     * sMonth and eMonth hold the 1-based months of the picked dates, used to reopen the dialog on
     * those dates.
     */
    private int sMonth;
    private int eMonth;

    private FeedAdapter mFeedAdapter;

    /**
     * The feeds on screen, shared by the load callbacks, the activity's feed-change listener and
     * invalidateFeeds, and saved into the instance state when non-empty.
     */
    @Nullable
    private ArrayList<Feed> mFeedData;

    /**
     * Size of the last load-more page, which populateListView uses to scroll to the first item of
     * that page.
     */
    private int mLoadMoreCount;

    private PeltavioCache mPeltavioCache;

    @Nullable
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @BindView(R.id.errorTV)
    TextView mErrorTV;

    @Nullable
    @BindView(R.id.writeEmail)
    TextView writeEmailTV;

    @Nullable
    @BindView(R.id.myList)
    LoadMoreListView mPullAndLoadLV;

    @Nullable
    @BindView(R.id.footerLayout)
    LinearLayout footerLayout;

    @Nullable
    @BindView(R.id.headerLayout)
    LinearLayout headerLayout;

    @Nullable
    @BindView(R.id.tr1)
    TableRow rowStartDate;

    @Nullable
    @BindView(R.id.tr2)
    TableRow rowEndDate;

    @Nullable
    @BindView(R.id.start_date)
    TextView startDateTv;

    @Nullable
    @BindView(R.id.end_date)
    TextView endDateTv;

    @Nullable
    @BindView(R.id.post)
    TextView postTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps mFeedData, the dates and the adapter across configuration
        // changes, while the views are bound again in onCreateView.
        setRetainInstance(true);
        mPeltavioCache = PeltavioCache.getInstance(getContext());
        KEY_FEED_BY_DATE_CACHE_DATA += MainActivity.getUserId_2();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle(mMainActivity.getResources().getString(R.string.feed_date_toolbar_title),
                true, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this, mRootView);
        initViews();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-empty list is saved. When nothing was saved, onActivityCreated's
        // getSerializable yields null and mFeedData becomes null.
        if (mFeedData != null && mFeedData.size() > 0) {
            outState.putSerializable("data", mFeedData);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The unchecked cast relies on the value stored at the same key in onSaveInstanceState
            // being an ArrayList of Feed.
            mFeedData = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        // Registers the feed-change listener, then loadData either fetches fresh feeds or falls
        // back to stored ones.
        populateListAdapter();
        loadData();
    }

    private void loadData() {
        // Posted to a Handler, so it runs after the current lifecycle callback returns. Offline,
        // the last feeds saved in the database go through the full-rebuild path, type 0.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Connectivity.isConnected(mMainActivity)) {
                    refreshFeeds();
                } else {
                    mFeedData = mMainActivity.getlastSavedFeedFromDB(1, "event");
                    if (mFeedData != null && mFeedData.size() > 0) {
                        populateListView(mFeedData, START_DATE);
                    }
                }
            }
        };
        new Handler().post(runnable);
    }

    @OnClick(R.id.post)
    public void onPostClick() {
        // Composing needs the network; offline the user only gets a short alert.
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
            mMainActivity.alertShort("You don't have the permission to send message");
        }
    }

    @Override
    protected void initViews() {
        // Nothing here runs before onCreateView has set mRootView, but handleQuickRetun below runs
        // either way.
        if (mRootView != null) {
            // The refresh spinner cycles through the given colours, so passing the same one three
            // times keeps it a single colour.
            mSwipeRefreshLayout.setColorSchemeResources(R.color.deep_green, R.color.deep_green, R.color.deep_green);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshForNewData();
                }
            });
            headerLayout.setVisibility(View.VISIBLE);

            // Lets the activity start a refresh for posts newer than the first one shown, or a
            // full reload of the current range.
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
            // The error text stays hidden until a load finds no feeds or the picked dates fail
            // validation.
            mErrorTV.setVisibility(View.GONE);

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
     * Full reload from position 0 with the picked dates. It starts the spinner on a posted
     * runnable, uses a page of 12 on a fast connection and 7 otherwise, and sends request type 0.
     */
    private void refreshFeeds() {
        if (mMainActivity.isNetWorkAvailble()) {
            Runnable refreshingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
            };
            new Handler().post(refreshingRunnable);
            String userID = MainActivity.getUserId_2();
            String schoolID = mMainActivity.getSchoolID();
            int limit;
            if(getActivity() != null && Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                limit = 12;
            }
            else{
                limit = 7;
            }

            Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID, "0", "all", limit);
            processFeedLoad(mPostItems, false, START_DATE);
        } else {
            // Offline, only the spinner is stopped and the list is left as it is.
            onRefreshDataComplete();
        }
    }

    /**
     * Asks for posts above the newest one shown, with the first feed's ID as the anchor and a
     * fixed page of 12. With no feeds, or a first feed without an ID, there is no anchor, so the
     * spinner is just stopped.
     */
    private void refreshForNewData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedFirst = mFeedData.get(0);
                if (AppUtils.stringNotEmpty(feedFirst.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID, feedFirst.getFeedID(), "top",
                            12);
                    // Request type 1, the value of END_DATE, goes to the handler and also decides
                    // which indicator onFailure stops.
                    processFeedLoad(mPostItems, false, END_DATE);
                    return;
                }
            }
            onRefreshDataComplete();
        } else {
            onRefreshDataComplete();
        }
    }

    /**
     * Asks for posts below the last one shown, anchored on its ID, with 12 per page on a fast
     * connection and 7 otherwise, under request type 2.
     */
    private void loadMoreData() {
        if (mMainActivity.isNetWorkAvailble()) {
            if (mFeedData != null && mFeedData.size() > 0) {
                Feed feedLast = mFeedData.get(mFeedData.size() - 1);
                if (AppUtils.stringNotEmpty(feedLast.getFeedID())) {
                    String userID = MainActivity.getUserId_2();
                    String schoolID = mMainActivity.getSchoolID();
                    int limit;
                    if(Connectivity.isConnectedFast(getActivity().getApplicationContext())) {
                        limit = 12;
                    }
                    else{
                        limit = 7;
                    }
                    Map<String, String> mPostItems = getPostFieldsMap(userID, schoolID, feedLast.getFeedID(), "bottom",
                            limit);
                    processFeedLoad(mPostItems, false, 2);
                }
            }
        } else {
            onLoadMoreComplete();
        }
    }

    @NonNull
    private Map<String, String> getPostFieldsMap(String userID, String schoolID, String feedPosId, String feedPos
            , int limit) {
        // The keys carry their own = and & separators, so keeping insertion order means that
        // joining each key with its value in order gives a well-formed query string.
        Map<String, String> mPostFields = new LinkedHashMap<>();
        mPostFields.put("feed_type=", "all");
        mPostFields.put("&user_id=", userID);
        mPostFields.put("&school_id=", schoolID);
        mPostFields.put("&group_id=", "all");
        mPostFields.put("&feed_fav=", "no");
        mPostFields.put("&position_feed_id=", feedPosId);
        mPostFields.put("&feed_position=", feedPos);
        mPostFields.put("&limit=", String.valueOf(limit));
        // The date filter is added only when both dates are set. For example, a set startDate with
        // a null endDate sends no date fields at all.
        if (AppUtils.stringNotEmpty(startDate) && AppUtils.stringNotEmpty(endDate)) {
            mPostFields.put("&start_date=", startDate);
            mPostFields.put("&end_date=", endDate);
        }
        return mPostFields;
    }

    /**
     * Posting to the main looper keeps the spinner change on the UI thread, whichever thread calls
     * this method.
     */
    private void onRefreshDataComplete() {
        Runnable completeRunnable = new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(completeRunnable);
    }

    /**
     * Like onRefreshDataComplete, this posts to the main looper, here to end the list's load-more
     * state.
     */
    private void onLoadMoreComplete() {
        Runnable completeRunnable = new Runnable() {
            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(completeRunnable);
    }

    private void handleQuickRetun() {
        // The footer slides by its own height. footerTranslation is the negated height and is
        // negated again when passed, so a height of 56 px reaches the listener as 56.
        int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);

        int footerTranslation = -footerHeight;

        QuickReturnListViewOnScrollListener1 scrollListener =
                new QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER,
                        null, 0, footerLayout, -footerTranslation);
        scrollListener.setCanSlideInIdleScrollState(true);
        mPullAndLoadLV.setOnScrollListener(scrollListener);

    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // The activity reports feeds deleted or edited elsewhere through this listener, and
            // mFeedData is kept in step.
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId) {
                    if (mFeedData == null || mFeedData.size() <= 0)
                        return;
                    // The removal inside the for-each is followed at once by break, so the
                    // iterator never advances after the change and only the first match is
                    // removed.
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

                @Override
                public void onFeedChange(String mFeedId, Feed mFeed) {
                    AppUtils.debug(TAG + " FeedID " + mFeedId);
                    if (mFeedData == null || mFeedData.size() <= 0)
                        return;
                    // Replacing an entry at the same index keeps the list size, so the loop bound
                    // read here stays valid.
                    int size = mFeedData.size();

                    for (int i = 0; i < size; i++) {
                        if (mFeedData.get(i).getFeedID().equals(mFeedId)) {
                            mFeedData.remove(i);
                            mFeedData.add(i, mFeed);
                            AppUtils.debug(TAG + " Updated Position In Feed :: " + i);
                            break;
                        }
                    }
                    if (mFeedAdapter != null) {
                        mFeedAdapter.refreshPeltavioFeeds(mFeedData);
                    }
                }

            });
        }
    }

    /**
     * All UI work is posted to the main looper. Types 1 and 2 refresh the existing adapter. Any
     * other value builds a new adapter from mFeedData, or empties the list and shows the no-feed
     * message when the list is null or empty.
     */
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switch (requestType) {
                    case END_DATE:
                        //New Feeds
                        if (mFeedAdapter != null && mData != null && mData.size() > 0) {
                            mFeedAdapter.refreshPeltavioFeeds(mData);
                        }
                        break;
                    // Load-more refreshes the adapter with the grown list, then jumps to the first
                    // new item. For example, 20 items after a page of 8 selects index 12; when the
                    // count is not above mLoadMoreCount, the last item is selected instead.
                    case 2:
                        if (mFeedAdapter != null) {
                            if (mData != null && mData.size() > 0) {
                                mFeedAdapter.refreshPeltavioFeeds(mData);
                            }

                            //scroll to the first loaded item
                            if (mFeedAdapter.getCount() > mLoadMoreCount) {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - mLoadMoreCount);
                            } else {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount() - 1);
                            }
                        }
                        break;
                    // Type 0 and any other value build the adapter from mFeedData, not from mData;
                    // the callers shown pass mFeedData as mData, so both name the same list.
                    default:
                        if (mData != null && mData.size() > 0) {
                            mErrorTV.setVisibility(View.GONE);
                            mFeedAdapter = new FeedAdapter(mMainActivity, mFeedData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        } else {
                            // The feeds of an earlier range go, so only the message shows.
                            mPullAndLoadLV.setAdapter(null);
                            mErrorTV.setVisibility(View.VISIBLE);
                            mErrorTV.setText(mMainActivity.getResources().getString(R.string.no_feed_txt));
                        }
                        break;
                }
            }
        };
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType) {
        // If getInstance returns null, the request is skipped.
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);
        if (mFeedLoadHandler != null) {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // The parser gives null for a page without feeds, so days without posts
                    // start a new empty list, leaving the shown one to the adapter; the view is
                    // then rebuilt.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mFeedData = mLastUpdatedFeeds;
                    } else {
                        mFeedData = new ArrayList<>();
                    }
                    populateListView(mFeedData, START_DATE);
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    // Newer feeds go in front: the old entries are appended to the new list, which
                    // then becomes mFeedData. For example, 3 new feeds and 20 shown give 23, with
                    // the new three first.
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        mLastUpdatedFeeds.addAll(mFeedData);
                        mFeedData = mLastUpdatedFeeds;
                        populateListView(mFeedData, END_DATE);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds) {
                    if (mLastUpdatedFeeds != null && mLastUpdatedFeeds.size() > 0) {
                        // The page size is saved before appending, so populateListView can scroll
                        // to the first item of the page.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mFeedData.addAll(mLastUpdatedFeeds);
                        populateListView(mFeedData, 2);
                    }
                    onLoadMoreComplete();
                }

                @Override
                public void onFailure(String status) {
                    // The request type alone decides which indicator to stop: the load-more footer
                    // for 2, the refresh spinner otherwise.
                    if (requestType == 2) {
                        onLoadMoreComplete();
                    } else {
                        onRefreshDataComplete();
                    }
                }
            }, requestType);
        }
    }

    @OnClick({R.id.tr1, R.id.start_date, R.id.tr2, R.id.end_date})
    public void onRowClick(@NonNull View v) {
        showDateDialog(v);
    }


    /**
     * DatePickerDialog takes a 0-based month, so the stored 1-based month is reduced by one. A row
     * with no date yet opens on today and records today as currentDate, the upper bound that
     * validateDates checks.
     */
    private void showDateDialog(@NonNull View v) {
        DatePickerDialog datePickerDialog;
        Calendar calendar = Calendar.getInstance();
        // A row that already has a date reopens on it, with the year and day read back from the
        // stored string by getFromDate.
        if (isStartDateRow(v.getId()) && AppUtils.stringNotEmpty(startDate)) {
            datePickerDialog = DatePickerDialog.newInstance(this, getFromDate(Calendar.YEAR, START_DATE), sMonth - 1,
                    getFromDate(Calendar.DAY_OF_MONTH, START_DATE), false);
        } else if (isEndDateRow(v.getId()) && AppUtils.stringNotEmpty(endDate)) {
            datePickerDialog = DatePickerDialog.newInstance(this, getFromDate(Calendar.YEAR, END_DATE), eMonth - 1,
                    getFromDate(Calendar.DAY_OF_MONTH, END_DATE), false);
        } else {
            datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
            // Calendar.MONTH is 0-based, so one is added before formatting the stored string.
            currentDate = formattedDateWeb(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        Bundle args = new Bundle();
        // onDateSet receives only the dialog, not the tapped view, so the view's ID travels in the
        // dialog's arguments.
        args.putInt(VIEW_ID, v.getId());
        datePickerDialog.setArguments(args);
        datePickerDialog.setVibrate(false);
        datePickerDialog.setYearRange(2000, 2030);
        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(mMainActivity.getSupportFragmentManager(), "datepicker");
    }

    /**
     * Reads one part of startDate (for START_DATE) or endDate (for any other value) from its
     * yyyy-MM-dd string, splitting at the first and last hyphen. For example, a string ending in
     * -09 gives 9 for DAY_OF_MONTH, since base-10 parsing drops the leading zero. It returns 0 for
     * a null or empty string and for any other part.
     */
    private int getFromDate(int part, int date) {
        String dateText;
        int value = 0;
        int index;
        if (date == START_DATE) {
            dateText = startDate;
        } else {
            dateText = endDate;
        }
        if (dateText == null || !AppUtils.stringNotEmpty(dateText)) return value;
        switch (part) {
            case Calendar.YEAR: //get 4 digit year
                index = dateText.indexOf('-');
                value = Integer.parseInt(dateText.substring(0, index));
                break;

            case Calendar.MONTH: //get 2 digit month
                index = dateText.indexOf('-');
                int index1 = dateText.lastIndexOf('-');
                value = Integer.parseInt(dateText.substring(index + 1, index1), 10);
                break;

            case Calendar.DAY_OF_MONTH: //get 2 digit day
                index = dateText.lastIndexOf('-');
                value = Integer.parseInt(dateText.substring(index + 1, dateText.length()), 10);
                break;
        }
        return value;
    }

    @Override
    public void onDateSet(@NonNull DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Without arguments the tapped view is unknown, so the picked date is ignored.
        Bundle args = datePickerDialog.getArguments();
        if (args == null) return;
        int id = args.getInt(VIEW_ID);
        if (isStartDateRow(id)) {
            // The picker's month is 0-based and the stored month is 1-based, so a picked 0 is
            // stored as 1 and shown as 01.
            sMonth = month + 1;
            startDate = formattedDateWeb(year, sMonth, day);
            startDateTv.setText(formattedDateView(year, sMonth, day));
        } else if (isEndDateRow(id)) {
            eMonth = month + 1;
            endDate = formattedDateWeb(year, eMonth, day);
            endDateTv.setText(formattedDateView(year, eMonth, day));
        }
        // A valid range reloads from the top with the new dates, and an invalid one clears the
        // list. Any exception from parsing is caught and printed, and the list is left as it was.
        try {
            if (validateDates(startDate, endDate)) {
                refreshFeeds();
            } else {
                invalidateFeeds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties mFeedData in place and, when it had entries, tells the adapter its data is gone. The
     * no-feed message is shown in every case.
     */
    private void invalidateFeeds() {
        if (mFeedData != null && mFeedData.size() > 0) {
            mFeedData.clear();
            mFeedAdapter.notifyDataSetInvalidated();
        }
        mErrorTV.setVisibility(View.VISIBLE);
        mErrorTV.setText(getResources().getString(R.string.no_feed_txt));
    }

    /**
     * The range is valid when the start is not after the end and, once currentDate is known,
     * neither date is after today; each failed check shows a toast. Equal dates pass because after
     * is strict, and with both dates empty the result is false. With one date still unset, parsing
     * it throws, and onDateSet catches that.
     */
    private boolean validateDates(String startDate, String endDate) throws Exception {
        boolean valid = false;
        if (AppUtils.stringNotEmpty(startDate) || AppUtils.stringNotEmpty(endDate)) {
            Date startD = parseDate(startDate);
            Date endD = parseDate(endDate);
            if (startD.after(endD)) {
                Toast.makeText(getContext(), "Start date can not be greater than the end date", Toast.LENGTH_SHORT).show();
            } else {
                if (currentDate != null) {
                    Date currentD = parseDate(currentDate);
                    if (endD.after(currentD)) {
                        Toast.makeText(getContext(), "End date can not be greater than the current date", Toast.LENGTH_SHORT).show();
                    } else if (startD.after(currentD)) {
                        Toast.makeText(getContext(), "Start date can not be greater than current date", Toast.LENGTH_SHORT).show();
                    } else {
                        valid = true;
                    }
                } else valid = true;
            }
        }
        return valid;
    }

    @NonNull
    private String formattedDateWeb(int year, int month, int day) {
        // Server format with zero-padded month and day; for example, month 3 and day 7 become
        // -03-07.
        return year + "-" + addPrefix(month) + "-" + addPrefix(day);
    }

    @NonNull
    private String formattedDateView(int year, int month, int day) {
        // The on-screen format is day-month-year, the reverse of the server string.
        return addPrefix(day) + "-" + addPrefix(month) + "-" + year;
    }

    @NonNull
    private String addPrefix(int val) {
        // Pads a single digit with one zero: 7 gives "07" and 12 stays "12".
        return String.valueOf(val).length() > 1 ? String.valueOf(val) : "0" + val;
    }

    /**
     * Each date has both a row and a text view that open the picker, so either ID counts.
     */
    private boolean isStartDateRow(int id) {
        return id == R.id.tr1 || id == R.id.start_date;
    }

    private boolean isEndDateRow(int id) {
        return id == R.id.tr2 || id == R.id.end_date;
    }

    private Date parseDate(String date) throws Exception {
        // The pattern matches what formattedDateWeb builds. The parsed time is midnight in the
        // default time zone, so after compares whole days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.parse(date);
    }
}
