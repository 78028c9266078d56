/*
 * Shows the questions of a finished online test one page at a time, with the right answers marked.
 * onCreateView reads the question list and the result from the fragment arguments.
 * onActivityCreated then installs a custom action bar and calls populateViews, which attaches
 * TestQuestionViewPagerAdapter2 to the pager. Swiping is turned off, so only the Prev and Next
 * buttons move between pages. Each button keeps mCurrentQuestion and mSerialNumber in step. Choice
 * questions show their options with correct ones highlighted, while other questions show their
 * text followed by the correct answer texts.
 */
package com.peltavio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.customview.CustomViewPager;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

/**
 * Read-only review screen: it holds no answers of its own and only renders what the arguments
 * carry.
 */
public class Online_Detailed_Result extends AppBaseFragment {

	private static final String TAG = "Online_Detailed_Result";
	private View mRootView;
	private LayoutInflater mInflater;
	/**
	 * Comes from the "serialize_object" argument; populateViews does nothing if it is null or
	 * empty.
	 */
	@Nullable
	private ArrayList<Question> mTestQuestions = null;
	
	
	private Button mNextBtn;
	private Button mPrevBtn;
	/**
	 * Comes from the "id" argument; its title feeds the action bar, and a null value also stops
	 * populateViews.
	 */
	@Nullable
	private OnlineTestResult mResult = null;
	private TextView mTestTitleTV;
	private TextView mInfoTV;
	private TextView mTimerTV;

	@Nullable
	private ActionBar mCustomActionBar;


	private CustomViewPager mQuestionsPager;
	/**
	 * Zero-based pager index, while mSerialNumber is the one-based number shown to the user. The
	 * click handlers keep serial equal to index + 1, so index 0 shows "1/N".
	 */
	private int mCurrentQuestion = 0;
	private int mSerialNumber = 1;

	@Nullable
	private Bundle mBundle = null;
	/**
	 * Height for the WebViews of image-type questions. The 320 default is replaced in onCreateView
	 * by the device height from AppUtils before any page is built.
	 */
	int mDynamicHeight = 320 ;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Unchecked casts; getArguments() must be non-null here or this line throws.
		mTestQuestions = (ArrayList<Question>) getArguments().getSerializable("serialize_object");
		mResult = (OnlineTestResult) getArguments().getSerializable("id");
		// Inflated without a parent; the fragment framework attaches the returned view.
		mRootView = inflater.inflate(R.layout.peltavio_online_test_detailed_result_view, null, false);
		initViews();
	// Set before populateViews runs from onActivityCreated, so every page built by the pager uses
	// the device value.
	mDynamicHeight = AppUtils.getDeviceHeightCustom(mMainActivity);
       AppUtils.debug("Dynamic Height:-"+mDynamicHeight);
		return mRootView;
	}

	@Override
	protected void initViews() {
		// Guards the lookups so initViews is harmless if called before the root view exists.
		if (mRootView != null){
			mQuestionsPager = (CustomViewPager) mRootView.findViewById(R.id.questionsPager);
			mNextBtn = (Button) mRootView.findViewById(R.id.nextBtn);
			mPrevBtn = (Button) mRootView.findViewById(R.id.prevBtn);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mBundle = outState;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called at all; that method then clears the menu so
		// this screen shows no menu items.
		setHasOptionsMenu(true);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (menu != null){
			menu.clear(); 
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces the activity's bar with a layout holding title, counter and timer views. It also
	 * sets mInflater, which both pager adapters and the option adapter use. getSupportActionBar()
	 * must not return null here.
	 */
	private void setCustomActionBar() {
		mCustomActionBar = mMainActivity.getSupportActionBar();
		mCustomActionBar.setDisplayHomeAsUpEnabled(false);
		mCustomActionBar.setDisplayShowHomeEnabled(false);
		mCustomActionBar.setDisplayShowTitleEnabled(false);
		// setDisplayOptions with a single flag replaces every other option, so only the custom
		// view remains visible.
		mCustomActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mInflater =  LayoutInflater.from(mMainActivity);
	View	customViewActioBar = mInflater.inflate(R.layout.peltavio_custom_ab_for_online_test_screen, null, false);
	ActionBar.LayoutParams	layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		customViewActioBar.setLayoutParams(layoutParams);
		mCustomActionBar.setCustomView(customViewActioBar);
		mTestTitleTV = (TextView) customViewActioBar.findViewById(R.id.testTitleTV);
		mTestTitleTV.setText("Test Paper");
		
		mInfoTV = (TextView) customViewActioBar.findViewById(R.id.infoTV);
		mTimerTV = (TextView) customViewActioBar.findViewById(R.id.timerTV);
		// The timer only shows a fixed placeholder; nothing in this fragment updates it.
		mTimerTV.setText("--:--:--");

	}
	/**
	 * Restores the home and title options and drops the custom flag. It does nothing if
	 * setCustomActionBar never ran.
	 */
	public void discardCustomActionBar() {
		if (mCustomActionBar != null){
			mCustomActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mMainActivity.setNavigationDrawerMode(false);
		// Must come before populateViews, because populateViews writes to mTestTitleTV and mInfoTV
		// and the adapter needs mInflater; reversing the order throws a NullPointerException.
		setCustomActionBar();
		populateViews();
	}
	
	
	@Override
	protected void populateViews() {
		super.populateViews();
		if (mRootView != null && mTestQuestions != null && mTestQuestions.size() > 0 && mResult!= null){
			// Titles over 12 characters are cut to their first 9 plus "..", so a 15-character
			// title shows as 11 characters. A title of exactly 12 is shown whole. The title must
			// not be null.
			if(mResult.getTestInformationTitle().length()>12){
				mTestTitleTV.setText(mResult.getTestInformationTitle().substring(0, 9)+"..");
			}
			else{
				mTestTitleTV.setText(mResult.getTestInformationTitle());
			}
			mQuestionsPager.setAdapter(new TestQuestionViewPagerAdapter2());
			// With swiping off, the page can only change through the buttons below. This keeps
			// mCurrentQuestion and the "n/N" counter matching the visible page.
			mQuestionsPager.setPagingEnabled(false);
			// Page 0 on first creation; mCurrentQuestion is not restored from saved state.
			mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
			mInfoTV.setText(mSerialNumber+"/"+mTestQuestions.size());
			debugLog();
			
			mPrevBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Next never moves past size - 1, so in practice only the index > 0 test
					// decides. With 5 questions at index 0 the alert is shown instead.
					if (mCurrentQuestion <= mTestQuestions.size() -1 && mCurrentQuestion > 0){
						mCurrentQuestion --;
						mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
						
						mSerialNumber--;
						mInfoTV.setText(mSerialNumber+"/"+mTestQuestions.size());

						debugLog();
					}else{
						mMainActivity.alertShort("There's no prev question");
					}
				}
			});
			mNextBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With 5 questions, Next works from index 0 to 3. At index 4 the counter reads
					// "5/5" and further taps only show the alert.
					if (mCurrentQuestion < mTestQuestions.size() -1){
						mCurrentQuestion ++;
						mQuestionsPager.setCurrentItem(mCurrentQuestion, true);
						
						mSerialNumber++;
						mInfoTV.setText(mSerialNumber+"/"+mTestQuestions.size());

						debugLog();
					}else{
						mMainActivity.alertShort("There's no next question");
					}
				}
			});
		}
	}

	/**
	 * Posts the back press to the main looper, so it runs after the current call returns rather
	 * than inside it, even when called off the main thread.
	 */
	@Override
	protected void removeCurrentFragment() {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mMainActivity.onBackPressed();
			}
		});
	}

	/**
	 * Logs the question count, index and serial number, and only when the list exists.
	 */
	@Override
	public void debugLog() {
		super.debugLog();
		if (mTestQuestions != null){
			AppUtils.debug("**** No Of Question ****" +mTestQuestions.size());
			AppUtils.debug("**** Current Question ***** "+ mCurrentQuestion);
			AppUtils.debug("**** Serial Number *****"+ mSerialNumber);
		}
	}
	

	/**
	 * Builds one page per question for the pager. The three fields are overwritten by every
	 * instantiateItem call. Because the pager also builds neighbouring pages, they refer to the
	 * last page built, which need not be the visible one.
	 */
	class TestQuestionViewPagerAdapter2 extends PagerAdapter{
		ListView mOptionsLV;
		ScrollView mContainerScroll;
		LinearLayout mQuestionLayout;

		public TestQuestionViewPagerAdapter2() {}

		@Override
		public int getCount() {
			return mTestQuestions.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(@NonNull View container, int position) {
			View viewPagerView = mInflater.inflate(R.layout.peltavio_online_exam_questions_view2, null , false);
			mQuestionLayout= (LinearLayout) viewPagerView.findViewById(R.id.questionLayout);
			mOptionsLV = (ListView) viewPagerView.findViewById(R.id.optionsLV);
			mContainerScroll = (ScrollView) viewPagerView.findViewById(R.id.viewForEditText);
			Question mViewPagerquestion = mTestQuestions.get(position);
			// "checkbox" and "radio" count as choice questions; any other type, including
			// free-text ones, takes the else branch. A null type throws here.
			if ( mViewPagerquestion.getQuestionOptionType().equals("checkbox") || mViewPagerquestion.getQuestionOptionType().equals("radio")){
				mQuestionLayout.setVisibility(View.VISIBLE);
				mOptionsLV.setVisibility(View.VISIBLE);
				mContainerScroll.setVisibility(View.GONE);
				
				// For "image_type" the question is HTML loaded into a WebView with no base URL and
				// a fixed height of mDynamicHeight. Otherwise Html.fromHtml turns it into styled
				// text in a TextView.
				if (mViewPagerquestion.getHtmlType().equals("image_type")){
					WebView mQuestionWV = new WebView(mMainActivity);
					mQuestionWV.loadDataWithBaseURL(null, mViewPagerquestion.getQuestionName(), "text/html", "utf-8", null);
					mQuestionWV.setInitialScale(70);
					mQuestionWV.getSettings().setLoadWithOverviewMode(true);
					mQuestionWV.getSettings().setUseWideViewPort(false);
					mQuestionWV.getSettings().setBuiltInZoomControls(false);
					mQuestionWV.getSettings().setDefaultFontSize(50);
					mQuestionWV.setBackgroundResource(R.drawable.card_frame_normal);
					mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDynamicHeight));
					mQuestionLayout.addView(mQuestionWV);
				}else{
					final TextView mQuestionTV = new TextView(mMainActivity);
					mQuestionTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					mQuestionTV.setPadding(8, 0, 0, 0);
					mQuestionTV.setBackgroundResource(R.drawable.card_frame_normal);
					mQuestionTV.setGravity(Gravity.CENTER_VERTICAL);
					mQuestionTV.setMinHeight((int)mMainActivity.getResources().getDimension(R.dimen.dp48));
					mQuestionTV.setTextSize(14);
					mQuestionTV.setText(Html.fromHtml(mViewPagerquestion.getQuestionName()));
					mQuestionLayout.addView(mQuestionTV);
				}
				// The option list marks each option's checked state and gives correct options a
				// green background.
				mOptionsLV.setAdapter(new TestQuestionOptionAdapter(mViewPagerquestion.getAnswerOptions(), mViewPagerquestion));

			}else{
				mOptionsLV.setVisibility(View.GONE);
				mQuestionLayout.setVisibility(View.GONE);
				mContainerScroll.setVisibility(View.VISIBLE);
				LinearLayout mScrollViewLL = (LinearLayout) mContainerScroll.findViewById(R.id.textContainer);
				if (mViewPagerquestion.getHtmlType().equals("image_type")){
					WebView mQuestionWV = new WebView(mMainActivity);
					mQuestionWV.loadDataWithBaseURL(null, mViewPagerquestion.getQuestionName(), "text/html", "utf-8", null);
					mQuestionWV.setInitialScale(70);
					mQuestionWV.getSettings().setLoadWithOverviewMode(true);
					mQuestionWV.getSettings().setUseWideViewPort(false);
					mQuestionWV.getSettings().setBuiltInZoomControls(false);
					// A smaller default font than the choice-question WebView, which uses 50.
					mQuestionWV.getSettings().setDefaultFontSize(30);
					mQuestionWV.setBackgroundResource(R.drawable.card_frame_normal);
					mQuestionWV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDynamicHeight));
					// Inserting at index 0 puts the question above the answer rows appended below.
					mScrollViewLL.addView(mQuestionWV, 0);                     //where 0 is the position of your view
				}else{
					TextView mQuestionTV = new TextView(mMainActivity);
					mQuestionTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					mQuestionTV.setPadding(8, 0, 0, 0);
					mQuestionTV.setBackgroundResource(R.drawable.card_frame_normal);
					mQuestionTV.setGravity(Gravity.CENTER_VERTICAL);
					mQuestionTV.setMinHeight((int)mMainActivity.getResources().getDimension(R.dimen.dp48));
					mQuestionTV.setTextSize(14);
					mQuestionTV.setText(Html.fromHtml(mViewPagerquestion.getQuestionName()));
					mScrollViewLL.addView(mQuestionTV, 0);                     //where 0 is the position of your view
				}

				// Loops 1 to the count and reads index i - 1. Only options whose isCorrect is
				// exactly "1" become rows, so a question with no such option shows just its text.
				// getAnswerOptionCount() must not exceed the option list size.
				for (int i = 1; i <= mViewPagerquestion.getAnswerOptionCount() ; i++) {
					if ("1".equals(mViewPagerquestion.getAnswerOptions().get(i - 1).getIsCorrect())){
						View rowView = mInflater.inflate(R.layout.peltavio_dynamic_text_view, null);
						final TextView editText = (TextView) rowView.findViewById(R.id.textView);
						editText.setText("Correct Answer: "+mViewPagerquestion.getAnswerOptions().get(i-1).getOption());
						mScrollViewLL.addView(rowView);
					}
				}
			}
			((ViewPager) container).addView(viewPagerView);
			// The page view itself is the key, matching the identity check in isViewFromObject.
			return viewPagerView;
		}

		/**
		 * The page root must be a LinearLayout, or the cast throws when the pager drops the page.
		 */
		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
			(container).removeView((LinearLayout) object);
		}
	}

	
	
	
	/**
	 * Alternative pager adapter with a simpler layout: the question text is set directly without
	 * HTML parsing.
	 */
	class TestQuestionAdapter extends PagerAdapter{
		TextView mQuestionTV;
		ListView mOptionsLV;
		LinearLayout mTextContainer;
		
		@Override
		public int getCount() {
			return mTestQuestions.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(@NonNull View container, int position) {
			View viewPagerView = mInflater.inflate(R.layout.peltavio_online_exam_questions_view, null , false);
			mQuestionTV = (TextView) viewPagerView.findViewById(R.id.questionTV);
			mOptionsLV = (ListView) viewPagerView.findViewById(R.id.optionsLV);
			mTextContainer = (LinearLayout) viewPagerView.findViewById(R.id.textContainer);
			Question mViewPagerquestion = mTestQuestions.get(position);
			if ( mViewPagerquestion.getQuestionOptionType().equals("checkbox") || mViewPagerquestion.getQuestionOptionType().equals("radio")){
				mQuestionTV.setText(mViewPagerquestion.getQuestionName());
				mOptionsLV.setAdapter(new TestQuestionOptionAdapter(mViewPagerquestion.getAnswerOptions(), mViewPagerquestion));
				mTextContainer.setVisibility(View.GONE);
			}else{
				mQuestionTV.setText(mViewPagerquestion.getQuestionName());
				mOptionsLV.setVisibility(View.GONE);
				mTextContainer.setVisibility(View.VISIBLE);
				
				// Every option is listed, whatever its isCorrect value, each prefixed with
				// "Correct Answer:".
				for (int i = 0; i < mViewPagerquestion.getAnswerOptionCount() ; i++) {
					View rowView = mInflater.inflate(R.layout.peltavio_dynamic_text_view, null);
					final TextView editText = (TextView) rowView.findViewById(R.id.textView);
					editText.setText("Correct Answer:"+mViewPagerquestion.getAnswerOptions().get(i).getOption());
					// Passing the child count appends each row at the end, keeping options in list
					// order.
					mTextContainer.addView(rowView, mTextContainer.getChildCount());
				}
			}
			((ViewPager) container).addView(viewPagerView);
			return viewPagerView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
			(container).removeView((LinearLayout) object);
		}
	}

	
	/**
	 * Renders the options of one choice question. The icon shape depends on the question type and
	 * its on/off state on isChecked. A green background marks options whose isCorrect is "1".
	 */
	class TestQuestionOptionAdapter extends BaseAdapter{

		ArrayList<QuestionAnswerOption> mOptions ;
		Question mQuestion;
		public TestQuestionOptionAdapter(@NonNull ArrayList<QuestionAnswerOption> options, @NonNull Question question) {
			mOptions = options;
			mQuestion = question;
		}

		@Override
		public int getCount() {
			return mOptions.size();
		}

		@Override
		public Object getItem(int position) {
			return mOptions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row identity depends only on position.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder ;
			// Recycles rows: a new row stores its ViewHolder as the tag, and a reused row reads it
			// back instead of searching the view again.
			if (view == null){
				view = mInflater.inflate(R.layout.peltavio_online_exam_question_option_row, null, false);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view.getTag();
			}
			// Radio questions get checkmark icons; every other type, such as checkbox, gets square
			// box icons.
			if(mQuestion.getQuestionOptionType().equals("radio")){
				if (mOptions.get(position).isChecked()){
					viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_on, 0, 0, 0);
				}else {
					viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkmark_green_off, 0, 0, 0);
				}
			}else{
				if (mOptions.get(position).isChecked()){
					viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_on, 0, 0, 0);
				}else {
					viewHolder.optionsTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cb_squre_off, 0, 0, 0);
				}
			}
			if("1".equals(mOptions.get(position).getIsCorrect())){
				viewHolder.optionsTV.setBackgroundResource(R.color.green1);
			}else{
				viewHolder.optionsTV.setBackgroundResource(R.drawable.card_bg_selector);
			}
			
			viewHolder.optionsTV.setText(mOptions.get(position).getOption());
			// Stores the position on the text view, overwriting any previous tag on recycled rows.
			viewHolder.optionsTV.setTag(position);
			
			return view;
		}

	}
	
	/**
	 * Static, so it holds no reference to the fragment; it caches the one lookup a row needs.
	 */
	static class ViewHolder{
		TextView optionsTV;
		public ViewHolder(@NonNull View view) {
			optionsTV = (TextView) view.findViewById(R.id.optionsTV);
		}
	}

	
}
