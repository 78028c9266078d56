/*
 * A fragment that lets the user choose a class, a section and, when
 * MainActivity.hasAdvancedAttendance is set, a subject and a set of periods, plus a date, and then
 * passes the choice to MainActivity.showAttedenceFragment as an AttendanceInfo. After
 * onCreateView, onActivityCreated starts loadClassList. The class, section and subject lists are
 * each fetched on a background thread and put into their spinners, and picking a class starts the
 * section fetch while picking a section starts the subject fetch. Each populate method puts a
 * placeholder entry with a sentinel id first in its list. The filter button reads the selected ids
 * kept in the string fields and rejects any that are still a sentinel. The period dialog records
 * choices only as selected flags on the shared mPeriods list, and refreshAdapter turns those flags
 * into the select-all icon and a summary label.
 */
package com.peltavio.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.AttendenceSubjectSpinnerAdapter;
import com.peltavio.adapter.DialogPeriodSelectorAdapter;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.adapter.Peltavio_SectionSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.customview.OnDateSetOnView;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.util.AppUtils;
import com.peltavio.vInteractorImplementor.SubjectsInteractorImplementor;
import com.peltavio.vInteractors.PeriodInteractor;
import com.peltavio.vInteractors.SubjectInteractor;
import com.peltavio.vListener.SubjectsListener;
import com.peltavio.vModel.Period;
import com.peltavio.vModel.Subjects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*-----------------------------------------------------------------------------------
 * | Function               |   showing class sections list					         | 
  --------------------------------------------------------------------------------*/
public class Attendence_User_Filter extends AppBaseFragment 
{	
	//member variables
		   private String classID = "";
		   /**
		    * Selected section id, where "-2" is the placeholder entry; reset to empty whenever a
		    * new class is picked, so the filter button refuses it until a real section is chosen.
		    */
		   private String sectionID = "";
		   /**
		    * Class-section id of the selected section, also "-2" for the placeholder; it keys the
		    * subject request and goes into AttendanceInfo.
		    */
		   private String classSectionID = "";	
		   /**
		    * Holds the class-section-subject id of the selected subject, not the plain subject id,
		    * because the subject listener copies getClassSectionSubjectId into it; "-1" marks the
		    * placeholder.
		    */
		   private String subjectID = "";	
		   /**
		    * Carried into AttendanceInfo as is; set together with subjectID and reset to "-1" each
		    * time a new section is chosen.
		    */
		   private String classSectionSubjectID = "";
		   private static final String TAG = Attendence_User_Filter.class.getCanonicalName();
		   private Spinner classSpinner,sectionSpinner, subjectSpinner;
		   private Button filterBtn;
		   private PeltavioDataBaseAdapter dataBaseAdapter;
		   /**
		    * Root view inflated in onCreateView; initViews finds every widget through it and does
		    * nothing while it is null.
		    */
		   private View view;
		   
		   @Nullable
		   private Peltavio_ClassSpinnerAdapter classSpinnerAdapter;
		   @Nullable
		   private Peltavio_SectionSpinnerAdapter sectionSpinnerAdapter;
		   
		   private AttendenceSubjectSpinnerAdapter attendenceSubjectSpinnerAdapter;
		   
		   private SubjectInteractor subjectInteractor;
		   @Nullable
		   private ArrayList<com.peltavio.bean.Class> peltavioClasses;
		   @Nullable
		   private ArrayList<Section> peltavioSections;
		   /**
		    * Built by the subject listener as a new list copied from the interactor result, then
		    * given a "-1" placeholder at index 0 by populateSubjectSpinner.
		    */
		   private ArrayList<Subjects> peltavioSubjects;
		   
		   @Override
			public View onCreateView(@NonNull LayoutInflater inflater,
					 ViewGroup container,	Bundle savedInstanceState)	{
					// With a null parent the attach flag has no effect, so the inflated layout
					// itself is returned and kept for initViews.
					view = inflater.inflate(R.layout.peltavio_user_filter, null, true);
				// Initialize Header And Contents.
					initViews();
					return view;
			}
		   
		   private ListView mPeriodListView;
		   
		   /** Select-all checkbox of the period dialog, see {@link #showSelectPeriodDialog()} */
		   private ImageView mPeriodSelectionAll;
		   /**
		    * Mirrors the select-all icon in the period dialog; the icon click flips it and
		    * refreshAdapter works it out again from the selected flags.
		    */
		   private boolean isSelectedAllPeriod = false;
		   
		   @Nullable
		   private DialogPeriodSelectorAdapter dialogPeriodSelectorAdapter;
		   
		   /**
		    * periodSelectorTV shows the summary text written by refreshAdapter; dateSelectorTV
		    * holds the date as dd-MM-yyyy text, which the filter button parses back.
		    */
		   private TextView periodSelectorTV,dateSelectorTV;
		   
		   @Nullable
		   private List<Period> mPeriods = null;
		   
		   private PeriodInteractor periodInteractor;
		   
		   @Override
			public void onResume() {
				super.onResume();
		}
		   
		   /*  --------------------------------------------------------------------------------------------
			 * | Function               |   initializing views									         | 
			  --------------------------------------------------------------------------------------------*/
			@Override
			protected void initViews() {
				
				if (view != null) {
					
					classSpinner = (Spinner) view.findViewById(R.id.classSpinner);
				   	sectionSpinner = (Spinner) view.findViewById(R.id.sectionSpinner);
				   	sectionSpinner.setEnabled(true);
				   	subjectSpinner  = (Spinner)view.findViewById(R.id.subjectSpinner);
				   	FrameLayout subjectSpinnerFL = (FrameLayout) view.findViewById(R.id.subjectSpinnerFL);
				   	periodSelectorTV = (TextView) view.findViewById(R.id.periodSelectorTV);
				   	FrameLayout periodSelectorFL = (FrameLayout) view.findViewById(R.id.periodSelectorFL);
				   	
				   	periodSelectorTV.setHint("Select Period");
				   	
				   	// Without advanced attendance the subject and period pickers are hidden, and
				   	// the filter button likewise skips its subject and period checks.
				   	if (!MainActivity.hasAdvancedAttendance) {
				   		periodSelectorFL.setVisibility(View.GONE);
				   		subjectSpinnerFL.setVisibility(View.GONE);
				   	}
				   	
		   			periodSelectorTV.setOnClickListener(new OnClickListener() {
		   				@Override
		   				public void onClick(View v) {
		   					showSelectPeriodDialog();
		   					
		   				}
		   			});
				   	
					dateSelectorTV = (TextView) view.findViewById(R.id.dateSelectorTV);
					new OnDateSetOnView(mMainActivity, dateSelectorTV);
					// Defaults the date to today in the same dd-MM-yyyy pattern that the filter
					// button later parses, so an untouched field is still accepted.
					String date = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(new Date());
					dateSelectorTV.setText(date);
				   	filterBtn = (Button) view.findViewById(R.id.filterBtn);
				   	filterBtn.setOnClickListener(new OnClickListener() {
				   		@Override
				   		public void onClick(View v) 
				   		{
				   			// Checks run in order class, section, subject, periods, date; the
				   			// first one that fails shows a short alert and nothing is sent. "-1"
				   			// is the class placeholder id.
				   			if (AppUtils.stringNotEmpty(classID) && (!classID.equalsIgnoreCase("-1"))) 
				   			{
				   				// "-2" is the section placeholder id; an empty value means a class
				   				// was picked but no section yet.
				   				if (AppUtils.stringNotEmpty(sectionID) && (!sectionID.equalsIgnoreCase("-2")))
								{
				   					
									if (subjectID.equalsIgnoreCase("-1") && MainActivity.hasAdvancedAttendance ) {
										mMainActivity.alertShort("Select Subject");
									}else if(MainActivity.hasAdvancedAttendance && (getSelectedPeriod() == null || getSelectedPeriod().isEmpty())){
										mMainActivity.alertShort("Select Periods");
									}else{
										
										
										if (!AppUtils.stringNotEmpty(dateSelectorTV.getText().toString().trim())) {
											
											mMainActivity.alertShort("Select Date");
											
										}else if(AppUtils.isGreaterThanCurrentDate(dateSelectorTV.getText().toString().trim())){
											mMainActivity.alertShort("Future date not allowed");
										}else{
											
											AttendanceInfo sAttendance = new AttendanceInfo();
											sAttendance.setClassID(classID);
											sAttendance.setSectionID(sectionID);
											sAttendance.setClassSectionID(classSectionID);
											String selectedDateStr=dateSelectorTV.getText().toString().trim();
											// The field is parsed as dd-MM-yyyy and written out
											// again as yyyy-MM-dd with a US locale, so a
											// day-month-year entry reaches AttendanceInfo with its
											// year first. If parsing fails the stack trace is
											// printed and the current date from the line below is
											// used.
											DateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy");
												Date selectedDateDMY=new Date();
												try {
													selectedDateDMY=dateFormat.parse(selectedDateStr);
												} catch (ParseException e) {
													e.printStackTrace();
												}
												DateFormat dateFormat1=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
												selectedDateStr=dateFormat1.format(selectedDateDMY);
											sAttendance.setSelectedDate(selectedDateStr);
											
											// Only the ticked periods are stored; this can be null
											// when no period list exists, which is the case
											// allowed without advanced attendance.
											sAttendance.setPeriodList(getSelectedPeriod());
											
											
											sAttendance.setClassSectionSubjectId(classSectionSubjectID);
											mMainActivity.showAttedenceFragment(sAttendance);
										}
										
										
										
										
									}
								}
								else
								{
									mMainActivity.alertShort("Select Section");
							   	}
				   			}
				   			else
				   			{
				   				mMainActivity.alertShort("Select class");
			   		    	}
				   		}
				   	});
				}
			}

		   
		   /*  ------------------------------------------------------------------------------------------------------------
			 * | Function               |   executing after Creation of the Activity									         | 
			  ------------------------------------------------------------------------------------------------------------*/
		   @Override
		   public void onActivityCreated(Bundle savedInstanceState) 
		   {
			   super.onActivityCreated(savedInstanceState);
			   
			   // Runs here rather than in onCreateView because loadClassList touches
			   // sectionSpinner, which initViews has already assigned by this point.
			   loadClassList();		   
		   }
		   
		   private void showSelectPeriodDialog() {
			   
			   // A new dialog is built on every tap, and its widgets replace mPeriodSelectionAll
			   // and mPeriodListView.
			   final Dialog dialog = new Dialog(mMainActivity);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog_group_select_pop_up);
				
				TextView title = (TextView) dialog.findViewById(R.id.group_name_tv);
				title.setText("Select Periods");

				dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
				dialog.setCancelable(true);
				if (!dialog.isShowing())
					dialog.show();
				// OK only dismisses the dialog; selections were already written into mPeriods as
				// the user tapped, so nothing needs to be copied back.
				dialog.findViewById(R.id.ok).setOnClickListener(
						new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
				
				mPeriodSelectionAll = (ImageView) dialog.findViewById(R.id.cbGroupSelectionAll);
				
					// The icon starts from the last known select-all state, so reopening the
					// dialog shows the earlier choice.
					if (isSelectedAllPeriod) {
						mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
					} else {
						mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
					}
			   
				mPeriodListView = (ListView) dialog.findViewById(R.id.group_list);
				
				// Must come after mPeriodSelectionAll and mPeriodListView are assigned, since
				// populatePeriodAdapter sets listeners and the adapter on both.
				populatePeriodAdapter();
								
		}
		   
		   private void populatePeriodAdapter() {
		   
			// Sets every period to the opposite of the current select-all state, so one tap
			// selects all and the next clears all, whatever individual items were ticked before.
			mPeriodSelectionAll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mPeriods != null) {
							if (!isSelectedAllPeriod) {
								for (Period mPeriod : mPeriods) {
									mPeriod.setSelected(true);
								}
								isSelectedAllPeriod = true;
								mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
							} else {
								for (Period mPeriod : mPeriods) {
									mPeriod.setSelected(false);
								}
								isSelectedAllPeriod = false;
								mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
							}
							refreshAdapter();
						}
					}
				});
				
				// The adapter wraps mPeriods itself, so flag changes become visible once
				// refreshAdapter calls notifyDataSetChanged.
				dialogPeriodSelectorAdapter = new DialogPeriodSelectorAdapter(getContext(), mPeriods);
				mPeriodListView.setAdapter(dialogPeriodSelectorAdapter);
				mPeriodListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {
						
						
						// Tapping a row toggles only that period; refreshAdapter then decides
						// whether the select-all icon should turn on or off.
						if (mPeriods.get(position)!=null) {
							
							if (mPeriods.get(position).getSelected()) {
								mPeriods.get(position).setSelected(false);
							}else{
								mPeriods.get(position).setSelected(true);
							}
							refreshAdapter();
						}
					}
				});
			}
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   spinner for populating spinner with class names										 |
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void populateClassSpinner()
		   {
			   if(peltavioClasses != null && peltavioClasses.size() > 0)
			   {
				   // Records whether a "-1" entry is already in the list, so at most one "Select
				   // Class" placeholder is added at index 0.
				   boolean temp= false;
				   for(com.peltavio.bean.Class v_c:peltavioClasses)
				   {
					  if(v_c.getClassID().equals("-1"))
					   {
						   temp = true;
					   }
				   }
				   if(!temp)
				   {
					   com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
					   vc.setClassID("-1");
					   vc.setClassName("Select Class");
					   vc.setSchoolID("-2");
					   // With the placeholder at position 0, the spinner's first automatic
					   // selection reports classID "-1", and the listener does not load sections
					   // for it.
					   peltavioClasses.add(0, vc);
				   }
				   classSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioClasses);
				   classSpinner.setAdapter(classSpinnerAdapter);				   
				   sectionSpinner.setEnabled(true);							
				   classSpinner.setOnItemSelectedListener(new OnItemSelectedListener() 
				   {
					   @Override
					   public void onItemSelected(AdapterView<?> parent, View view,	int position, long id)	
					   {
						   if(peltavioClasses != null && peltavioClasses.size() > 0)
						   {
							   // Spinner positions index straight into peltavioClasses because the
							   // adapter was built on this same list, placeholder included.
							   classID =  peltavioClasses.get(position).getClassID();
							   String userId = MainActivity.getUserId_2();
							   // Clearing the section ids makes the filter button reject the old
							   // section until the new class's sections arrive and one is picked.
							   sectionID = "";
							   classSectionID = "";
							   if (!classID.equals("-1")) {
								   loadSectionList(classID, userId);
							   }						
						   }					
					   } 
					   
					   @Override 
					   public void onNothingSelected(AdapterView<?> parent) 
					   {
						   // do nothing
					   }

				   });	
			   }	  	 
		   }
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   spinner for populating spinner with Section names										 |
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void populateSectionSpinner() 
		   {
			   if(peltavioSections != null && peltavioSections.size() > 0)
			   {
				   // The placeholder is added without an existing-entry check because each call
				   // follows a new list from JSONParser.parseSections; if that list is empty no
				   // placeholder is added and the spinner stays disabled.
				   Section vs = new Section();
				   vs.setSectionID("-2");
				   vs.setClassSectionID("-2");
				   vs.setSectionName("Select Section");
				   peltavioSections.add(0, vs);
				   sectionSpinner.setEnabled(true);	
				   sectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSections);
				   sectionSpinner.setAdapter(sectionSpinnerAdapter);
				   sectionSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				   {
					   @Override
					   public void onItemSelected(AdapterView<?> parent, View view,	int position,long id) 
					   {
						   // Positions index straight into peltavioSections because the adapter
						   // was built on this list with the placeholder at index 0.
						   sectionID =  peltavioSections.get(position).getSectionID();
						   classSectionID = peltavioSections.get(position).getClassSectionID();
						   System.out.println("Section ID:- " + sectionID);
						   System.out.println("Section Name:- " + peltavioSections.get(position).getSectionName());
						   // With advanced attendance, picking a section resets the subject ids to
						   // the placeholder value and fetches that section's subjects, so a
						   // subject from the previous section cannot pass the filter check.
						   if(classSectionID != "-2" && MainActivity.hasAdvancedAttendance)
						   {
						   //send hit for subject fetching
						   subjectID = "-1";
						   classSectionSubjectID = "-1";
						   loadSubjectList(classSectionID);
						   }
					   } 
					   
					   @Override
					   public void onNothingSelected(AdapterView<?> parent) 
					   {
						   // do nothing
					   }
				   });
			   }
		   }	
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   spinner for populating spinner with Subject names										 |
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void populateSubjectSpinner(){
			   
			   // The placeholder is added even to an empty subject list, so the spinner always
			   // offers at least "Select Subject", whose "-1" id the filter button rejects.
			   if(peltavioSubjects != null && peltavioSubjects.size() >= 0)
			   {
				   Subjects subject = new Subjects();
				   subject.setSubjectId("-1");
				   subject.setClassSectionSubjectId("-1");
				   subject.setSubjectName("Select Subject");
				   peltavioSubjects.add(0, subject);
				   subjectSpinner.setEnabled(true);	
				   
				   attendenceSubjectSpinnerAdapter = new AttendenceSubjectSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, peltavioSubjects);
				   subjectSpinner.setAdapter(attendenceSubjectSpinnerAdapter);
				   subjectSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
				   {
					   @Override
					   public void onItemSelected(AdapterView<?> parent, View view,	int position,long id) 
					   {
						   // Both fields take the class-section-subject id; for the placeholder
						   // this is "-1", which the filter button treats as no subject.
						   subjectID =  peltavioSubjects.get(position).getClassSectionSubjectId();
						   classSectionSubjectID = peltavioSubjects.get(position).getClassSectionSubjectId();
						   System.out.println("Subject ID:- " + subjectID);
						   System.out.println("Subject Name:- " + peltavioSubjects.get(position).getSubjectName());
					   } 
					   
					   @Override
					   public void onNothingSelected(AdapterView<?> parent) 
					   {
						   // do nothing
					   }
				   });
			   }
		   }
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   sending server request to server for getting class list in organization				 |  
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void loadClassList()	
		   {			   
			   // The section spinner stays disabled until populateClassSpinner enables it again,
			   // so a section cannot be picked before the classes load.
			   if (mMainActivity.isNetWorkAvailble()) 
			   {
				   sectionSpinner.setEnabled(false);
				   mMainActivity.showLoaderWithText("Loading Classes...");
				   new Thread(new Runnable() 
				   {
					   @Override
					   public void run() 
					   {
						   // When the user id is empty no request is made, and the loader is only
						   // cancelled at the end of the thread.
						   final String userID = MainActivity.getUserId_2();
						   if(AppUtils.stringNotEmpty(userID))
						   {
							   String serverResponse = "";
							   try 
							   {
								   serverResponse = ApiCallLegacy.getClasses(userID);
								   // ApiCallLegacy.getClasses signals failure by returning the
								   // status code text, so "404" and "500" are checked before any
								   // parsing.
								   if("404".equals(serverResponse))
								   {
									   mMainActivity.alertShort("unable to find class");  
								   }
								   else if("500".equals(serverResponse))
								   {
									   mMainActivity.alertShort("unable to find class");  
								   }
								   else if(serverResponse.equals("[]")){

									   new Handler(Looper.getMainLooper()).post(new Runnable() 
									   {
										   @Override
										   public void run() 
										   {
											   new AlertDialog.Builder(getActivity())
											   .setTitle("Alert!")
											   .setMessage("You are not mapped to any class." + "\n" + "Press OK to go back.")
											   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
											   {
												   @Override
												   public void onClick(DialogInterface dialog, int which) 
												   {
													   dialog.dismiss();
													   mMainActivity.showHomeScreen();
												   }
											   })
											   .setIcon(R.drawable.appicon48)
											   .setCancelable(false)
											   .show();
										   }
									   });

								   }
								   else
								   {
									 if(AppUtils.stringNotEmpty(serverResponse))
									 {
										 peltavioClasses = null;							   

										 // Parsing runs on the worker thread; only
										 // populateClassSpinner, which sets the spinner adapter,
										 // is posted to the main looper.
										 peltavioClasses = JSONParser.parseClasses(serverResponse);
										 new Handler(Looper.getMainLooper()).post(new Runnable() {
										
											@Override
											public void run() {
												populateClassSpinner();
											}
										});
									   
										
								   }
								   else{
									   mMainActivity.alertShort("unable to find class"); 
								   }
									 }
									 
									 
							   }
							   catch(Exception ex)
							   {
								   ex.printStackTrace();
								   mMainActivity.alertShort("Network error") ;
								   mMainActivity.cancelLoaderWithText();
							   }
						   }
						   // Runs at the end of every path of the thread, including error
						   // responses and an empty user id, so the loader is always closed.
						   mMainActivity.cancelLoaderWithText();							
					   }
				   }).start();
			   }
			   else
			   {
				   mMainActivity.alertNoInternet();
			   }    
		   }	
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   sending server request to server for getting Section list in organization				 |  
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void loadSectionList(final String class_id,final String userId)
		   {
			   // Disabled while sections load; only populateSectionSpinner enables it again, and
			   // only when the new list is non-empty.
			   sectionSpinner.setEnabled(false);
				if(AppUtils.stringNotEmpty(class_id))
				{
					if (mMainActivity.isNetWorkAvailble()) 
					{
						mMainActivity.showLoaderWithText("Loading Sections...");
						
						//send hit for section list
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								try {
									String serverResponse = ApiCallLegacy.getSections(class_id, userId);
									if (AppUtils.stringNotEmpty(serverResponse)) {
										
										if("404".equals(serverResponse))
										{
											mMainActivity.alertShort("unable to find section");  
										}
										else if("500".equals(serverResponse))
										{
											mMainActivity.alertShort("unable to load sections");  
										}
										else
										{
											//parse the section list							 
											final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);
											
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												
												@Override
												public void run() {
												//send populate request
													if (class_id.equals(classID)) {
														peltavioSections = null;
														peltavioSections = sections;
														populateSectionSpinner();
													}
												}
											});
											
											
										}
									}else {
										
										// An empty response is reported the same way as a server
										// failure.
										mMainActivity.alertShort("unable to load sections");
									}
								} catch (Exception e) {
									e.printStackTrace();
									mMainActivity.alertShort("Network error");
									mMainActivity.cancelLoaderWithText();
								}
								
								
								mMainActivity.cancelLoaderWithText();
							}
						}).start();
						
						
											   
				   }
				   else
				   {
					   mMainActivity.alertShort("Internet not availble");					   
				   }
				}				
			   
		   }
		   
		   /*  ---------------------------------------------------------------------------------------------------------------------------
			 * | Function               |   sending server request to server for getting subject list in organization				 |  
			  ---------------------------------------------------------------------------------------------------------------------------*/
		   private void loadSubjectList(final String class_section_id)
		   {
			   // Disabled until populateSubjectSpinner enables it again.
			   subjectSpinner.setEnabled(false);
				if(AppUtils.stringNotEmpty(class_section_id))
				{
					if (mMainActivity.isNetWorkAvailble()) 
					{
						mMainActivity.showLoaderWithText("Loading Subjects...");
						
						//send hit for subject list
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								try {
									
									// A new interactor is created for each request; on success the
									// listener copies the list and fills the spinner, and on error
									// nothing changes.
									subjectInteractor = new SubjectsInteractorImplementor();
									subjectInteractor.getSubjects(new SubjectsListener() {
										
										@Override
										public void getSubjectsSuccess(@NonNull ArrayList<Subjects> subject) {
											//send populate request
											peltavioSubjects = new ArrayList<>(subject);
											populateSubjectSpinner();
										}
										
										@Override
										public void getSubjectsError() {
											
										}
									}, class_section_id);
									
								} catch (Exception e) {
									e.printStackTrace();
									mMainActivity.alertShort("Network error");
									mMainActivity.cancelLoaderWithText();
								}
								
								// The loader is cancelled as soon as getSubjects returns, whether
								// or not the listener has been called by then.
								mMainActivity.cancelLoaderWithText();
							}
						}).start();
						
						
											   
				   }
				   else
				   {
					   mMainActivity.alertShort("Internet not availble");					   
				   }
				}				
			   
		   }
			
		@Override
		protected void removeCurrentFragment() {
			// Posting to the main looper lets this be called from any thread, since onBackPressed
			// works on the activity's UI.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mMainActivity.onBackPressed();
				}
			});
		}
		
		/**
		 * The work is posted to the main looper so that list clicks and the select-all toggle
		 * update the adapter, icon and label on the UI thread.
		 */
		private void refreshAdapter() {
			
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				
				@Override
				public void run() {
							
					dialogPeriodSelectorAdapter.notifyDataSetChanged();
					
					// i counts the selected periods seen so far; the icon turns on only when a
					// selected period brings the count to the list size, and any unselected period
					// turns it off. For three periods ticked, unticked, ticked, the icon goes off
					// at the second and i reaches only 2 at the third, so it stays off; with all
					// three ticked it turns on at the third.
					int i = 1;
					for (Period mPeriod : mPeriods) {
						if (mPeriod.getSelected()) {
							
							if (i < mPeriods.size()) {
								
							}
							if (i == mPeriods.size()) {
								isSelectedAllPeriod = true;
								mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_on);
							}
							i++;
						} else {
							isSelectedAllPeriod = false;
							mPeriodSelectionAll.setImageResource(R.drawable.ic_cb_squre_off);
						}
					}
					// One selected period shows its name in black; for more, the label reads like
					// "P1 + 2 More" for three selections, and the blue bold spans start right
					// after the first name and run to the end of the text.
					if (getSelectedPeriod() != null && getSelectedPeriod().size() > 0) {
						
						if (getSelectedPeriod().size() == 1) {
							periodSelectorTV.setText(getSelectedPeriod().get(0).getPeriodName());
							periodSelectorTV.setTextColor(mMainActivity.getResources().getColor(R.color.black1));
						}else{
							
							SpannableString descripction = new SpannableString(getSelectedPeriod().get(0).getPeriodName() + " + "+(getSelectedPeriod().size() - 1)+" More");
							descripction.setSpan(new ForegroundColorSpan(mMainActivity.getResources().getColor(R.color.blue2)), getSelectedPeriod().get(0).getPeriodName().length(), descripction.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							descripction.setSpan(new StyleSpan(Typeface.BOLD), getSelectedPeriod().get(0).getPeriodName().length(), descripction.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							periodSelectorTV.setText(descripction);
						}
						
					}else{
						// With nothing selected the label is cleared so the hint "Select Periods"
						// shows again.
						periodSelectorTV.setText("");
						periodSelectorTV.setHint("Select Periods");
					}
				}
			});
			
			
		}
		
		@Nullable
		private ArrayList<Period> getSelectedPeriod() {
			
			// Returns null only when mPeriods is null and an empty list when nothing is ticked; a
			// new list is built on every call, so callers see the flags as they are at that
			// moment.
			ArrayList<Period> selectedPeriod = null;
			if (mPeriods != null) {
				selectedPeriod = new ArrayList<Period>();
				for (Period mPeriod : mPeriods) {
					
					if (mPeriod.getSelected()) {
						selectedPeriod.add(mPeriod);
					}
				}
			}
			return selectedPeriod;
		}
}
