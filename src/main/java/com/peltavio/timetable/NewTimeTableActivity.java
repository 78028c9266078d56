/*
 * Shows a timetable as a vertical list of periods beside a horizontally paged view of days, opened
 * on today's page. onCreate reads an optional class section id from the intent, binds the views,
 * and calls setData, which picks the route by profile type. Types 5 and 6 first ask the server for
 * the user's class section id and then fetch the timetable, while any other type fetches it at
 * once. A single progress dialog is shown at the start and dismissed on every success and failure
 * path.
 */
package com.peltavio.timetable;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.handlers.DialogHandler;
import com.peltavio.util.AppUtils;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewTimeTableActivity extends AppCompatActivity {

    private RecyclerView rvPeriodTimetable;

    private HorizontalViewPager viewpagerTimeTable;

    private PeriodsAdapter periodsAdapter;

    /**
     * Kept as a string because the class-section timetable request takes it that way; for types 5
     * and 6 the server's value replaces whatever the intent gave.
     */
    private String classSectionId;

    private Dialog pdProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_timetable_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Timetable");
        }

        if(getIntent()!=null){
            // A missing extra gives the default 0, so the field becomes "0", not null.
            classSectionId = String.valueOf(getIntent().getIntExtra("CLASS_SECTION_ID", 0));
        }
        initViews();
        // setData shows the progress dialog and starts the timetable request once any needed
        // class section id is known.
        setData();
    }


    private void fetchTimetableFromserver() {

        Call<TimeTableWeekDeatail> timeTable = null;
        // Profile type "4" is a teacher
        if (MainActivity.mAct.getProfileDetails().getProfileType().equals("4")) {
            // parseInt needs the academic year, school id and profile id to be numeric strings;
            // otherwise it throws NumberFormatException before any request is sent.
            TimeTableRequestForTeacher timeTableRequestForTeacher = new TimeTableRequestForTeacher(7,
                    Integer.parseInt(MainActivity.mAct.getProfileDetails().getCurrentAcademicYear()),
                    Integer.parseInt(MainActivity.mAct.getProfileDetails().getSchoolID()),
                    Integer.parseInt(MainActivity.mAct.getProfileDetails().getProfileID()));
            timeTable = TimeTableRestClient.getInstance().getApiService().getTimeTableDetailsForTeacher(timeTableRequestForTeacher);

        } else {
            // Non-teacher profiles send the ids as strings with classSectionId, which for types 5
            // and 6 fetchClassSectioId filled in just before this call.
            TimetableInputClass timetableInputClass = new TimetableInputClass(classSectionId, 7, MainActivity.mAct.getProfileDetails().getSchoolID(), MainActivity.mAct.getProfileDetails().getProfileID());
            timeTable = TimeTableRestClient.getInstance().getApiService().getTimeTableDetails(timetableInputClass);
        }

        // Retrofit on Android delivers these callbacks on the main thread, so they can dismiss the
        // dialog and show toasts directly.
        timeTable.enqueue(new Callback<TimeTableWeekDeatail>() {
            @Override
            public void onResponse(Call<TimeTableWeekDeatail> call, Response<TimeTableWeekDeatail> response) {
                // An HTTP error status, a body whose isOk is false, and a transport failure in
                // onFailure all end in the same toast; only an ok body builds the timetable.
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        hideProgress();
                        setUpTimeTable(response.body().getResponseObject());
                    } else {
                        hideProgress();
                        Toast.makeText(NewTimeTableActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    hideProgress();
                    Toast.makeText(NewTimeTableActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<TimeTableWeekDeatail> call, Throwable t) {
                hideProgress();
                Toast.makeText(NewTimeTableActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Both views are bound from one response object: the period headers go to the vertical list
     * and the days go to the pager.
     */
    private void setUpTimeTable(TimeTableWeekDeatail.ResponseObject responseObject) {

        periodsAdapter = new PeriodsAdapter(this, responseObject.getPeriodDetailsList());
        rvPeriodTimetable.setAdapter(periodsAdapter);
        viewpagerTimeTable.setAdapter(new TimeTableViewPagerAdapter(NewTimeTableActivity.this, responseObject.getListOfDays()));

        //Open the Current Day on timeTable
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the pager's days start on Monday, so
        // Monday is page 0 and Sunday the last page (the pager keeps it within its page count).
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // For example, Wednesday is 4, giving (4 + 5) % 7 = 2, the third page, and Sunday is 1,
        // giving 6; passing true animates the scroll.
        viewpagerTimeTable.setCurrentItem((dayOfWeek + 5) % 7, true);

    }

    private void setData() {
        showProgress();
        int userId = 0;
        int schoolId = 0;
        // Type 4 and any type other than 5 or 6 take the default branch and skip the class-section
        // lookup.
        switch (MainActivity.mAct.getProfileDetails().getProfileType()) {

            case "5":
            case "6":
                // The student id is parsed with no fallback, so it must be a numeric string, while
                // an empty school id falls back to 0.
                userId = Integer.parseInt(MainActivity.mAct.getProfileDetails().getStudentID());
                schoolId = Integer.parseInt(AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails().getSchoolID()) ? MainActivity.mAct.getProfileDetails().getSchoolID() : "0");
                fetchClassSectioId(schoolId, userId, "5");
                break;
            default:
                fetchTimetableFromserver();
                break;
        }
    }

    private void fetchClassSectioId(int schoolId, int userId, String userTypeId) {
        FetchClassSectionRequest fetchClassSectionRequest = new FetchClassSectionRequest(schoolId, userId, userTypeId);
        Call<FetchClassSectionResponse> call = PeltavioRestClient.getInstance().getApiService().fetchClassSectionIdForUser(fetchClassSectionRequest);
        call.enqueue(new Callback<FetchClassSectionResponse>() {
            @Override
            public void onResponse(Call<FetchClassSectionResponse> call, Response<FetchClassSectionResponse> response) {
                // Only this branch continues the chain; every other outcome dismisses the dialog
                // and stops without requesting the timetable.
                if (response.isSuccessful() && response.body().isOk()) {
                    // The timetable request is built only after the field is updated.
                    classSectionId = response.body().getResponseObject().getClassSectionId();
                    fetchTimetableFromserver();
                } else {
                    hideProgress();
                    Toast.makeText(NewTimeTableActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<FetchClassSectionResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(NewTimeTableActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        rvPeriodTimetable = (RecyclerView) findViewById(R.id.rvPeriodTimetable);
        rvPeriodTimetable.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPeriodTimetable.setItemAnimator(new DefaultItemAnimator());

        viewpagerTimeTable = (HorizontalViewPager) findViewById(R.id.viewpagerTimeTable);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this);
        }
        pdProgress.show();
    }

    /**
     * Checking both null and isShowing makes a call before showProgress, or after the dialog is
     * already closed, do nothing.
     */
    public void hideProgress() {
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
