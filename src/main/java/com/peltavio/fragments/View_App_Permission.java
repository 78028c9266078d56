/*
 * Lists the logged-in user's privileges, fetched from the server. onCreateView reads the user id
 * from MainActivity, and onActivityCreated starts loadPermissionFromApi only when that id is
 * non-empty. The request and JSON parsing run on a new worker thread, which stores the result in
 * mPrivileges and posts populateListAdapter to the main thread. There the list gets a fresh
 * adapter, or error text replaces it when nothing was parsed. A thrown exception, an empty reply
 * or the reply "404" ends in a short alert instead.
 */
package com.peltavio.fragments;

import android.app.Activity;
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
import com.peltavio.adapter.Peltavio_User_Privilege_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Privilege;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class View_App_Permission extends AppBaseFragment {
    private ListView mAppPermissionLV;
    private TextView mErrorTV;
    private View mRootView;
    @Nullable
    private ArrayList<Privilege> mPrivileges;
    @Nullable
    private Peltavio_User_Privilege_Adapter mPrivilege_Adapter;

    private static final String TAG = View_App_Permission.class.getCanonicalName();

    private String mLoggedInUserID = "";

    /**
     * Called when the fragment is attached to its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        System.out.println("=============== Show_All_Group_Feeds Attached to Main Activity ================================");
        super.onAttach(activity);
    }

    /**
     * Called when the fragment is no longer attached to its activity.
     */
    @Override
    public void onDetach() {
        System.out.println("=============== Show_All_Group_Feeds Detached From Main Activity ================================");
        super.onDetach();
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.
     */
    @Override
    public void onDestroyView() {
        System.out.println("=============== Show_All_Group_Feeds View Destroyed ================================");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.peltavio_view_app_permission, container, false);
        // Read before initViews so the id is ready when onActivityCreated decides whether to load.
        mLoggedInUserID = MainActivity.getUserId_2();
        initViews();
        return mRootView;
    }

    @Override
    protected void initViews() {
        if (mRootView != null) {
            mAppPermissionLV = (ListView) mRootView.findViewById(R.id.appPermissionList);
            mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With an empty id nothing is fetched, and this fragment does not call
        // populateListAdapter, so neither list rows nor the error text appear.
        if(AppUtils.stringNotEmpty(mLoggedInUserID)) {
            loadPermissionFromApi(mLoggedInUserID);
        }
    }

    @Override
    protected void populateListAdapter() {
        if (mRootView != null) {
            // A null list and an empty list are handled alike: the list is hidden and the error
            // text is shown.
            if (mPrivileges != null && mPrivileges.size() > 0) {
                mAppPermissionLV.setVisibility(View.VISIBLE);
                // Each call builds a fresh adapter over the current list rather than updating an
                // existing one.
                mPrivilege_Adapter = new Peltavio_User_Privilege_Adapter(mMainActivity, mPrivileges);
                mAppPermissionLV.setAdapter(mPrivilege_Adapter);
            } else {
                mAppPermissionLV.setVisibility(View.GONE);
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No permission found");
            }
        }
    }

    /*Call for removing the Fragment From Activity*/
    @Override
    protected void removeCurrentFragment() {
        // Posted to the main looper so the back navigation runs on the UI thread, whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    private void loadPermissionFromApi(final String user_id) {
        // When offline, only the no-internet alert is shown. The loader is not started, so nothing
        // needs cancelling.
        if (AppUtils.isNetworkAvailable(mMainActivity)) {
            mMainActivity.showLoaderWithText("Obtaining Privilege...");
            // The API call runs off the main thread; the loader shown above is cancelled once a
            // response arrives or the call throws.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverReponse = ApiCallLegacy.getUserPermissionList(user_id);
                        // Every path below cancels the loader started above: an empty reply, a
                        // "404" reply, a reply that is parsed, or a thrown exception.
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            mMainActivity.cancelLoaderWithText();
                            if (serverReponse.equals("404")) {
                                mMainActivity.alertShort("unable to retrieve privilege");
                            } else if (serverReponse.equals("404")) {
                                mMainActivity.alertShort("unable to retrieve privilege");
                            } else {
                                // Parsing happens here on the worker thread. Only the view update
                                // is posted, because Android views must be touched on the main
                                // thread.
                                mPrivileges = JSONParser.parsePrivilege(serverReponse);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        populateListAdapter();
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoaderWithText();
                            mMainActivity.alertShort("unable to retrieve privilege");
                        }
                    } catch (Exception e) {
                        // Catches failures from the request and from parsing alike, and ends in
                        // the same cancel-and-alert steps as an empty reply.
                        e.printStackTrace();
                        mMainActivity.cancelLoaderWithText();
                        mMainActivity.alertShort("unable to retrieve permission");
                    }
                }
            }).start();
        } else {
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }
}
