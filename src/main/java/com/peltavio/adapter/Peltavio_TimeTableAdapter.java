/*
 * Backs an expandable list of a class section's weekly timetable: each group is one TimeTable day
 * and each child is one of that day's Period entries, drawn with its number, timing and subject.
 * Periods whose subject is empty get an "Add Subject" link, and what it does depends on the
 * logged-in user type: type 3 picks a teacher and then that teacher's subject in a two-spinner
 * dialog, while types 4 and 7 pick from a subject list dialog. Both paths fetch data on a plain
 * worker thread, then post back to the main looper to show their dialogs. Both end in addSubjects,
 * which sends the choice to the server and, on success, writes the returned subject and teacher
 * into the in-memory Period and refreshes the list. The loaded lists, the dialog selections and
 * the subject spinner live in adapter fields shared between these callbacks.
 */
package com.peltavio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Period;
import com.peltavio.bean.Subject;
import com.peltavio.bean.Teacher;
import com.peltavio.bean.TimeTable;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Group and child positions index straight into mTimeTables and each day's period list, so those
 * lists must not change size without a notifyDataSetChanged call.
 */
public class Peltavio_TimeTableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;

	/**
	 * Kept by reference from the caller and changed in place by addSubjects. Click listeners
	 * capture positions, not Period objects, and those positions are resolved against this list
	 * again when the server answers.
	 */
	private ArrayList<TimeTable> mTimeTables;

	/**
	 * The constructor casts the given Activity, so any activity other than MainActivity fails with
	 * ClassCastException. MainActivity supplies the network check, loader and alert calls used
	 * throughout.
	 */
	@NonNull
	private final MainActivity mActivity;

	/**
	 * Read once at construction from MainActivity.getUserId_2(). It is compared with each period's
	 * teacher ID to highlight the user's own periods, and it is sent with the subject and add
	 * requests.
	 */
	private final String mLoggedInUserID;

	/**
	 * User type code captured once. "4" and "7" get the teacher subject picker, while the "3" and
	 * "5" branches in getChildView read mActivity.getUserType() again instead of this field.
	 */
	private final String mLoggedInUserType;

	/**
	 * Required by all three loaders: when it is empty, the worker thread returns without a request
	 * and without any message.
	 */
	private final String mClassSectionID;
	/**
	 * Written on worker threads by loadSubjects and loadSubjectsAccordingToTeacher and read inside
	 * a runnable posted to the main looper. That runnable reads the field when it runs, so it sees
	 * whichever list was assigned last.
	 */
	@Nullable
	private ArrayList<Subject> mSubjectList;

	/**
	 * Teacher list from the most recent loadTeachersForSchool call; it is assigned on the worker
	 * thread and read on the main thread, like mSubjectList.
	 */
	@Nullable
	private List<Teacher> mTeacherList;

	private Spinner mTeacherSpinner;
	
	/**
	 * Reassigned each time the admin dialog opens. populateSubjectSpinner fills whatever spinner
	 * this field holds when the subjects arrive, which is the spinner of the most recently opened
	 * dialog.
	 */
	private Spinner mSubjectSpinner;

	/**
	 * Last subject picked in the admin dialog's subject spinner. It outlives the dialog and is not
	 * reset when a new dialog opens.
	 */
	private String mSubjectID;

	/**
	 * Last teacher picked in the admin dialog's teacher spinner. Only the admin submit path copies
	 * it into the request.
	 */
	private String mTeacherID;

	public Peltavio_TimeTableAdapter(Activity activity, ArrayList<TimeTable> timeTables, String classSectionID) {

		this.mActivity = (MainActivity) activity;
		this.mTimeTables = timeTables;
		this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mLoggedInUserID = MainActivity.getUserId_2();
		this.mLoggedInUserType = this.mActivity.getUserType();
		this.mClassSectionID = classSectionID;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mTimeTables.get(groupPosition).getPeriods().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		View view = convertView;

		final Period mChild = (Period) getChild(groupPosition, childPosition);

		if (view == null) {
			// The row is inflated with a null parent. Rows are reused through convertView, which
			// is why the branches below reset text, colour and clickability for the period being
			// bound.
			view = mInflater.inflate(R.layout.peltavio_time_table_item, null, false);
		}

		final TextView periodNoTV = (TextView) view.findViewById(R.id.periodNo);
		final TextView periodTimingTV = (TextView) view.findViewById(R.id.periodTimingTV);
		final TextView periodSubjectTV = (TextView) view.findViewById(R.id.periodSubjectTV);

		if (mChild != null) {

			periodNoTV.setText(mChild.getPeriodNo());
			periodTimingTV.setText(mChild.getPeriodTiming());

			// "-" marks a period without a subject
			if (mChild.getPeriodSubject().equals("-")) {
				periodSubjectTV.setText("-");

				//there is no subject so it should not be further clickable
				periodSubjectTV.setClickable(false);

			} else { 
				
				// a recycled row may still carry an Add Subject listener from another period
				periodSubjectTV.setOnClickListener(null);
				// The row starts out non-clickable; only the Add Subject branches below turn
				// clickability back on.
				periodSubjectTV.setClickable(false);

				// Worked case: a logged-in ID of "12" and a period teacher ID of "12" give the
				// two-line "subject\nteacher" text in bold deep green. Any other teacher ID,
				// including null, gives normal black1 text.
				if (mLoggedInUserID.equals(mChild.getPeriodTeacherID())) {

					SpannableString spanString = new SpannableString(mChild.getPeriodSubject() + "\n" + mChild.getPeriodTeacher());
					// The span covers the whole string, so both the subject line and the teacher
					// line are bold.
					spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
					periodSubjectTV.setText(spanString);

					//set color to deep green if teacher assigned subject is equal to logged in teacher
					periodSubjectTV.setTextColor(mActivity.getResources().getColor(R.color.deep_green));

				} else {
					SpannableString spanString = new SpannableString(mChild.getPeriodSubject() + "\n" + mChild.getPeriodTeacher());
					spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spanString.length(), 0);
					periodSubjectTV.setText(spanString);
					//set color to black1 if teacher assigned subject is no equal to logged in teacher
					periodSubjectTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
				}

				// If subject is not available
				if (!AppUtils.stringNotEmpty(mChild.getPeriodSubject())) {

					// Types "3" and "5" are handled inside this branch. Any other type that is not
					// 4 or 7 keeps the subject and teacher text set above and stays non-clickable.
					if (!mLoggedInUserType.equals("4") && !mLoggedInUserType.equals("7")) {

						if (mActivity.getUserType().equals("3")) { // for school admin

							//allow school admin to load teachers and also to assign subjects according to teachers
							
							periodSubjectTV.setClickable(true);
							// The link label replaces the subject text set above. The click
							// listener captures this row's group and child positions rather than
							// the Period object.
							SpannableString spanString = new SpannableString("Add Subject");
							spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
							periodSubjectTV.setText(spanString);
							periodSubjectTV.setTextColor(mActivity.getResources().getColor(R.color.blue2));

							periodSubjectTV.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									// method to load teachers of a school								
									loadTeachersForSchool(groupPosition, childPosition);

								}
							});

						} else if (mActivity.getUserType().equals("5")) { // for student

							//students cannot add subjects
							periodSubjectTV.setClickable(false);
							// With an empty subject, the text set above would read as a newline
							// followed by the teacher name; students see a blank cell instead.
							periodSubjectTV.setText("");

						}

					} else { // for user types 4 (teacher) and 7

						//allow teacher to pick one of the own subjects
						periodSubjectTV.setClickable(true);
						// Same link styling as the admin branch, but the click fetches subjects
						// for the logged-in user's own ID instead of opening the teacher picker.
						SpannableString spanString1 = new SpannableString("Add Subject");
						spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
						periodSubjectTV.setText(spanString1);
						periodSubjectTV.setTextColor(mActivity.getResources().getColor(R.color.blue2));

						periodSubjectTV.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// method to load subject of the logged in teacher
								loadSubjects(groupPosition, childPosition);

							}
						});
					}

				}
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A day with an empty period list reports 0 children and expands to nothing.
		return mTimeTables.get(groupPosition).getPeriods().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return mTimeTables.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return mTimeTables.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return 0;
	}

	@Override
	@SuppressLint("NewApi")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {
			// Header rows are recycled too, so both the expanded and collapsed branches below set
			// the background, the indicator and the text colour.
			view = mInflater.inflate(R.layout.peltavio_time_table_list_header, null, false);
		}

		final TextView weekDayTV = (TextView) view.findViewById(R.id.weekDayTV);
		final TextView indicatorTV = (TextView) view.findViewById(R.id.indicatorTV);

		final TimeTable timeTable = (TimeTable) getGroup(groupPosition);

		if (timeTable != null) {
			weekDayTV.setText(timeTable.getDay());
		}

		// isExpanded comes from the list view. Expanded days show "-" in white on the green
		// background; collapsed days show "+" in black1 on grey.
		if (isExpanded) {

			view.setBackgroundResource(R.drawable.green_bg);

			indicatorTV.setText("-");
			weekDayTV.setTextColor(mActivity.getResources().getColor(R.color.white));

		} else {
			view.setBackgroundResource(R.drawable.grey_bg);

			weekDayTV.setTextColor(mActivity.getResources().getColor(R.color.black1));
			indicatorTV.setText("+");
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Children are never selectable, so row taps are not reported as child clicks; the only
		// interaction is the Add Subject text view's own listener.
		return false;
	}

	// Method to show Subject Details
	/**
	 * 
	 * @param subjects
	 *            : {@link List}<{@link Subject}>
	 * @param mParentPosition 
	 * @param mChildPosition 
	 */
	private void showSubjectList(@Nullable final ArrayList<Subject> subjects, final int mParentPosition, final int mChildPosition) {

		// requestFeature must run before setContentView, because a window rejects feature requests
		// once content has been added.
		final Dialog dialog = new Dialog(mActivity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peltavio_time_table_select_subject_pop_up);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);

		final ListView subjectList = (ListView) dialog.findViewById(R.id.subjectList);

		// With a null or empty list, no adapter or listener is set and the dialog still opens
		// empty. loadSubjects only calls this method with a non-empty list.
		if(subjects != null && subjects.size() > 0){

			subjectList.setAdapter(new DialogSubjectAdapter(mActivity, subjects));

			subjectList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// dismissing the dialog
					dialog.dismiss();
					// The dialog is dismissed before the request goes out, so any failure is
					// reported through the alerts in addSubjects rather than inside the dialog.
					final Subject subject = subjects.get(position);

					System.out.println("ID :-"+subject.getSubjectID());
					System.out.println("Name :-"+subject.getSubjectName());


					//Retriving selected subject to add in time table

					final Period p = mTimeTables.get(mParentPosition).getPeriods().get(mChildPosition);

					// The period is looked up again at click time from the captured positions. The
					// request carries its detail ID, timetable ID and period number, plus the
					// chosen subject and the logged-in user.
					final TimeTable timeTable = new TimeTable();

					timeTable.setTimeTableDetailsID(p.getTimeTableDetailsID());
					timeTable.setTimeTableID(p.getTimeTableID());
					timeTable.setPeriodNumber(p.getPeriodNo());
					timeTable.setSubjectID(subject.getSubjectID());
					//no teacher id is sent from this dialog
					timeTable.setUserTypeID(mLoggedInUserType);
					timeTable.setUserID(mLoggedInUserID);


					//Time to add subject to Time Table
					addSubjects(timeTable, mParentPosition, mChildPosition);


				}
			});

		}

		// The animation style is placed on the window attributes just before show so that it
		// applies to this dialog.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();

	}


	/**
	 * METHOD TO LOAD SUBJECT FOR A TEACHER
	 * 
	 * @param mParentPosition 
	 * @param mChildPosition 
	 */
	private void loadSubjects(final int mParentPosition, final int mChildPosition) {

		// Without a network this returns silently, unlike addSubjects, which shows the no_internet
		// message.
		if (mActivity.isNetWorkAvailble()) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {


						// Both IDs must be non-empty, or the thread ends with no request and no
						// message. The request list is positional: user ID, class section ID, then
						// user type.
						if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mClassSectionID)) {

							//adding parameter to be send
							List<String> mData = Arrays.asList(mLoggedInUserID, mClassSectionID, mLoggedInUserType);

							//making server call
							String serverResponse = ApiCallLegacy.showTimeTableSubject(mData);

							// An empty response is ignored with no message. The literal bodies
							// "500" and "404" are treated as errors and both produce the same
							// toast.
							if (AppUtils.stringNotEmpty(serverResponse)) {

								// if internal server error or server outage toast
								if ("500".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// if no data is not available
								else if ("404".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// parsing and handling data
								else {

									// Parsing runs on the worker thread. Only showing the dialog
									// needs the main thread, so the result travels through the
									// shared field and a posted runnable.
									mSubjectList = JSONParser.parseSubjectList(serverResponse);

									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {

											if(mSubjectList != null && mSubjectList.size() > 0){
												showSubjectList(mSubjectList, mParentPosition, mChildPosition);
											}
											else{
												mActivity.alertShort("No subject assigned");
											}

										}

									});

								}

							}

						}

					} catch (Exception e) {
						// Any exception, including a parse failure, ends here, and the alert is
						// raised from the worker thread.
						e.printStackTrace();
						mActivity.alertShort("unable to load subjects");
					}

				}
			}).start();
		}
	}

	// method to refresh the adapter on the main thread
	private void refreshAdapter() {

		// refreshing the adapter
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Adapter change notifications must come from the main thread, but addSubjects
				// calls refreshAdapter from its worker thread after editing mTimeTables.
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * METHOD FOR ADDING SUBJECT TO TIMETABLE
	 * @param timeTable
	 * @param mParentPosition
	 * @param mChildPosition
	 */
	private void addSubjects(@NonNull final TimeTable timeTable, final int mParentPosition, final int mChildPosition) {

		// Flow: show a loader, send the request on a worker thread, close the loader on any
		// response or exception, and update the period in place only when the parsed message is
		// "1".
		if (mActivity.isNetWorkAvailble()) {

			// The loader is cancelled once the response arrives, empty or not, or an exception is
			// caught.
			mActivity.showLoaderWithText("Adding subjects");

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {

						// Blocking network call. The TimeTable carries the period identifiers, the
						// subject and the user, and on the admin path it also carries the teacher.
						String serverReponse = ApiCallLegacy.addSubjectInTimeTable(timeTable);

						if (AppUtils.stringNotEmpty(serverReponse)) {

							mActivity.cancelLoaderWithText();

							// if server is down or server error

							// 500 for internal server error
							if ("500".equals(serverReponse))
								mActivity.alertShort("Unable to add subjects");

							// 404 for page not found
							else if ("404".equals(serverReponse))
								mActivity.alertShort("Unable to add subjects");

							else {
								Period period = JSONParser.parseAddSubjectsToTimeTable(serverReponse);

								// Message "1" applies the update, "-101" means the server refused
								// permission, and anything else, including a null Period, is a
								// generic failure. A null message throws here and is reported by
								// the catch block. Example: a parsed message "1" with subject
								// "Math" turns the row from "Add Subject" into "Math" above the
								// teacher name after the refresh.
								if (period != null && period.getMessage().equals("1")) {

									//subject has been added successfully, update the period locally

									mTimeTables.get(mParentPosition).getPeriods().get(mChildPosition).setPeriodSubject(period.getPeriodSubject());

									//Setting teacher to time table 
									mTimeTables.get(mParentPosition).getPeriods().get(mChildPosition).setPeriodTeacher(period.getPeriodTeacher());

									//redraw the list with the updated period
									refreshAdapter();

								}

								else if (period != null && period.getMessage().equals("-101"))
									mActivity.alertLong("You don't have permission to add subjects");
								else
									mActivity.alertShort("Unable to add subjects");

							}
						} else {
							// An empty response only closes the loader and shows no message.
							mActivity.cancelLoaderWithText();
						}
					} catch (Exception e) {
						mActivity.cancelLoaderWithText();
						mActivity.alertShort("Unable to add subjects");

						e.printStackTrace();
					}
				}

			}).start();
		} else {
			mActivity.alertShort(mActivity.getString(R.string.no_internet));
		}
	}


	/**
	 * METHOD TO LODS TEACHER FOR A SCHOOL
	 * @param mParentPosition
	 * @param mChildPosition
	 */
	private void loadTeachersForSchool(final int mParentPosition, final int mChildPosition) {

		// Same guards and request as loadSubjects: the same three parameters go to
		// ApiCallLegacy.showTimeTableSubject, but the response is parsed as a teacher list.
		if (mActivity.isNetWorkAvailble()) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {


						if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mClassSectionID)) {

							//adding parameter to be send
							List<String> mData = Arrays.asList(mLoggedInUserID, mClassSectionID, mLoggedInUserType);

							//making server call
							String serverResponse = ApiCallLegacy.showTimeTableSubject(mData);

							if (AppUtils.stringNotEmpty(serverResponse)) {

								// if internal server error or server outage toast
								if ("500".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// if no data is not available
								else if ("404".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// parsing and handling data
								else {

									// The parsed list goes into the shared mTeacherList. The
									// posted runnable opens the admin dialog only if that list
									// holds at least one teacher.
									mTeacherList = JSONParser.parseTeacherList(serverResponse);

									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {

											if(mTeacherList != null && mTeacherList.size() > 0){
												showSubjectListForSchool(mTeacherList, mParentPosition, mChildPosition);
											}
											else{
												mActivity.alertShort("No teacher found");
											}

										}

									});

								}

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						mActivity.alertShort("unable to load subjects");
					}

				}
			}).start();
		}
	}

	// Method to show teacher  Details
	/**
	 * 
	 * @param teachers
	 *            : {@link List}<{@link Teacher}>
	 * @param mParentPosition 
	 * @param mChildPosition 
	 */
	private void showSubjectListForSchool(@Nullable final List<Teacher> teachers, final int mParentPosition, final int mChildPosition) {

		// requestFeature again precedes setContentView. This layout supplies the add and cancel
		// buttons and both spinners looked up below.
		final Dialog dialog = new Dialog(mActivity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.peltavio_time_table_select_subject_school_pop_up);
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);

		//add button
		dialog.findViewById(R.id.addBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog closes before validation, so a missing selection ends with an alert,
				// and the dialog has to be reopened from the row.
				dialog.dismiss();

				// mSubjectID and mTeacherID are adapter fields; mSubjectID is cleared whenever a
				// teacher is selected, so only a subject chosen for that teacher is submitted.
				if(!AppUtils.stringNotEmpty(mSubjectID)){
					mActivity.alertShort("select subject");
				}
				else if(!AppUtils.stringNotEmpty(mTeacherID)){
					mActivity.alertShort("select teachder");
				}
				else{

					//time to submit

					final Period p = mTimeTables.get(mParentPosition).getPeriods().get(mChildPosition);

					// Unlike showSubjectList, this request also carries the chosen teacher ID,
					// taken from the field the teacher spinner sets.
					final TimeTable timeTable = new TimeTable();

					timeTable.setTimeTableDetailsID(p.getTimeTableDetailsID());
					timeTable.setTimeTableID(p.getTimeTableID());
					timeTable.setPeriodNumber(p.getPeriodNo());
					timeTable.setSubjectID(mSubjectID);
					timeTable.setUserID(mLoggedInUserID);
					timeTable.setUserTypeID(mLoggedInUserType);
					timeTable.setTeacherID(mTeacherID);


					//Time to add subject to Time Table
					addSubjects(timeTable,mParentPosition, mChildPosition);
				}

			}
		});

		//cancel button
		dialog.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		mTeacherSpinner = (Spinner)dialog.findViewById(R.id.teacherSpinner);
		mTeacherSpinner.setAdapter(new Peltavio_TeacherSpinnerAdapter(mActivity, R.layout.screen_search_user_spinner_item, teachers));

		// A Spinner also reports its initial selection once laid out. So the first teacher is
		// selected, and that teacher's subjects are requested, as soon as the dialog appears,
		// without a tap.
		mTeacherSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if(teachers != null && teachers.size() > 0){

					// The position indexes the same list the spinner adapter was built from, so it
					// maps straight to a teacher.
					mTeacherID = teachers.get(position).getTeacherID();
					mSubjectID = null;

					// A teacher with an empty ID is still stored but triggers no load, leaving the
					// subject spinner as it was.
					if(AppUtils.stringNotEmpty(mTeacherID)){

						//load subject for perticular specified teacher
						loadSubjectsAccordingToTeacher(mTeacherID, mParentPosition, mChildPosition);

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {


			}
		});

		//subject spinner is filled once a teacher is selected
		mSubjectSpinner = (Spinner)dialog.findViewById(R.id.subjectSpinner);

		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();

	}

	/**
	 * METHOD THAT SETS SPINNER ADAPTER ON SUBJECT SPINNER
	 * @param mSubjects
	 */
	private void populateSubjectSpinner(@NonNull final ArrayList<Subject> mSubjects){

		// Each call replaces the adapter on whichever spinner mSubjectSpinner currently points to.
		// The list passed in is the shared mSubjectList.
		mSubjectSpinner.setAdapter(new Peltavio_SubjectSpinnerAdapter(mActivity, R.layout.screen_search_user_spinner_item, mSubjects));

		// The listener only records the ID; the request itself is built when Add is pressed.
		mSubjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				Subject subject = mSubjects.get(position);
				mSubjectID = subject.getSubjectID();

				System.out.println(subject.getSubjectID());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {



			}
		});

	}

	//Adapter for Teacher Role
	class Peltavio_TeacherSpinnerAdapter extends ArrayAdapter<Teacher> {

		/**
		 * These fields shadow the outer adapter's fields with the same names. The activity is used
		 * only for its layout inflater.
		 */
		MainActivity mActivity;
		int layoutResID;
		List<Teacher> mSpinnerData;

		/**
		 * This constructor passes textViewResourceId on to ArrayAdapter, but getCustomView still
		 * looks up screen_search_user_textview. Whatever layout is given must therefore contain
		 * that ID.
		 */
		public Peltavio_TeacherSpinnerAdapter(@NonNull Activity activity,int layoutResourceID, int textViewResourceId, @NonNull List<Teacher> spinnerDataList) {
			super(activity, layoutResourceID,textViewResourceId, spinnerDataList);
			this.mActivity = (MainActivity) activity;
			layoutResID = layoutResourceID;
			mSpinnerData = spinnerDataList;
		}

		public Peltavio_TeacherSpinnerAdapter(@NonNull Activity activity,
				int layoutResourceID, @NonNull List<Teacher> spinnerDataList) {
			super(activity, layoutResourceID, spinnerDataList);
			this.mActivity = (MainActivity) activity;
			layoutResID = layoutResourceID;
			mSpinnerData = spinnerDataList;
		}

		/**
		 * The closed spinner and its drop-down rows share one builder, so both show the same row
		 * layout.
		 */
		@Override
		public View getDropDownView(int position, @Nullable View convertView,
				@NonNull ViewGroup parent) {

			return getCustomView(position, convertView, parent);

		}

		@Override
		@NonNull
		public View getView(int position, View convertView,
				@NonNull ViewGroup parent) {

			return getCustomView(position, convertView, parent);

		}

		/**
		 * A fresh row is inflated into parent without being attached, and its TextView is cached
		 * in a SpinnerHolder tag; a reused row reads that tag back. The name is set on every call,
		 * so recycled rows never keep an old name.
		 */
		public View getCustomView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			SpinnerHolder holder;


			if (row == null) {

				LayoutInflater inflater = mActivity.getLayoutInflater();

				row = inflater.inflate(layoutResID, parent, false);

				holder = new SpinnerHolder();

				holder.name = (TextView) row.findViewById(R.id.screen_search_user_textview);

				row.setTag(holder);

			} else {

				holder = (SpinnerHolder) row.getTag();

			}

			// showing the teacher name
			final Teacher teacher = mSpinnerData.get(position);
			holder.name.setText(teacher.getTeacherName());

			return row;
		}

	}

	// Adapter for Subject Role
	class Peltavio_SubjectSpinnerAdapter extends ArrayAdapter<Subject> {

		/**
		 * Mirrors the teacher adapter field for field; only the text bound to each row differs.
		 */
		MainActivity mActivity;
		int layoutResID;
		List<Subject> mSpinnerData;

		public Peltavio_SubjectSpinnerAdapter(@NonNull Activity activity,int layoutResourceID, int textViewResourceId, @NonNull List<Subject> spinnerDataList) {
			super(activity, layoutResourceID,textViewResourceId, spinnerDataList);
			this.mActivity = (MainActivity) activity;
			layoutResID = layoutResourceID;
			mSpinnerData = spinnerDataList;
		}

		public Peltavio_SubjectSpinnerAdapter(@NonNull Activity activity,
				int layoutResourceID, @NonNull List<Subject> spinnerDataList) {
			super(activity, layoutResourceID, spinnerDataList);
			this.mActivity = (MainActivity) activity;
			layoutResID = layoutResourceID;
			mSpinnerData = spinnerDataList;
		}

		@Override
		public View getDropDownView(int position, @Nullable View convertView,
				@NonNull ViewGroup parent) {

			return getCustomView(position, convertView, parent);

		}

		@Override
		@NonNull
		public View getView(int position, View convertView,
				@NonNull ViewGroup parent) {

			return getCustomView(position, convertView, parent);

		}

		public View getCustomView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			SpinnerHolder holder;


			if (row == null) {

				LayoutInflater inflater = mActivity.getLayoutInflater();

				row = inflater.inflate(layoutResID, parent, false);

				holder = new SpinnerHolder();

				holder.name = (TextView) row.findViewById(R.id.screen_search_user_textview);

				row.setTag(holder);

			} else {

				holder = (SpinnerHolder) row.getTag();

			}

			// showing the subject name
			final Subject subject = mSpinnerData.get(position);
			// Shows the subject name. The same position maps back to the subject in
			// populateSubjectSpinner's listener.
			holder.name.setText(subject.getSubjectName());

			return row;
		}

	}

	/**
	 * METHOD TO LOAD SUBJECTS OF THE SELECTED TEACHER
	 * @param teacherID
	 * @param mParentPosition
	 * @param mChildPosition
	 */
	private void loadSubjectsAccordingToTeacher(final String teacherID,final int mParentPosition, final int mChildPosition) {

		// Without a network nothing happens, and mSubjectID stays cleared from the teacher
		// selection.
		if (mActivity.isNetWorkAvailble()) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					try {


						// Guards on the logged-in user ID and the class section, not on teacherID;
						// the caller already skips empty teacher IDs.
						if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mClassSectionID)) {

						

							//adding parameter to be send
							List<String> mData = Arrays.asList(teacherID, mClassSectionID);

							//making server call
							String serverResponse = ApiCallLegacy.showSubjectsAsPerTeacher(mData);

							// The request list is positional: teacher ID then class section ID,
							// sent to ApiCallLegacy.showSubjectsAsPerTeacher. Bodies of "500" and
							// "404" are treated as errors.
							if (AppUtils.stringNotEmpty(serverResponse)) {

								// if internal server error or server outage toast
								if ("500".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// if no data is not available
								else if ("404".equals(serverResponse)) {
									mActivity.alertShort("unable to load subjects");
								}
								// parsing and handling data
								else {

									// Shares mSubjectList with loadSubjects, and the posted
									// runnable reads the field when it runs, as it does there.
									mSubjectList = JSONParser.parseSubjectList(serverResponse);

									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {

											if(mSubjectList != null && mSubjectList.size() > 0){

												populateSubjectSpinner(mSubjectList);

											}
											else{
												// On an empty list the subject spinner keeps its
												// previous adapter. Selecting the teacher cleared
												// mSubjectID, so Add reports a missing subject until
												// one is picked.
												mActivity.alertShort("No subject found");
											}

										}

									});

								}

							}

						}

					} catch (Exception e) {
						e.printStackTrace();
						mActivity.alertShort("unable to load subjects");
					}

				}
			}).start();
		}
	}

	/**
	 * Caches the single TextView of a spinner row so recycled rows skip findViewById; both spinner
	 * adapters use it.
	 */
	private static class SpinnerHolder {
		TextView name;
	}
}
