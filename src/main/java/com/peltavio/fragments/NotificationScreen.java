/*
 * Shows the signed-in user's notifications as a paged list, with a mark-all-as-read control, a
 * sound mute toggle and a dialog for changing an absence reason. onCreateView records the user ID,
 * binds the views (which also requests the unread count) and registers this fragment for push
 * messages; onActivityCreated then loads the newest page. Pages are requested by the ID of the
 * last notification shown, and loadType tells the success callback whether to append the page or
 * replace the list. The unread count comes back through mNotificationReceived and decides whether
 * the mark-all-as-read frame shows. The static isNotificationScreenActive flag is set while the
 * screen is in front and gates the reloads that push messages trigger.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Absent_DialogListAdapter1;
import com.peltavio.adapter.NotificationAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.Notification;
import com.peltavio.gcm.GcmMessageHandler;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.OnAbsentReasonListener;
import com.peltavio.myinterface.OnNotificationListLoad;
import com.peltavio.myinterface.OnNotificationReceived;
import com.peltavio.util.AppUtils;
import com.peltavio.util.Connectivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NotificationScreen extends AppBaseFragment implements GcmMessageHandler.GCMEventListener {
    private View rootView;
    private LoadMoreListView mNotificationLV;
    private NotificationAdapter mNotificationAdapter;
    private ProgressBar mProgressBar;
    private List<Notification> mNotifications;
    private List<AbsentReason> mData;
    private TextView mErrorTV;
    private FrameLayout mMarkAllAsReadFrame;
    /**
     * Set in onCreateView; while it is empty loadNotificationList sends no request.
     */
    private String mLoggedInID = "";
    /**
     * Latest unread count; above zero the mark-all-as-read frame is shown.
     */
    private int mNotificationCount = 0;
    public static final String TAG = "NotificationScreen";
    /**
     * Static so code outside this instance can read it; true from onCreateView or onResume until
     * onPause or onStop, and updateNotificationList reloads only while it is true.
     */
    public static boolean isNotificationScreenActive = false;
    /**
     * 0 makes the next successful page replace mNotifications; 124 marks a load-more, whose page
     * is appended and scrolled to; a failed load-more resets it to 0.
     */
    private int loadType = 0;
    private SharedPreferences.Editor et;

    /**
     * Callback passed to every count request; it stores the count and posts the frame's visibility
     * update to the UI thread.
     */
    final OnNotificationReceived mNotificationReceived = new OnNotificationReceived() {

        @Override
        public void OnReceive(int count) {
            mNotificationCount = count;
            showHideMarkAllAsRead();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across activity recreation such as rotation,
        // while onCreateView still runs again and rebinds the views.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setActionBarTitle("Notifications", true, true);
        isNotificationScreenActive = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification1, null, false);
        loadType = 0;
        mLoggedInID = MainActivity.getUserId_2();
        initViews();
        // Push messages now reach this fragment through updateNotificationList.
        GcmMessageHandler.setGCMEventListener(this);
        isNotificationScreenActive = true;
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notification_listing_screen, menu);
        MenuItem menuItem = menu.findItem(R.id.notification_mute_unmute_item);
        MenuItemCompat.setActionView(menuItem, R.layout.notification_mute_unmute_layout);
        final ImageView ivNotificationSound = (ImageView) MenuItemCompat.getActionView(menuItem).findViewById(R.id.ivNotificationSound);
        // Mute state lives in the "NotificationSound" preferences under "isNotificationMuted",
        // default false; a selected icon means muted.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("NotificationSound", Context.MODE_PRIVATE);
        boolean isMuted = sharedPreferences.getBoolean("isNotificationMuted", false);
        if (isMuted) {
            ivNotificationSound.setSelected(true);
        } else {
            ivNotificationSound.setSelected(false);
        }
        ivNotificationSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the icon's selection and stores the new state; apply writes it
                // without blocking the click.
                et = getActivity().getSharedPreferences("NotificationSound", Context.MODE_PRIVATE).edit();
                if (ivNotificationSound.isSelected()) {
                    ivNotificationSound.setSelected(false);
                    et.putBoolean("isNotificationMuted", false);
                } else {
                    ivNotificationSound.setSelected(true);
                    et.putBoolean("isNotificationMuted", true);
                }
                et.apply();
            }
        });
    }

    // Start Setting Up Views
    @Override
    protected void initViews() {
        if (rootView != null) {
            mNotificationLV = (LoadMoreListView) rootView.findViewById(R.id.notificationListView);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            mMarkAllAsReadFrame = (FrameLayout) rootView.findViewById(R.id.markAllAsReadFrame);
            mErrorTV = (TextView) rootView.findViewById(R.id.errorTV);
            // The count request is made as soon as the frame is bound, so its visibility can be
            // set when the answer arrives.
            mMainActivity.loadNotifCountsFromApi(mNotificationReceived);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "0" as the last notification ID asks for the newest page.
        loadNotificationList(mLoggedInID, "0", false);
    }

    @Override
    protected void populateListAdapter() {
        // The list update runs on the main looper, so it may be called from API callbacks on any
        // thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                if (mNotifications != null && mNotifications.size() > 0) {
                    mErrorTV.setVisibility(View.GONE);
                    mNotificationLV.setVisibility(View.VISIBLE);

                    // A new adapter is built on each successful load, including a load-more; it
                    // wraps the same mNotifications list that onSuccess appended to.
                    mNotificationAdapter = new NotificationAdapter(mMainActivity, mNotifications, new NotificationAdapter.NotificationAdapterListener() {
                        @Override
                        public void onNotificationRead() {
                            mMainActivity.loadNotifCountsFromApi(mNotificationReceived);
                        }

                        @Override
                        public void onAbsentReasonChangeByParent(@NonNull Notification mNotification) {
                            if (AppUtils.stringNotEmpty(mNotification.getAttnID())) {
                                loadAbsentReason(mNotification.getAttnID(), mNotification);
                            }
                        }
                    });

                    mNotificationLV.setAdapter(mNotificationAdapter);

                    // Load-more uses the ID of the last row as the starting point, so the server
                    // returns the next older page; setting loadType to 124 first makes onSuccess
                    // append rather than replace.
                    mNotificationLV.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadType = 124;
                            String notificationID = mNotifications.get(mNotifications.size() - 1).getNotificationID();
                            loadNotificationList(mLoggedInID, notificationID, false);
                        }
                    });

                    mNotificationAdapter.notifyDataSetChanged();

                    // After a load-more the footer is closed and the list jumps to its last row,
                    // because setting a new adapter resets the scroll position.
                    switch (loadType) {
                        case 124:
                            mNotificationLV.onLoadMoreComplete();
                            mNotificationLV.setSelection(mNotificationAdapter.getCount() - 1);
                            break;

                        default:
                            break;
                    }

                } else {
                    // A null or empty list hides both the list and the mark-all frame and shows
                    // the "No notification" text.
                    mErrorTV.setVisibility(View.VISIBLE);
                    mMarkAllAsReadFrame.setVisibility(View.GONE);
                    mNotificationLV.setVisibility(View.GONE);
                    mErrorTV.setText("No notification");
                }
            }
        };

        new Handler(mMainActivity.getMainLooper()).post(runnable);
        // The progress bar is hidden 500 ms after this call, through progressBarStatus.
        progressBarStatus(false);
    }

    /**
     * Posts the visibility change 500 ms later on the main looper; true shows the bar, false hides
     * it.
     */
    private void progressBarStatus(final boolean show) {

        Runnable r = new Runnable() {
            public void run() {
                if (show) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };

        new Handler(mMainActivity.getMainLooper()).postDelayed(r, 500);
    }

    //GET list of notification
    private void loadNotificationList(String userID, String notificationID, boolean showLoader) {
        // Builds the request from the user ID, the last notification ID and a page size of 16 on a
        // fast connection or 8 otherwise, so the first load is user_id "42", last_notification_id
        // "0", limit "16" on a fast link.
        if (AppUtils.stringNotEmpty(userID)) {
            ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
            if (mApiHandler != null) {
                Map<String, String> mPostItems = new HashMap<>();
                mPostItems.put("user_id", userID);
                mPostItems.put("last_notification_id", notificationID);
                if (Connectivity.isConnectedFast(mMainActivity)) {
                    mPostItems.put("limit", "16");
                } else {
                    mPostItems.put("limit", "8");
                }
                mApiHandler.onNotificationListLoad(mPostItems, showLoader, new OnNotificationListLoad() {

                    @Override
                    public void onSuccess(@NonNull List<Notification> mData) {
                        // With loadType 124 the page is appended and an empty page shows "There's
                        // no old notification"; any other value replaces the whole list with the
                        // page.
                        switch (loadType) {
                            case 124:
                                mNotifications.addAll(mData);
                                if (mData != null) {
                                    if (mData.size() == 0) {
                                        mMainActivity.alertShort("There's no old notification");
                                    }
                                }
                                break;

                            default:
                                mNotifications = mData;
                                break;
                        }
                        populateListAdapter();
                    }

                    @Override
                    public void onFailure(String status) {
                        mMainActivity.alertShort(status);
                        // A failed load-more goes back to replace mode and closes the load-more
                        // footer on the UI thread.
                        if (loadType == 124) {
                            loadType = 0;
                            new Handler(mMainActivity.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mNotificationLV.onLoadMoreComplete();
                                }
                            });
                        }
                        progressBarStatus(false);
                    }
                });
            }
        }
    }

    /**
     * Sends read_all "all" for the current user; on success every loaded notification is marked
     * "yes" locally, the adapter gets the list, and the count is requested again so the frame
     * hides once it reaches zero.
     */
    private void notifyServerMarkAllAsRead() {

        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        if (mApiHandler != null) {
            Map<String, String> mPostItems = new HashMap<>();
            mPostItems.put("read_all", "all");
            mPostItems.put("user_id", mLoggedInID);

            mApiHandler.onNotificationMarkAllAsRead(mPostItems, new CommonStatusListener() {

                @Override
                public void onSuccess(String status) {
                    if (mNotifications != null) {
                        for (Iterator<Notification> iterator = mNotifications.iterator(); iterator.hasNext(); ) {
                            Notification notification = iterator.next();
                            notification.setIsRead("yes");
                        }
                    }
                    if (mNotificationAdapter != null) {
                        mNotificationAdapter.updateNotificationList(mNotifications);
                    }
                    mMainActivity.loadNotifCountsFromApi(mNotificationReceived);
                }

                @Override
                public void onFailure(String status) {
                    mMainActivity.alertShort(status);
                }
            });
        }
    }

    /**
     * Runs on the main looper; when the count is above zero the frame shows and a click on it
     * sends mark-all-as-read, otherwise it is hidden.
     */
    private void showHideMarkAllAsRead() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (mMarkAllAsReadFrame != null) {
                    if (mNotificationCount > 0) {
                        mMarkAllAsReadFrame.setVisibility(View.VISIBLE);
                        mMarkAllAsReadFrame.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyServerMarkAllAsRead();
                            }
                        });

                    } else {
                        mMarkAllAsReadFrame.setVisibility(View.GONE);
                    }
                }
            }
        };

        new Handler(mMainActivity.getMainLooper()).post(runnable);
    }

    /**
     * The reason list is fetched once and kept in mData, so later calls open the dialog without a
     * request; a null or empty list triggers the fetch again.
     */
    void loadAbsentReason(final String mAttnID, @NonNull final Notification mNotification) {
        if (mData != null && mData.size() > 0) {
            showReasonDialog(mAttnID, mData, mNotification);
        } else {
            ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
            if (mApiHandler != null) {
                Map<String, String> mPostItems = new HashMap<>();
                mPostItems.put("user_id", MainActivity.getUserId_2());

                mApiHandler.onLoadAbsentList(mPostItems, new OnAbsentReasonListener() {

                    @Override
                    public void onLoadReasonsData(List<AbsentReason> data) {
                        mData = data;
                        Runnable r = new Runnable() {
                            public void run() {
                                showReasonDialog(mAttnID, mData, mNotification);
                            }
                        };
                        // The dialog is built on the UI thread, so opening it is posted from the
                        // load callback.
                        new Handler(mMainActivity.getMainLooper()).post(r);
                    }
                }, true);
            }
        }
    }

    /**
     * Opens a full-width, content-high dialog listing the reasons in mData; tapping one closes it
     * and applies that reason to the notification.
     */
    private void showReasonDialog(final String mAttnID, @NonNull final List<AbsentReason> mData, @NonNull final Notification mNotification) {

        final Dialog dialog = new Dialog(mMainActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.take_attdence_dialog);
        dialog.setCancelable(true);

        ListView listView = (ListView) dialog.findViewById(R.id.absentResonList);
        listView.setAdapter(new Absent_DialogListAdapter1(mMainActivity, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notification shows the new reason right away. updateReason sends it to the
                // server; if the server does not save it, the earlier reason comes back.
                dialog.dismiss();
                // Kept so updateReason can put the old text back if the server rejects the change.
                final String previousReason = mNotification.getAbsentReason();
                mNotification.setAbsentReason(mData.get(position).getAbsentReason());
                if (mNotificationAdapter != null) {
                    mNotificationAdapter.notifyDataSetChanged();
                }
                // The server receives the reason's ID, while the notification shows the reason's
                // text.
                updateReason(MainActivity.getUserId_2(), mAttnID, mData.get(position).getID(), mNotification, previousReason);
            }
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once paused, push messages no longer reload the list until onResume sets the flag again.
        isNotificationScreenActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isNotificationScreenActive = false;
    }

    /**
     * Posts user_id, user_attendance_id and reason; success keeps the change already shown, and
     * failure restores previousReason on the UI thread and shows the error text.
     */
    private void updateReason(String mUserID, String mAttnID, String mReasonID, @NonNull final Notification mNotification, final String previousReason) {
        ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
        Map<String, String> mPostItems = new HashMap<>();
        mPostItems.put("user_id", mUserID);
        mPostItems.put("user_attendance_id", mAttnID);
        mPostItems.put("reason", mReasonID);
        mApiHandler.onUpdateReason(mPostItems, new CommonStatusListener() {

            @Override
            public void onSuccess(String status) {
            }

            @Override
            public void onFailure(String status) {
                new Handler(mMainActivity.getMainLooper()).post(new Runnable() {
                    public void run() {
                        mNotification.setAbsentReason(previousReason);
                        if (mNotificationAdapter != null) {
                            mNotificationAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mMainActivity.alertShort(mMainActivity.getString(R.string.err_txt));
            }
        });
    }

    /**
     * Implemented Interface Methods
     */

    @Override
    public void updateNotificationList() {
        // Called for push messages; loadType is reset to 0 so the newest page replaces the list
        // instead of being appended.
        if (isNotificationScreenActive && mLoggedInID != null) {
            loadType = 0;
            loadNotificationList(mLoggedInID, "0", false);
        }
    }
}
