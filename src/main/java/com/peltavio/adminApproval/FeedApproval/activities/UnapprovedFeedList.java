/*
 * Shows the feeds awaiting admin approval, first from a list cached through AppUtils and then
 * refreshed from the server. onCreate reads the cache, takes the id of its first entry as
 * lastFeedId and draws the list, then asks AdminApprovalClient for feeds using that id. A reply
 * with a non-empty list is put in front of the cached feeds, the merged list is cached again and
 * the list is redrawn. UnapprovedFeedAdapter calls back noFeed to swap the list for the error
 * text.
 */
package com.peltavio.adminApproval.FeedApproval.activities;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.FeedApproval.adapters.UnapprovedFeedAdapter;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.adminApproval.FeedApproval.server.AdminApprovalClient;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UnapprovedFeedList extends AppCompatActivity implements UnapprovedFeedAdapter.UnapprovedFeedsListener{

    private RecyclerView rvUnapprovedFeedList;
    /**
     * Id of the first cached feed, sent with each fetch; it stays 0 when the cache is null or
     * empty.
     */
    private int lastFeedId;
    private List<FeedListResponse.FeedArrayList> feedList;
    private RecyclerView.LayoutManager mLayoutManager;
    private UnapprovedFeedAdapter feedAdapter;
    private Dialog pdProgress;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unapproved_feed_list);
        initViews();
        feedList = new ArrayList<>();
        // The empty list created just above is replaced by the cached one, which may be null; the
        // guard below handles both null and empty.
        feedList = AppUtils.getUnapprovedFeedListFromSharedPreference();
        if(feedList != null && feedList.size() > 0){
            lastFeedId = feedList.get(0).getFeedDetails().getFeedId();
            populateList(feedList);
        }
        fetchUnapprovedFeedListFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Unapproved Feeds");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
    }

    private void fetchUnapprovedFeedListFromServer() {
        // The request carries the user, school and academic year read from MainActivity.mAct, so
        // that activity must already be set when this screen opens, plus lastFeedId from the
        // cache.
        Call<FeedListResponse> call = AdminApprovalClient.getInstance().getApiService().fetchUnapprovedFeedList(MainActivity.mAct.getLoggedInUserId(), MainActivity.mAct.getSchoolID(), MainActivity.mAct.getAcademicYearId(),lastFeedId);

        call.enqueue(new retrofit2.Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A reply with a missing or empty feed list changes nothing, so the cached
                    // list stays on screen.
                    if (response.body().getResponseObject() != null && response.body().getResponseObject().getFeedList() != null && response.body().getResponseObject().getFeedList().size() > 0) {
                        if(feedList != null && feedList.size() > 0) {
                            // Cached feeds are appended after the server's, so the returned items
                            // come first; for example a reply of feeds 14 and 13 and a cache of 12
                            // and 11 give 14, 13, 12, 11.
                            response.body().getResponseObject().getFeedList().addAll(feedList);
                        }
                        feedList = response.body().getResponseObject().getFeedList();
                        // The merged list is written back so the next launch draws it at once and
                        // sends its first id as lastFeedId.
                        AppUtils.putUnapprovedFeedListToSharedPreference(feedList,UnapprovedFeedList.this);
                        populateList(feedList);
                    }
                } else {
                    Log.d("Error", "Error");
                }
                // Dismissed after every response, successful or not; onFailure does the same.
                hideProgress();
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                hideProgress();
                Log.d("Error", "Error");
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on each call rather than updating the old adapter,
     * and makes the list visible again in case noFeed had hidden it.
     */
    private void populateList(List<FeedListResponse.FeedArrayList> feedList) {
        rvUnapprovedFeedList.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        feedAdapter = new UnapprovedFeedAdapter(feedList,UnapprovedFeedList.this);
        mLayoutManager = new LinearLayoutManager(UnapprovedFeedList.this);
        rvUnapprovedFeedList.setLayoutManager(mLayoutManager);
        rvUnapprovedFeedList.setItemAnimator(new DefaultItemAnimator());
        rvUnapprovedFeedList.setAdapter(feedAdapter);
    }

    private void initViews() {
        rvUnapprovedFeedList = (RecyclerView) findViewById(R.id.rvUnappovedFeedList);
        tvError = (TextView) findViewById(R.id.tvError);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so the up arrow closes the screen and any other item is
        // consumed without further handling.
        return true;
    }

    public void showProgress(){
        // The dialog is created on first use and reused by later calls.
        if(pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(UnapprovedFeedList.this);
        }
        pdProgress.show();
    }
    public void hideProgress(){
        if(pdProgress != null && pdProgress.isShowing()){
            pdProgress.dismiss();
        }
    }

    /**
     * Invoked by UnapprovedFeedAdapter through UnapprovedFeedsListener; hides the list and shows
     * the error text, the reverse of populateList.
     */
    @Override
    public void noFeed() {
        tvError.setVisibility(View.VISIBLE);
        rvUnapprovedFeedList.setVisibility(View.GONE);
    }
}
