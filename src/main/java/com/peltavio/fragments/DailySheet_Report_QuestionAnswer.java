/*
 * Fragment that shows the question-and-answer daily sheet report for one user and category. It
 * reads a Question from the fragment arguments and copies its user ID, category ID and category
 * name into fields, then inflates the layout and binds the views. After the activity is created,
 * it fetches the report on a worker thread and parses it into a list, then posts back to the main
 * thread so the list or a "No Report Found" message is shown. The server reply is either a body or
 * the literal status string "404" or "500".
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
import com.peltavio.adapter.Peltavio_DS_QA_Adapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Question;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

public class DailySheet_Report_QuestionAnswer extends AppBaseFragment {

	private static final String TAG = DailySheet_Report_QuestionAnswer.class.getCanonicalName();
	private View rootView;
	private TextView categoryTypeTV,errorTV;
	private ListView qaListView;
	@Nullable
	private Question mQuestion;
	@Nullable
	private ArrayList<Question> mQuestionList;
	@Nullable
	private Peltavio_DS_QA_Adapter adapter;
	/**
	 * Empty defaults make the stringNotEmpty checks fail when the argument carries no Question, so
	 * no request is made.
	 */
	private String userID = "",categoryID = "",categoryName = "";

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.peltavio_ds_question_and_answer, null,
				false);
		// getArguments() must be non-null here, and the "serialize_object" entry must hold a
		// Question or the cast throws.
		mQuestion = (Question) getArguments()
				.getSerializable("serialize_object");

		if(mQuestion != null){
			userID = mQuestion.getUserID();
			categoryID = mQuestion.getCategoryID();
			categoryName = mQuestion.getCategoryName();
		}
		// Must run after the fields are copied, because initViews reads categoryName for the
		// header.
		initViews();
		return rootView;

	}

	@Override
	protected void initViews() {
		if (rootView != null) {
			categoryTypeTV = (TextView) rootView
					.findViewById(R.id.categoryTypeTV);
			// When the name is empty the header keeps whatever text the layout gives it.
			if(AppUtils.stringNotEmpty(categoryName)){
				categoryTypeTV.setText(categoryName);
			}
			errorTV = (TextView) rootView.findViewById(R.id.errorTV);
			errorTV.setVisibility(View.GONE);
			qaListView = (ListView) rootView.findViewById(R.id.qaListView);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so the views already exist when the result is posted back.
		loadQuestionAnswerFromApi();
	}

	private void loadQuestionAnswerFromApi() {
		// When offline only an alert is shown; the loader is never started.
		if (mMainActivity.isNetWorkAvailble()) {
			mMainActivity.showLoaderWithText("Loading Report...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// If either ID is empty the thread does nothing further, so no request is
						// made.
						if (AppUtils.stringNotEmpty(categoryID) && AppUtils.stringNotEmpty(userID)) {
							String serverResponse = ApiCallLegacy
									.getDailySheetReport(userID,categoryID);
							if (AppUtils.stringNotEmpty(serverResponse)) {
								if ("404".equals(serverResponse)) {
									mMainActivity
											.alertShort("Unable to connect server");
									mMainActivity.cancelLoaderWithText();

								} else if ("500".equals(serverResponse)) {
									mMainActivity
											.alertShort("Unable to connect server");
									mMainActivity.cancelLoaderWithText();
								} else {
									// The list field is written on the worker thread and then read
									// on the main thread, where the Handler post runs
									// populateListAdapter.
									mMainActivity.cancelLoaderWithText();
									mQuestionList = JSONParser
											.parseDailyRoutineAllReportForAStudent(serverResponse);
									new Handler(Looper.getMainLooper())
											.post(new Runnable() {

												@Override
												public void run() {
													populateListAdapter();

												}
											});

								}
							} else {
								// A null or empty reply counts as no report.
								mMainActivity.cancelLoaderWithText();
								mMainActivity.alertShort("Reports not found");
							}

						}

					} catch (Exception e) {
						// Any exception, including a parse failure, gives the same message as a
						// server error.
						e.printStackTrace();
						mMainActivity.cancelLoaderWithText();
						mMainActivity.alertShort("Unable to connect server");
					}
				}
			}).start();
		} else {
			mMainActivity.alertShort(mMainActivity
					.getString(R.string.no_internet));

		}
	}

	@Override
	protected void populateListAdapter() {
		super.populateListAdapter();
		if(rootView != null){
			// A null list and an empty list both hide the list and show the error text.
			if(mQuestionList != null && mQuestionList.size() > 0){
				errorTV.setVisibility(View.GONE);
				qaListView.setVisibility(View.VISIBLE);
				// A new adapter is built on every call instead of reusing the old one.
				adapter = new Peltavio_DS_QA_Adapter(mMainActivity, mQuestionList);
				qaListView.setAdapter(adapter);
			}else{
				errorTV.setVisibility(View.VISIBLE);
				errorTV.setText("No Report Found");
				qaListView.setVisibility(View.GONE);
			}
		}
	
	}
	
	@Override
	protected void removeCurrentFragment() {
		// Posting to the main looper lets this be called from any thread, since onBackPressed runs
		// on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mMainActivity.onBackPressed();
			}
		});

	}
}
