/*
 * Shows the user's inbox, first from a per-user cache and then from the server.
 * loadInboxMessagesFromApi fills the list from cached messages if there are any, then fetches and
 * parses the list on a worker thread. It adds a class section from the local database to messages
 * whose sender type is "5" or "6", writes the result back to the cache and updates the list on the
 * main looper. isCached decides between refreshing the existing adapter and hiding the loader
 * before a full populate, and populateListAdapter shows "Empty" when there are no messages.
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
import com.peltavio.adapter.MessageInboxListAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Message;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.myinterface.OnFragmentBackClickListener;
import com.peltavio.util.AppUtils;
import com.peltavio.util.cache.PeltavioCache;

import java.util.ArrayList;

public class MessageInboxList extends AppBaseFragment {
    private View mRootView;
    private ListView mInboxLV;
    private TextView mErrorTV;
    @Nullable private ArrayList<Message> mMessages;
    @Nullable private MessageInboxListAdapter mInboxAdapter;
    private PeltavioCache mPeltavioCache;
    /**
     * Suffixed with the user ID in onCreateView, so each user has a separate cached list.
     */
    private String messageListCacheKey = "message_list_cache_key_";
    /**
     * Set once a cached list is shown; after that no loader is shown and the network result
     * refreshes mInboxAdapter instead of building a new one.
     */
    private boolean isCached = false;
    PeltavioDataBaseAdapter peltavioDataBaseAdapter;

    public MessageInboxList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.peltavio_inbox_message_screen, null, false);
        mPeltavioCache = PeltavioCache.getInstance(getContext());
        messageListCacheKey = "message_list_cache_key_" + MainActivity.getUserId_2();
        initViews();
        // Created before onActivityCreated starts the worker thread that reads from it.
        peltavioDataBaseAdapter = new PeltavioDataBaseAdapter(getContext());
        return mRootView;
    }

    @Override protected void initViews() {
        if (mRootView != null) {
            mInboxLV = (ListView) mRootView.findViewById(R.id.messageInboxList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMainActivity.isBackPressedStatus = false;
        mMainActivity.setFragmentBackClickListener(new OnFragmentBackClickListener() {
            @Override public void onBackPressed(String fragmentName) {
                hideKeyBoard(mRootView);
                mMainActivity.removeFragment();
            }
        });
        loadInboxMessagesFromApi();
    }

    @Override protected void populateListAdapter() {
        super.populateListAdapter();
        if (mRootView != null) {
            if (mMessages != null && mMessages.size() > 0) {
                mErrorTV.setVisibility(View.GONE);
                mInboxAdapter = new MessageInboxListAdapter(mMainActivity, mMessages);
                mInboxLV.setAdapter(mInboxAdapter);
            } else {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("Empty");
            }
        }
    }


    private void loadInboxMessagesFromApi() {
        // The cast assumes the entry under this key is the ArrayList that putDataToCache stored.
        ArrayList<Message> messages = (ArrayList<Message>)mPeltavioCache.getDataFromCache(messageListCacheKey);

        if(messages!=null&&messages.size()>0){
            isCached =true;
            mMessages = messages;
            populateListAdapter();
        }

        // The server is asked even after a cache hit, so a cached list is shown only until the
        // fresh result arrives.
        if (mMainActivity.isNetWorkAvailble()) {

            if(!isCached){
                mMainActivity.showLoader();
            }


            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        String loginUserID = MainActivity.getUserId_2();
                        if (AppUtils.stringNotEmpty(loginUserID)) {
                            String serverResponse = ApiCallLegacy.getInboxList(loginUserID,
                                    "https://institution.example/messages/app_inbox_message_list");
                            if (AppUtils.stringNotEmpty(serverResponse)) {
                                // Replaces mMessages on the worker thread; the main-thread post
                                // below reads the new list.
                                mMessages = JSONParser.parseMessageInboxListing(serverResponse);

                                for(Message message:mMessages){
                                    // Only sender types "6" and "5" get a class section, looked up
                                    // by sender ID; other messages are left as parsed.
                                    if(message.getMessageSenderTypeID().equalsIgnoreCase("6")||message.getMessageSenderTypeID().equalsIgnoreCase("5")){
                                        message.setClassSection(peltavioDataBaseAdapter.fetchClassSectionFromSearchUsers(message.getMessageSenderID()));
                                    }
                                }

                                // The list is cached after the class sections are added, so the
                                // next open shows them straight from the cache.
                                mPeltavioCache.putDataToCache(messageListCacheKey,mMessages);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override public void run() {
                                        // With a cached list already shown, the existing adapter
                                        // takes the new list; otherwise the loader shown earlier
                                        // is hidden and a new adapter is built.
                                        if(isCached){
                                            mInboxAdapter.refreshAdapter(mMessages);
                                        }else{
                                            mMainActivity.cancelLoader();
                                            populateListAdapter();
                                        }
                                    }
                                });
                            } else {
                                // The loader was shown only when nothing came from the cache, so
                                // it is hidden only in that case.
                                if(!isCached){
                                    mMainActivity.cancelLoader();
                                }
                            }
                        } else if(!isCached){
                            mMainActivity.cancelLoader();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(!isCached){
                            mMainActivity.cancelLoader();
                        }
                        mMainActivity.alertShort("unable to retrieve data");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertNoInternet();
        }
    }

    @Override protected void removeCurrentFragment() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one.
        new Handler().post(new Runnable() {
            @Override public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        if (mMainActivity.getSupportActionBar() != null) {
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
