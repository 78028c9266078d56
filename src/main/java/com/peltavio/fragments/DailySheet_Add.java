/*
 * Lets a user pick a category from a drop-down popup, loads that category's questions into a list,
 * reads a time from a text view, and submits a new routine built from the routine passed in the
 * arguments plus the encoded answers. onCreateView reads the argument routine and builds the
 * views. onActivityCreated restores the routine, shows its date and starts loadCategories. Parsed
 * categories fill the popup list, and a row tap calls loadQuestions, whose result
 * populateListAdapter binds, wiring the add button. Submit posts through addRoutine, and a
 * non-empty JSON array reply opens a dialog that can forward that array as a parent notification.
 * Network calls run on new threads that write mCategories and mQuestions, and main-thread code
 * reads them through runnables posted to the main looper.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adapter.Peltavio_DS_QuestionAdapter;
import com.peltavio.api.ApiCallLegacy;
import com.peltavio.api.JSONParser;
import com.peltavio.bean.Category;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.customview.OnTimeSetOnView;
import com.peltavio.myinterface.InterceptOfMainActivity;
import com.peltavio.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public class DailySheet_Add extends AppBaseFragment
{
	private static final String TAG = DailySheet_Add.class.getSimpleName();


	private TextView categorySelectorTV, dateSelectorTV, timeSelectorTV;

	private ListView questionLV, popUpListView;

	/**
	 * Empty until onCreateView copies the user id. loadCategories and the submit handler both skip
	 * their work while it is empty.
	 */
	private String mLoggedInUserID = "";

	private Button addRoutineBtn, cancelRoutineBtn;

	private View rootView, popUpView;

	private PopupWindow popupWindow;

	/**
	 * Supplies the selected date and the user id list copied into each submitted routine. If it is
	 * null, tapping the add button sends nothing.
	 */
	private DailyRoutine dailyRoutine = null;

	/**
	 * Written by loadCategories on a worker thread. CategoryAdapter reads it without null checks,
	 * so that adapter is only set once this list is non-null and non-empty.
	 */
	@Nullable
	private ArrayList<Category> mCategories;

	/**
	 * Replaced on every category pick. The submit handler encodes whichever list is current when
	 * the button is tapped.
	 */
	@Nullable
	private ArrayList<Question> mQuestions;

	/**
	 * Holds the id of the last tapped category whose id is non-empty. It is set before that
	 * category's questions load, so it is set whenever the add button has a listener.
	 */
	private String categoryID = "";

	@Nullable
	private Peltavio_DS_QuestionAdapter questionAdapter;

	@Nullable
	private LayoutInflater mLayoutInflater = null;

	/**
	 * Drives the open/close toggle on categorySelectorTV. Every dismissal path clears it, so the
	 * next tap opens the popup again.
	 */
	private boolean isPopUpShowing = false;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// onActivityCreated may replace this with the copy saved in onSaveInstanceState.
		dailyRoutine = (DailyRoutine) getArguments().getSerializable("serialize_object");

		rootView = inflater.inflate(R.layout.peltavio_daily_routine_add_routine, null, false);

		mLoggedInUserID = MainActivity.getUserId_2();

		initViews();
		return rootView;
	}

	@Override
	protected void initViews()
	{
		if(rootView != null)
		{
			// Kept in a field because CategoryAdapter inflates its rows with it.
			mLayoutInflater = LayoutInflater.from(mMainActivity.getBaseContext());
			categorySelectorTV = (TextView) rootView.findViewById(R.id.categorySelectorTV);
			popUpView = mLayoutInflater.inflate(R.layout.peltavio_pop_up_layout, null, false);
			// The popup is built once and reused for every opening. populateCategorySpinner later
			// gives its list the CategoryAdapter.
			popupWindow = new PopupWindow(popUpView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(popUpView);
			popUpListView = (ListView) popUpView.findViewById(R.id.popUpLV);

			dateSelectorTV = (TextView) rootView.findViewById(R.id.dateSelectorTV);
			timeSelectorTV = (TextView) rootView.findViewById(R.id.timeSelectorTV);

			// The created object is not kept. Submit reads the time only from timeSelectorTV's
			// text.
			new OnTimeSetOnView(timeSelectorTV, mMainActivity);

			questionLV = (ListView) rootView.findViewById(R.id.questionLV);
			addRoutineBtn = (Button) rootView.findViewById(R.id.nextBtn);
			cancelRoutineBtn = (Button) rootView.findViewById(R.id.cancelRoutineBtn);

			cancelRoutineBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both the dismiss and the back navigation in removeCurrentFragment are posted
					// to the main looper, so the popup closes before the fragment is popped.
					dismissPopUp();
					removeCurrentFragment();
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		// Uses the same key as the argument, so onActivityCreated can read it back the same way.
		outState.putSerializable("serialize_object", dailyRoutine);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// When a saved state exists, its routine replaces the one read from the arguments.
		if(savedInstanceState != null)
			dailyRoutine = (DailyRoutine) savedInstanceState.getSerializable("serialize_object");

		if(dailyRoutine != null)
		{
			dateSelectorTV.setText(dailyRoutine.getSelectedDate());
		}

		// Any interaction that MainActivity reports closes the category popup. onDetach clears
		// this hook.
		mMainActivity.setInterceptOfMainActivity(new InterceptOfMainActivity()
		{
			@Override
			public void onInteraction()
			{
				dismissPopUp();
			}
		});
		loadCategories();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		// Dismisses synchronously and nulls the popup. Posted dismiss runnables and row clicks
		// re-check for null, so they do nothing after this.
		if(popupWindow != null)
		{
			isPopUpShowing = false;
			popupWindow.dismiss();
			popupWindow = null;
		}

		mMainActivity.setInterceptOfMainActivity(null);
	}

	private void dismissPopUp()
	{
		if(popupWindow != null)
		{
			// Posting makes the call usable from any thread. Null is checked again inside because
			// onDetach may clear the popup before the runnable runs.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					isPopUpShowing = false;
					if(popupWindow != null)
						popupWindow.dismiss();
				}
			});
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	private void populateCategorySpinner()
	{
		// With no categories, categorySelectorTV never gets a click listener, so the popup cannot
		// be opened.
		if(rootView != null && mCategories != null && mCategories.size() > 0)
		{
			popUpListView.setAdapter(new CategoryAdapter());

			categorySelectorTV.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(!isPopUpShowing)
					{
						isPopUpShowing = true;
						if(popupWindow != null)
							popupWindow.showAsDropDown(categorySelectorTV, 0, 0);
					}
					else
					{
						dismissPopUp();
					}
				}
			});
		}
	}

	@Override
	protected void populateListAdapter()
	{
		super.populateListAdapter();
		if(rootView != null)
		{
			if(mQuestions != null && mQuestions.size() > 0)
			{
				questionAdapter = null;

				// A fresh adapter is built for each load over the new mQuestions list.
				questionLV.setVisibility(View.VISIBLE);
				questionAdapter = new Peltavio_DS_QuestionAdapter(mMainActivity, mQuestions);
				questionLV.setAdapter(questionAdapter);
				addRoutineBtn.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismissPopUp();

						// Time is the only field checked. A blank time shows a short alert and
						// sends nothing.
						if(!AppUtils.stringNotEmpty(timeSelectorTV.getText().toString()))
						{
							mMainActivity.alertShort("Select time");
						}
						else if(dailyRoutine != null && AppUtils.stringNotEmpty(mLoggedInUserID))
						{
							// A new routine is built on each tap rather than changing the argument
							// routine.
							final DailyRoutine dr = new DailyRoutine();
							dr.setTeacherID(mLoggedInUserID);
							dr.setSelectedUserIDList(dailyRoutine.getSelectedUserIDList());
							dr.setDailyRoutineCategoryID(categoryID);
							dr.setSelectedDate(dailyRoutine.getSelectedDate());
							dr.setTime(timeSelectorTV.getText().toString());
							
							
							// Each entry is the question id, "-", then the answer. For a checkbox
							// question 7 with options 3 and 5 checked, the entry is "7-3:5". For a
							// radio question with option 2 checked, it is "7-2". A textarea
							// question appends its text answer. With nothing selected, the entry
							// is just "7-".
							ArrayList<String> qids= new ArrayList<String>();
							if(mQuestions!=null && mQuestions.size()>0)
							{
								for(Question q :mQuestions)
								{
									StringBuffer sb = new StringBuffer();
									int i = 0;
									// The count is taken first so the separator is not added after
									// the last id.
									int size = getSelectedOptions(q.getAnswerOptions()).size();
									
									for(String selectedOptions: getSelectedOptions(q.getAnswerOptions()))	
									
									{
										// Radio ids are appended with no separator between them.
										if(q.getQuestionOptionType().equals("radio"))
										{
											System.out.println("Radio Button");
											sb.append(selectedOptions);
										}
										if(q.getQuestionOptionType().equals("checkbox"))
										{
											System.out.println("Checkbox");
											sb.append(selectedOptions);
											// With size 2, ":" is added only after index 0, giving
											// "3:5".
											if(i < size-1)
												sb.append(":");
											System.out.println(sb.toString());
											
										}
										++i;
										
										
									}
									if(q.getQuestionOptionType().equals("textarea"))
									{
										sb.append(q.getAnswer());
									}
									
								
									qids.add(q.getQuestionID()+"-"+sb.toString());
									System.out.println("Outer For Loop");
								}
								dr.setFormattedQuestionID(qids);
							}

							addRoutine(dr);
						}
					}
				});
				
			}
			else
			{
				questionLV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads the fragment's mCategories directly, so it always reflects the list assigned most
	 * recently. Item ids are all 0.
	 */
	class CategoryAdapter extends BaseAdapter
	{
		public CategoryAdapter()
		{
		}

		@Override
		public int getCount()
		{
			return mCategories.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mCategories.get(position);
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder viewHolder;

			if(view == null)
			{
				// Rows are inflated once, and their ViewHolder is cached in the view tag for
				// reuse.
				view = mLayoutInflater.inflate(R.layout.peltavio_ds_category_row, null, false);
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.categoryTV.setText(mCategories.get(position).getCategory());

			// The listener is set again on every bind, so a recycled row acts on its current
			// position.
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Closes the popup synchronously here, rather than through the posted
					// dismissPopUp.
					if(popupWindow != null)
					{
						popupWindow.dismiss();
						isPopUpShowing = false;
					}

					String selectedCategoryID = mCategories.get(position).getCategoryID();
					System.out.println("Cat ID:- "+selectedCategoryID);
					
					// A category with an empty id shows an alert and leaves categoryID and the
					// label unchanged.
					if(AppUtils.stringNotEmpty(selectedCategoryID))
					{
						categoryID = selectedCategoryID;
						categorySelectorTV.setText(mCategories.get(position).getCategory());
						loadQuestions(categoryID);
					}
					else
					{
						mMainActivity.alertShort("select category");
					}
				}
			});

			return view;
		}
	}

	static class ViewHolder
	{
		TextView categoryTV;

		public ViewHolder(@NonNull View view)
		{
			categoryTV = (TextView) view.findViewById(R.id.categoryTV);
		}
	}

	// =================================== Server Communication code ===================================================

	private void loadCategories()
	{
		// Unlike loadQuestions, this shows no alert when the network is unavailable.
		if(mMainActivity.isNetWorkAvailble())
		{
			mMainActivity.showLoader();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if(AppUtils.stringNotEmpty(mLoggedInUserID))
						{
							String serverReponse = ApiCallLegacy.getCategory(mLoggedInUserID);
							
							if(AppUtils.stringNotEmpty(serverReponse))
							{
								// The replies "404" and "500", an empty reply, a missing user id
								// and any exception all just hide the loader, leaving the
								// categories unset.
								if("404".equals(serverReponse))
								{
									mMainActivity.cancelLoader();
								}
								else if("500".equals(serverReponse))
								{
									mMainActivity.cancelLoader();
								}
								else
								{
									mMainActivity.cancelLoader();
									mCategories = JSONParser.parseCategory(serverReponse);

									// Parsing happens on the worker thread. Filling the popup
									// touches views, so it is posted to the main thread.
									new Handler(Looper.getMainLooper()).post(new Runnable()
									{
										@Override
										public void run()
										{
											populateCategorySpinner();
										}
									});

								}

							}
							else
							{
								mMainActivity.cancelLoader();
							}
						}
						else
						{
							mMainActivity.cancelLoader();
						}
					}
					catch(Exception e)
					{
						mMainActivity.cancelLoader();
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void loadQuestions(final String category_id)
	{
		if(mMainActivity.isNetWorkAvailble())
		{
			mMainActivity.showLoader();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String serverReponse = ApiCallLegacy.getQuestion(category_id);
						
						if(AppUtils.stringNotEmpty(serverReponse))
						{
							if("404".equals(serverReponse))
							{
								mMainActivity.cancelLoader();
							}
							else if("500".equals(serverReponse))
							{
								mMainActivity.cancelLoader();
							}
							else
							{
								mMainActivity.cancelLoader();
								// Replaced before the post, so populateListAdapter sees the new
								// questions.
								mQuestions = JSONParser.parseQuestion(serverReponse);

								new Handler(Looper.getMainLooper()).post(new Runnable()
								{
									@Override
									public void run()
									{
										populateListAdapter();
									}
								});

							}

						}
						else
						{
							mMainActivity.cancelLoader();
						}
					}
					catch(Exception e)
					{
						mMainActivity.cancelLoader();
						e.printStackTrace();
					}
				}
			}).start();
		}
		else
		{
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}
	
	@NonNull
	private ArrayList<String> getSelectedOptions(@NonNull ArrayList<QuestionAnswerOption> options)
	{
		// Returns the ids of the checked options in list order. The list is empty if none are
		// checked.
		ArrayList<String> values = new ArrayList<String>();

		for(QuestionAnswerOption qao : options)
		{
			if(qao.isChecked())
				values.add(qao.getOptionID());
		}

		return values;
	}

	private void addRoutine(@NonNull final DailyRoutine dailyRoutine)
	{
		if(mMainActivity.isNetWorkAvailble())
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						mMainActivity.showLoader();
						String serverResponse = ApiCallLegacy.addRoutine(dailyRoutine);
						if(AppUtils.stringNotEmpty(serverResponse))
						{
							mMainActivity.cancelLoader();
							if("404".equals(serverResponse))
							{
								mMainActivity.alertShort("Unable To Add Routines");
							}
							else if("500".equals(serverResponse))
							{
								mMainActivity.alertShort("Unable To Add Routines");
							}
							else
							{
								try
								{
									// A reply starting with "[" counts as success only if it is a
									// non-empty array. A reply starting with "{" is read for a
									// status, and only "-101" produces a message. Any other text
									// counts as failure.
									if(serverResponse.startsWith("["))
									{
										final JSONArray jArray = new JSONArray(serverResponse);
										if(jArray != null && jArray.length() > 0)
										{
											mMainActivity.alertShort("Daily Routines Added");
											// The dialog must be built on the main thread, so it
											// is posted there with the array's text.
											new Handler(Looper.getMainLooper()).post(new Runnable()
											{
												@Override
												public void run()
												{
													if(jArray != null)
														sendNotificationDailog(jArray.toString());
												}
											});
										}
										else
										{
											mMainActivity.alertShort("Unable To Add Routines");
										}
									}
									else if(serverResponse.startsWith("{"))
									{
										String status = JSONParser.parseSuccessStatus(serverResponse);
										if("-101".equals(status))
										{
											mMainActivity.alertShort("you don't have permission to add daily routines");
										}
									}
									else
									{
										mMainActivity.alertShort("Unable To Add Routines");
									}
								}
								catch(JSONException e)
								{
									e.printStackTrace();
									mMainActivity.alertShort("Unable To Add Routines");
								}
							}
						}
						else
						{
							mMainActivity.cancelLoader();
							mMainActivity.alertShort("Unable To Add Routines");
						}
					}
					catch(Exception e)
					{
						mMainActivity.alertShort("Unable To Add Routines");
						mMainActivity.cancelLoader();
						e.printStackTrace();
					}
				}
			}).start();
		}
		else
		{
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}

	@Override
	protected void removeCurrentFragment()
	{
		// Posting lets this run from any thread, after any dismiss posted before it.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				mMainActivity.onBackPressed();
			}
		});
	}

	/**
	 * "No" goes to the home screen, and "Yes" forwards the added-routine array as a parent
	 * notification. Because the dialog is cancelable, backing out closes it without doing either.
	 */
	private void sendNotificationDailog(final String jsonInput)
	{
		final Dialog dialog = new Dialog(mMainActivity);
		// requestFeature must be called before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_layout);
		dialog.setCancelable(true);

		TextView messageTV = (TextView) dialog.findViewById(R.id.messageTV);
		messageTV.setText(mMainActivity.getString(R.string.send_notification_parent));

		TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setText(mMainActivity.getString(R.string.no));
		cancelBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				mMainActivity.showHomeScreen();
			}
		});
		TextView confirmButton = (TextView) dialog.findViewById(R.id.confirmButton);
		confirmButton.setText(mMainActivity.getString(R.string.yes));
		confirmButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				sendNotoficationToParent(jsonInput);
			}
		});
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.show();

	}

	private void sendNotoficationToParent(final String jsonValue)
	{
		if(mMainActivity.isNetWorkAvailble())
		{
			// An empty payload does nothing, and no loader is shown.
			if(AppUtils.stringNotEmpty(jsonValue))
			{
				mMainActivity.showLoaderWithText("Sending notification...");
				
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							String serverReponse = ApiCallLegacy.sendNotificationToParent(jsonValue, mLoggedInUserID);
							
							if(AppUtils.stringNotEmpty(serverReponse))
							{
								mMainActivity.cancelLoaderWithText();
								if("404".equals(serverReponse))
								{
									mMainActivity.alertShort("Unable to send notification");
								}
								else if("500".equals(serverReponse))
								{
									mMainActivity.alertShort("Unable to send notification");
								}
								else
								{
									// Only status "1" counts as success. After any parsed reply
									// the home screen is shown, but after "404" or "500" it is
									// not.
									String status = JSONParser.parseSuccessStatus(serverReponse);
									if("1".equals(status))
									{
										mMainActivity.alertShort("Notification sent to parent");
									}
									else
									{
										mMainActivity.alertShort("Unable to send notification");
									}
									mMainActivity.showHomeScreen();
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							mMainActivity.cancelLoaderWithText();
							mMainActivity.alertShort("Unable to send notification");
						}
					}
				}).start();
			}
		}
		else
		{
			mMainActivity.alertShort(mMainActivity.getString(R.string.no_internet));
		}
	}
}
