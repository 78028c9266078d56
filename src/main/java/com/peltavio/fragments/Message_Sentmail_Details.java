/*
 * Shows the details of a sent message by combining two lists. One is the receiver list passed in
 * the arguments under "serialize_object". The other is the message details fetched from the server
 * for the "MESSAGE_ID" argument. After onCreateView reads both arguments, onActivityCreated starts
 * the fetch on a worker thread and posts binding to the main thread. populateListAdapter binds
 * only when both lists are non-empty; otherwise the list is left untouched and no empty-state text
 * is shown.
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

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.MessageSentDetailsAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Message_Sentmail_Details extends AppBaseFragment {

    private View view;

    @Nullable
    private MessageSentDetailsAdapter messageInboxDetailsAdapter;
    private ListView messageSentmailDetailedViewList;
    @Nullable
    private ArrayList<Message> messageList;
    /**
     * Comes only from the arguments and is never fetched, so it has to be supplied by whoever
     * opens this screen.
     */
    @Nullable
    private ArrayList<Message> messageReceiverList;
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
        view = inflater.inflate(R.layout.peltavio_sentmail_message_details, null, false);
        messageID = getArguments().getString("MESSAGE_ID");
        // getSerializable returns null when the key is absent. The cast relies on the stored
        // object being an ArrayList of Message.
        messageReceiverList = (ArrayList<Message>) getArguments().getSerializable("serialize_object");
        initViews();
        return view;
    }

    @Override
    protected void initViews() {

        if (view != null) {
            messageSentmailDetailedViewList = (ListView) view.findViewById(R.id.messageSentmailDetailedViewList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // messageID is already set from the arguments by onCreateView.
        loadInboxListDetailsFromApi(messageID);
    }

    /**
     * BINDING THE OBTANINE JSON RESPONSE TO THE ADAPTER
     */
    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();

        if (view != null) {

            // Both lists are required. If either is null or empty, nothing is bound and the list
            // stays blank.
            if (messageList != null && messageList.size() > 0 &&
                    messageReceiverList != null && messageReceiverList.size() > 0) {

                // The adapter receives the details and the receivers together, so both lists must
                // match what it expects.
                messageInboxDetailsAdapter = new MessageSentDetailsAdapter(mMainActivity, messageList, messageReceiverList);
                messageSentmailDetailedViewList.setAdapter(messageInboxDetailsAdapter);
            }
        }
    }

    /**
     * THIS METHOD PERFORM LOAD get inbox message details
     * WITH PARTICUALR MESSAGE ID SENT BY USER
     */
    private void loadInboxListDetailsFromApi(@NonNull final String message_id) {

        // CHECKING EMPTY CHECK FOR MESSAGE ID
        if (AppUtils.stringNotEmpty(message_id)) {

            // Reached only for a non-empty id; a null or empty id does nothing at all.
            if (mMainActivity.isNetWorkAvailble()) {

                mMainActivity.showLoader();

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
                                    // Parsed with the same parser the favorite details screen
                                    // uses.
                                    messageList = JSONParser.parseMessageInboxDetails(jsonResponse);

                                    // POPULATING DATA TO VIEWS
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The loader is closed inside the posted runnable, so
                                            // it stays visible until the list is bound on the main
                                            // thread.
                                            mMainActivity.cancelLoader();
                                            populateListAdapter();
                                        }
                                    });
                                } else {

                                    // An empty response only closes the loader, so the list stays
                                    // blank.
                                    mMainActivity.cancelLoader();
                                }
                            } else {

                                mMainActivity.cancelLoader();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any exception from the fetch or the parse closes the loader and
                            // shows a short alert.
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("Unable to retieve data");
                        }
                    }
                }).start();
            } else {

                // When there is no network, only the no_internet alert is shown and no loader is
                // started.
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
