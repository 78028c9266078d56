/*
 * Shows the signed-in user's trash messages in a list, first from a per-user cache and then from
 * the server. onCreateView inflates the layout, binds the list and error text, and builds the
 * cache key from the user ID. onActivityCreated then calls loadTrashfromApi, which shows cached
 * rows at once and fetches fresh data on a worker thread. The fetched list is parsed, written back
 * to the cache and, on the main thread, either used to build the adapter or handed to the existing
 * one. isCached is shared by these steps and decides whether a loader is shown and which of the
 * two update paths runs. removeDeletedTrashMessageFromList drops one message by ID from the same
 * list and refreshes the adapter.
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
import com.peltavio.adapter.MessageTrashListAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.myinterface.EmptyListAdapterListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class Message_Trash_List extends AppBaseFragment {
    private static final String TAG = Message_Trash_List.class.getCanonicalName();
    private View mRootView;
    private ListView mTrashLV;
    private TextView mErrorTV;
    @Nullable
    private ArrayList<Message> mTrashMessages;
    @Nullable
    private MessageTrashListAdapter mTrashMessageAdapter;
    /**
     * Placeholder without a user ID; onCreateView replaces it, so each user reads and writes a
     * separate cache entry.
     */
    private String trashMsgCacheKey = "trash_msg_cache_key_";
    /**
     * Set once cached rows are on screen; the fetch then shows no loader and refreshes the
     * existing adapter instead of building a new one.
     */
    private boolean isCached = false;
    private PeltavioCache mPeltavioCache;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.peltavio_trash_message_screen, null, false);

        initViews();

        mPeltavioCache = PeltavioCache.getInstance(getContext());
        // Must be set before onActivityCreated runs loadTrashfromApi, which reads and writes the
        // cache under this key; for user "42" the key becomes "trash_msg_cache_key_42".
        trashMsgCacheKey = "trash_msg_cache_key_" + MainActivity.getUserId_2();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mTrashLV = (ListView) mRootView.findViewById(R.id.messageTrashList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTrashfromApi();
    }


    @Override
    protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            // A null or empty list gets no adapter, only the "Empty" text.
            if (mTrashMessages != null && mTrashMessages.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                mTrashMessageAdapter = new MessageTrashListAdapter(mMainActivity, mTrashMessages);
                mTrashLV.setAdapter(mTrashMessageAdapter);
                // When the adapter reports it has become empty, the text change is posted to the
                // main looper so it runs on the UI thread whichever thread makes the call.
                mTrashMessageAdapter.setEmptyAdapterListener(new EmptyListAdapterListener() {
                    @Override
                    public void onAdapterEmpty() {

                        Runnable r = new Runnable() {
                            public void run() {
                                mErrorTV.setVisibility(View.VISIBLE);
                                mErrorTV.setText("Empty");
                            }
                        };
                        new Handler(mMainActivity.getMainLooper()).post(r);
                    }
                });

            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("Empty");

            }
        }
    }

    private void loadTrashfromApi() {

        // The cast matches what putDataToCache stores below, an ArrayList of Message.
        ArrayList<Message> msgList = (ArrayList<Message>) mPeltavioCache.getDataFromCache(trashMsgCacheKey);

        // An empty cached list counts as no cache: isCached stays false, so the loader shows and
        // the server result builds the adapter.
        if (msgList != null && msgList.size() > 0) {
            isCached = true;
            mTrashMessages = msgList;
            populateListAdapter();
        }

        if (mMainActivity.isNetWorkAvailble()) {
            // With cached rows already visible, the refresh happens without a blocking loader.
            if (!isCached) {
                mMainActivity.showLoader();
            }


            // The server call and parsing run off the main thread; every view update from them is
            // posted back to the main looper.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        String loginUserID = MainActivity.getUserId_2();

                        if (AppUtils.stringNotEmpty(loginUserID)) {
                            String serverResponse = ApiCallLegacy.getTrashMessageList(loginUserID);
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                mTrashMessages = JSONParser.parseMessageInboxListing(serverResponse);
                                // The cache is overwritten with the fresh list, so the next visit
                                // to this screen starts from it.
                                mPeltavioCache.putDataToCache(trashMsgCacheKey, mTrashMessages);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 // Without cache no adapter exists yet, so
                                                                                 // populateListAdapter builds one; with cache the
                                                                                 // adapter made from the cached rows is given the new
                                                                                 // list.
                                                                                 if (!isCached) {
                                                                                     mMainActivity.cancelLoader();
                                                                                     populateListAdapter();
                                                                                 } else {
                                                                                     mTrashMessageAdapter.refreshMessageList(mTrashMessages);
                                                                                 }
                                                                             }
                                                                         }

                                );

                            } else {
                                // An empty response leaves any cached rows on screen and only
                                // clears the loader if one was shown.
                                if (!isCached) {
                                    mMainActivity.cancelLoader();
                                }
                            }

                        } else if (!isCached) {
                            mMainActivity.cancelLoader();
                        }
                    } catch (Exception e) {
                        // Any exception from the call or the parse ends the fetch; rows already
                        // shown stay as they were.
                        e.printStackTrace();
                        if (!isCached) {
                            mMainActivity.cancelLoader();
                        }
                        mMainActivity.alertShort("Unable to retrieve data");
                    }
                }
            }).start();

        } else {
            // Offline: only an alert is shown; cached rows, if any, remain visible.
            mMainActivity.alertNoInternet();
        }
    }

    @Override
    protected void removeCurrentFragment() {

        // The back press is posted to the main looper so it runs on the UI thread even when this
        // is called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });

    }

    /**
     * Removes the first message whose ID equals message_id, then refreshes the adapter; a null
     * list does nothing, and no match leaves the list as it was, so for IDs [7, 9] and message_id
     * "9" the list becomes [7].
     */
    public void removeDeletedTrashMessageFromList(String message_id) {
        if (mTrashMessages != null) {
            for (Iterator<Message> iterator = mTrashMessages.iterator(); iterator.hasNext(); ) {
                try {
                    Message message = iterator.next();
                    if (message != null && message.getMessageID().equals(message_id)) {
                        mTrashMessages.remove(message);
                        System.out.println("Deleted " + message_id);
                        break; // Removing from the list is safe here because the loop ends right after.
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
            if (mTrashMessageAdapter != null) {
                mTrashMessageAdapter.refreshMessageList(mTrashMessages);
            }

        }
    }
}
