/*
 * Drives the screen where a teacher marks each student of one class and date as present, late or
 * absent, then uploads the marks. onCreateView reads the request AttendanceInfo from the arguments
 * and wires the views. onActivityCreated either reuses a retained mAttendanceList or, in basic
 * mode, fetches it and hands it to populateListAdapter, which attaches the flat or expandable
 * adapter. Every per-student change edits the shared AttendanceInfo objects in place and then
 * calls updateAllPresentOption, which recomputes the isAllPresent/isAllLate/isAllAbsent flags that
 * the three bulk toggles also read and write. The save button checks how complete the marks are,
 * posts mAttendanceList through ApiHandler, and on success fires a follow-up request.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.android.widget.LoadMoreListView;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.AppBaseActivity;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.FragmentTags;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Absent_DialogListAdapter1;
import com.peltavio.adapter.AttendenceExpandableListAdapter;
import com.peltavio.adapter.TakeAttendanceAdapter;
import com.peltavio.api.ApiHandler;
import com.peltavio.api.JSONParserV1;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.customview.OnTimeSetOnView;
import com.peltavio.myinterface.CommonStatusListener;
import com.peltavio.myinterface.CustomDilaogListener;
import com.peltavio.myinterface.OnAbsentReasonListener;
import com.peltavio.myinterface.OnStudentAttendanceInfoLoadListener;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;
import com.peltavio.vServer.PeltavioRestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeAttendance extends AppBaseFragment {
	/**
	 * Values stored through setAttendance; noneSelected compares them case-insensitively, and
	 * areAllSelected treats "" or "U" as not yet marked.
	 */
	public static final String ABSENT = "absent";
	public static final String LATE = "late";
	public static final String PRESENT = "present";
	private static final String TAG = "TakeAttendance";
	/**
	 * Bundle key that onSaveInstanceState and onActivityCreated use to save and restore
	 * mAttendanceInfo; the student list itself is not saved.
	 */
	private final String ATTENDANCE_INFO = "ATTENDANCE_INFO";
	private LoadMoreListView mStudentLV;
	private TakeAttendanceAdapter mAttndanceAdapter;
	AttendenceExpandableListAdapter attendenceExpandableListAdapter;
	/**
	 * The request being marked (class, section, date, periods), read from the "attendence"
	 * argument; its ids fill blanks in each student row in populateListAdapter.
	 */
	@Nullable
	private AttendanceInfo mAttendanceInfo = null;
	/**
	 * One entry per student as returned by the server; null until loaded. Adapters, bulk toggles,
	 * sorting and upload all read and mutate this same list. It survives rotation because the
	 * instance is retained.
	 */
	private List<AttendanceInfo> mAttendanceList;
	/**
	 * Absent reasons cached after the first successful load in loadAbsentReason, so later reason
	 * dialogs skip the request.
	 */
	private List<AbsentReason> mData;
	private Button mSaveBtn;
	private TextView mErrorTV, mPresentAll, mLateAll, mAbsentAll;
	private ImageView mSortIV;
	/**
	 * Static, so the choice carries across instances of this fragment. OnSortClickListener runs
	 * the sort named here, then flips it; starting at SORT_BY_NAME, the first tap sorts by name
	 * and the second by roll number.
	 */
	private static int sortBy = OnSortClickListener.SORT_BY_NAME;
	private ExpandableListView attendenceELV;
	private View mRootView;

	/**
	 * Keyed by user id; setUpPeriodList stores one cloned AttendanceInfo per period for each
	 * student.
	 */
	private HashMap<String, List<AttendanceInfo>> periodAttendencelist;
	private LayoutAnimationController controller;
	/**
	 * These three flags track which bulk toggle is highlighted; tapping a highlighted toggle again
	 * clears the marks instead of reapplying them.
	 */
	private boolean isAllPresent = false;
	private boolean isAllLate = false;
	private boolean isAllAbsent = false;
	/**
	 * Check-in time written to every student by the present-all toggle; replaced by the first
	 * student's default from the server when the list loads.
	 */
	private String defaultCheckInTime="10:00:00";


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.debug("TakeAttendance onCreate");
		// Keeps this instance, and so mAttendanceList and the flags, across configuration changes;
		// onActivityCreated then rebuilds the adapters instead of reloading.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppUtils.debug("TakeAttendance onCreateView");
		// Requires arguments holding an "attendence" entry, or this line throws. It runs on every
		// view creation, before onActivityCreated may replace it with saved state.
		mAttendanceInfo = (AttendanceInfo) getArguments().getSerializable("attendence");
		mRootView = inflater.inflate(R.layout.peltavio_attendence_screen, container, false);

		// Each row fades from 0 to 1 opacity while sliding up from 500 px below, both over 300 ms.
		AnimationSet set = new AnimationSet(true);
		Animation animationAlpha = new AlphaAnimation(0,1);
		Animation animationTranslate = new TranslateAnimation(0,0.0f,500.0f,0.0f);

		animationAlpha.setDuration(300);
		animationTranslate.setDuration(300);
		set.addAnimation(animationAlpha);
		set.addAnimation(animationTranslate);

		// Delay 0.5 is a fraction of the 300 ms animation, so each row starts 150 ms after the one
		// before it.
		controller = new LayoutAnimationController(set, 0.5f);

		periodAttendencelist = new HashMap<>();

		initViews();
		return mRootView;
   }

	/**
	 * For each student, makes one clone per period of the request and tags each clone with its
	 * period. With 3 periods, a student maps to 3 entries. If cloning fails, a blank
	 * AttendanceInfo takes that period instead. Needs mAttendanceInfo, its period list and
	 * mAttendanceList to be non-null.
	 */
	private void setUpPeriodList() {
		List<Period> periodList = mAttendanceInfo.getPeriodList();

		for (int i = 0; i < mAttendanceList.size(); i++) {
			List<AttendanceInfo> attendanceInfoList = new ArrayList<>();
			for (int j = 0 ;j < periodList.size(); j++){
				AttendanceInfo a = new AttendanceInfo();
				try {
					a = (AttendanceInfo) mAttendanceList.get(i).clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				attendanceInfoList.add(a);
				// get(j) is the entry just added, so each clone gets the period at the same index.
				attendanceInfoList.get(j).setPeriod(periodList.get(j));
			}
			// A duplicate user id replaces the earlier student's period list.
			periodAttendencelist.put(mAttendanceList.get(i).getUserID(),attendanceInfoList);
		}
	}

	
	@Override
	protected void initViews() {
		if (mRootView != null) {
			mStudentLV = (LoadMoreListView) mRootView.findViewById(R.id.attendenceUserList);
			mStudentLV.setLayoutAnimation(controller);

			attendenceELV = (ExpandableListView) mRootView.findViewById(R.id.advanceAttendanceUserList);
			attendenceELV.setLayoutAnimation(controller);


			// The static flag decides which list is shown; populateListAdapter checks the same
			// flag to decide which adapter to build.
			if(MainActivity.hasAdvancedAttendance) {
				attendenceELV.setVisibility(View.VISIBLE);
				mStudentLV.setVisibility(View.GONE);
			} else {
				attendenceELV.setVisibility(View.GONE);
				mStudentLV.setVisibility(View.VISIBLE);
			}
			
			mPresentAll = (TextView) mRootView.findViewById(R.id.presentAll);
			mLateAll = (TextView) mRootView.findViewById(R.id.lateAll);
			mAbsentAll = (TextView) mRootView.findViewById(R.id.absentAll);
			
			// The bulk toggles act on mAttendanceList as it stands when tapped, so they depend on
			// the list having loaded.
			mPresentAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presentAllHandle(mAttendanceList);
				}
			});
			
			mLateAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lateAllHandle(mAttendanceList);
				}
			});
			
			mAbsentAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					absentAllHandle(mAttendanceList);
				}
			});
			
			mErrorTV = (TextView) mRootView.findViewById(R.id.errorTV);
			mSaveBtn = (Button) mRootView.findViewById(R.id.uploadButton);


			// Restores the save button, since populateListAdapter dims and disables it when there
			// are no students.
			mSaveBtn.setAlpha(1.0f);
			mSaveBtn.setClickable(true);
			mSaveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Three cases: every student marked uploads at once; nothing marked shows a
					// toast; a partial set asks for confirmation, and only that path checks the
					// network first.
					if(areAllSelected()) {
						uploadAttendanceInfo();
					} else if(noneSelected()) {
						Toast.makeText(mMainActivity,"Please take attendance before uploading",Toast.LENGTH_SHORT).show();
					} else {
						mMainActivity.alertDialog("Warning!","Attendance of some students has not been taken.\nDo you want to continue?","Continue", "No", new CustomDilaogListener() {
							@Override
							public void onClickOk() {
								if(MainActivity.mAct.isNetWorkAvailble()) {
									uploadAttendanceInfo();
								} else {
									Toast.makeText(mMainActivity,"Check your internet connectivity",Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onClickCancel() {

							}
						});
					}
				}
			});

			mSortIV = (ImageView) mRootView.findViewById(R.id.sortIV);
			// Each tap alternates the order; see sortBy.
			mSortIV.setOnClickListener(new OnSortClickListener());
		}
	}

	/**
	 * Returns false at the first entry whose attendance is "" or "U" (any case). Entries that are
	 * null or have a null attendance are skipped, and a null or empty list counts as all selected.
	 * Example: [present, "", absent] gives false at the second entry.
	 */
	private boolean areAllSelected() {
		if (mAttendanceList != null && mAttendanceList.size() > 0) {
			for (AttendanceInfo mInfo : mAttendanceList) {
				if (mInfo != null && mInfo.getAttendance() != null &&
						(mInfo.getAttendance().equalsIgnoreCase("") || mInfo.getAttendance().equalsIgnoreCase("U"))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True unless some entry is present, absent or late. Each entry and its attendance must be
	 * non-null; it is reached only after areAllSelected returned false, which implies a non-empty
	 * list.
	 */
	private boolean noneSelected() {
		boolean flag = true;
		for (AttendanceInfo mInfo : mAttendanceList) {
			if (mInfo.getAttendance().equalsIgnoreCase(PRESENT) ||
					mInfo.getAttendance().equalsIgnoreCase(ABSENT) ||
					mInfo.getAttendance().equalsIgnoreCase(LATE)) {
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Toggle. When everyone is already present, it clears each student: the per-period list is
	 * rebuilt with "" in as many slots, status becomes -1 and attendance "". Otherwise each
	 * student gets "P" in every period slot (4 slots gives [P,P,P,P]), the default check-in time
	 * and PRESENT. Both adapters are refreshed because the per-period list feeds the expandable
	 * view.
	 */
	private void presentAllHandle(@NonNull List<AttendanceInfo> mInfo) {
		// The clearing branch has no null check; it runs only after a previous tap set
		// isAllPresent, which required a non-empty list.
		if (isAllPresent) {
			for (AttendanceInfo info : mInfo) {
				List<String> status = new ArrayList<>();
				for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
					status.add("");
				}
				info.setAttedenceStatus(status);
				info.setStatus(-1);
				info.setAttendance("");
			}
			isAllPresent = false;
			isAllAbsent = false;
			isAllLate = false;
			mPresentAll.setBackgroundResource(R.drawable.rounded_button);
			mLateAll.setBackgroundResource(R.drawable.rounded_button);
			mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
			mPresentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));
		} else if (mInfo!= null && mInfo.size() > 0) {
			for (AttendanceInfo info : mInfo) {
				List<String> status = new ArrayList<>();
				for (int i = 0; i < info.getAttedenceStatus().size(); i++) {
					status.add("P");
				}
				info.setAttedenceStatus(status);
				info.setCheckinTime(defaultCheckInTime);
				info.setStatus(AppConstants.PRESENT);
				info.setAttendance(PRESENT);
			}
			isAllPresent = true;
			isAllAbsent = false;
			isAllLate = false;

			mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
			mLateAll.setBackgroundResource(R.drawable.rounded_button);
			mPresentAll.setBackgroundResource(R.drawable.rounded_button_green);
			mPresentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));

		}

		if(attendenceExpandableListAdapter != null) {
			attendenceExpandableListAdapter.notifyDataSetChanged();
		}
		if(mAttndanceAdapter != null) {
			mAttndanceAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggle that changes only the overall status and attendance text, not the per-period list or
	 * check-in time, and refreshes only the flat adapter. A second tap while all are late clears
	 * everyone to -1 and "".
	 */
	private void lateAllHandle(@NonNull List<AttendanceInfo> mInfo) {
		if(mInfo != null && mInfo.size() > 0) {
			if (isAllLate) {
				for (AttendanceInfo info : mInfo) {
					info.setStatus(-1);
					info.setAttendance("");
				}
				isAllLate = false;
				mLateAll.setBackgroundResource(R.drawable.rounded_button);
				isAllPresent = false;
				mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				isAllAbsent = false;
				mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
				mLateAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));
			} else {
				for (AttendanceInfo info : mInfo) {
					info.setStatus(AppConstants.LATE);
					info.setAttendance(LATE);
				}
				isAllLate = true;
				mLateAll.setBackgroundResource(R.drawable.rounded_button_orange);
				isAllPresent = false;
				mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				isAllAbsent = false;
				mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
				mLateAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
			}
		}
		if(mAttndanceAdapter != null) {
			mAttndanceAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Works like lateAllHandle but with ABSENT. It sets no absent reason; a reason is picked only
	 * through the reason dialog.
	 */
	private void absentAllHandle(@NonNull List<AttendanceInfo> mInfo) {
		if(mInfo != null && mInfo.size() > 0) {
			if (isAllAbsent) {
				for (AttendanceInfo info : mInfo) {
					info.setStatus(-1);
					info.setAttendance("");
				}
				isAllPresent = false;
				isAllAbsent = false;
				isAllLate = false;
				mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				mLateAll.setBackgroundResource(R.drawable.rounded_button);
				mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
				mAbsentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));

			} else {
				for (AttendanceInfo info : mInfo) {
					info.setStatus(AppConstants.ABSENT);
					info.setAttendance(ABSENT);
				}
				isAllPresent = false;
				isAllLate = false;
				isAllAbsent = true;
				mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				mLateAll.setBackgroundResource(R.drawable.rounded_button);
				mAbsentAll.setBackgroundResource(R.drawable.rounded_button_red);
				mAbsentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));

			}


		}
		if(mAttndanceAdapter != null) {
			mAttndanceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Writes attendanceStatus into every slot of the list from getAttedenceStatus, one slot per
	 * period, using set so the list size stays the same.
	 */
	void setIndividualStatus(@NonNull AttendanceInfo mInfo, int position, String attendanceStatus) {

		List<String> status = mInfo.getAttedenceStatus();
		for (int i = 0; i < status.size(); i++) {
			status.set(i, attendanceStatus);
		}
	}

	/**
	 * Recomputes the three flags from the current marks and repaints the toggles. The new Handler
	 * uses the calling thread's Looper, so the work runs after the current event and any
	 * notifyDataSetChanged already queued.
	 */
	void updateAllPresentOption(@NonNull final List<AttendanceInfo> mInfo) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				int i = 1;
				for (AttendanceInfo info : mInfo) {
					// Advanced mode: i counts students that are present in all periods, and
					// isAllPresent turns true only when the last of them makes i equal the list
					// size. With [yes, no, yes] the count stops at 2 of 3, and the "no" entry has
					// already cleared the flag. The late and absent flags are not recomputed here.
					if(MainActivity.hasAdvancedAttendance) {
						if (info.isAllPresent()) {
							if (mInfo.size() == i) {
								isAllPresent = true;
								mPresentAll.setBackgroundResource(R.drawable.rounded_button_green);
							}
							i++;
						} else {
							isAllPresent = false;
						}
					} else {

						// Basic mode: the first student sets the flag for its own status, and each
						// later student keeps that flag only if its status matches. Trace
						// [PRESENT, PRESENT, LATE]: present is set at i=1 and kept at i=2; at i=3
						// late is not set, so the else branch clears present and all three end
						// false.
						if (info.getStatus() == AppConstants.PRESENT) {
							if (i == 1 || isAllPresent) {
								isAllPresent = true;
								isAllLate = false;
								isAllAbsent = false;
							} else {
								isAllAbsent = false;
								isAllLate = false;
							}
						} else if (info.getStatus() == AppConstants.LATE) {
							if (i == 1 || isAllLate) {
								isAllLate = true;
								isAllPresent = false;
								isAllAbsent = false;
							} else {
								isAllPresent = false;
								isAllAbsent = false;
							}

						} else if (info.getStatus() == AppConstants.ABSENT) {
							if (i == 1 || isAllAbsent) {
								isAllAbsent = true;
								isAllPresent = false;
								isAllLate = false;
							} else {
								isAllPresent = false;
								isAllLate = false;
							}

						} else {
							isAllPresent = false;
							isAllLate = false;
							isAllAbsent = false;

						}
						i++;
					}

				}
				// First resets every toggle whose flag is off, then highlights the one whose flag
				// is on, while resetting the other two backgrounds.
				if (!isAllPresent) {
					mPresentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));
					mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				}
				if (!isAllAbsent) {
					mAbsentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));
					mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
				}
				if (!isAllLate) {
					mLateAll.setTextColor(App.getAppContext().getResources().getColor(R.color.black));
					mLateAll.setBackgroundResource(R.drawable.rounded_button);
				}
				if (isAllPresent) {
					mPresentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
					mPresentAll.setBackgroundResource(R.drawable.rounded_button_green);
					mLateAll.setBackgroundResource(R.drawable.rounded_button);
					mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
				}
				if (isAllLate) {
					mLateAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
					mLateAll.setBackgroundResource(R.drawable.rounded_button_orange);
					mAbsentAll.setBackgroundResource(R.drawable.rounded_button);
					mPresentAll.setBackgroundResource(R.drawable.rounded_button);
				}
				if (isAllAbsent) {
					mAbsentAll.setTextColor(App.getAppContext().getResources().getColor(R.color.white));
					mAbsentAll.setBackgroundResource(R.drawable.rounded_button_red);
					mPresentAll.setBackgroundResource(R.drawable.rounded_button);
					mLateAll.setBackgroundResource(R.drawable.rounded_button);
				}
			}
		};
		new Handler().post(r);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putSerializable(ATTENDANCE_INFO, mAttendanceInfo);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState != null) {
			mAttendanceInfo = (AttendanceInfo) 
				       savedInstanceState.getSerializable(ATTENDANCE_INFO);
		}
		// Three entry paths: a retained list (after rotation) just rebuilds the adapters on the
		// new views; a request with no list loads from the server; with neither,
		// populateListAdapter shows the "No Students" state.
		if (mAttendanceList != null) {
			populateListAdapter();
		} else if (mAttendanceInfo != null) {
			if(MainActivity.hasAdvancedAttendance) {
				loadAttendanceDataFromServer( mAttendanceInfo);
			} else {
				loadStudentDataFromServer( mAttendanceInfo);
			}
		} else {
			populateListAdapter();
		}
	}
	
	@Override
	protected void populateListAdapter() {
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				if (mAttendanceList != null && mAttendanceList.size() > 0 && mAttendanceInfo != null) {
					mErrorTV.setVisibility(View.GONE);
					for(AttendanceInfo sa : mAttendanceList) {
						// The class id from the request always overrides the row's class id when
						// non-empty. Section, class-section and date are copied only into rows
						// where they are blank.
						if(AppUtils.stringNotEmpty(mAttendanceInfo.getClassID())) {
							sa.setClassID(mAttendanceInfo.getClassID());	
						}
						if(!AppUtils.stringNotEmpty(sa.getSectionID())) {
							sa.setSectionID(mAttendanceInfo.getSectionID());
						}
						if(!AppUtils.stringNotEmpty(sa.getClassSectionID())) {
							sa.setClassSectionID(mAttendanceInfo.getClassSectionID());	
						}
						if(!AppUtils.stringNotEmpty(sa.getSelectedDate())) {
							sa.setSelectedDate(mAttendanceInfo.getSelectedDate());	
						}
					}
					if(MainActivity.hasAdvancedAttendance) {

						List<AdvanceAttendanceInfo> advanceAttendanceInfo = new ArrayList<>();
						HashMap<String ,List<AdvanceAttendanceInfo>> periodAttendencelist = new HashMap<>();

						// The expandable adapter is built from a new empty list and map local to
						// this call, not from mAttendanceList or the periodAttendencelist field.
						attendenceExpandableListAdapter = new AttendenceExpandableListAdapter(mMainActivity, advanceAttendanceInfo,periodAttendencelist );
						attendenceELV.setAdapter(attendenceExpandableListAdapter);
						updateAllPresentOption(mAttendanceList);
						attendenceExpandableListAdapter.setOnAttendanceInfoListener(new AttendenceExpandableListAdapter.AttendanceInfoListener() {
							@Override
							public void onPresent(@NonNull AdvanceAttendanceInfo mInfo) {
								// Marks the student "P" in every period at once; onAbsent and
								// onLate do the same with "A" and "L".
								mInfo.setAllAttedenceStatus("P");
								if (attendenceExpandableListAdapter != null) {
									attendenceExpandableListAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onAbsent(@NonNull AdvanceAttendanceInfo mInfo) {
								mInfo.setAllAttedenceStatus("A");
								if (attendenceExpandableListAdapter != null) {
									attendenceExpandableListAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onLate(@NonNull AdvanceAttendanceInfo mInfo) {
								mInfo.setAllAttedenceStatus("L");
								if (attendenceExpandableListAdapter != null) {
									attendenceExpandableListAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onReasonChange(AdvanceAttendanceInfo mInfo) {

							}

							@Override
							public void onEntryTimeChange(AdvanceAttendanceInfo mInfo) {

							}

							@Override
							public void onProfileView(AdvanceAttendanceInfo mInfo) {

							}
						});

						attendenceExpandableListAdapter.setOnPeriodAttendanceInfoListener(new AttendenceExpandableListAdapter.PeriodAttendanceInfoListener() {

							// Per-period changes only recompute the toggle state here; this
							// listener changes no marks itself.
							@Override
							public void onPresent(AdvanceAttendanceInfo mInfo) {

								updateAllPresentOption(mAttendanceList);

							}

							@Override
							public void onAbsent(AdvanceAttendanceInfo mInfo) {

								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onLate(AdvanceAttendanceInfo mInfo) {

								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onReasonChange(AdvanceAttendanceInfo mInfo) {

								updateAllPresentOption(mAttendanceList);

							}

							@Override
							public void onEntryTimeChange(AdvanceAttendanceInfo mInfo) {
								updateAllPresentOption(mAttendanceList);

							}

							@Override
							public void onProfileView(AdvanceAttendanceInfo mInfo) {

							}
						});

					} else {
						// The adapter must exist before sorting, because sortStudentsByRollNumber
						// calls notifyDataSetChanged on it.
						mAttndanceAdapter = new TakeAttendanceAdapter(mMainActivity, mAttendanceList);
						sortStudentsByRollNumber();

						mStudentLV.setAdapter(mAttndanceAdapter);
						updateAllPresentOption(mAttendanceList);
						mAttndanceAdapter.setOnAttendanceInfoListener(new TakeAttendanceAdapter.AttendanceInfoListener() {

							@Override
							public void onPresent(@NonNull AttendanceInfo mInfo) {
								mInfo.setStatus(AppConstants.PRESENT);
								mInfo.setAttendance(PRESENT);
								if (mAttndanceAdapter != null) {
									mAttndanceAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onAbsent(@NonNull AttendanceInfo mInfo) {
								// Clears any earlier reason and shows the placeholder reason text
								// until one is picked through onReasonChange.
								mInfo.setAbsentReasonID("");

								mInfo.setStatus(AppConstants.ABSENT);
								mInfo.setAttdenceDescrpction(getString(R.string.reason_txt));
								mInfo.setAttendance(ABSENT);
								if (mAttndanceAdapter != null) {
									mAttndanceAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}

							@Override
							public void onLate(@NonNull AttendanceInfo mInfo) {
								mInfo.setStatus(AppConstants.LATE);
								// Puts the placeholder entry-time text in place of a check-in time
								// until one is picked through onEntryTimeChange.
								mInfo.setCheckinTime(getString(R.string.entry_time_txt));
								mInfo.setAttendance(LATE);
								if (mAttndanceAdapter != null) {
									mAttndanceAdapter.notifyDataSetChanged();
								}
								updateAllPresentOption(mAttendanceList);
							}
							@Override
							public void onReasonChange(@NonNull AttendanceInfo mInfo) {
								loadAbsentReason(mInfo);
							}

							@Override
							public void onEntryTimeChange(@NonNull AttendanceInfo mInfo) {
								showLateTimeDialog(mInfo);
							}

							@Override
							public void onProfileView(@NonNull AttendanceInfo mInfo) {
								mMainActivity.showUserProfile(mInfo.getUserID());

							}
						});
					}
				} else {
					// Shown for a null or empty list, or a missing request. The save button is
					// dimmed to 40% and made unclickable until initViews runs again.
					mErrorTV.setVisibility(View.VISIBLE);
					mErrorTV.setText("No Students");
					mSaveBtn.setAlpha(.4f);
					mSaveBtn.setClickable(false);

				}
			}
		});
	}

	/**
	 * Posts class_id, section_id and select_date. The callback stores the returned list, takes the
	 * default check-in time from its first student if there is one, and rebuilds the adapters. An
	 * empty list leaves the old default and leads to the "No Students" state. If
	 * ApiHandler.getInstance returns null, nothing loads.
	 */
	void loadStudentDataFromServer(@NonNull AttendanceInfo attendance) {
		ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
		if(mApiHandler != null) {
			Map<String, String> mPostItems = new HashMap<String, String>();
			mPostItems.put("class_id", attendance.getClassID());
			mPostItems.put("section_id", attendance.getSectionID());
			mPostItems.put("select_date",attendance.getSelectedDate());

			mApiHandler.onLoadStudentList(mPostItems, new OnStudentAttendanceInfoLoadListener() {
				@Override
				public void onStudentList(@NonNull List<AttendanceInfo> mData) {
					if(mData.size()>0) {
						defaultCheckInTime = mData.get(0).getDefaultCheckInTime();
					}
					mAttendanceList = mData;
					populateListAdapter();
				}
			}, true);
		}
	}


	void loadAttendanceDataFromServer(AttendanceInfo attendance) {

	}

	/**
	 * Builds the JSON body with class, class-section, subject, date and school ids, plus a
	 * "periods" array of period ids in list order. A JSONException is caught, so the fields added
	 * before it are still returned.
	 */
	String parseAttendencepostinfo(@NonNull AttendanceInfo attendanceInfo) {
		String parameters;
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("class_id",attendanceInfo.getClassID());
			jsonObject.put("class_section_id",attendanceInfo.getClassSectionID());
			jsonObject.put("class_section_subject_id",attendanceInfo.getClassSectionSubjectId());
			jsonObject.put("date",attendanceInfo.getSelectedDate());
			jsonObject.put("school_id",attendanceInfo.getSchoolID());
			JSONArray periodArray  = new JSONArray();
			for (Period p : attendanceInfo.getPeriodList()) {
				periodArray.put(p.getPeriodId());
			}
			jsonObject.put("periods",periodArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		parameters=jsonObject.toString();
		return parameters;
	}

	/**
	 * Uses the cached reasons if any. Otherwise it requests them by user id, caches them, and
	 * opens the dialog on the main thread. An empty result is cached but still fails the size
	 * check, so the next call requests again.
	 */
	void loadAbsentReason(@NonNull final AttendanceInfo mInfo) {
		if (mData != null && mData.size() > 0) {
			showReasonDialog(mInfo, mData);
		} else {
			ApiHandler mApiHandler = ApiHandler.getInstance(mMainActivity);
			if(mApiHandler != null) {
				Map<String, String> mPostItems = new HashMap<String, String>();
				mPostItems.put("user_id", MainActivity.getUserId_2());
				mApiHandler.onLoadAbsentList(mPostItems, new OnAbsentReasonListener() {
					@Override
					public void onLoadReasonsData(List<AbsentReason> data) {
						mData = data;
						Runnable r = new Runnable() {
							
							@Override
							public void run() {
								showReasonDialog(mInfo, mData);
							}
						};
						// The callback thread is not assumed to be the main thread, so the dialog
						// is posted to the activity's main looper. getActivity() must still be
						// non-null when the reply arrives.
						new Handler(getActivity().getMainLooper()).post(r);
					}
				}, true);
			}
		}
	}

	
	/**
	 * Tapping a reason at position marks the student absent with that reason's id and text,
	 * refreshes whichever adapter exists, and recomputes the toggles.
	 */
	private void showReasonDialog(@NonNull final AttendanceInfo mInfo, @NonNull final List<AbsentReason> mData) {
		final Dialog dialog = new Dialog(mMainActivity);
		// requestFeature has to come before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.take_attdence_dialog);
		dialog.setCancelable(true);
		ListView listView = (ListView) dialog.findViewById(R.id.absentResonList);
		listView.setAdapter(new Absent_DialogListAdapter1(mMainActivity, mData));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				mInfo.setAbsentReasonID(mData.get(position).getID());
				mInfo.setStatus(AppConstants.ABSENT);
				mInfo.setAttdenceDescrpction(mData.get(position).getAbsentReason());
				mInfo.setAttendance(ABSENT);
				if (attendenceExpandableListAdapter != null) {
					attendenceExpandableListAdapter.notifyDataSetChanged();
				}
				if (mAttndanceAdapter != null) {
					mAttndanceAdapter.notifyDataSetChanged();
				}
				updateAllPresentOption(mAttendanceList);
			}
		});
		// Width and height are set after setContentView so the dialog spans the screen width and
		// wraps its content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * When OnTimeSetOnView reports a time, the student is marked late with that time string, the
	 * adapters are refreshed and the toggles are recomputed.
	 */
	private void showLateTimeDialog(final @NonNull AttendanceInfo mAttendanceInfo) {
		OnTimeSetOnView onTimeSetOnView = new OnTimeSetOnView(null, mMainActivity);
		onTimeSetOnView.setTimeSetListener(new OnTimeSetOnView.onTimeSetListener() {

			@Override
			public void onTimeSet(String time) {
				mAttendanceInfo.setStatus(AppConstants.LATE);
				mAttendanceInfo.setCheckinTime(time);
				mAttendanceInfo.setAttendance(LATE);
				if (attendenceExpandableListAdapter != null) {
					attendenceExpandableListAdapter.notifyDataSetChanged();
				}
				if (mAttndanceAdapter != null) {
					mAttndanceAdapter.notifyDataSetChanged();
				}
				updateAllPresentOption(mAttendanceList);
			}
			
		});
	}

	
	/**
	 * Does nothing if the user id, user type or list is empty. The whole list, including unmarked
	 * students, is serialized by JSONParserV1 into "json_data". On success it shows a message,
	 * switches to the attendance section screen, sets callFromNotif and fires the follow-up
	 * request. On failure it shows an error and leaves the marks as they are.
	 */
	private void uploadAttendanceInfo() {
		String mUserID = MainActivity.getUserId_2();
		String mTypeID = mMainActivity.getUserType();
		if (AppUtils.stringNotEmpty(mUserID) && AppUtils.stringNotEmpty(mTypeID) && mAttendanceList != null && mAttendanceList.size() > 0) {
			ApiHandler mApiHandler = ApiHandler.getInstance((AppBaseActivity) getActivity());
			if (mApiHandler != null) {
				Map<String, String> mPostItems = new HashMap<String, String>();
				mPostItems.put("json_data", JSONParserV1.uploadAttendanceData(mUserID, mTypeID, mAttendanceList));
				mApiHandler.onUploadAttendanceInfo(mPostItems, new CommonStatusListener() {
					
					@Override
					public void onSuccess(String mStatusMsg) {
						mMainActivity.alertShort(getString(R.string.attn_uploaded_suc_txt));
						mMainActivity.selectFragmentScreen(FragmentTags.PELTAVIO_ATTENDANCE_SECTION);
						mMainActivity.callFromNotif = true;
						callIllusionAttendanceService();
					}
					
					@Override
					public void onFailure(String mStatusMsg) {
						mMainActivity.alertShort(getString(R.string.err_txt));
					}
					
				}, true);
			}
		}
	}

	/**
	 * Runs the sort named by sortBy, then flips it with 1 - sortBy, so 0 becomes 1 and 1 becomes
	 * 0.
	 */
	private class OnSortClickListener implements View.OnClickListener {
		private static final int SORT_BY_NAME = 0;
		private static final int SORT_BY_ROLL_NUMBER = 1;
		
		@Override
		public void onClick(View view) {

			switch (sortBy) {
			case SORT_BY_NAME:
				sortStudentsByName();
				break;
			case SORT_BY_ROLL_NUMBER:
				sortStudentsByRollNumber();
				break;

			default:
				break;
			}
			
			sortBy = 1 - sortBy; //There is only 2 types of sorting right now
		}
	}

	/**
	 * Fire-and-forget request sent after a successful upload. The reply is read in the callback
	 * but no part of it reaches the rest of this class, and failures are not reported.
	 */
	private void callIllusionAttendanceService() {
		try {
			Call<ResponseBody> feedSaveResponse = PeltavioRestClient.getInstance().getApiService().executeIllusionAttendance();
			feedSaveResponse.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
					try {
						if (response.isSuccessful()) {
							response.body().string();
							response.isSuccessful();
						}
					} catch (Exception e) {

					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sorts ascending by roll number. Each value is normalized first: blank becomes "0";
	 * all-letter strings count as 0; otherwise non-digits are stripped, so "12A" becomes 12, "A-7"
	 * becomes 7, and "--" becomes 0. Values above Integer.MAX_VALUE are clamped just below it.
	 */
	private void sortStudentsByRollNumber() {
		if (mAttendanceList != null && mAttendanceList.size() > 0) {
			Comparator<AttendanceInfo> rollNumberComparator = new Comparator<AttendanceInfo>() {
				
				@Override
				public int compare(@NonNull AttendanceInfo attendanceInfo, @NonNull AttendanceInfo t1) {
					// The arguments are read swapped, so returning the second minus the first
					// still gives attendanceInfo minus t1. Example: "3" vs "10" gives 3 - 10 = -7,
					// so "3" comes first.
					String rollStr1 = t1.getRollNumber(), rollStr2 = attendanceInfo.getRollNumber();
					
					if (!AppUtils.stringNotEmpty(rollStr1))
						rollStr1 = "0";
					
					if (!AppUtils.stringNotEmpty(rollStr2))
						rollStr2 = "0";

					final String pattern = "[a-zA-Z]+", regex = "[^0-9]";

					if (!rollStr1.matches(pattern)) {
						rollStr1 = rollStr1.replaceAll(regex, "");
						if (rollStr1.isEmpty())
							rollStr1 ="0";
					}

					if (!rollStr2.matches(pattern)) {
						rollStr2 = rollStr2.replaceAll(regex, "");
						if (rollStr2.isEmpty())
							rollStr2 ="0";
					}
					
					double dRoll1 = rollStr1.matches(pattern) ? 0 : Double.parseDouble(rollStr1);
					double dRoll2 = rollStr2.matches(pattern) ? 0 : Double.parseDouble(rollStr2);
					
					if (dRoll1 > Integer.MAX_VALUE)
						dRoll1 = Integer.MAX_VALUE  - Math.random();
					int roll1 = (int) dRoll1;

					if (dRoll2 > Integer.MAX_VALUE)
						dRoll2 = Integer.MAX_VALUE - Math.random();
					// Both values are non-negative ints, so this subtraction cannot overflow.
					return (int)dRoll2 - roll1;
				}
			};

			Collections.sort(mAttendanceList, rollNumberComparator);

			// Refreshes whichever list is showing; in advanced mode the expandable adapter must
			// already exist.
			if(MainActivity.hasAdvancedAttendance) {
				attendenceELV.startLayoutAnimation();
				attendenceExpandableListAdapter.notifyDataSetChanged();
			} else {
				mStudentLV.startLayoutAnimation();
				mAttndanceAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Sorts case-insensitively by user name for whichever adapter exists and is non-empty. Every
	 * user name must be non-null.
	 */
	private void sortStudentsByName() {
		if (mAttndanceAdapter != null && mAttndanceAdapter.getCount() > 0) {
			Comparator<AttendanceInfo> nameComparator = new Comparator<AttendanceInfo>() {
				
				@Override
				public int compare(@NonNull AttendanceInfo attendanceInfo, @NonNull AttendanceInfo t1) {
					String name1 = attendanceInfo.getUserName();
					String name2 = t1.getUserName();
					
					return name1.compareToIgnoreCase(name2);
				}
			};

			Collections.sort(mAttendanceList, nameComparator);
			mStudentLV.startLayoutAnimation();
			mAttndanceAdapter.notifyDataSetChanged();
			
		}
		if (attendenceExpandableListAdapter != null && attendenceExpandableListAdapter.getGroupCount() > 0) {
			Comparator<AttendanceInfo> nameComparator = new Comparator<AttendanceInfo>() {

				@Override
				public int compare(@NonNull AttendanceInfo attendanceInfo, @NonNull AttendanceInfo t1) {
					String name1 = attendanceInfo.getUserName();
					String name2 = t1.getUserName();

					return name1.compareToIgnoreCase(name2);
				}
			};

			Collections.sort(mAttendanceList, nameComparator);
			attendenceELV.startLayoutAnimation();
			attendenceExpandableListAdapter.notifyDataSetChanged();

		}
	}
}
