/*
 * Drives a home feed screen: it shows cached feeds from a local database first, then fetches
 * newer, older or full pages from the server and mirrors each server result back into that
 * database. Feeds written while offline come from a separate pending table, are shown ahead of
 * server feeds, and are uploaded through an offline sync service once a connection exists. For one
 * user type with approval rights, a background thread reads cached counts of unapproved feeds and
 * messages, shows them in a header strip, and refreshes them from two Retrofit services. Shared
 * state is kept in mActiveFeeds, the adapter, two static flags (shouldRefresh, lastPosition) and
 * the unapproved lists. Most UI work is posted to the main looper because callbacks and worker
 * threads call in from elsewhere.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.FragmentTags;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.FeedAdapter;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.adminApproval.FeedApproval.server.AdminApprovalClient;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;
import com.peltavio.adminApproval.MessageApproval.server.UnapprovedMessageClient;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.FeedLoadHandler;
import com.peltavio.bean.Feed;
import com.peltavio.bean.User;
import com.peltavio.customview.QuickReturnListViewOnScrollListener1;
import com.peltavio.customview.QuickReturnType;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.AccountListListener;
import com.peltavio.myinterface.AutoFeedRefreshListener;
import com.peltavio.myinterface.OnFeedLoadListener;
import com.peltavio.myinterface.OnPeltavioFeedChangeListener;
import com.peltavio.receivers.ConnectionChangeReceiver;
import com.peltavio.services.OfflineDataSyncService;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Connectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose list, adapter and feed list are rebuilt or patched by several asynchronous paths;
 * populateListView is the single place that touches the adapter, always on the main looper.
 */
public class Feed_HomeScreen extends AppBaseFragment
{
    /**
     * Log tag for the receiver cleanup in onDestroy.
     */
    private static final String TAG ="HomeScreen";
    @Nullable private FeedAdapter mFeedAdapter;
    public LoadMoreListView mPullAndLoadLV;
    /**
     * Feeds currently backing the list; after loadData or loadTableFromCache it may also hold
     * pending offline feeds in front of the server feeds.
     */
    @Nullable private ArrayList<Feed> mActiveFeeds;
    /**
     * Size of the most recent load-more batch, used by populateListView to scroll to the first
     * newly appended row.
     */
    private int mLoadMoreCount;
    /**
     * Static, so a list position survives across fragment instances; onRefreshDataComplete scrolls
     * to it and then resets it to 0.
     */
    public static int lastPosition = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tvUnapprovedFeedsHeader, tvUnapprovedMessagesHeader;
    private LinearLayout llUnapprovedHeader;
    private LinearLayout footerLayout;
    /**
     * When false, loadData shows the cached list without a server fetch; onRefreshDataComplete
     * sets it back to true.
     */
    @NonNull public static Boolean shouldRefresh = true;
    private View mRootView;
    private TextView mErrorTV;
    private PeltavioDataBaseAdapter mDBAdapter;
    private OfflineDataSyncService mOfflineDataSyncService;
    private ConnectionChangeReceiver mConnectionChangeReciver;
    /**
     * True only when the fragment was opened with a usable user id for switching accounts.
     */
    private boolean switchAccounts = false;
    @Nullable private String userIdSwitchAccount;
    /**
     * Start empty so the size checks in onResume, hideTopHeader and the show methods work before
     * any fetch has returned.
     */
    private List<FeedListResponse.FeedArrayList> unapprovedFeedList = new ArrayList<>();
    private List<UnApprovedMessageListResponse.ResponseObject> unapprovedMessageList = new ArrayList<>();

    /**
     * Keeps the fragment instance across configuration changes; the null checks reuse the database
     * adapter and sync service if they are already set. If the arguments carry a switch-account
     * id, the confirmation dialog opens immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if(mDBAdapter == null)
            mDBAdapter = new PeltavioDataBaseAdapter(mMainActivity);

        if(mOfflineDataSyncService == null)
            mOfflineDataSyncService = OfflineDataSyncService.getInstance(mMainActivity);

        userIdSwitchAccount = getBundleArguments();

        switchAccounts = isValidSwitchId();

        if(switchAccounts)
            showSwitchAccountDialog();
    }

    /**
     * Rejects the "0" default from getBundleArguments; stringNotEmpty runs first so equals is only
     * reached for values it accepts.
     */
    private boolean isValidSwitchId()
    {
        return AppUtils.stringNotEmpty(userIdSwitchAccount) && !userIdSwitchAccount.equals("0");
    }

    /**
     * Reads the target user id from the fragment arguments, falling back to "0" when no arguments
     * were set.
     */
    @Nullable
    private String getBundleArguments()
    {
        Bundle bundle = this.getArguments();

        // getString returns null when the bundle exists but lacks the key, so the result can be
        // null as well as "0".
        return bundle == null ? "0" : bundle.getString("com.peltavio.notification.user.id");
    }

    /**
     * Every resume reloads the list through loadData, so returning from compose or detail screens
     * shows fresh cached data.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // Title, selected fragment id and menu invalidation are set each resume so the activity's
        // options menu is rebuilt for this screen.
        mMainActivity.setActionBarTitle(getActivity().getResources().getString(R.string.home_txt), false, false);
        MainActivity.selectedFragmentId = FragmentTags.HOME_SCREEN_FRAGMENT;
        MainActivity.mAct.invalidateOptionsMenu();

        loadData();

        // A stored "ParentMessage" value opens its message details once; writing an empty string
        // back afterwards prevents it from reopening on the next resume.
        if(AppUtils.sharedpreferences!=null && AppUtils.stringNotEmpty(AppUtils.sharedpreferences.getString("ParentMessage", "")))
        {

            MainActivity.mAct.showMessageInboxDetails(AppUtils.sharedpreferences.getString("ParentMessage", ""));
            SharedPreferences.Editor ed = AppUtils.sharedpreferences.edit();
            ed.putString("ParentMessage", "");
            ed.apply();
        }
        // Runs off the main thread because it reads lists from shared preferences; header updates
        // are posted back to the main looper by the show methods.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The approval headers apply only when getUserType() returns "3", and each list
                // also needs its own approval flag on MainActivity.
                if(MainActivity.mAct.getUserType().equals("3")){
                    if(MainActivity.hasAdminApproval){
                        try {
                            // The finally block still shows the cached count and starts the server
                            // fetch even when reading the stored list throws; that exception then
                            // continues out of run().
                            unapprovedFeedList = AppUtils.getUnapprovedFeedListFromSharedPreference();
                        } finally {
                            if(unapprovedFeedList.size() > 0){
                                showUnapprovedFeedHeader();
                            }
                            // Starts from id 0 each time; the fetch retries itself every 3 s until
                            // user, school and academic year ids are all non-empty.
                            fetchUnapprovedFeedList(mMainActivity.getLoggedInUserId(), mMainActivity.getSchoolID(), mMainActivity.getAcademicYearId(), 0);
                        }
                    }

                    if(MainActivity.hasMessageApproval){
                        try {
                            unapprovedMessageList = AppUtils.getUnapprovedMessageListFromSharedPreference();
                        } finally {
                            if(unapprovedMessageList.size() > 0) {
                                showUnapprovedMessageHeader();
                            }
                            fetchUnapprovedMessageList(mMainActivity.getLoggedInUserId(), mMainActivity.getSchoolID(), mMainActivity.getAcademicYearId(), 0);
                        }

                    }
                }

            }
        }).start();
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * Builds a custom confirmation dialog; cancel only dismisses it, confirm dismisses it, shows a
     * loader and requests the account list.
     */
    private void showSwitchAccountDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_layout,null);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();

        // A local class so one listener instance can handle both buttons by view id while sharing
        // the final alertDialog.
        class AccountDialogListener implements View.OnClickListener
        {

            @Override public void onClick(@NonNull View view) {
                switch (view.getId())
                {
                    case R.id.cancelBtn:
                        alertDialog.dismiss();
                        break;


                    case R.id.confirmButton:
                        alertDialog.dismiss();
                        mMainActivity.showLoaderWithText("Loading Added Users...");
                        loadAccountsFromApi();
                        break;
                }
            }
        }

        AccountDialogListener switchDialogListener = new AccountDialogListener();
        v.findViewById(R.id.cancelBtn).setOnClickListener(switchDialogListener);
        v.findViewById(R.id.confirmButton).setOnClickListener(switchDialogListener);
        alertDialog.show();
    }

    /**
     * Posts the current user id to load the linked accounts, then switches to the account whose id
     * matches the one from the fragment arguments.
     */
    private void loadAccountsFromApi()
    {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);

        if(mApiHandler!=null)
        {
            Map<String, String> mPostItems = null;
            String userID = MainActivity.getUserId_2();
            mPostItems = new HashMap<String, String>();
            mPostItems.put("user_id", userID);


            // The final false argument is passed through to ApiHandler unchanged.
            mApiHandler.onAccountListLoad(mPostItems, new AccountListListener() {
                @Override
                public void onSuccess(@NonNull List<User> users) {

                    // Every matching user triggers Account_List.handleUserSwitch; with no match
                    // nothing happens and the loader shown by the dialog is left to other code.
                    for(User user :users)
                    {
                        if(user.getUserID().equals(userIdSwitchAccount))
                        {
                           Account_List.handleUserSwitch(user.getUserName(),user.getUserPassword(),user.getName());
                        }
                    }

                }

                @Override
                public void onFailure(final String status) {
                    // runOnUiThread ensures the Toast is created on the UI thread whatever thread
                    // delivers the failure.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mMainActivity, status, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }, "https://institution.example/profiles/AddedAccountUserDetails", false);
        }

    }

    /**
     * Detaches the listener before unregistering so no connection event reaches this fragment
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if(mConnectionChangeReciver!=null){
                mConnectionChangeReciver.setOnConnectionChangeListener(null);
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered; that case is caught and only logged.
                mMainActivity.unregisterReceiver(mConnectionChangeReciver);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // initViews needs mRootView set first, since every findViewById in it goes through the
        // root view.
        mRootView = inflater.inflate(R.layout.layout_frag_home_screen, container, false);
        initViews();
        initConnectionListener();
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Feeds are saved only when the list is non-empty, so restoring an empty state leaves
        // mActiveFeeds as it was.
        if(mActiveFeeds!=null && mActiveFeeds.size()>0)outState.putSerializable("data", mActiveFeeds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!=null){
            // Restores the serialized list before populateListAdapter registers the change
            // listener that edits it.
            mActiveFeeds = (ArrayList<Feed>) savedInstanceState.getSerializable("data");
        }
        populateListAdapter();
    }

    /**
     * Pending feeds written while offline, kept separately from the server feed cache.
     */
    @Nullable
    private ArrayList<Feed> getOfflineFeedFromDB()
    {
        return mDBAdapter.fetchOfflineFeedFromLocalDB();
    }

    @Nullable
    private ArrayList<Feed> getActiveFeedFromLocalDB()
    {
        // Reads the cached server feeds; the arguments 0 and "" are passed as-is to the database
        // adapter.
        return mDBAdapter.fetchFeedFromLocalDB(0, "");
    }

    /**
     * Posted to the main looper (the Handler is created on the calling UI thread) so it runs after
     * the current lifecycle callback finishes.
     */
    private void loadData()
    {
        Runnable r = new Runnable() {
            @Override
            public void run()
            {
                ArrayList<Feed> mPendingFeeds = getOfflineFeedFromDB();
                mActiveFeeds = getActiveFeedFromLocalDB();

                // With shouldRefresh true the cache is shown first and the server is asked for
                // fresh data; otherwise only the cache is shown and the saved position restored.
                if(shouldRefresh)
                {
                    if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
                    {
                        // Pending feeds are put in front of server feeds so unsent posts appear at
                        // the top; when any exist, uploading them replaces the full fetch.
                        if(mPendingFeeds!=null && mPendingFeeds.size() > 0)
                        {
                            mPendingFeeds.addAll(mActiveFeeds);
                            populateListView(mPendingFeeds, 0);
                            // The upload is posted again so it starts only after
                            // populateListView's own posted rebuild has been queued.
                            Runnable rDelayedUpload = new Runnable() {
                                @Override
                                public void run() {
                                    uploadPendingFeedsToServer();
                                }
                            };
                            new Handler().post(rDelayedUpload);
                        }else{
                            // No pending feeds: show the cache immediately, then fetch the first
                            // page to replace it.
                            populateListView(mActiveFeeds, 0);
                            refreshFeeds();
                        }
                    }else{
                        // Empty cache: nothing to show yet, so go straight to the server fetch.
                        refreshFeeds();
                    }

                }else{
                    Log.d("POSITION", shouldRefresh + "!");
                    if(mPendingFeeds!=null && mPendingFeeds.size() > 0)
                    {
                        // Type -1 falls to the default branch of populateListView, rebuilding the
                        // adapter from this merged list.
                        if(mActiveFeeds!=null) mPendingFeeds.addAll(mActiveFeeds);
                        populateListView(mPendingFeeds, -1);
                    }else{
                        populateListView(mActiveFeeds, -1);
                    }
                    // Restores lastPosition and re-arms shouldRefresh so the next resume fetches
                    // again.
                    onRefreshDataComplete();
                    Log.d("POSITION", shouldRefresh + "!@");
                }
            }
        };

        new Handler().post(r);
    }

    /**
     * Wires the swipe refresh, compose buttons, load-more list and approval header; the
     * quick-return footer is attached last because it needs both the list and the footer view.
     */
    @Override
    protected void initViews()
    {
        if(mRootView!=null)
        {
            mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.materialGreen, R.color.materialGreen,
                    R.color.materialGreen);
            // A pull while the offline sync service is syncing only ends the spinner, so a fetch
            // never runs during an upload.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh()
                {
                    if(mOfflineDataSyncService!=null && !mOfflineDataSyncService.isSyncing()){
                        refreshForNewData();
                    }else{
                        onRefreshDataComplete();
                    }
                }
            });

            //Listen for feed database changes made outside this fragment
            mMainActivity.setOnAutoFeedRefreshListener(new AutoFeedRefreshListener() {
                // onRefresh rebuilds from the local tables without a network call, while
                // onRefreshAllFeed fetches the first page from the server.
                @Override
                public void onRefresh() {
                    loadTableFromCache();
                }

                @Override
                public void onRefreshAllFeed()
                {
                    refreshFeeds();
                }
            });
            TextView postTV = (TextView) mRootView.findViewById(R.id.post);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
            mErrorTV.setVisibility(View.GONE);
            // Posting opens the compose screen only when the activity grants diary posting;
            // otherwise a short toast explains why.
            postTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mMainActivity.canPostToADiary()){
                        mMainActivity.showComposeFeedScreen();
                    }else{
                        Toast.makeText(mMainActivity, "You don't have permission to post in a diary", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            TextView writeEmailTV = (TextView) mRootView.findViewById(R.id.writeEmail);
            // Message composing needs both permission and a network connection, checked in that
            // order.
            writeEmailTV.setOnClickListener(new View.OnClickListener()
            {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    if(mMainActivity.canComposeMessage())
                    {
                        if(mMainActivity.isNetWorkAvailble())
                        {
                            mMainActivity.showWriteEmailFragment(null);
                        }
                        else
                            mMainActivity.alertNoInternet();
                    }
                    else
                        mMainActivity.alertShort("You dont have the permission to send message");
                }
            });

            footerLayout = (LinearLayout) mRootView.findViewById(R.id.footerLayout);
            mPullAndLoadLV = (LoadMoreListView) mRootView.findViewById(R.id.myList);
            // Like pull-to-refresh, load-more is skipped during an offline sync and the footer
            // spinner is simply completed.
            mPullAndLoadLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if(mOfflineDataSyncService!=null && !mOfflineDataSyncService.isSyncing())
                    {
                        loadMoreData();
                    }else{
                        onLoadMoreComplete();
                    }
                }
            });

            tvUnapprovedFeedsHeader = (TextView) mRootView.findViewById(R.id.tvUnapprovedFeedsHeader);
            tvUnapprovedMessagesHeader = (TextView) mRootView.findViewById(R.id.tvUnapprovedMessagesHeader);
            llUnapprovedHeader = (LinearLayout) mRootView.findViewById(R.id.llUnapprovedHeader);
            // Each header count opens its own approval listing activity.
            tvUnapprovedFeedsHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UnapprovedFeedList.class);
                    startActivity(intent);
                }
            });
            tvUnapprovedMessagesHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UnapprovedMessageListing.class);
                    startActivity(intent);
                }
            });

        }

        handleQuickReturn();
    }

    /**
     * Full first-page fetch: request type 0 makes populateListView rebuild the adapter, and
     * offline it only completes the refresh UI.
     */
    private void refreshFeeds()
    {
       if(Connectivity.isConnected(mMainActivity))
       {
           // Posted to the main looper so the spinner can be shown from whichever thread calls
           // this method.
           Runnable r = new Runnable() {
               @Override
               public void run() {
                   mSwipeRefreshLayout.setRefreshing(true);
               }
           };

           new Handler(mMainActivity.getMainLooper()).post(r);

           mMainActivity.loadNotifCountsFromApi(null);

           // The position feed id "0" with position "all" asks for a fresh page rather than one
           // relative to an existing feed.
           String feed_type = "all";
           String group_id  = "all";
           String feed_position = "all";
           String position_feed_id = "0";

           String userID = MainActivity.getUserId_2();
           String schoolID = mMainActivity.getSchoolID();

           // LinkedHashMap keeps insertion order, and the keys carry their own "=" and leading
           // "&", so joining entries in order yields a query string such as
           // feed_type=all&group_id=all and so on.
           Map<String, String> mPostItems = new LinkedHashMap<String, String>();
           mPostItems.put("feed_type=", feed_type);
           mPostItems.put("&group_id=", group_id);
           mPostItems.put("&school_id=", schoolID);
           mPostItems.put("&feed_fav=", "no");
           mPostItems.put("&position_feed_id=", position_feed_id);
           mPostItems.put("&user_id=", userID);
           mPostItems.put("&feed_position=", feed_position);

           // Page size depends on connection speed: 12 feeds on a fast connection, 7 otherwise.
           if(Connectivity.isConnectedFast(mMainActivity.getApplicationContext()))
               mPostItems.put("&limit=", "12");
           else
               mPostItems.put("&limit=", "7");

           processFeedLoad(mPostItems, false, 0);
       }else{
           onRefreshDataComplete();
       }
    }

    /**
     * Pull-to-refresh: online it asks for feeds above the newest one with request type 1; offline
     * it rebuilds the list from the two local tables.
     */
    private void refreshForNewData()
    {
        if(mMainActivity.isNetWorkAvailble())
        {
            // The spinner is shown for a fixed 1.5 s by a sleeping worker thread, independent of
            // whether the fetch finishes sooner or later.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if(mSwipeRefreshLayout!=null)
                    {
                        mSwipeRefreshLayout.setRefreshing(true);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    new Handler(mMainActivity.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                }
            };
            new Handler(mMainActivity.getMainLooper()).post(r);

            mMainActivity.loadNotifCountsFromApi(null);

            // With an empty list no request is made and onRefreshDataComplete is not called; the
            // 1.5 s thread still clears the spinner.
            if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
            {
                Feed feedFirst = mActiveFeeds.get(0);
                String feed_id = feedFirst.getFeedID();
                String feed_type = "all";
                String group_id  = "all";
                // Position "top" with id "0" asks for the newest page; limit is fixed at 12 here
                // regardless of connection speed.
                String feed_position = "top";
                String position_feed_id = "0";

                String userID = MainActivity.getUserId_2();
                String schoolID = mMainActivity.getSchoolID();

                // A first feed that is a pending offline entry has no usable server id, so the
                // refresh is skipped and only the UI is completed.
                if(AppUtils.stringNotEmpty(feed_id) && !feedFirst.isOfflineFeed())
                {
                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("feed_type=", feed_type);
                    mPostItems.put("&group_id=", group_id);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    mPostItems.put("&position_feed_id=", position_feed_id);
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", feed_position);
                    mPostItems.put("&limit=", "12");

                    processFeedLoad(mPostItems, false, 1);
                }else{
                    onRefreshDataComplete();
                }
            }

        }else{

            // Offline fallback: pending feeds first, then cached server feeds, rebuilt through
            // request type 0; an empty cache leaves the list untouched.
            Runnable r = new Runnable() {
                @Override
                public void run()
                {
                    ArrayList<Feed> mPendingFeeds = getOfflineFeedFromDB();
                    mActiveFeeds = getActiveFeedFromLocalDB();

                    if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
                    {
                        if(mPendingFeeds!=null && mPendingFeeds.size() > 0)
                        {
                            mPendingFeeds.addAll(mActiveFeeds);
                            populateListView(mPendingFeeds, 0);
                        }else{
                            populateListView(mActiveFeeds, 0);
                        }
                    }
                }
            };

            new Handler().post(r);
            onRefreshDataComplete();
        }
    }

    /**
     * Loads older feeds below the last one shown, using its id as the anchor and request type 2 so
     * results are appended.
     */
    private void loadMoreData()
    {
        if(Connectivity.isConnected(mMainActivity))
        {
            if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
            {
                // The anchor is the last item; if it is a pending offline feed or has no id,
                // load-more completes without a request.
                Feed feedLast = mActiveFeeds.get(mActiveFeeds.size()-1);
                String feed_id = feedLast.getFeedID();
                String feed_type = "all";
                String group_id  = "all";
                String feed_position = "bottom";


                String userID = MainActivity.getUserId_2();
                String schoolID = mMainActivity.getSchoolID();

                if(AppUtils.stringNotEmpty(feed_id) && !feedLast.isOfflineFeed())
                {
                    Map<String, String> mPostItems = new LinkedHashMap<String, String>();
                    mPostItems.put("feed_type=", feed_type);
                    mPostItems.put("&group_id=", group_id);
                    mPostItems.put("&school_id=", schoolID);
                    mPostItems.put("&feed_fav=", "no");
                    // Unlike refresh, the position feed id here is the real id of the last feed,
                    // with position "bottom".
                    mPostItems.put("&position_feed_id=", feed_id);
                    mPostItems.put("&user_id=", userID);
                    mPostItems.put("&feed_position=", feed_position);

                    if(Connectivity.isConnectedFast(mMainActivity.getApplicationContext()))
                        mPostItems.put("&limit=", "12");
                    else
                        mPostItems.put("&limit=", "7");


                    processFeedLoad(mPostItems, false, 2);
                }else{
                    onLoadMoreComplete();
                }
            }
        }else{
            onLoadMoreComplete();
        }
    }

    /**
     * Finishes a refresh on the main looper: scrolls to lastPosition, resets it to 0 and sets
     * shouldRefresh true, then hides the spinner.
     */
    private void onRefreshDataComplete()
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                mPullAndLoadLV.setSelection(lastPosition);
                lastPosition = 0;
                shouldRefresh = true;
            }
        };

        // The 1 ms delay queues the selection behind any list rebuild already posted by
        // populateListView, so it applies to the new adapter.
        new Handler(mMainActivity.getMainLooper()).postDelayed(runnable, 1);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if(mSwipeRefreshLayout.isRefreshing())
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        // The spinner is hidden 500 ms later, after the selection, so it does not vanish before
        // the list has updated.
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);
    }

    /**
     * Ends the load-more footer after one second on the main looper, whether or not anything was
     * loaded.
     */
    private void onLoadMoreComplete()
    {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mPullAndLoadLV.onLoadMoreComplete();
            }
        };
        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 1000);
    }

    private void handleQuickReturn()
    {
        // The footer slides by exactly its height: footerTranslation is negated twice, so a 56 px
        // footer passes 56 to the scroll listener.
        final int footerHeight = getResources().getDimensionPixelSize(R.dimen.facebook_footer_height);
        final int footerTranslation = -footerHeight;

        final QuickReturnListViewOnScrollListener1 scrollListener = new QuickReturnListViewOnScrollListener1(QuickReturnType.FOOTER, null, 0,
                footerLayout, -footerTranslation);
        // Allows the footer to slide back in when scrolling stops.
        scrollListener.setCanSlideInIdleScrollState(true);

        mPullAndLoadLV.setOnScrollListener(scrollListener);
    }

    /**
     * Registers a single listener on the activity that patches mActiveFeeds in place and refreshes
     * the adapter when a feed changes or is deleted elsewhere.
     */
    @Override
    protected void populateListAdapter()
    {
        //Keep the list in sync with feeds changed or deleted elsewhere in the app
        if(mRootView!=null)
        {
            mMainActivity.setPeltavioFeedChangeListener(new OnPeltavioFeedChangeListener() {
                @Override
                public void onFeedDelete(String mFeedId)
                {
                    if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
                    {
                        // Only the first feed with the id is removed, and the break right after
                        // remove keeps the for-each iterator from running on a modified list.
                        for(Feed f : mActiveFeeds)
                        {
                            if(f.getFeedID().equals(mFeedId))
                            {
                                mActiveFeeds.remove(f);
                                break;
                            }
                        }

                        if(mFeedAdapter!=null)mFeedAdapter.refreshAdapter();
                    }
                }

                @Override
                public void onFeedChange(String mFeedId, Feed mFeed)
                {
                    AppUtils.debug("HomeScreen    "+mFeedId);
                    if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
                    {
                        // The replacement goes back into the same index so the edited feed keeps
                        // its position; if no id matches, the list is unchanged but the adapter
                        // still refreshes.
                        int size = mActiveFeeds.size();

                        for (int i=0; i<size; i++)
                        {
                            if((mActiveFeeds.get(i)).getFeedID().equals(mFeedId))
                            {
                                mActiveFeeds.remove(i);
                                mActiveFeeds.add(i, mFeed);
                                AppUtils.debug("HomeScreen Updated Position In Feed :: " + i);
                                break;
                            }
                        }


                        if(mFeedAdapter!=null)mFeedAdapter.refreshPeltavioFeeds(mActiveFeeds);
                        AppUtils.debug("HomeScreen SIZE AFTER UPDATE " + mActiveFeeds.size());
                    }
                }
            });
        }

    }

    // requestType 1 refreshes the current adapter, 2 appends loaded feeds, anything else rebuilds the adapter
    private void populateListView(@Nullable final ArrayList<Feed> mData, final int requestType)
    {
        // All adapter changes happen in this runnable on the main looper, so callers on any thread
        // can use populateListView.
        final Runnable runnable = new Runnable() {
            @Override
            public void run()
            {
                switch (requestType)
                {
                    // Append case: the adapter receives the full list, then the view scrolls so
                    // the first new row is visible.
                    case 2:
                        if(mFeedAdapter!=null)
                        {
                           ArrayList<Feed> mOfflineFeeds = getOfflineFeedFromDB();

                            if(mOfflineFeeds!=null && mOfflineFeeds.size() > 0)
                            {
                            }

                            if(mData!=null && mData.size() > 0)mFeedAdapter.refreshPeltavioFeeds(mData);

                            // Example: 20 feeds shown, a batch of 10 arrives, the count becomes 30
                            // and selection goes to row 20, the first new feed; if the count is
                            // not above the batch size, the last row is selected.
                            if(mFeedAdapter.getCount() > mLoadMoreCount)
                            {
                                mPullAndLoadLV.setSelection(mFeedAdapter.getCount()-mLoadMoreCount);
                            }else{
                                mPullAndLoadLV.setSelection((mFeedAdapter.getCount()-1));
                            }
                        }
                        break;
                    // Refresh case keeps the existing adapter and only swaps its data; nothing
                    // happens if no adapter exists yet or the data is empty.
                    case 1:
                        if(mFeedAdapter!=null && mData!=null && mData.size() > 0) mFeedAdapter.refreshPeltavioFeeds(mData);
                        break;
                    // Rebuild case, used for type 0 and -1: non-empty data gets a new adapter, and
                    // empty data shows the "No Feed" message instead.
                    default:
                        if(mData!=null && mData.size() > 0)
                        {
                            mErrorTV.setVisibility(View.GONE);
                            mFeedAdapter = new FeedAdapter(mMainActivity, mData, mPullAndLoadLV, false);
                            mPullAndLoadLV.setAdapter(mFeedAdapter);
                        }else{
                            mErrorTV.setVisibility(View.VISIBLE);
                            try {
                                mErrorTV.setText("No Feed");
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };

        // Posted to the main looper because callers include worker callbacks and posted runnables.
        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    /**
     * Hands the request to FeedLoadHandler, which reports through one of four callbacks; the
     * requestType passed along is 0 for a full fetch, 1 for a top refresh and 2 for load-more.
     */
    private void processFeedLoad(@NonNull Map<String, String> mPostItems, boolean showLoader, final int requestType)
    {
        FeedLoadHandler mFeedLoadHandler = FeedLoadHandler.getInstance(mMainActivity);

        if(mFeedLoadHandler!=null)
        {
            mFeedLoadHandler.onFeedDownload(mPostItems, showLoader, new OnFeedLoadListener() {
                @Override
                public void onLoadFeed(@Nullable ArrayList<Feed> mLastUpdatedFeeds)
                {
                    // An empty or null result keeps the current list; only a non-empty page
                    // replaces it.
                    if(mLastUpdatedFeeds!=null && mLastUpdatedFeeds.size() > 0)
                    {
                        mActiveFeeds = mLastUpdatedFeeds;
                        // Clearing before saving makes the cache table hold exactly this page, so
                        // the next cached load matches what is shown.
                        mMainActivity.clearFeedFromDB();
                        mMainActivity.saveFeedToDataBase(mActiveFeeds);
                        populateListView(mActiveFeeds, 0);
                    }
                    onRefreshDataComplete();
                }


                @Override
                public void onFeedRefresh(@Nullable ArrayList<Feed> mLastUpdatedFeeds)
                {
                    // Top refresh also replaces the cache with the server page, which happens
                    // before pending feeds are merged so they stay only in the pending table.
                    if(mLastUpdatedFeeds!=null && mLastUpdatedFeeds.size() > 0)
                    {
                        mActiveFeeds = mLastUpdatedFeeds;
                        mMainActivity.clearFeedFromDB();
                        mMainActivity.saveFeedToDataBase(mActiveFeeds);

                        // Pending feeds are prepended again for display, since the server page
                        // does not include them.
                        ArrayList<Feed> pendingFeed = getOfflineFeedFromDB();
                        if(pendingFeed!=null && pendingFeed.size() > 0)
                        {
                            pendingFeed.addAll(mActiveFeeds);
                            mActiveFeeds = pendingFeed;
                        }

                        // Type 1 reuses the current adapter and swaps its data instead of
                        // rebuilding it.
                        populateListView(mActiveFeeds, 1);
                    }
                    onRefreshDataComplete();
                }

                @Override
                public void onFeedLoadMore(@Nullable ArrayList<Feed> mLastUpdatedFeeds)
                {
                    if(mLastUpdatedFeeds!=null && mLastUpdatedFeeds.size() > 0)
                    {
                        // The batch size is stored before populateListView so its scroll
                        // calculation uses this batch.
                        mLoadMoreCount = mLastUpdatedFeeds.size();
                        mActiveFeeds.addAll(mLastUpdatedFeeds);
                        // Only the new batch is saved, without clearing, so the cache grows along
                        // with the list.
                        mMainActivity.saveFeedToDataBase(mLastUpdatedFeeds);
                        populateListView(mActiveFeeds, 2);
                    }
                    onLoadMoreComplete();
                }

                @Override
                public void onFailure(String status)
                {
                    // Any failure clears a visible spinner after 2 s; only load-more (type 2) also
                    // completes the footer, since refresh spinners are handled here.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            if(mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                        }
                    };

                    new Handler(mMainActivity.getMainLooper()).postDelayed(r, 2000);
                    if(requestType == 2) onLoadMoreComplete();
                }
            }, requestType);
        }
    }

    private void initConnectionListener()
    {
        // Builds the receiver used by onDestroy; disconnection needs no action, while reconnection
        // schedules the pending upload.
        mConnectionChangeReciver = new ConnectionChangeReceiver(new ConnectionChangeReceiver.ConnectionChangeListener() {
            @Override
            public void onNetworkDisconnected()
            {

            }

            @Override
            public void onNetworkConnected()
            {
                //Upload Pending Data If Any
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        uploadPendingFeedsToServer();
                    }
                };
                // Waits 2 s after the connection event before uploading pending feeds.
                new Handler().postDelayed(r, 2000);
            }
        });
    }

    /**
     * Rebuilds the list from the local tables after another screen changed them, with pending
     * feeds first and an upload one second later.
     */
    private void loadTableFromCache()
    {
        Runnable r = new Runnable() {
            @Override
            public void run()
            {
                ArrayList<Feed> mPendingFeeds = getOfflineFeedFromDB();
                // An empty cache leaves the list as it is, so a failed read does not wipe the
                // current feeds from the screen.
                if(mActiveFeeds!=null && mActiveFeeds.size() > 0)mActiveFeeds.clear();
                mActiveFeeds = getActiveFeedFromLocalDB();
                if(mActiveFeeds!=null && mActiveFeeds.size() > 0)
                {
                    AppUtils.error("------ONLINE FEED SIZE AFTER POST ENTRY BY USER :-"+mActiveFeeds.size());

                    if(mPendingFeeds!=null && mPendingFeeds.size() > 0)
                    {
                        AppUtils.error("------OFFLINE FEED SIZE AFTER POST ENTRY BY USER :-"+mPendingFeeds.size());
                        mPendingFeeds.addAll(mActiveFeeds);
                        populateListView(mPendingFeeds, 0);
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                uploadPendingFeedsToServer();
                            }
                        };
                        new Handler().postDelayed(r, 1000*1);
                    }else{
                        populateListView(mActiveFeeds, 0);
                    }
                }
            }
        };
        new Handler().post(r);
    }

    /**
     * Uploads every pending offline feed, then for each confirmed upload swaps the pending entry
     * for the server version at the head of the list and rewrites the cache.
     */
    private void uploadPendingFeedsToServer()
    {
        if(Connectivity.isConnected(mMainActivity))
        {
            // Final so the upload callback can match confirmations against this same snapshot of
            // pending feeds.
            final ArrayList<Feed> mPendingFeeds = getOfflineFeedFromDB();
            if(mPendingFeeds!=null && mPendingFeeds.size() > 0)
            {
                mOfflineDataSyncService.uploadFeedV1(MainActivity.getUserId_2(), mPendingFeeds, new OfflineDataSyncService.NotifyListAdapter() {
                    @Override
                    public void onFeedUploadComplete(Feed mUpdatedOfflineFeed, String offlineIdentifierKey)
                    {
                        // The offline identifier links a confirmation to its pending feed; only
                        // the first match is processed per callback.
                        for(Feed f : mPendingFeeds)
                        {
                            if(f!=null)
                            {
                                if(f.getUniqueOfflineIdentification().equals(offlineIdentifierKey))
                                {
                                    // Deleting the pending row first keeps the feed from being
                                    // uploaded or shown twice on the next load.
                                    if(mDBAdapter!=null)
                                        mDBAdapter.deletePendingFeed(offlineIdentifierKey);

                                    ArrayList<Feed> mLastUpdatedFeeds = new ArrayList<Feed>();

                                    // The uploaded feed is prepended unless the head already
                                    // carries the same offline identifier; example: head "A",
                                    // confirmation for "A", nothing is added and the list is just
                                    // rewritten.
                                    if((mActiveFeeds.get(0)).getUniqueOfflineIdentification()==null){
                                        mLastUpdatedFeeds.add(mUpdatedOfflineFeed);
                                    }else if((!(mActiveFeeds.get(0)).getUniqueOfflineIdentification().equals(mUpdatedOfflineFeed.getUniqueOfflineIdentification()))){
                                        mLastUpdatedFeeds.add(mUpdatedOfflineFeed);
                                    }

                                    // The new list is the uploaded feed, if any, followed by every
                                    // previous entry, and it replaces mActiveFeeds wholesale.
                                    mLastUpdatedFeeds.addAll(mActiveFeeds);
                                    mActiveFeeds = mLastUpdatedFeeds;
                                    // Clearing and saving rewrites the cache table so it matches
                                    // the merged list.
                                    mMainActivity.clearFeedFromDB();
                                    mMainActivity.saveFeedToDataBase(mActiveFeeds);

                                    Runnable r = new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            AppUtils.error("Offline Feed Updated");
                                            populateListView(mActiveFeeds, 1);
                                        }
                                    };

                                    // The callback may arrive off the UI thread, so the adapter
                                    // update is posted to the main looper with request type 1.
                                    new Handler(mMainActivity.getMainLooper()).post(r);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests unapproved feeds for the current user, school and academic year, updating the
     * cached list, the stored copy and the header count.
     */
    private void fetchUnapprovedFeedList(String userId, String schoolId, String academicYearId, final int lastFeedId) {
        // While any id is empty, the call is retried every 3 s with fresh values from the
        // activity, repeating until all three are present.
        if(AppUtils.stringNotEmpty(userId) && AppUtils.stringNotEmpty(schoolId) && AppUtils.stringNotEmpty(academicYearId)) {

            Call<FeedListResponse> call = AdminApprovalClient.getInstance().getApiService().fetchUnapprovedFeedList(userId, schoolId, academicYearId, lastFeedId);

            call.enqueue(new Callback<FeedListResponse>() {
                @Override
                public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                    // Success with a non-empty list stores it, shows the count and persists it for
                    // the next resume's immediate display.
                    if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null && response.body().getResponseObject().getFeedList() != null && response.body().getResponseObject().getFeedList().size() > 0) {
                        unapprovedFeedList = response.body().getResponseObject().getFeedList();
                        showUnapprovedFeedHeader();
                        AppUtils.putUnapprovedFeedListToSharedPreference(unapprovedFeedList, getActivity());
                    } else {
                            // An ok response with no feeds clears both the list and its stored
                            // copy and hides only the feed count; other failures keep the old
                            // list.
                            if(response.isSuccessful() && response.body() != null && response.body().isOk()) {
                                unapprovedFeedList = new ArrayList<>();
                                AppUtils.putUnapprovedFeedListToSharedPreference(unapprovedFeedList, getActivity());
                                tvUnapprovedFeedsHeader.setVisibility(View.GONE);
                            }
                            // Runs for every non-success case; the whole strip hides only if the
                            // message list is empty too.
                            hideTopHeader();
                    }
                }

                @Override
                public void onFailure(Call<FeedListResponse> call, Throwable t) {
                    Log.d("Admin Approval", "Unable to fetch unapproved feed list");
                }
            });
        }else{
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchUnapprovedFeedList(mMainActivity.getLoggedInUserId(), mMainActivity.getSchoolID(), mMainActivity.getAcademicYearId(), lastFeedId);
                }
            }, 3000);
        }
    }

    /**
     * Hides the header strip only when both lists are null or empty; example: 0 feeds and 3
     * messages keeps the strip visible.
     */
    private void hideTopHeader(){
        if((unapprovedFeedList == null || unapprovedFeedList.size() == 0) && (unapprovedMessageList == null || unapprovedMessageList.size() == 0)) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvUnapprovedFeedsHeader.setVisibility(View.GONE);
                        llUnapprovedHeader.setVisibility(View.GONE);
                    }
                });
            }
    }

    /**
     * Mirror of fetchUnapprovedFeedList for messages, with the same 3 s retry while ids are
     * missing.
     */
    private void fetchUnapprovedMessageList(String userId, String schoolId, String academicYearId, final int lastMessageId) {

        if(AppUtils.stringNotEmpty(userId) && AppUtils.stringNotEmpty(schoolId) && AppUtils.stringNotEmpty(academicYearId)) {
            Call<UnApprovedMessageListResponse> call = UnapprovedMessageClient.getInstance().getUnApprovedMessageService().fetchUnapprovedMessageList(userId, schoolId, academicYearId, lastMessageId);

            call.enqueue(new Callback<UnApprovedMessageListResponse>() {

                @Override
                public void onResponse(Call<UnApprovedMessageListResponse> call, Response<UnApprovedMessageListResponse> response) {
                    // Unlike the feed fetch, success here also requires isOk on the body before
                    // the list is replaced.
                    if (response.isSuccessful() && response.body() != null && response.body().isOk() && response.body().getResponseObjectList() != null && response.body().getResponseObjectList().size() > 0) {
                        unapprovedMessageList = response.body().getResponseObjectList();
                            AppUtils.putUnapprovedMessageListToSharedPreference(unapprovedMessageList);
                            showUnapprovedMessageHeader();

                    } else {
                        // An ok but empty response clears the list and its stored copy and hides
                        // only the message count.
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            unapprovedMessageList = new ArrayList<>();
                            AppUtils.putUnapprovedMessageListToSharedPreference(unapprovedMessageList);
                            tvUnapprovedMessagesHeader.setVisibility(View.GONE);
                        }
                        // hideTopHeader checks both lists again, so the strip stays when
                        // unapproved feeds remain.
                        if(unapprovedMessageList == null || unapprovedMessageList.size() == 0)
                            hideTopHeader();

                    }
                }

                @Override
                public void onFailure(Call<UnApprovedMessageListResponse> call, Throwable t) {
                    Log.d("Admin Approval", "Unable to fetch unapproved message list");
                }
            });
        }else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchUnapprovedMessageList(mMainActivity.getLoggedInUserId(), mMainActivity.getSchoolID(), mMainActivity.getAcademicYearId(), lastMessageId);
                }
            }, 3000);
        }
    }

    /**
     * Posted to the main looper because onResume calls it from a background thread.
     */
    private void showUnapprovedFeedHeader(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                llUnapprovedHeader.setVisibility(View.VISIBLE);
                tvUnapprovedFeedsHeader.setVisibility(View.VISIBLE);
                // The empty-string prefix turns the count into text; setText with a bare int would
                // look it up as a string resource id.
                tvUnapprovedFeedsHeader.setText("" + unapprovedFeedList.size());
            }
        });

    }

    /**
     * Same as the feed header: posted to the main looper, and the count is converted to text
     * before setText.
     */
    private void showUnapprovedMessageHeader(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                llUnapprovedHeader.setVisibility(View.VISIBLE);
                tvUnapprovedMessagesHeader.setVisibility(View.VISIBLE);
                tvUnapprovedMessagesHeader.setText("" + unapprovedMessageList.size());
            }
        });

    }
}
