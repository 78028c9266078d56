/*
 * Shows one daily sheet question with its current answer, lets the user change the answer and the
 * time, and sends the change to the server. onCreateView reads the DailyRoutine from the
 * "serialize_object" argument. initViews fills the header and chooses between a free-text field
 * (question type "textarea") and a list of options drawn by the inner adapter. Tapping an option
 * flips isChecked on the QuestionAnswerOption objects, and mUploadOptions points at that same list
 * so formatAndUpload can collect the checked IDs. updateDailySheet posts the payload on a worker
 * thread; on status "1" the activity gets the bean and the fragment pops itself.
 */
package com.peltavio.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.customview.OnTimeSetOnView;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

//this fragment is used to edit a daily sheet .
// the current daily sheet ( DailyRoutine bean ) is passed to this fragment as a serialized argument
public class DailySheet_Edit extends AppBaseFragment
{


    private  View mRootView            = null ;
    private  TextView mCategoryTV       = null ;
    private  TextView mDateTV           = null ;
    private  TextView mTimeTV           = null ;
    private  TextView mQuestionTV       = null ;
    private  ListView  mOptionLV        = null ;
    private  Button mSaveBtn            = null ;
    private  Button mCancelBtn          = null ;

    //we will show this view and edit it if the question type is text area
    private EditText mTextET = null ;


    /**
     * Built from the activity in onCreateView and used by the adapter's getView to inflate option
     * rows, so it must be set before the adapter draws.
     */
    private LayoutInflater mInflater               = null       ;


    //we pass the daily routine object to this fragment . it will be serialised and transfered here
    @Nullable
    private DailyRoutine mDailyRoutine                = null  ;

    //we will have to modify the daily sheet for present user being student or teacher
    private String mLoggedInTypeID  = ""    ;
    private String mLoggedInID     = ""    ;

    //it will be list of options user is selecting
    @Nullable
    private List<QuestionAnswerOption> mUploadOptions     = null ;



    /**
     * The bundle must carry a DailyRoutine under "serialize_object"; onCreateView and onStart read
     * it without checking the arguments for null.
     */
    @NonNull
    public static DailySheet_Edit newInstance(final Bundle mBundle )
    {
        DailySheet_Edit frag = new DailySheet_Edit ();
        frag.setArguments( mBundle );
        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes such as rotation, while
        // the views are still rebuilt through onCreateView.
        setRetainInstance(true);
    }



    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
    {
        // Inflated with no parent and attachToRoot false, so the returned view is attached by the
        // fragment manager and no container layout params are applied to the root.
        mRootView = inflater.inflate( R.layout.peltavio_daily_routine_option_edit_pop_up , null , false );
        Bundle mBundle          = getArguments()                        ;
        // If the key is absent this is null, and initViews then fills no data and sets no
        // listeners on Save or Cancel; a different Serializable under the key fails the cast.
        mDailyRoutine           = (DailyRoutine)mBundle.getSerializable( "serialize_object" ) ;
        mInflater               = LayoutInflater.from( mMainActivity )  ;
        // The user type becomes the first entry of the upload payload built in formatAndUpload.
        mLoggedInTypeID         = mMainActivity.getUserType()           ;
        mLoggedInID             = MainActivity.getUserId_2()            ;
        initViews()                                                    ;
        return mRootView ;
    }




    /**
     * Looks up every view first, then fills and wires them only when a bean is present, so with no
     * bean the buttons do nothing.
     */
    @Override
    protected void initViews()
    {

        if( mRootView == null )return ;
        mCategoryTV    = (TextView) mRootView.findViewById( R.id.categoryTV )           ;
        mDateTV        = (TextView) mRootView.findViewById( R.id.dateTV )               ;
        mTimeTV        = (TextView) mRootView.findViewById( R.id.timeTV )               ;
        mQuestionTV    = (TextView) mRootView.findViewById( R.id.questionTV )           ;
        mOptionLV      = (ListView) mRootView.findViewById( R.id.optionLV )             ;
        mSaveBtn       = (Button) mRootView.findViewById( R.id.saveBtn )                ;
        mCancelBtn     = (Button) mRootView.findViewById( R.id.cancelBtn )              ;
        mTextET        = (EditText) mRootView.findViewById( R.id.textET )               ;



        if( mDailyRoutine != null )
        {

            //show the daily routine cat . quest . date . tome
            //and the option if present . prepopulate them

            if( mDailyRoutine.getDailyRoutineQuestionType().equals("textarea") )
            {
                // Text mode hides the option list; the answer text is held in the ID field of the
                // first answer option.
                mTextET.setVisibility ( View.VISIBLE ) ;
                mOptionLV.setVisibility ( View.GONE ) ;
                String option = "" ;
                // A null or empty answer option list throws here, the trace is printed and the
                // field starts empty.
                try
                {
                    //the text answer is kept as the option ID of the first option
                    option = mDailyRoutine.getAnswerOptions ().get(0).getOptionID () ;
                }
                catch( Exception e )
                {
                    e.printStackTrace () ;
                }

                mTextET.setText ( option ) ;
                Editable etext = mTextET.getText();
                // Places the cursor after the last character, e.g. "Slept well" puts it at
                // position 10.
                Selection.setSelection(etext, option.length () );
            }
            else
            {
                mTextET.setVisibility ( View.GONE ) ;
                mOptionLV.setVisibility ( View.VISIBLE ) ;
                // List mode reads getActualAnswerOptions, while text mode and formatAndUpload work
                // with getAnswerOptions, which save replaces with this list.
                List<QuestionAnswerOption> mOptions = mDailyRoutine.getActualAnswerOptions () ;

                //print the options which are already checked
                if( mOptions != null && mOptions.size () > 0 )
                {
                    for( QuestionAnswerOption op : mOptions )
                    {
                        if( op.isChecked () )
                        {
                            // Only prints the IDs of options that are already checked; nothing
                            // else uses them.
                            System.out.println ( op.getOptionID () ) ;
                        }
                    }

                    // With null or empty options no adapter is set, so mUploadOptions stays null
                    // and Save in list mode uploads nothing.
                    mOptionLV.setAdapter( new TestQuestionOptionListAdapter( mOptions , mDailyRoutine ) ) ;

                }
            }

            mCategoryTV.setText( "Category :-" + mDailyRoutine.getDailyRoutineCategory() );
            mQuestionTV.setText( "Q :-" + mDailyRoutine.getDailyRoutineQuestion() );
            mDateTV.setText( mDailyRoutine.getSelectedDate() );
            new OnTimeSetOnView ( mTimeTV, mMainActivity ) ;
            // Whatever this view shows when Save is pressed is what formatAndUpload writes back as
            // the time.
            mTimeTV.setText(mDailyRoutine.getTime());


            mSaveBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    hideKeyBoard( mRootView ) ;
                    formatAndUpload() ;

                }
            });

            mCancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    hideKeyBoard( mRootView ) ;
                    // Cancel sends nothing to the server and does not notify the activity.
                    removeCurrentFragment() ;
                }
            });


        }
    }

    @Override
    public void onStop()
    {
        // initViews is not run again on start, so the views keep their content while the field is
        // swapped.
        super.onStop();
        // The bean is cleared here and read back from the arguments in onStart.
        if( mDailyRoutine != null ) mDailyRoutine = null ;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // After a stop and start, formatAndUpload works on whatever object the arguments return
        // here, not necessarily the one the views were filled from.
        if( mDailyRoutine == null ) mDailyRoutine = (DailyRoutine)getArguments().getSerializable( "serialize_object" ) ;
    }



    /**
     * Posts onBackPressed to the main looper so this can be called from the upload worker thread;
     * the pop runs after the current main-thread message ends.
     */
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


    /**
     * Gathers the edited values into a positional list and the chosen answers into a second list,
     * and uploads only when there is at least one answer.
     */
    private void formatAndUpload()
    {
        try
        {
            if( mDailyRoutine != null )
            {
                // The time is written into the bean first so both the upload (index 3 below) and
                // the bean later handed to the activity carry the edited value.
                mDailyRoutine.setTime( mTimeTV.getText().toString()  ) ;
                //we need to set the selected date
                //we need to set the teacher/student ID
                List<String> mData         = new ArrayList<> () ;
                // Indexes are positional: 0 user type, 1 routine ID, 2 date, 3 time, 4 category
                // ID, 5 question ID, 6 question type; reordering them changes what each index
                // carries to editDailySheety.
                mData.add( mLoggedInTypeID ) ;
                mData.add( mDailyRoutine.getDailyRoutineID() ) ;
                mData.add( mDailyRoutine.getSelectedDate() ) ;
                mData.add( mDailyRoutine.getTime() ) ;
                mData.add( mDailyRoutine.getDailyRoutineCategoryID() ) ;
                mData.add( mDailyRoutine.getDailyRoutineQuestionID() ) ;
                mData.add( mDailyRoutine.getDailyRoutineQuestionType() ) ;
                List<String> mOptions = new ArrayList<> () ;
                if( mDailyRoutine.getDailyRoutineQuestionType().equals ("textarea") )
                {
                    if (mUploadOptions == null)
                    {
                        mUploadOptions = new ArrayList<> ();
                    }

                    String mText = mTextET.getText ().toString () ;
                    // Blank text adds no option, so the guard below skips the upload. Otherwise
                    // the first answer option, if there is one, is overwritten in place with the text.
                    if( AppUtils.stringNotEmpty ( mText ) )
                    {
                        //we add only one option
                        mOptions.add ( mText ) ;
                        // When the bean has no answer option the text is still uploaded, but the
                        // bean given to the activity carries no text.
                        if( mDailyRoutine.getAnswerOptions () != null && mDailyRoutine.getAnswerOptions ().size () > 0 )
                        {
                            QuestionAnswerOption answer = mDailyRoutine.getAnswerOptions ().get( 0 ) ;
                            answer.setOptionID ( mText ) ;
                        }

                    }
                }
                else
                {


                    // mUploadOptions is the adapter's list, assigned in its constructor and on
                    // each tap; e.g. options A, B, C with B and C checked give mOptions holding
                    // the IDs of B and C.
                    if( mUploadOptions != null && mUploadOptions.size () > 0 && mDailyRoutine != null )
                    {
                        //format the data . we only need to pass those options which are checked
                        for( QuestionAnswerOption op : mUploadOptions )
                        {
                            if( op.isChecked () )
                            {
                                //we only pass those options which are checked
                                mOptions.add ( op.getOptionID () );
                            }
                        }
                        // The bean receives the whole list, checked and unchecked, so the activity
                        // sees every flag and not just the uploaded IDs.
                        mDailyRoutine.setAnswerOptions ( mUploadOptions ) ;
                    }


                }


                // Nothing checked or blank text leaves mOptions empty, so Save then does nothing
                // and shows no message.
                if( mData != null && mOptions.size () > 0 )
                {
                    updateDailySheet ( mData , mOptions ) ;
                }
            }
        }
        catch( Exception e )
        {
            // Any failure while building the payload is only printed; no message is shown.
            e.printStackTrace () ;
        }
    }



    /**
     * The request blocks, so it runs on a new thread; every path in the worker cancels the loader
     * shown here, and an empty response cancels it with no message.
     */
    private void updateDailySheet( @NonNull final List<String> mList , @NonNull final List<String> mOptions  )
    {
        if( mMainActivity.isNetWorkAvailble() )
        {
            mMainActivity.showLoader() ;
            // Captured before the thread starts so an onStop that clears mDailyRoutine does not
            // change which bean is reported on success.
            final DailyRoutine routine = mDailyRoutine ;
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String serverResponse = ApiCallLegacy.editDailySheety(mList, mOptions ) ;
                        if( AppUtils.stringNotEmpty( serverResponse ) )
                        {
                            mMainActivity.cancelLoader() ;

                            // A raw "404" response is treated as failure without parsing.
                            if( "404".equals( serverResponse ) )
                            {
                                mMainActivity.alertShort( "unable to updateNotificationList daily sheet") ;
                            }
                            else if( "404".equals( serverResponse ) )
                            {
                                mMainActivity.alertShort( "unable to updateNotificationList daily sheet" );
                            }
                            else
                            {
                                // Otherwise the JSON status decides: "-101" means no permission,
                                // "1" success, and any other value a failure message.
                                String status = JSONParser.parseSuccessStatus( serverResponse ) ;
                                if( "-101".equals ( status ) )
                                {
                                    mMainActivity.alertShort( "you don't have permission to edit daily sheet" ) ;
                                }
                                else if( "1".equals( status ) )
                                {
                                    mMainActivity.alertShort( "daily sheet updated successfully" ) ;
                                    // The bean captured when the request started is reported.
                                    if( routine != null )
                                    {
                                        //we immediately update the chnages in the object . to show updated data
                                        mMainActivity.onEditDailySheet( routine ) ;
                                        // The fragment pops only on success with a captured bean;
                                        // on any failure it stays open so the user can save again.
                                        removeCurrentFragment() ;
                                    }
                                }
                                else
                                {
                                    mMainActivity.alertShort( "unable to updateNotificationList daily sheet" ) ;
                                }
                            }
                        }
                        else
                        {
                            mMainActivity.cancelLoader() ;
                        }
                    }
                    catch( Exception  e )
                    {
                        // Network and parsing errors both land here and end in the failure
                        // message.
                        e.printStackTrace();
                        mMainActivity.cancelLoader() ;
                        mMainActivity.alertShort( "unable to updateNotificationList daily sheet" ) ;
                    }
                }
            }).start();
        }
        else
        {
            // Without a network nothing is sent and the loader is never shown.
            mMainActivity.alertShort( mMainActivity.getString( R.string.no_internet ) );
        }
    }


    /**
     * Stored on each row through setTag so a recycled row reuses its TextView without another
     * findViewById.
     */
    static class Holder
    {
        TextView optionsTV = null ;

        public Holder( @NonNull View view )
        {
            this.optionsTV = (TextView)view.findViewById( R.id.optionsTV ) ;
        }
    }




    /**
     * Inner class so it can use the fragment's mInflater and set its mUploadOptions; its own
     * mDailyRoutine holds the bean given at construction and is not cleared by onStop.
     */
    class TestQuestionOptionListAdapter extends BaseAdapter
    {
        List<QuestionAnswerOption>  mOptions ;
        DailyRoutine mDailyRoutine                  ;

        public TestQuestionOptionListAdapter( List<QuestionAnswerOption> mOptions , DailyRoutine mDailyRoutine )
        {
            this.mOptions       = mOptions      ;
            this.mDailyRoutine  = mDailyRoutine ;
            //assign the reference of this list so that we can use this in when user saves the result
            mUploadOptions      = mOptions      ;
        }

        @Override
        public int getCount()
        {
            return mOptions.size() ;
        }

        @Override
        public Object getItem( final int i )
        {
            return mOptions.get( i ) ;
        }

        @Override
        public long getItemId( final int i )
        {
            // Every item reports ID 0; BaseAdapter reports no stable IDs by default.
            return 0;
        }

        /**
         * Picks the icon by question type: "radio" uses the green checkmark on or off, any other
         * type, "checkbox" included, uses the square on or off.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup )
        {
            View view       = convertView                           ;
            Holder holder   = null                                  ;
            if( view == null )
            {
                view        = mInflater.inflate( R.layout.peltavio_online_exam_question_option_row , null , false );
                holder      = new Holder( view )                    ;
                view        .setTag( holder )                       ;
            }
            else
            {
                holder      =(Holder) view.getTag()                 ;
            }

            //we will show a a tick if the option is checked
            if( mDailyRoutine.getDailyRoutineQuestionType().equals("radio") )
            {
                if( mOptions.get( position ).isChecked() )
                {
                    holder.optionsTV.setCompoundDrawablesWithIntrinsicBounds( R.drawable.checkmark_green_on , 0 , 0 , 0  );
                }
                else
                {
                    holder.optionsTV.setCompoundDrawablesWithIntrinsicBounds( R.drawable.checkmark_green_off , 0 , 0 , 0  );
                }
            }
            else
            {
                if( mOptions.get( position ).isChecked() )
                {
                    holder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_on  , 0 , 0 , 0  );
                }
                else
                {
                    holder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_off  , 0 , 0 , 0  );
                }
            }

            holder.optionsTV.setText( mOptions.get( position ).getOption() )                   ;
            // The row position is stored on the text view so the shared click listener knows which
            // option was tapped; it is reset on every bind because recycled rows change position.
            holder.optionsTV .setTag( position )                                               ;
            holder.optionsTV .setOnClickListener(mOnClickListener)                             ;
            return view ;
        }

        /**
         * One listener serves every row and changes only the isChecked flags of the options in
         * mOptions.
         */
        final View.OnClickListener mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(@NonNull final View v )
            {
                int position = (Integer)v.getTag() ;

                //just mark them checkbox/radio button on or off
                if( position <= mOptions.size() )
                {
                    // Checkbox questions flip only the tapped option, so any number can be
                    // checked.
                    if( mDailyRoutine.getDailyRoutineQuestionType().equals("checkbox") )
                    {
                        if( mOptions.get( position ).isChecked() )
                        {
                            mOptions.get( position ).setChecked( false )  ;
                        }
                        else
                        {
                            mOptions.get( position ).setChecked( true )  ;
                        }
                    }
                    else if( mDailyRoutine.getDailyRoutineQuestionType().equals("radio") )
                    {
                        // Radio questions toggle the tapped option and uncheck each option with a
                        // different ID: with A checked, tapping B leaves only B checked, and
                        // tapping B again leaves none.
                        for( QuestionAnswerOption op : mOptions )
                        {
                            if( mOptions.get( position ).getOptionID().equals( op.getOptionID() ) )
                            {
                                if( mOptions.get( position ).isChecked() )
                                {
                                    mOptions.get( position ).setChecked( false )  ;
                                }
                                else
                                {
                                    mOptions.get( position ).setChecked( true )  ;
                                }
                            }
                            else
                            {
                                op.setChecked( false ) ;
                            }

                        }
                    }
                    //keep the current selection for the upload and refresh the list
                    mUploadOptions = mOptions ;
                    // Redraws the rows so the icons match the new flags; other question types
                    // change no flags and only redraw.
                    notifyDataSetChanged() ;
                }
            }
        };
    }
}
