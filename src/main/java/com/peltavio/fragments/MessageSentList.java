/*
 * Loads the signed-in user's sent messages on a worker thread and lists them. onCreateView
 * inflates the shared inbox layout and wires the row click, and onActivityCreated starts the
 * fetch. The fetch shows the activity's loader, parses the server's answer into mMessages, then
 * posts back to the main thread to cancel the loader and fill the list. mMessages is the one list
 * that the worker writes and that the adapter and click handler read, so row positions index it
 * directly.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.api.WebService_Names;
import com.peltavio.bean.Message;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Shows the sent box, loaded like the inbox from the sent-box URL. A row opens the message with
 * its receivers.
 */
public class MessageSentList extends AppBaseFragment {
    private View mRootView;
    private ListView mSentLV;
    private TextView mErrorTV;
    /**
     * Stays null until a non-empty server answer is parsed. A null list and an empty list both end
     * in the "Empty" text.
     */
    @Nullable
    private ArrayList<Message> mMessages;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and not attached, because the fragment framework
        // attaches the returned view. The inbox screen's layout is reused, which is why the list
        // id is messageInboxList.
        mRootView = inflater.inflate(R.layout.peltavio_inbox_message_screen, null, false);
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        // Guards against a call before onCreateView has inflated the root, when the lookups below
        // would have no view to search.
        if (mRootView != null) {
            mSentLV = (ListView) mRootView.findViewById(R.id.messageInboxList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
            mSentLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is built on this same list and uses the position as the item id,
                    // so the clicked position maps straight to the message.
                    Message message = mMessages.get(position);
                    // A row whose message has no id does nothing when tapped.
                    if (AppUtils.stringNotEmpty(message.getMessageID())) {
                        mMainActivity.showMessageSentmailDetails(message.getMessageID(),
                                message.getMessageReceiverArrayList());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the fragment lifecycle this runs after onCreateView, so mRootView is already set when
        // the posted result reaches populateListAdapter.
        loadSentMessagesFromApi();
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // An empty parsed list takes the same path as no list at all.
            if (mMessages != null && mMessages.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                mSentLV.setAdapter(new SentListAdapter(mMessages));
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("Empty");
            }
        }
    }

    private void loadSentMessagesFromApi() {
        // Without a network, no thread starts and the loader is never shown, so only the
        // no-internet alert appears.
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String loginUserID = MainActivity.getUserId_2();
                        // The inbox listing call is reused and pointed at the sent-mail URL. The
                        // answer is then read by the sent-mail parser.
                        String serverResponse = ApiCallLegacy.getInboxList(loginUserID, WebService_Names.getSentMailListingUrl);
                        // An empty answer leaves mMessages as it was, so the list shows the
                        // previous result, or "Empty" if there was none.
                        if (AppUtils.stringNotEmpty(serverResponse)) {
                            mMessages = JSONParser.parseSentMailListing(serverResponse);
                        }
                        // Views may only be touched on the main thread, so the loader is cancelled
                        // and the adapter set from a post to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mMainActivity.cancelLoader();
                                populateListAdapter();
                            }
                        });
                    } catch (Exception e) {
                        // Any failure in the call or the parsing ends here, and no list is
                        // populated.
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("unable to retrieve data");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    /**
     * One row per sent message: the receivers' names, the subject, the body and the date.
     */
    private class SentListAdapter extends BaseAdapter {
        /**
         * Holds the same list object as mMessages, not a copy, so getView and the click handler
         * see the same entries.
         */
        private final ArrayList<Message> mList;

        SentListAdapter(ArrayList<Message> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the messages carry no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is refilled in place, so every view below is set again on each call
            // to avoid showing stale values.
            if (convertView == null) {
                convertView = LayoutInflater.from(mMainActivity).inflate(R.layout.peltavio_favorite_message_listing_row, parent, false);
            }
            Message message = mList.get(position);
            // The receivers' names are joined for the "To:" line. For receivers Ann and Raj it
            // reads "To: Ann, Raj", and with no receiver list it reads "To: ".
            StringBuilder receivers = new StringBuilder();
            if (message.getMessageReceiverArrayList() != null) {
                for (Message receiver : message.getMessageReceiverArrayList()) {
                    // The separator goes only before the second and later names, so the line never
                    // starts or ends with a comma.
                    if (receivers.length() > 0) receivers.append(", ");
                    receivers.append(receiver.getMessageReceiverName());
                }
            }
            ((ImageView) convertView.findViewById(R.id.profilePicIV)).setImageResource(R.drawable.user480);
            ((TextView) convertView.findViewById(R.id.profileNameTV)).setText("To: " + receivers);
            ((TextView) convertView.findViewById(R.id.subjectTV)).setText(message.getMessageSubject());
            ((TextView) convertView.findViewById(R.id.messageBodyTV)).setText(message.getMessageBody());
            ((TextView) convertView.findViewById(R.id.dateTV)).setText(message.getMessageRecivedDate());
            return convertView;
        }
    }
}
