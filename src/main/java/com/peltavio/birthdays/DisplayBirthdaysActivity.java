/*
 * Screen that loads the birthday list once on creation, but only if the network is available. It
 * splits the entries into today's and upcoming birthdays by comparing the month and day parts of
 * each entry's birthday with the server-supplied current date. Each group goes into its own
 * non-scrolling RecyclerView, or, when the group is empty, its "no birthdays" label is shown. A
 * progress dialog covers the request. onDestroy cancels a pending call and closes the dialog, and
 * the failure callback ignores that cancellation.
 */
package com.peltavio.birthdays;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.util.NonScrollRecyclerView;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayBirthdaysActivity extends AppCompatActivity {

    /**
     * Both lists are rebuilt from scratch each time a response arrives. The today list is handed
     * to CurrentBirthdayAdapter, which mutates its entries.
     */
    private List<BirthdayListResponse.BirthdayDetail> birthdayDetailList, upcomingBirthdayList;
    private NonScrollRecyclerView listviewToday, listviewUpcoming;
    private CurrentBirthdayAdapter currentBirthdayAdapter;
    private UpcomingBirthdayAdapter upcomingBirthdayAdapter;
    private Dialog pdProgress;
    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    private Call<BirthdayListResponse> apiCall;
    private TextView txtNoBirthdaysToday, txtNoUpcomingBirthdays;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the keyboard stays hidden on entry, even though today's
        // rows contain EditText fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.display_birthdays);

        listviewToday = (NonScrollRecyclerView) findViewById(R.id.listviewToday);
        listviewUpcoming = (NonScrollRecyclerView) findViewById(R.id.listviewUpcoming);
        txtNoBirthdaysToday = (TextView) findViewById(R.id.txtNoBirthdaysToday);
        txtNoUpcomingBirthdays = (TextView) findViewById(R.id.txtNoUpcomingBirthdays);

        // Both empty-state labels stay hidden until a successful response decides which ones
        // apply.
        txtNoBirthdaysToday.setVisibility(View.GONE);
        txtNoUpcomingBirthdays.setVisibility(View.GONE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.birthdays);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.white)));
        }

        // Without network no request is made, so both lists stay empty and both labels stay
        // hidden.
        if(AppUtils.isNetworkAvailable(this)) {
            setupBirthdayListItems();
        } else {
            Toast.makeText(this, "Please check internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (apiCall != null) {
            apiCall.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed;

        // The action bar's up arrow closes this screen. Every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                isProcessed = true;
                finish();
                break;

            default:
                isProcessed = super.onOptionsItemSelected(item);
                break;
        }

        return isProcessed;
    }

    private void setupBirthdayListItems() {
        showProgress();
        // Argument order differs from the post call: the user id comes first, then the school id
        // and academic year id.
        apiCall = PeltavioRestClient.getInstance().getApiService().getBirthdayList(MainActivity.getUserId_2(),
                MainActivity.mAct.getSchoolID(), MainActivity.mAct.getAcademicYearId());
        apiCall.enqueue(new Callback<BirthdayListResponse>() {
            @Override
            public void onResponse(Call<BirthdayListResponse> call, Response<BirthdayListResponse> response) {
                // Both lists are allocated before the success check, so they are empty but
                // non-null even when the response is rejected.
                birthdayDetailList = new ArrayList<>();
                upcomingBirthdayList = new ArrayList<>();

                if(response.isSuccessful() && response.body() != null && response.body().isOk()) {

                    for(int i = 0; i < response.body().getResponseObject().size(); i++) {
                        BirthdayListResponse.BirthdayDetail birthdayDetail = response.body().getResponseObject().get(i);
                        // Only the parts at index 1 and 2 are compared, which the code comment
                        // calls month and date, and index 0 is ignored. For example, parts
                        // [a,"07","21"] against [b,"07","21"] count as today, while "07","22" goes
                        // to upcoming. Every non-matching entry is added to upcoming, with no
                        // check that it lies ahead.
                        String[] currentDate = birthdayDetail.getCurrentDate().split("-");
                        String[] birthDate = birthdayDetail.getBirthday().split("-");

                        // Check if it is current date or upcoming date
                        // If month and date both are same then its today's birthday
                        if(currentDate[2].equalsIgnoreCase(birthDate[2]) && currentDate[1].equalsIgnoreCase(birthDate[1])) {
                            birthdayDetailList.add(birthdayDetail);
                        } else {
                            upcomingBirthdayList.add(birthdayDetail);
                        }
                    }

                    // Both views are set up only after the loop has filled both lists, and only on
                    // a successful response.
                    setupBirthdayListview();
                    setupUpcomingBirthdayListview();
                } else {
                    Toast.makeText(DisplayBirthdaysActivity.this, "Error fetching birthdays", Toast.LENGTH_SHORT).show();
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<BirthdayListResponse> call, Throwable t) {
                // A call cancelled by onDestroy returns here without a toast, because the screen
                // is going away and onDestroy already closes the dialog.
                if (call.isCanceled()) {
                    return;
                }
                hideProgress();
                Toast.makeText(DisplayBirthdaysActivity.this, "Oops! Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupBirthdayListview() {
        // The layout manager is set even when the list is empty. An adapter is attached only when
        // there is at least one entry, and the empty label is shown otherwise.
        listviewToday.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listviewToday.setItemAnimator(new DefaultItemAnimator());

        if(birthdayDetailList.size() > 0) {
            txtNoBirthdaysToday.setVisibility(View.GONE);
            // The activity is passed as both context and activity, and the shared list lets wished
            // flags set by the adapter land in birthdayDetailList.
            currentBirthdayAdapter = new CurrentBirthdayAdapter(birthdayDetailList, this, this);
            listviewToday.setAdapter(currentBirthdayAdapter);
        } else {
            txtNoBirthdaysToday.setVisibility(View.VISIBLE);
        }
    }

    private void setupUpcomingBirthdayListview() {
        listviewUpcoming.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listviewUpcoming.setItemAnimator(new DefaultItemAnimator());

        if(upcomingBirthdayList.size() > 0) {
            txtNoUpcomingBirthdays.setVisibility(View.GONE);
            upcomingBirthdayAdapter = new UpcomingBirthdayAdapter(upcomingBirthdayList, this);
            listviewUpcoming.setAdapter(upcomingBirthdayAdapter);
        } else {
            txtNoUpcomingBirthdays.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        // Same lazy, reused, cancelable dialog pattern as in CurrentBirthdayAdapter, built from
        // this activity.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Safe to call from onDestroy even if no request ever started and the dialog was never
        // created.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }

}
