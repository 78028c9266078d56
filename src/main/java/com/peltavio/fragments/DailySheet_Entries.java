/*
 * Lists the daily sheet entries one user has for one date. onCreateView takes the user ID and date
 * from the AttendanceInfo passed under "serialize_object", and onActivityCreated starts
 * loadDailyRoutineList, which fetches and parses the entries on a worker thread and hands back to
 * the main thread. populateListAdapter marks each entry deletable and shows either the list or a
 * "No Daily Sheet assigned" message. When there are entries it registers a listener with the
 * activity, so an edit made elsewhere copies its new answer options into the matching entry and
 * refreshes the list.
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
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_Daily_Routine_List_Adapter_For_Teacher;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.myinterface.OnDailyRoutineChangeListener;
import com.peltavio.util.AppUtils;

import java.util.List;

//this is the fragment which we will use to show the daily sheet entries of a user for a date
//the user and the date are passed as an AttendanceInfo object . the entries are loaded
//from the server and used to populate the adapter
public class DailySheet_Entries extends AppBaseFragment
{

    private static final String TAG = DailySheet_Entries.class.getCanonicalName() ;
    private View mRootView = null ;

    private TextView mErrorTV = null ;
    private TextView mDailylRoutineDate = null ;

    private ListView mRoutineLV = null ;
    //we will use this bean to flet the user ID .
    //This user ID may be a teacher or student depending on the use case
    @Nullable
    private AttendanceInfo mStudent_Attendance    =  null         ;
    private String mStudentID                    =  ""           ;
    //this may be selected date or today's date depending on the use case
    private String mSelectedDate                 =  ""           ;


    @Nullable
    private Peltavio_Daily_Routine_List_Adapter_For_Teacher mDaily_Routine_List_Adapter = null ;

    //this will contain the daily sheet entries shown in the list
    @Nullable
    private List<DailyRoutine> mDailyRoutineList = null ;

    //ID of the logged in user
    private String mLoggedInUserID              = "" ;


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {

        mLoggedInUserID = MainActivity.getUserId_2 () ;
        // The arguments are read without a null check; a missing bean leaves the ID and date
        // empty, so no request is made later.
        mStudent_Attendance = (AttendanceInfo) getArguments ().getSerializable( "serialize_object" ) ;
        if( mStudent_Attendance != null )
        {
           mStudentID = mStudent_Attendance.getUserID () ;
           mSelectedDate = mStudent_Attendance.getSelectedDate () ;
        }
        mRootView = inflater.inflate( R.layout.peltavio_show_daily_shhet_after_adding , null , false );
        // The ID and date are set above first because initViews writes the date into its label.
        initViews()                                                         ;
        return mRootView ;
    }




    @Override
    protected void initViews()
    {
        if( mRootView != null )
        {
           mRoutineLV        = (ListView)mRootView.findViewById( R.id.routineList ) ;
           mErrorTV          = (TextView) mRootView.findViewById( R.id.errorTV ) ;
           mDailylRoutineDate= (TextView) mRootView.findViewById( R.id.dailylRoutineDate ) ;
           mDailylRoutineDate.setText( "On Date " + mSelectedDate );
        }
    }





    /**
     * Loading starts here, after the view exists, so populateListAdapter finds its views when the
     * results arrive.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadDailyRoutineList() ;
    }


    /**
     * Runs on the main thread after parsing and builds a fresh adapter on each call.
     */
    @Override
    protected void populateListAdapter()
    {
        super.populateListAdapter();
        if( mRootView != null )
        {
            if( mDailyRoutineList != null && mDailyRoutineList.size() > 0 )
            {

                for( DailyRoutine routine : mDailyRoutineList )
                {
                   // Every loaded entry is marked deletable before the adapter sees it.
                   routine.setDeleteEnable ( true ) ;
                }

                mErrorTV.setVisibility( View.GONE ) ;
                mDaily_Routine_List_Adapter = new Peltavio_Daily_Routine_List_Adapter_For_Teacher( mMainActivity , mDailyRoutineList )      ;
                mRoutineLV.setAdapter( mDaily_Routine_List_Adapter ) ;
                // Registered only when there are entries, so the listener is set up only once
                // mDailyRoutineList holds a list it can loop over.
                mMainActivity.setOnDailyRoutineChangeListener(mDailyRoutineChangeListener);
            }
            else
            {
                mErrorTV.setVisibility(View.VISIBLE);
                mErrorTV.setText("No Daily Sheet assigned");
            }
        }
    }



    /**
     * Both the user ID and the date are required; if either is empty the loader is cancelled and
     * no request or message follows.
     */
    private void loadDailyRoutineList()
    {
        if( mMainActivity.isNetWorkAvailble() )
        {

            mMainActivity.showLoader() ;
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if( AppUtils.stringNotEmpty( mStudentID ) && AppUtils.stringNotEmpty( mSelectedDate ) )
                        {
                           String serverResponse = ApiCallLegacy.getDailyRoutineListByDate( mStudentID , mSelectedDate )  ;
                           if( AppUtils.stringNotEmpty( serverResponse ) )
                           {
                               // Assigned on the worker thread and read by populateListAdapter
                               // only after the post below hands control to the main thread.
                               mDailyRoutineList = JSONParser.parseDailyRoutineList( serverResponse ) ;
                               Handler mHandler          = new Handler( Looper.getMainLooper() ) ;
                               mHandler.post(new Runnable()
                               {
                                   @Override
                                   public void run()
                                   {
                                       mMainActivity.cancelLoader() ;
                                       populateListAdapter()        ;
                                   }
                               });
                           }
                            else
                            {
                                // An empty response cancels the loader without rebuilding the list
                                // or showing a message.
                                mMainActivity.cancelLoader() ;
                            }
                        }
                        else
                        {
                            mMainActivity.cancelLoader() ;
                        }
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                        mMainActivity.cancelLoader() ;
                        mMainActivity.alertShort( "unable  to retieve data" ) ;
                    }
                }
            }).start();
        }
        else
        {
            mMainActivity.alertShort( mMainActivity.getString(R.string.no_internet) );
        }
    }



    @Override
    protected void removeCurrentFragment()
    {
        Handler mhandler = new Handler( Looper.getMainLooper() ) ;
        mhandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mMainActivity.onBackPressed() ;
            }
        });
    }



    //registered with the activity . when a daily sheet is edited the
    //matching entry in the list gets the new answer options
    //and the adapter is notified
    @Nullable
    final OnDailyRoutineChangeListener mDailyRoutineChangeListener  = new OnDailyRoutineChangeListener()
    {
        @Override
        public void update(@NonNull final DailyRoutine mDailyRoutine )
        {
            //this is the list we are showing in the listview
            for( DailyRoutine dr : mDailyRoutineList )
            {
                //update only that daily sheet which had been changed
                if( dr.getDailyRoutineID().equals( mDailyRoutine.getDailyRoutineID() ) &&
                        dr.getDailyRoutineQuestionID().equals ( mDailyRoutine.getDailyRoutineQuestionID () ) )
                {
                    // Copies the edited list into the entry; a match needs both the routine ID and
                    // the question ID, e.g. routine 7 question 3 updates only that entry and not
                    // routine 7 question 4.
                    dr.setAnswerOptions( mDailyRoutine.getAnswerOptions() );
                    AppUtils.debug ( "Updated DR ID :-" + dr.getDailyRoutineID ()  );
                }
            }

            // update may run off the main thread, so the list refresh is posted to the main
            // looper.
            Handler mHandler = new Handler( Looper.getMainLooper() );
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mDaily_Routine_List_Adapter.notifyDataSetChanged();
                }
            });

        }
    };



}
