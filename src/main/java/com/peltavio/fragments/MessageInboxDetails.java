/*
 * Shows one message thread and lets the user reply to it. onCreateView reads "MESSAGE_ID" from the
 * arguments, and onActivityCreated installs a back handler and calls loadInboxDetailsFromApi,
 * which fetches and parses the thread on a worker thread and posts populateListAdapter to the main
 * looper. populateListAdapter binds the messages and wires the reply button plus a text watcher
 * that enables it only while the field has text. The reply listener sends the reply on another
 * worker thread; status "1" reloads the thread through the same loader, while a failed send
 * restores the typed text and alerts the user.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.MessageInboxDetailsAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class MessageInboxDetails extends AppBaseFragment {
    /**
     * Parsed thread; written on the worker thread and read on the main thread, and a reply is only
     * sent while it holds at least one message.
     */
    @Nullable private ArrayList<Message> mMesagesData;
    private ListView mMessageInboxDetailedLV;
    /**
     * Thread ID from the arguments, used both to load the thread and as the message ID of every
     * reply.
     */
    @Nullable private String mMessageID = "";
    private View mRootView;
    private EditText mReplyET;
    @Nullable private MessageInboxDetailsAdapter mMessageInboxDetailsAdapter;
    private ImageButton mReplyButton;

    public MessageInboxDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.peltavio_inbox_message_details, null, false);

        mMessageID = getArguments().getString("MESSAGE_ID");
        initViews();
        return mRootView;
    }

    @Override protected void initViews() {
        if (mRootView != null) {
            mMessageInboxDetailedLV =
                (ListView) mRootView.findViewById(R.id.messageInboxDetailedViewList);
            mReplyET = (EditText) mRootView.findViewById(R.id.replyET);
            mReplyButton = (ImageButton) mRootView.findViewById(R.id.replyButton);
            // Starts disabled; the text watcher added in populateListAdapter enables it once the
            // field has text.
            mReplyButton.setEnabled(false);
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.isBackPressedStatus = false;
        // Back presses hide the keyboard before removeFragment, so it does not stay open over the
        // previous screen.
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override public void onBackPressed(String fragmentName) {
                AppUtils.debug(" onBackPressed() " + fragmentName);
                hideKeyBoard(mRootView);
                mMainActivity.removeFragment();
            }
        });

        loadInboxDetailsFromApi(mMessageID);
    }

    @Override protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            // The click listener is attached even with no messages, but onMessageReply then does
            // nothing because it needs a non-empty thread.
            mReplyButton.setOnClickListener(new OnMessageReplyListener());
            // When the new list is empty, the list view keeps whatever adapter it had before.
            if (mMesagesData != null && mMesagesData.size() > 0) {
                mMessageInboxDetailsAdapter =
                    new MessageInboxDetailsAdapter(mMainActivity, mMesagesData);
                mMessageInboxDetailedLV.setAdapter(mMessageInboxDetailsAdapter);
            }

            // Each call adds another watcher, so after a reload the field holds several; all of
            // them set the same button state.
            mReplyET.addTextChangedListener(new TextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                }

                @Override public void afterTextChanged(@NonNull Editable s) {
                    // Any character counts, spaces included, so whitespace-only text enables the
                    // button even though the reply is trimmed before sending.
                    if (s.length() > 0) {
                        mReplyButton.setEnabled(true);
                        mReplyButton.setImageResource(R.drawable.send_arrow_green);
                    } else {
                        mReplyButton.setEnabled(false);
                        mReplyButton.setImageResource(R.drawable.send_arrow_grey);
                    }
                }
            });
        }
    }

    /**
     * Returns at once for an empty ID and only alerts when offline; otherwise the loader is shown
     * and each path through the worker thread cancels it.
     */
    private void loadInboxDetailsFromApi(@NonNull final String message_id) {
        if (AppUtils.stringNotEmpty(message_id)) {
            if (mMainActivity.isNetWorkAvailble()) {
                mMainActivity.showLoader();
                new Thread(new Runnable() {
                    @Override public void run() {
                        try {
                            String loginUserID = MainActivity.getUserId_2();
                            if (AppUtils.stringNotEmpty(loginUserID)) {
                                String jsonResponse =
                                    ApiCallLegacy.getInboxMessageDetails(loginUserID, message_id);
                                if (AppUtils.stringNotEmpty(jsonResponse)) {
                                    // Assigned on the worker thread before the post, so the posted
                                    // populateListAdapter sees the new list.
                                    mMesagesData =
                                        JSONParser.parseMessageInboxDetails(jsonResponse);

                                    // Adapter and view work is posted to the main looper, since
                                    // this code runs on the worker thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override public void run() {
                                            mMainActivity.cancelLoader();
                                            populateListAdapter();
                                        }
                                    });
                                } else {
                                    mMainActivity.cancelLoader();
                                }
                            } else {
                                mMainActivity.cancelLoader();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("Failed to retieve data");
                        }
                    }
                }).start();
            } else {
                mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
            }
        }
    }

    @Override protected void removeCurrentFragment() {
        // Posting to the main looper lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override public void onStop() {
        super.onStop();
        // Once the views exist the keyboard is hidden from the reply field, otherwise from the
        // root view.
        if (mReplyButton != null) {
            hideKeyBoard(mReplyET);
        } else {
            hideKeyBoard(mRootView);
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mMainActivity.getSupportActionBar() != null) {
            // Turns the up arrow on each time the screen resumes, because the action bar belongs
            // to the activity, not this fragment.
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Disabling the button on click keeps one reply in flight at a time; the text watcher enables
     * it again when the user types or the failure path refills the field.
     */
    class OnMessageReplyListener implements View.OnClickListener {
        public OnMessageReplyListener() {
        }

        @Override public void onClick(View v) {
            hideKeyBoard(mRootView);
            mReplyButton.setEnabled(false);
            onMessageReply();
        }

        private void onMessageReply() {
            // The field is cleared before any check, and only the send thread's failure path puts
            // the text back.
            String messageReply = mReplyET.getText().toString().trim();
            mReplyET.setText("");
            if (mMesagesData != null && mMesagesData.size() > 0) {
                Message message = new Message();
                message.setLoggedInUserID(MainActivity.getUserId_2());
                message.setMessageBody(messageReply);
                message.setMessageID(mMessageID);

                if (message != null && AppUtils.stringNotEmpty(message.getMessageID())) {

                    if (mMainActivity.isNetWorkAvailble()) {
                        new Thread(new Runnable() {
                            @Override public void run() {
                                try {
                                    // An empty user ID skips the request and falls through to the
                                    // failure post below.
                                    if (AppUtils.stringNotEmpty(message.getLoggedInUserID())) {
                                        String serverResponse =
                                            ApiCallLegacy.sentMessageReply(message);

                                        // Responses "404" and "500" are not parsed. Only status
                                        // "1" reloads the thread so the new reply appears. Any
                                        // other outcome puts the reply back and alerts the user.
                                        if (!"404".equals(serverResponse) && !"500".equals(
                                            serverResponse)) {
                                            String status =
                                                JSONParser.parseSuccessStatus(serverResponse);
                                            if ("1".equals(status)) {
                                                // The reload goes through the same loader as the
                                                // first load, showing the loader again and
                                                // rebuilding the adapter with the new reply.
                                                loadInboxDetailsFromApi(mMessageID);
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached after a status other than "1", a "404" or "500"
                                // response, an empty user ID or an exception; refilling the field
                                // also re-enables the button through the text watcher when the
                                // reply is non-empty.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override public void run() {
                                        mReplyET.setText(messageReply);
                                        mMainActivity.alertShort("Failed to send reply");
                                    }
                                });
                            }
                        }).start();
                    } else {
                        mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
                    }
                }
            }
        }
    }
}
