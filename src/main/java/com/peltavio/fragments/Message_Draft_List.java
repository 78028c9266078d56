/*
 * Shows the logged-in user's draft messages in a list, first from a per-user cache and then from
 * the server. onCreateView inflates the layout, finds the list and error views, gets the cache and
 * builds the cache key from the user id. onActivityCreated then calls loadDraftsListView, which
 * fills the list from the cache when it holds a non-empty list. When the network is up, it also
 * fetches drafts on a worker thread, parses them, writes them back to the cache and posts the
 * update to the main thread. The isCached flag, set before that thread starts, decides whether the
 * loader is shown and whether the result builds a new adapter or refreshes the existing one.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.MessageDraftsListAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DraftMessage;
import com.peltavio.myinterface.EmptyListAdapterListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Message_Draft_List extends AppBaseFragment {

    private static final String TAG = Message_Draft_List.class.getCanonicalName();

    /**
     * Holds only the prefix until onCreateView appends the user id, so each user's drafts sit
     * under their own key; for user id 42 the key becomes the prefix followed by 42.
     */
    private String draftMsgCacheKey = "draft_msg_cache_key_";

    private View rootView;
    private ListView messageDraftList;
    private TextView errorTV;

    /**
     * Created only by populateListAdapter when there is at least one draft, and stays null
     * otherwise.
     */
    @Nullable
    private MessageDraftsListAdapter messageDraftsAdapter;
    /**
     * Written by the worker thread after parsing and read on the main thread when the list is
     * bound or refreshed.
     */
    @Nullable
    private ArrayList<DraftMessage> messageList;

    private PeltavioCache mPeltavioCache;
    /**
     * Becomes true only when the cache returned a non-empty list, and nothing sets it back. Once
     * true, the loader is skipped and the server result refreshes the existing adapter instead of
     * building a new one.
     */
    private boolean isCached = false;

    /**
     * INTILIZE ALL COMPONNETS FOR LAYOUT TO INTERACTE
     * WITH IT
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.peltavio_draft_message_screen, null, false);
        initViews();

        // Must be set here because onActivityCreated, which runs after onCreateView, reads the
        // cache through this field.
        mPeltavioCache = PeltavioCache.getInstance(getContext());
        // The key is rebuilt from the current user id each time the view is created.
        draftMsgCacheKey = "draft_msg_cache_key_" + MainActivity.getUserId_2();
        return rootView;
    }

    @Override
    protected void initViews() {

        if (rootView != null) {

            // INITILIZING VIEWS
            messageDraftList = (ListView) rootView.findViewById(R.id.messageDraftList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
        }
    }

    /**
     * LOADING THE DRAFTS AFTER
     * INFLATING ALL THE VIEWS
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onCreateView has set the views, the cache and the key that
        // loadDraftsListView relies on.
        loadDraftsListView();
    }

    /**
     * THIS METHOD BINDS RESPONSE DATA INTO
     * INTO ADAPTER OBJECT
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {

            // A null or empty list goes to the else branch, which shows "Empty" and leaves any
            // earlier adapter on the list.
            if (messageList != null && messageList.size() > 0) {

                // HANDLING ERROR MESSAGE VIEW VISIBILITY
                errorTV.setVisibility(View.GONE);

                // INITILIZING ADAPTER OBJECT
                messageDraftsAdapter =
                        new MessageDraftsListAdapter(mMainActivity, messageList);

                // BINDING ADAPTER WITH LIST VIEW
                messageDraftList.setAdapter(messageDraftsAdapter);
                // The adapter calls this when its list becomes empty. The text change is posted to
                // the main looper so it runs on the UI thread whichever thread the adapter calls
                // from.
                messageDraftsAdapter.setEmptyAdapterListener(new EmptyListAdapterListener() {
                    @Override
                    public void onAdapterEmpty() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                errorTV.setVisibility(View.VISIBLE);
                                errorTV.setText("Empty");
                            }
                        });
                    }
                });
            } else {

                // HANDLING ERROR MESSAGE VIEW
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Empty");
            }
        }
    }

    /**
     * THIS METHOD WILL LOAD DRAFT MESSAGES FROM THE CACHE
     * AND FROM THE APPLICATION SERVER
     */
    private void loadDraftsListView() {

        // The cast relies on this key holding an ArrayList of DraftMessage, which is what
        // putDataToCache stores below.
        ArrayList<DraftMessage> draftList = (ArrayList<DraftMessage>) mPeltavioCache.getDataFromCache(draftMsgCacheKey);

        // An empty cached list counts as not cached, so the loader is shown and the server result
        // goes through populateListAdapter.
        if (draftList != null && draftList.size() > 0) {
            isCached = true;
            messageList = draftList;
            populateListAdapter();
        }

        // CHECKING NETWORK AVALIABILITY FOR SYNACTIVITIES
        if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {

            // PREPARING TO SYNC WITH APPLICATION SERVER

            if (!isCached)
                mMainActivity.showLoader();

            // The network call and parsing run on a plain thread, and every view update from it is
            // posted back to the main looper.
            new Thread(new Runnable() {

                /**
                 * CALLING API FOR DRAFT MESSAGE RESPONSE
                 * FROM THE SERVER
                 */
                @Override
                public void run() {

                    try {

                        // GETTING LOGINED USER ID
                        String loginUserID = MainActivity.getUserId_2();

                        // CHECKING EMPTY CHECK FOR LOGINED VALUE
                        if (AppUtils.stringNotEmpty(loginUserID)) {

                            // PREPARING REQUEST AND GETTING RESPONSE
                            // FROM THE SERVER
                            String jsonResponse =
                                    ApiCallLegacy.getDraftMessageList(loginUserID);

                            // CHECKING EMPTY CHECK FOR RUTURNED RESPONSE
                            // FROM THE NETWORK
                            if (AppUtils.stringNotEmpty(jsonResponse)) {

                                // PREPARING TO PARSER FOR JSON RESPONSE
                                messageList =
                                        JSONParser.parseMessageDraftListing(jsonResponse);

                                // The parsed list replaces the cache entry, so the next time this
                                // screen opens it shows these drafts before the network call
                                // returns.
                                mPeltavioCache.putDataToCache(draftMsgCacheKey, messageList);

                                // REFRESHING LIST ADAPER
                                // TO POPULATE RETUEN DATA
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Without a cached list no adapter exists yet, so
                                        // populateListAdapter builds one. With a cached list, the
                                        // adapter made from the cache is given the new data
                                        // instead.
                                        if (!isCached) {
                                            mMainActivity.cancelLoader();
                                            populateListAdapter();
                                        } else {
                                            messageDraftsAdapter.refreshAdapter(messageList);
                                        }
                                    }
                                });
                            } else {
                                // An empty response only closes the loader, and any cached drafts
                                // stay on screen.
                                if (!isCached)
                                    mMainActivity.cancelLoader();
                            }
                        } else if (!isCached) {
                            mMainActivity.cancelLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // The loader is closed only when it was opened, and the short alert is
                        // shown on every exception, including parse failures.
                        if (!isCached)
                            mMainActivity.cancelLoader();

                        mMainActivity.alertShort("Unable to retieve data");
                    }
                }
            }).start();
        } else {

            // DISP;AYING NETWORK WARING MESSAGE TO THE USER
            mMainActivity.alertNoInternet();
        }
    }

    @Override
    protected void removeCurrentFragment() {

        // Back navigation is posted to the main looper so this method can be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The up arrow is shown only when the activity has an action bar.
        if (mMainActivity.getSupportActionBar() != null)
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
