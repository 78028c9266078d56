/*
 * Shows the unapproved messages in a list. The list is drawn first from a shared-preference cache,
 * and a server fetch then runs for newer items. New server items are put before the cached ones,
 * the merged list is cached again, and the adapter is rebuilt. The adapter holds this screen's
 * list object and calls noMessage when approvals or rejections empty it, so the empty-state view
 * takes over.
 */
package com.peltavio.adminApproval.MessageApproval.activities;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.MessageApproval.adapters.UnapprovedMessageListAdapter;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;
import com.peltavio.adminApproval.MessageApproval.server.UnapprovedMessageClient;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class UnapprovedMessageListing extends AppCompatActivity implements UnapprovedMessageListAdapter.UnapprovedMessageListener {

    private UnapprovedMessageListAdapter messageListAdapter;
    private RecyclerView rvUnapprovedMessageList;
    private Dialog pdProgress;
    /**
     * Starts as an empty holder. It is given the cached list or replaced by the server body, and
     * its list is the same object the adapter later edits.
     */
    private UnApprovedMessageListResponse messageListResponse = new UnApprovedMessageListResponse();
    /**
     * Sent to the server as the newest known message id. It stays 0 when nothing is cached.
     */
    private int lastMessageId = 0;
    private TextView errorTv;
    private DividerItemDecoration dividerItemDecoration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unapproved_message_listing);
        initViews();
        // Reads the cache on each call and takes no copy between the size check and the load.
        if (AppUtils.getUnapprovedMessageListFromSharedPreference().size() > 0) {
            messageListResponse.setResponseObject(AppUtils.getUnapprovedMessageListFromSharedPreference());
            // Index 0 is used because fetched messages are put at the front of the list, so the
            // first cached item is the newest. A non-numeric id throws NumberFormatException here.
            lastMessageId = Integer.parseInt(messageListResponse.getResponseObjectList().get(0).getMessageId());
            setAdapter();
        } else {
            // The dialog is shown only on a cold start, so a cached list appears without a
            // blocking spinner.
            showProgress();
        }
        // Runs in both branches, so cached content is always followed by a refresh request.
        fetchUnapprovedMessageListFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Unapproved Messages");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        }
    }

    private void fetchUnapprovedMessageListFromServer() {
        String userId = MainActivity.mAct.getLoggedInUserId();
        String schoolId = MainActivity.mAct.getSchoolID();
        String academicYearId = MainActivity.mAct.getAcademicYearId();
        Call<UnApprovedMessageListResponse> call = UnapprovedMessageClient
                .getInstance()
                .getUnApprovedMessageService()
                .fetchUnapprovedMessageList(userId, schoolId, academicYearId, lastMessageId);

        call.enqueue(new retrofit2.Callback<UnApprovedMessageListResponse>() {
            @Override
            public void onResponse(Call<UnApprovedMessageListResponse> call, Response<UnApprovedMessageListResponse> response) {
                // An empty or failed response leaves the current list and cache as they are.
                if (response.isSuccessful() && response.body().isOk() && response.body().getResponseObjectList() != null && response.body().getResponseObjectList().size() > 0) {
                    // new messages from the server come first, followed by the cached ones
                    if (messageListResponse.getResponseObjectList() != null && messageListResponse.getResponseObjectList().size() > 0) {
                        // The merged order is fetched items followed by the earlier ones. For
                        // example, fetched [9, 8] plus cached [7, 6] gives [9, 8, 7, 6].
                        response.body().getResponseObjectList().addAll(messageListResponse.getResponseObjectList());
                    }
                    messageListResponse = response.body();
                    // The cache is saved before the times are reformatted for display.
                    AppUtils.putUnapprovedMessageListToSharedPreference(messageListResponse.getResponseObjectList());
                    setAdapter();
                }
                // Runs for every response, including empty ones, so the cold-start dialog always
                // closes.
                hideProgress();
            }

            @Override
            public void onFailure(Call<UnApprovedMessageListResponse> call, Throwable t) {
                hideProgress();
            }
        });
    }

    private void setAdapter() {
        // The empty-state text and the list are toggled so that only one of them is visible.
        if (messageListResponse.getResponseObjectList().size() == 0) {
            errorTv.setVisibility(View.VISIBLE);
            rvUnapprovedMessageList.setVisibility(View.GONE);
        } else {
            errorTv.setVisibility(View.GONE);
            rvUnapprovedMessageList.setVisibility(View.VISIBLE);
        }
        // Changes postedTime in place on the shared items. A time already reformatted in an
        // earlier pass no longer parses with the server pattern, so it is kept unchanged.
        setupTimeFormat();
        messageListAdapter = new UnapprovedMessageListAdapter(this, this, messageListResponse.getResponseObjectList());
        rvUnapprovedMessageList.setAdapter(messageListAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvUnapprovedMessageList.setLayoutManager(mLayoutManager);
        rvUnapprovedMessageList.setItemAnimator(new DefaultItemAnimator());
        // setAdapter can run twice (for the cache, then for the server), and this guard stops a
        // second divider from being stacked.
        if (dividerItemDecoration == null) {
            dividerItemDecoration = new DividerItemDecoration(rvUnapprovedMessageList.getContext(), mLayoutManager.getOrientation());
            rvUnapprovedMessageList.addItemDecoration(dividerItemDecoration);
        }
        rvUnapprovedMessageList.setAdapter(messageListAdapter);
    }

    private void setupTimeFormat() {
        for (UnApprovedMessageListResponse.ResponseObject message:messageListResponse.getResponseObjectList()){
            try {
                // Both patterns use hh, a 12-hour field. A value such as day 03 at 09:05:00
                // becomes "03 <month> at 09:05 AM".
                Date serverDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).parse(message.getPostedTime());
                message.setPostedTime(new SimpleDateFormat("dd MMM 'at' hh:mm a",Locale.getDefault()).format(serverDate));
            } catch (ParseException e) {
                // An unparseable time is logged and left unchanged for that item, and the loop
                // continues.
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        rvUnapprovedMessageList = findViewById(R.id.rvUnapprovedMessageList);
        errorTv = findViewById(R.id.errorTv);
    }
    /**
     * The dialog is created once and reused for later calls.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Called by the adapter after it removes the last item.
     */
    @Override
    public void noMessage() {
        errorTv.setVisibility(View.VISIBLE);
        rvUnapprovedMessageList.setVisibility(View.GONE);
    }
}
