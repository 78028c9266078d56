/*
 * Lets the user pick a class and then a section from two spinners, and opens the timetable for
 * that pair. Once the activity is created, the class list loads on a background thread and is
 * posted back to the main thread to fill the class spinner, which gets a leading placeholder. Type
 * "3" users get the school-wide endpoints and parsers; everyone else gets the per-user ones.
 * Picking a real class stores its class and school IDs, clears the section choice and starts the
 * matching section load. The filter button reads those shared ID fields and passes them to
 * mMainActivity.showTimeTable.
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
import android.widget.Button;
import android.widget.Spinner;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_ClassSpinnerAdapter;
import com.peltavio.adapter.Peltavio_SectionSpinnerAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Section;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class TimeTable_Section extends AppBaseFragment
{

	private static final String TAG = TimeTable_Section.class.getCanonicalName();
	private Spinner									mClassSpinner,mSectionSpinner;
    private Button                                  mFilterBtn;
	/**
	 * These IDs are written by the spinner listeners and read by the filter button and the section
	 * loaders, so together they hold the user's current choice.
	 */
	private String                                  mClassID,mClassSectionID,mSchoolID,mLoggedInUserID,mLoggedInUserType;
	@Nullable
	private Peltavio_ClassSpinnerAdapter              mClassSpinnerAdapter;
	@Nullable
	private ArrayList<com.peltavio.bean.Class>        mPeltavioClasses;
	@Nullable
	private Peltavio_SectionSpinnerAdapter            mSectionSpinnerAdapter;
	@Nullable
	private ArrayList<com.peltavio.bean.Section>     mPeltavioSections;
    private View mRootView;

    /**
     * Every ID starts as an empty string, so the filter button treats it as not yet chosen, and
     * the emptiness checks never meet a null.
     */
    public TimeTable_Section()
	{
		mClassID = "";
		mClassSectionID = "";
		mSchoolID = "";
		mLoggedInUserID = "";
		mLoggedInUserType = "";
	}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With a null parent, the attach flag has no effect and the inflated layout root itself is
        // returned.
        mRootView = inflater.inflate(R.layout.peltavio_time_table_filter, null, Boolean.TRUE);

        // The user ID and type are read here, before initViews. This matters because
        // onActivityCreated, which runs after this method, branches on the type to choose a
        // loader.
        mLoggedInUserID = MainActivity.getUserId_2();
		mLoggedInUserType = mMainActivity.getUserType();

        initViews();
        return mRootView;
    }

    @Override
    protected void initViews()
    {
        if(mRootView!=null)
        {
            mClassSpinner = (Spinner) mRootView.findViewById(R.id.classSpinner);
            mSectionSpinner = (Spinner) mRootView.findViewById(R.id.sectionSpinner);
            mFilterBtn = (Button) mRootView.findViewById(R.id.filterBtn);
            mFilterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The placeholder class has ID "-1", which is not empty, so it passes this
                    // check. Choosing it also clears mClassSectionID, though, so the section check
                    // below still stops the user with "Select Section".
                    if(!AppUtils.stringNotEmpty(mClassID))
                    {
                        mMainActivity.alertShort("Select class");
                    }
                    else  if(!AppUtils.stringNotEmpty(mClassSectionID))
                    {
                        mMainActivity.alertShort("Select Section");
                    }
                    else
                    {
                        // The selected class's school ID is sent along as well. For the
                        // placeholder class it would be "-2", but that case never gets here.
                        AttendanceInfo sAttendance = new AttendanceInfo();
                        sAttendance.setClassID(mClassID);
						sAttendance.setClassSectionID(mClassSectionID);
						sAttendance.setSchoolID(mSchoolID);
                        mMainActivity.showTimeTable(sAttendance);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
		// Type "3" loads classes through the school-wide endpoint with no user filter; every other
		// type sends both the user ID and the type.
		if ("3".equals(mLoggedInUserType))
		{
			loadClassListForSchool();
		}
		else
		{
			loadClassList();
		}
    }

	private void populateClassSpinner()
	{
		// An empty or null list does nothing, so a class spinner disabled by the loader stays
		// disabled.
		if(mPeltavioClasses!=null && mPeltavioClasses.size()>0)
		{
			boolean temp =Boolean.FALSE;
			// The scan stops a second placeholder from being added when a list already holds ID
			// "-1", for example when this method runs again on the same list.
			for(com.peltavio.bean.Class v_c : mPeltavioClasses)
			{
				if(v_c.getClassID().equals("-1"))
				{
					temp = Boolean.TRUE;
				}
			}
			if (!temp)
			{
				com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
				vc.setClassID("-1");
				vc.setClassName("Select Class");
				vc.setSchoolID("-2");
				mPeltavioClasses.add(0, vc);
			}
			mClassSpinner.setEnabled(true);
			mClassSpinnerAdapter = new Peltavio_ClassSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mPeltavioClasses);
			mClassSpinner.setAdapter(mClassSpinnerAdapter);
			// When a spinner gets a new adapter, it reports its first selection, position 0, which
			// is the placeholder. That sets mClassID to "-1" and clears the section choice without
			// starting a load.
			mClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if (mPeltavioClasses != null && mPeltavioClasses.size()>0)
					{
						mClassID = mPeltavioClasses.get(position).getClassID();
						// The section choice is cleared on every class change, so a section from
						// the old class can never reach the filter button with a new class.
						mClassSectionID = "";
						mSchoolID = mPeltavioClasses.get(position).getSchoolID(); 
						System.out.println("Class ID:- " + mClassID);
						System.out.println("School ID:- " + mSchoolID);
						System.out.println("Class Name:- " + mPeltavioClasses.get(position).getClassName());
						if (AppUtils.stringNotEmpty(mClassID) && AppUtils.stringNotEmpty(mLoggedInUserID))
						{
							if ("3".equals(mLoggedInUserType))
							{
								// "-1" is the placeholder's ID, so selecting "Select Class" sends
								// no request.
								if (!mClassID.equals("-1"))
								{
									loadSectionListForSchool(mClassID);
								}
							}
							else
							{
								if (!mClassID.equals("-1"))
								{
									loadSectionList(mClassID, mLoggedInUserID);
								}
							}
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
		}
	}

    /**
     * Unlike the class list, the placeholder is inserted with no check for an existing one. This
     * relies on each load replacing mPeltavioSections with a freshly parsed list.
     */
    private void populateSectionSpinner()
    {
        // Nothing happens on an empty response, so the section spinner stays disabled from the
        // loader and mClassSectionID stays empty.
        if(mPeltavioSections!=null && mPeltavioSections.size()>0)
        {
            Section vs = new Section();
            vs.setSectionID("");
            vs.setClassSectionID("");
            vs.setSectionName("Select Section");
            mPeltavioSections.add(0, vs);
            mSectionSpinner.setEnabled(true);
            mSectionSpinnerAdapter = new Peltavio_SectionSpinnerAdapter(mMainActivity, R.layout.screen_search_user_spinner_item, mPeltavioSections);
            mSectionSpinner.setAdapter(mSectionSpinnerAdapter);
            mSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The placeholder section has an empty class-section ID. Selecting it, which
                    // happens on the spinner's first selection, leaves the filter button blocked
                    // until a real section is chosen.
                    mClassSectionID = mPeltavioSections.get(position).getClassSectionID();
                    System.out.println("Class Section ID:- " + mClassSectionID);
                    System.out.println("Section Name:- " + mPeltavioSections.get(position).getSectionName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }
    }

    private void loadClassList()
    {
        if (mMainActivity.isNetWorkAvailble())
        {
            // The spinner stays disabled while the request runs. It is re-enabled only by
            // populateClassSpinner, and only when the parsed list is not empty.
            mClassSpinner.setEnabled(Boolean.FALSE);
            mMainActivity.showLoaderWithText("Loading Classes...");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // If the user ID or type is empty, no request is sent, but the loader below is
                    // still cancelled.
                    if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mLoggedInUserType))
                    {
                        try
                        {
                            String serverResponse = ApiCallLegacy.getClassForTimeTable(mLoggedInUserID, mLoggedInUserType);
                            if (AppUtils.stringNotEmpty(serverResponse))
                            {
                                // The response string is compared whole against "404" and "500";
                                // any other non-empty text is parsed as JSON.
                                if ("404".equals(serverResponse))
                                {
                                    mMainActivity.alertShort("unable to find class");
                                }
                                else if ("500".equals(serverResponse))
                                {
                                    mMainActivity.alertShort("unable to find class");
                                }
                                else
                                {
                                    mPeltavioClasses = null;
                                    mPeltavioClasses = JSONParser.parseClassesForTimeTable(serverResponse);
                                    // Parsing stays on the worker thread; only the spinner update
                                    // is posted to the main looper, because views must be touched
                                    // on the UI thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            populateClassSpinner();
                                        }
                                    });
                                }
                            }
                            else
                            {
                                mMainActivity.alertShort("unable to find class");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            mMainActivity.alertShort("Network error");
                            mMainActivity.cancelLoaderWithText();
                        }
                    }
                    // This runs on every path through run, success and failure alike. After an
                    // exception it follows the cancel already done in the catch block.
                    mMainActivity.cancelLoaderWithText();
                }
            }).start();
        }
        else
        {
            mMainActivity.alertNoInternet();
        }
    }

    private void loadSectionList(final String class_id,final String user_id)
    {
        // The section spinner is disabled before the class ID check, so an empty class ID leaves
        // it disabled with no request sent.
        mSectionSpinner.setEnabled(Boolean.FALSE);
        if (AppUtils.stringNotEmpty(class_id))
        {
            if (mMainActivity.isNetWorkAvailble())
            {
                mMainActivity.showLoaderWithText("Loading Sections...");
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            String serverResponse = ApiCallLegacy.getSectionForTimetable(class_id, user_id);
                            if (AppUtils.stringNotEmpty(serverResponse))
                            {
                                if ("404".equals(serverResponse))
                                {
                                    mMainActivity.alertShort("unable to find section");
                                }
                                else if ("500".equals(serverResponse))
                                {
                                    mMainActivity.alertShort("unable to find section");
                                }
                                else
                                {
                                    final ArrayList<Section> sections = JSONParser.parseSectionsForTimeTable(serverResponse);

                                    new Handler(Looper.getMainLooper()).post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Sections that arrive after the user has moved to
                                            // another class are dropped. For example, if a
                                            // response for class "7" comes in while class "9" is
                                            // selected, the comparison is false and the spinner is
                                            // left alone.
                                            if (class_id.equals(mClassID))
                                            {
                                                // The parsed list is swapped in whole, so the
                                                // placeholder that populateSectionSpinner adds goes
                                                // into a new list each time.
                                                mPeltavioSections = null;
                                                mPeltavioSections = sections;
                                                populateSectionSpinner();
                                            }
                                        }
                                    });
                                }
                            }
                            else
                            {
                                mMainActivity.alertShort("unable to find sectio");
                            }
                        }
                        catch (Exception e)
                        {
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
                mMainActivity.alertNoInternet();
            }
        }
    }

    @Override
    protected void removeCurrentFragment()
    {
        // Posting to the main looper lets this be called from any thread, and it delays the back
        // press until the current message is done.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.onBackPressed();
            }
        });
    }

	private void loadClassListForSchool()
	{
		if (mMainActivity.isNetWorkAvailble())
		{
			mClassSpinner.setEnabled(Boolean.FALSE);
			mMainActivity.showLoaderWithText("Loading Classes...");
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (AppUtils.stringNotEmpty(mLoggedInUserID) && AppUtils.stringNotEmpty(mLoggedInUserType))
					{
						try
						{
							// Only the user ID is sent here, though the check above also needs a
							// non-empty user type before any request is made.
							String serverResponse = ApiCallLegacy.getClass(mLoggedInUserID);
							if (AppUtils.stringNotEmpty(serverResponse))
							{
								if ("404".equals(serverResponse))
								{
									mMainActivity.alertShort("unable to find class");
								}
								else if ("500".equals(serverResponse))
								{
									mMainActivity.alertShort("unable to find class");
								}
								else
								{
									mPeltavioClasses = null;
									// The school-wide response is parsed with the general class
									// parser instead of the timetable-specific one.
									mPeltavioClasses = JSONParser.parseClasses(serverResponse);
									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											populateClassSpinner();
										}
									});
								}
							}
							else
							{
								mMainActivity.alertShort("unable to find class");
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mMainActivity.alertShort("Network error");
							mMainActivity.cancelLoaderWithText();
						}
					}
					mMainActivity.cancelLoaderWithText();
				}
			}).start();
		}
		else
		{
			// Unlike loadClassList, the offline case shows the no-internet string resource as a
			// short alert.
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}

	private void loadSectionListForSchool(final String class_id)
	{
		mSectionSpinner.setEnabled(Boolean.FALSE);
		if (AppUtils.stringNotEmpty(class_id))
		{
			if (mMainActivity.isNetWorkAvailble())
			{
				mMainActivity.showLoaderWithText("Loading Sections...");
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Only the class ID is sent, so the sections returned are not filtered
							// by the logged-in user.
							String serverResponse = ApiCallLegacy.getSection(class_id);
							if (AppUtils.stringNotEmpty(serverResponse))
							{
								if ("404".equals(serverResponse))
								{
									mMainActivity.alertShort("unable to find section");
								}
								else if ("500".equals(serverResponse))
								{
									mMainActivity.alertShort("unable to find section");
								}
								else
								{
									final ArrayList<Section> sections = JSONParser.parseSections(serverResponse);

									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											// This has the same stale-response guard as
											// loadSectionList: the result is applied only if its
											// class is still selected.
											if (class_id.equals(mClassID))
											{
												mPeltavioSections = null;
												mPeltavioSections = sections;
												populateSectionSpinner();
											}
										}
									});
								}
							}
							else
							{
								mMainActivity.alertShort("unable to find sectio");
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mMainActivity.alertShort("Network error");
							mMainActivity.cancelLoaderWithText();
						}
						// The loader is cancelled after every attempt, whatever its outcome,
						// including the 404, 500 and empty-response branches.
						mMainActivity.cancelLoaderWithText();
					}
				}).start();
			}
			else
			{
				mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
			}
		}
	}
}
