/*
 * Loads the details of one message, identified by the "MESSAGE_ID" argument, and shows them in a
 * list. onCreateView reads the id and finds the views, then onActivityCreated passes the id to
 * loadFavoriteListViewDetails. That method shows the loader and fetches the details on a worker
 * thread, but only when the id is non-empty and the network is up. The parsed list is stored in
 * messageList and bound on the main thread by populateListAdapter, which shows "Empty" when there
 * is nothing to bind.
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
import com.peltavio.adapter.MessageFavouriteDetailsAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Message_Favorite_Details extends AppBaseFragment {

    private static final String TAG = Message_Favorite_Details.class.getCanonicalName();
    @Nullable
    private MessageFavouriteDetailsAdapter messageInboxDetailsAdapter;
    private ListView messageFavoriteDetailedViewList;
    private View rootView;
    @Nullable
    private ArrayList<Message> messageList;
    private TextView errorTV;
    @Nullable
    private String messageID = "";

    /**
     * INTILIZE ALL COMPONNETS FOR LAYOUT TO INTERACTE
     * WITH IT
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.peltavio_favorite_message_details, null, false);
        // getArguments() must not be null here, so this fragment has to be created with an
        // arguments bundle.
        messageID = getArguments().getString("MESSAGE_ID");
        initViews();
        return rootView;
    }

    @Override
    protected void initViews() {

        if (rootView != null) {
            messageFavoriteDetailedViewList = (ListView) rootView.findViewById(R.id.messageFavoriteDetailedViewList);
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so messageID has already been read from the arguments.
        loadFavoriteListViewDetails(messageID);
    }

    /**
     * BINDING THE OBTANINE JSON RESPONSE TO THE ADAPTER
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();

        if (rootView != null) {

            // Each call with data builds a new adapter and replaces the one on the list.
            if (messageList != null && messageList.size() > 0) {

                errorTV.setVisibility(View.GONE);
                messageInboxDetailsAdapter = new MessageFavouriteDetailsAdapter(mMainActivity, messageList);
                messageFavoriteDetailedViewList.setAdapter(messageInboxDetailsAdapter);
            } else {

                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Empty");
            }
        }
    }

    /**
     * THIS METHOD PERFORM LOAD FAVORITE DETAILS WITH
     * PARTICUALR MESSAGE ID SENT BY USER
     */
    private void loadFavoriteListViewDetails(@NonNull final String message_id) {

        // CHECKING EMPTY CHECK FOR MESSAGE ID
        if (AppUtils.stringNotEmpty(message_id)) {

            // Reached only for a non-empty id. A null or empty id leaves the screen with no
            // loader, no message and no list.
            if (mMainActivity.isNetWorkAvailble()) {

                mMainActivity.showLoader();

                // Fetches with the same inbox-details call and parser that the sent-mail details
                // screen uses.
                new Thread(new Runnable() {

                    /**
                     * PERFORM METHOD CALL FOR CALLING API OF
                     * LOAD MESSAGE DETAILS
                     */
                    @Override
                    public void run() {

                        try {

                            // GETTING LOGINED USER ID
                            String loginUserID = MainActivity.getUserId_2();
                            // CHECKING FOR LOGINED USER ID
                            if (AppUtils.stringNotEmpty(loginUserID)) {

                                // CALLING API METHOD CALL FOR GETTING MESSAGE DETAILS
                                String jsonResponse = ApiCallLegacy.getInboxMessageDetails(loginUserID, message_id);

                                if (AppUtils.stringNotEmpty(jsonResponse)) {

                                    // The loader is closed from the worker thread before parsing,
                                    // so a parse exception only adds the alert from the catch
                                    // block.
                                    mMainActivity.cancelLoader();

                                    messageList = JSONParser.parseMessageInboxDetails(jsonResponse);

                                    // POPULATING DATA TO VIEWS
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            populateListAdapter();
                                        }
                                    });
                                } else {

                                    // An empty response closes the loader without calling
                                    // populateListAdapter, so the "Empty" text is not shown.
                                    mMainActivity.cancelLoader();
                                }
                            } else {
                                mMainActivity.cancelLoader();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any failure while fetching or parsing closes the loader and shows a
                            // short alert.
                            mMainActivity.cancelLoader();

                            mMainActivity.alertShort("Unable to retieve data");
                        }
                    }
                }).start();
            } else {

                // Uses alertShort with the no_internet string, where the list screens call
                // alertNoInternet.
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {

        // Posted to the main looper so callers on any thread can close the screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }
}
