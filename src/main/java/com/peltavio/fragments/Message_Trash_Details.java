/*
 * Loads one trashed message's details, using the "MESSAGE_ID" argument and the user id captured in
 * onCreateView, and binds them to a list. onActivityCreated starts the fetch, which runs on a
 * worker thread after the loader is shown. A response equal to "404" or "500" shows "Server Error"
 * instead of being parsed, and any other non-empty response is parsed and bound on the main
 * thread. updateTrashList passes a message id on to the trash list fragment found under the
 * "MESSAGE_TRASH_FRAGMENT" tag.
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
import com.peltavio.adapter.MessageTrashDetailsAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Message_Trash_Details extends AppBaseFragment {

    private static final String TAG = Message_Trash_Details.class.getCanonicalName();

    private View rootView;
    private ListView messageTrashDetailsLV;
    private TextView errorTV;
    @Nullable
    private String messageID = "";
    /**
     * Captured once in onCreateView, so the fetch uses the user id as it was when the view was
     * created.
     */
    private String loggedInuserID = "";

    @Nullable
    private MessageTrashDetailsAdapter mMessageTrashDetailsAdapter;

    @Nullable
    private ArrayList<Message> mMessageList;

    /**
     * INTILIZE ALL COMPONNETS FOR LAYOUT TO INTERACTE
     * WITH IT
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // INFLATING MESSAGE TRASH DETAILE
        rootView = inflater.inflate(R.layout.peltavio_trash_message_details, null, false);

        // GETTING MESSAGE ID FOR TRASH MESSAGE
        messageID = getArguments().getString("MESSAGE_ID");

        // GETTING LOGGED USER ID
        loggedInuserID = MainActivity.getUserId_2();

        // INTILIZING VIEWS
        initViews();

        // loadTrashMessageDetails runs later, from onActivityCreated, and reads messageID and
        // loggedInuserID as set above.
        return rootView;
    }

    @Override
    protected void initViews() {

        if (rootView != null) {

            // INITILIZING VIEW
            errorTV = (TextView) rootView.findViewById(R.id.errorTV);
            // Both views must be found here, because populateListAdapter uses them without null
            // checks.
            messageTrashDetailsLV = (ListView) rootView.findViewById(R.id.messageTrashDetailsLV);
        }
    }

    /**
     * BINDING THE OBTANINE JSON RESPONSE TO THE ADAPTER
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (rootView != null) {

            // A null or empty parse result shows "Empty" and leaves any earlier adapter on the
            // list.
            if (mMessageList != null && mMessageList.size() > 0) {

                errorTV.setVisibility(View.GONE);

                mMessageTrashDetailsAdapter = new MessageTrashDetailsAdapter(mMainActivity, mMessageList);
                messageTrashDetailsLV.setAdapter(mMessageTrashDetailsAdapter);
            } else {
                errorTV.setVisibility(View.VISIBLE);
                errorTV.setText("Empty");
            }
        }
    }

    /**
     * EXCUTING THIS METHO WHEN ALL OF THE VIEWS ARE READY FOR MANIPULATION
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after onCreateView has set the id, the user id and the views.
        loadTrashMessageDetails(messageID);
    }

    /**
     * THIS METHOD WILL LOAD TRASHED MESSAGE DETAILS
     */
    private void loadTrashMessageDetails(String message_id) {

        // A null or empty id skips loading entirely, with no loader and no alert.
        if (AppUtils.stringNotEmpty(message_id)) {

            if (mMainActivity.isNetWorkAvailble()) {

                mMainActivity.showLoader();

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Both ids are checked again on the worker thread. If either is empty,
                            // the loader is closed and nothing else happens.
                            if (AppUtils.stringNotEmpty(loggedInuserID) && AppUtils.stringNotEmpty(message_id)) {

                                // GETTING RESPONSE FROM THE
                                // API
                                String serverResponse =
                                        ApiCallLegacy.getTrashMessageDetails(loggedInuserID, message_id);

                                if (AppUtils.stringNotEmpty(serverResponse)) {

                                    // The loader is closed for every non-empty response before its
                                    // content is checked.
                                    mMainActivity.cancelLoader();

                                    // The whole response is compared to exact strings. A "404"
                                    // response only shows the alert and leaves the list unbound.
                                    if ("404".equals(serverResponse)) {
                                        mMainActivity.alertShort("Server Error");
                                    } else if ("500".equals(serverResponse)) {

                                        // The loader was already closed above, so this cancels it
                                        // a second time before the alert.
                                        mMainActivity.cancelLoader();
                                        mMainActivity.alertShort("Server Error");
                                    } else {

                                        // PARSING
                                        mMessageList =
                                                JSONParser.parseSingleTrashMessage(serverResponse);

                                        // Only a parsed response reaches populateListAdapter, so
                                        // after an error response the list and error view stay as
                                        // they were.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {

                                                populateListAdapter();
                                            }
                                        });
                                    }
                                } else {
                                    mMainActivity.cancelLoader();
                                }
                            } else {
                                mMainActivity.cancelLoader();
                            }
                        } catch (Exception e) {
                            // An exception during the fetch or the parse closes the loader and
                            // shows a short lowercase alert.
                            e.printStackTrace();
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("unable to retieve data");
                        }
                    }
                }).start();
            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }

    @Override
    protected void removeCurrentFragment() {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * THIS METHOD wILL UPDATE TRASHED MESSAGE
     */
    public void updateTrashList(String message_id) {

        // The lookup returns null when no fragment is registered under this tag. The cast relies
        // on the tagged fragment being a Message_Trash_List.
        Message_Trash_List f =
                (Message_Trash_List) mMainActivity.
                        getMainFragmentManager().
                        findFragmentByTag("MESSAGE_TRASH_FRAGMENT");
        // When the trash list fragment is not in the manager, the call does nothing.
        if (f != null) {
            f.removeDeletedTrashMessageFromList(message_id);
        }
    }
}
