/*
 * Fragment that lists the students present in a date range and opens a per-day report for the one
 * tapped. The AttendanceInfo passed in the arguments serves both as the request for the list and,
 * after it is changed, as the payload handed to showPerDayDailyReport. The selected, from and to
 * dates are copied out when the view is created so they can be written back on every tap. The list
 * is fetched on a worker thread and parsed into mStudents there; populateListAdapter is then
 * posted to the main thread to bind the adapter or show "No students".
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
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_Daily_Routine_Student_Report_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists the students present within the selected date range; tapping a
 * student opens that student's daily report.
 */
public class DailySheet_Report_Student_List extends AppBaseFragment {

	private static final String TAG = DailySheet_Report_Student_List.class
			.getCanonicalName();
	private View rootView;
	private ListView studentList;
	private TextView errorTV;
	@Nullable
	private ArrayList<AttendanceInfo> mStudents;
	@Nullable
	private AttendanceInfo studentAttendance = null;
	@Nullable
	private Peltavio_Daily_Routine_Student_Report_Adapter adapter;
	/**
	 * loggedInUserID is only checked for emptiness before the request; the request itself receives
	 * only studentAttendance.
	 */
	private String loggedInUserID = "",selectedDate = "",fromDate = "",toDate = "";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.peltavio_daily_report_student_list_screen, null,
				false);
		// Read through a static getter on MainActivity, so no instance of the activity is needed
		// here.
		loggedInUserID = MainActivity.getUserId_2();
		// getArguments() must be non-null, and a non-AttendanceInfo value under "serialize_object"
		// makes the cast throw.
		studentAttendance = (AttendanceInfo) getArguments()
				.getSerializable("serialize_object");
		if (studentAttendance != null) {
			selectedDate = studentAttendance.getSelectedDate();
			fromDate = studentAttendance.getFromDate();
			toDate = studentAttendance.getToDate();
		}
		initViews();
		return rootView;

	}

	@Override
	protected void initViews() {
		if (rootView != null) {
			studentList = (ListView) rootView.findViewById(R.id.studentList);
			errorTV = (TextView) rootView.findViewById(R.id.errorTV);
			errorTV.setVisibility(View.GONE);

		}
	}

	/**
	 * Loads the student list once the activity is created
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without an argument nothing is fetched, and the list stays empty with the error text
		// hidden.
		if (studentAttendance != null) {
			loadStudentListView();
		}
	}
	
	@Override
	protected void populateListAdapter() {
		super.populateListAdapter();
		if(rootView != null){
		
			if(mStudents != null && mStudents.size() > 0){
				errorTV.setVisibility(View.GONE);
				adapter = new Peltavio_Daily_Routine_Student_Report_Adapter(mMainActivity, mStudents);
				studentList.setAdapter(adapter);
				// The hint is shown each time a non-empty list is bound.
				mMainActivity.alertShort("Tap student to view  report");
				studentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The same AttendanceInfo instance is changed and passed on, so each tap
						// overwrites its user ID. For example, a tap on position 2 sets the user
						// ID from mStudents.get(2) and then restores the three dates saved in
						// onCreateView.
						studentAttendance.setUserID(mStudents.get(position).getUserID());
						studentAttendance.setSelectedDate(selectedDate);
						studentAttendance.setFromDate(fromDate);
						studentAttendance.setToDate(toDate);
						// The report opens only when the tapped student has a non-empty user ID.
						if(AppUtils.stringNotEmpty(studentAttendance.getUserID())){
							mMainActivity.showPerDayDailyReport(studentAttendance);
						}			
					}
				});
			}else{
				// A null or empty list shows this message, but the list view itself is left
				// visible.
				errorTV.setVisibility(View.VISIBLE);
				errorTV.setText("No students");
			}
		}
	}

	
	/**
	 * fetch student list from API
	 */
	private void loadStudentListView() {
		// Unlike the question-answer screen, this checks connectivity through AppUtils with the
		// application context.
		if (AppUtils.isNetworkAvailable(mMainActivity.getApplicationContext())) {
			mMainActivity.showLoader();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if (AppUtils.stringNotEmpty(loggedInUserID)) {
							String serverReponse = ApiCallLegacy
									.getPresentStudentListWithRange(studentAttendance);
							// A null or empty reply falls to the else branch below, which cancels
							// the loader and shows an alert.
							if (AppUtils.stringNotEmpty(serverReponse)) {
								// The loader is dismissed before the status check, so the "404"
								// and "500" replies, which are logged and alerted, also clear it.
								mMainActivity.cancelLoader();
								if ("404".equals(serverReponse)) {
									System.out
											.println("SERVER_ERROR_404 while retreieving students");
									mMainActivity.alertShort("Unable to retieve data");
								} else if ("500".equals(serverReponse)) {
									System.out
											.println("SERVER_ERROR_500 while retreieving students");
									mMainActivity.alertShort("Unable to retieve data");
								} else {
									// mStudents is assigned here on the worker thread and read on
									// the main thread once the post runs.
									mStudents = JSONParser
											.parsePresentStudentWithRange(serverReponse);
									new Handler(Looper.getMainLooper())
											.post(new Runnable() {

												@Override
												public void run() {
													populateListAdapter();

												}
											});
								}
							} else {
								mMainActivity.cancelLoader();
								mMainActivity
										.alertShort("Unable to retieve data");
							}
						} else {
							// An empty logged-in ID only dismisses the loader, with no alert and
							// no request.
							mMainActivity.cancelLoader();
						}
					} catch (Exception e) {
						// Any exception, parse errors included, dismisses the loader and shows the
						// same alert as a server error.
						e.printStackTrace();
						mMainActivity.cancelLoader();
						mMainActivity.alertShort("Unable to retieve data");
					}
				}
			}).start();

		} else {
			mMainActivity.alertShort(mMainActivity
					.getString(R.string.no_internet));
		}
	}
	
	@Override
	protected void removeCurrentFragment() {
		// Posting to the main looper lets this be called from a worker thread, since onBackPressed
		// must run on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.onBackPressed();
			}
		});

	}
}
