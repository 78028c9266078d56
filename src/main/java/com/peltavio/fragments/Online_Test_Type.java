/*
 * Fragment for the online test type screen: it finds the list and error views, and once the
 * activity is created it requests the logged-in user's permission list on a worker thread. The
 * loader is dismissed on every completed path. Responses "404", "500", an empty response or an
 * exception each end in a short alert, and any other response posts populateListAdapter to the
 * main looper. Lifecycle callbacks log a debug line prefixed with the tag.
 */
package com.peltavio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.util.AppUtils;

public class Online_Test_Type extends AppBaseFragment {

    /**
     * Prefix for the debug lines written in the lifecycle callbacks.
     */
    private static final String TAG = "Online_Test_Type";

    public Online_Test_Type() {
        // Required empty public constructor
    }

    private View rootView;
    private ListView mTestTypeLV;
    private TextView mErrorTV;
    /**
     * Replaced in onCreateView by the logged-in user's ID; the request is only made when it is
     * non-empty.
     */
    private String mLoggedInUserID="";

    /**
     * The attach, detach and destroy-view callbacks only log and then defer to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        AppUtils.debug(TAG + " onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        AppUtils.debug(TAG + " onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        AppUtils.debug(TAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.debug(TAG + " onCreateView");

        // Inflated against the container without attaching, so the container's layout params apply
        // and the fragment manager adds the view.
        rootView = inflater.inflate(R.layout.peltavio_online_test_type_screen, container, false);
        mLoggedInUserID = MainActivity.getUserId_2();
        initViews();
        return rootView;
    }


    @Override
    protected void initViews() {
        if (rootView != null) {
            mTestTypeLV = (ListView) rootView.findViewById(R.id.testTypeLV);
            mErrorTV = (TextView) rootView.findViewById(R.id.errorTV);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a logged-in user ID, no request is made and no message is shown.
        if (AppUtils.stringNotEmpty(mLoggedInUserID)) {
            loadOnlineTestTypeFromApi(mLoggedInUserID);
        }
    }

    @Override
    protected void populateListAdapter() {
        if (rootView != null) {

        }
    }


    @Override
    protected void removeCurrentFragment() {
        // Posting lets a worker thread trigger the back press on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

    /**
     * Requests the permission list for the given user with a loader shown, doing the blocking call
     * on a new thread.
     */
    private void loadOnlineTestTypeFromApi(final String user_id) {
        if (mMainActivity.isNetWorkAvailble()) {
            mMainActivity.showLoader();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverReponse = ApiCallLegacy.getUserPermissionList(user_id);
                        if (AppUtils.stringNotEmpty(serverReponse)) {
                            mMainActivity.cancelLoader();
                            // "404" and "500" produce the "privilege" alert, while an empty
                            // response or an exception produces the "permission" alert.
                            if (serverReponse.equals("404")) {
                                mMainActivity.alertShort("unable to retrieve privilege");
                            } else if (serverReponse.equals("500")) {
                                mMainActivity.alertShort("unable to retrieve privilege");
                            } else {
                                // The main-thread work is posted to the main looper from the
                                // worker thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        populateListAdapter();
                                    }
                                });
                            }
                        } else {
                            mMainActivity.cancelLoader();
                            mMainActivity.alertShort("unable to retrieve permission");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMainActivity.cancelLoader();
                        mMainActivity.alertShort("unable to retrieve permission");
                    }
                }
            }).start();
        } else {
            // Without network, only the no-internet alert is shown and no loader appears.
            mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
        }
    }
}
