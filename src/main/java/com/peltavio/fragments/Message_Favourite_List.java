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
import com.peltavio.adapter.MessageFavoriteListAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Message_Favourite_List extends AppBaseFragment {

    private static final String TAG = Message_Favourite_List.class.getCanonicalName();

    private View mRootView;
    private ListView mFavoriteLV;
    private TextView mErrorTV;

    @Nullable
    private MessageFavoriteListAdapter mFavMessageAdapter;
    @Nullable
    private ArrayList<Message> mMessages;

    /**
     * KEY PREFIX ONLY. ONCREATEVIEW APPENDS THE USER ID, SO USER ID "42" GIVES
     * "fav_msg_cache_key_42" AND EACH USER GETS A SEPARATE CACHE ENTRY.
     */
    private String favMsgCacheKey = "fav_msg_cache_key_";
    private PeltavioCache mPeltavioCache;
    /**
     * BECOMES TRUE ONLY WHEN A NON-EMPTY CACHED LIST HAS BEEN SHOWN. AFTER THAT NO LOADER IS
     * SHOWN, AND THE SERVER RESULT REFRESHES THE EXISTING ADAPTER.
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

        mRootView = inflater.inflate(R.layout.peltavio_favourite_message_screen, null, false);
        initViews();
        // THE KEY MUST BE COMPLETE BEFORE ONACTIVITYCREATED CALLS LOADFAVMESSAGEFROMAPI, WHICH
        // READS THE CACHE WITH IT.
        favMsgCacheKey = "fav_msg_cache_key_" + MainActivity.getUserId_2();
        mPeltavioCache = PeltavioCache.getInstance(getContext());
        return mRootView;
    }

    @Override
    protected void initViews() {

        if (mRootView != null) {
            mFavoriteLV = (ListView) mRootView.findViewById(R.id.messageFavoriteList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    /**
     * LOADING THE FAVOURITE MESSAGES AFTER
     * INFLATING ALL THE VIEWS
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFavMessageFromApi();
    }

    /**
     * THIS METHOD BINDS RESPONSE DATA INTO
     * INTO ADAPTER OBJECT
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();

        if (mRootView != null) {

            // A NULL OR EMPTY LIST SHOWS THE "Empty" TEXT AND LEAVES ANY EXISTING ADAPTER IN
            // PLACE.
            if (mMessages != null && mMessages.size() > 0) {

                // HANDLING ERROR MESSAGE VIEW VISIBILITY
                mErrorTV.setVisibility(View.GONE);

                // INITILIZING ADAPTER OBJECT
                mFavMessageAdapter =
                        new MessageFavoriteListAdapter(mMainActivity, mMessages);

                // BINDING ADAPTER WITH LIST VIEW
                mFavoriteLV.setAdapter(mFavMessageAdapter);
            } else {

                // HANDLING ERROR MESSAGE VIEW
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("Empty");
            }
        }
    }

    /**
     * THIS METHOD WILL LOAD FAVOURITE MESSAGES FROM THE CACHE
     * AND FROM THE APPLICATION SERVER
     */
    private void loadFavMessageFromApi() {

        // THE CACHE RETURNS NULL WHEN NOTHING IS STORED. THE CAST RELIES ON THIS KEY HOLDING ONLY
        // THE ARRAYLIST STORED BELOW.
        ArrayList<Message> msgList = (ArrayList<Message>) mPeltavioCache.getDataFromCache(favMsgCacheKey);

        // AN EMPTY CACHED LIST COUNTS AS NOT CACHED, SO THE LOADER IS SHOWN AND THE SERVER RESULT
        // BUILDS THE ADAPTER.
        if (msgList != null && msgList.size() > 0) {
            isCached = true;
            mMessages = msgList;
            populateListAdapter();
        }

        // CHECKING NETWORK AVALIABILITY FOR SYNACTIVITIES
        if (mMainActivity.isNetWorkAvailble()) {

            // PREPARING TO SYNC WITH APPLICATION SERVER
            if (!isCached)
                mMainActivity.showLoader();

            // THE NETWORK CALL RUNS OFF THE MAIN THREAD. THE VIEW UPDATE IS POSTED BACK THROUGH A
            // MAIN LOOPER HANDLER.
            new Thread(new Runnable() {

                /**
                 * CALLING API FOR FAVOURITE MESSAGE RESPONSE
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
                            String jsonResponse = ApiCallLegacy.getFavouriteMessageList(loginUserID);

                            // CHECKING EMPTY CHECK FOR RUTURNED RESPONSE
                            // FROM THE NETWORK
                            if (AppUtils.stringNotEmpty(jsonResponse)) {

                                // THE LOADER IS SHOWN ONLY WHEN NOTHING WAS CACHED, SO IT IS
                                // DISMISSED ONLY THEN, AND BEFORE PARSING.
                                if (!isCached)
                                    mMainActivity.cancelLoader();

                                // PREPARING TO PARSER FOR JSON RESPONSE
                                mMessages =
                                        JSONParser.parseMessageInboxListing(jsonResponse);

                                // EVERY SUCCESSFUL FETCH OVERWRITES THE CACHED LIST, SO THE NEXT
                                // OPENING SHOWS IT BEFORE THE SERVER ANSWERS.
                                mPeltavioCache.putDataToCache(favMsgCacheKey, mMessages);

                                // REFRESHING LIST ADAPER
                                // TO POPULATE RETUEN DATA
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // WITHOUT A CACHE NO ADAPTER EXISTS YET, SO IT IS BUILT
                                        // HERE. WITH A CACHE, THE ADAPTER BUILT FROM THE CACHED
                                        // LIST IS REFRESHED IN PLACE.
                                        if (!isCached) {
                                            populateListAdapter();
                                        } else {
                                            mFavMessageAdapter.refreshData(mMessages);
                                        }
                                    }
                                });
                            } else {
                                // AN EMPTY RESPONSE KEEPS ANY CACHED LIST ON SCREEN AND ONLY
                                // REMOVES THE LOADER WHEN ONE WAS SHOWN.
                                if (!isCached)
                                    mMainActivity.cancelLoader();
                            }
                        } else if (!isCached) {
                            mMainActivity.cancelLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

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
        // BACK NAVIGATION IS POSTED TO THE MAIN THREAD, SO THIS METHOD CAN BE CALLED FROM A WORKER
        // THREAD.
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

        // GETSUPPORTACTIONBAR RETURNS NULL WHEN THE ACTIVITY HAS NO ACTION BAR.
        if (mMainActivity.getSupportActionBar() != null)
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
