package com.peltavio.api;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.bean.Subject;
import com.peltavio.bean.TestType;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers from server JSON to beans. No method throws: each catches every exception and
 * returns null, a partial result or a default string instead.
 */
public final class JSONParser {
	
	/**
	 * Parses an array of {"Question": {...}} entries. Returns null for an empty array or on any
	 * failure outside the per-question catches, discarding questions already parsed; entries
	 * without a Question are skipped.
	 */
	public static ArrayList<Question>parseTestQuestions(String dataInput){		
		ArrayList<Question>mQuestions = null;		
		try {
			JSONArray jMainArray = new JSONArray(dataInput);
			if(jMainArray != null){
				int mMainArrayLength = jMainArray.length();
				if(mMainArrayLength>0){
					mQuestions = new ArrayList<Question>();
					for(int i=0;i<mMainArrayLength;i++){
						JSONObject jIndexObj = jMainArray.getJSONObject(i);
						JSONObject jQuestion = null;
						if(jIndexObj!=null&&jIndexObj.has("Question")){
							jQuestion = jIndexObj.getJSONObject("Question");
							if(jQuestion!=null){
								Question question = new Question();
								question.setQuestionID(jQuestion.has("id")?jQuestion.getString("id"):"");
								// A question with a missing or empty id is dropped entirely.
								if(AppUtils.stringNotEmpty(question.getQuestionID())){
									
									// A failure here is logged, and the question is kept without a
									// name or html type.
									try {
										AppUtils.view("BASE 64 QUESTION NAME::-"+(jQuestion.has("name")?jQuestion.getString("name"):""));
										String strQuestionName = AppUtils.decodeBase64(jQuestion.has("name")?jQuestion.getString("name"):"");
										AppUtils.error("HTML QUESTION NAME::-"+strQuestionName);
										// Image detection is a case-sensitive substring test on
										// the decoded text, so "<img src='a.png'>" becomes
										// image_type but "A.PNG" stays text_type.
										if(strQuestionName.contains(".jpeg")||strQuestionName.contains(".png")||strQuestionName.contains(".gif")||strQuestionName.contains(".jpg")){
											question.setHtmlType("image_type");
										}else{
											question.setHtmlType("text_type");
										}
										question.setQuestionName(strQuestionName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									question.setQuestionHints(jQuestion.has("question_hints")?jQuestion.getString("question_hints"):"");
									question.setQuestionExplanation(jQuestion.has("answer_explanation")?jQuestion.getString("answer_explanation"):"");
									if(jQuestion.has("InputType")){
										JSONObject jOption = null;
										jOption = jQuestion.getJSONObject("InputType");
										if(jOption!=null){
											question.setQuestionOptionType(jOption.has("name")?jOption.getString("name"):"");											
										}
									}
									if(jQuestion.has("QuestionOption")){
										// A malformed option list is logged and leaves the
										// question without answer options, but the question is
										// still added.
										try {								
											JSONArray jQuestionOption = jQuestion.getJSONArray("QuestionOption");											
											if(jQuestionOption!=null&&jQuestionOption.length()>0){
												int mOptionLength = jQuestionOption.length();
												if(mOptionLength>0){
													ArrayList<QuestionAnswerOption>mOptions = new ArrayList<QuestionAnswerOption>();
													// The type decides the count: checkbox and radio use
													// the total number of options, any other type uses
													// only the options flagged is_correct "1". Four
													// options with two flagged gives 2.
													if(question.getQuestionOptionType().equals("checkbox")||
														question.getQuestionOptionType().equals("radio")){
														question.setAnswerOptionCount(mOptionLength);
														for(int j=0;j<mOptionLength;j++){
															JSONObject jOption = jQuestionOption.getJSONObject(j);
															if(jOption!=null){
																QuestionAnswerOption option = new QuestionAnswerOption();
																option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																option.setOption(jOption.has("name")?jOption.getString("name"):"");															
																option.setChecked(false);	
																mOptions.add(option);
															}														
														}
													}else{
														// counts only the options flagged as correct
														int mOptionCounter = 0;
														
														for(int j=0;j<mOptionLength;j++){
															JSONObject jOption = jQuestionOption.getJSONObject(j);
															if(jOption!=null){
																QuestionAnswerOption option = new QuestionAnswerOption();
																option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																option.setOption(jOption.has("name")?jOption.getString("name"):"");
																option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																if(option.getIsCorrect().equals("1")){
																	mOptionCounter++;
																}											
																option.setChecked(false);	
																mOptions.add(option);
															}														
														}
														question.setAnswerOptionCount(mOptionCounter);
													}									
													if(mOptions!=null&&mOptions.size()>0){
														question.setAnswerOptions(mOptions);
													}													
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									mQuestions.add(question);
								}							
							}
						}
					}
				}
			}
		}catch (Exception e) {			
			e.printStackTrace();			
			return null;
		}		
		return mQuestions;
	}
	
	/**
	 * Returns a result only when "message" is exactly "1"; any other value, or bad JSON, gives
	 * null. Values are kept as strings, and org.json renders numbers in their string form.
	 */
	public static OnlineTestResult parseInstantResult(String strJSONString){
		OnlineTestResult mScoreDetails=null;
		try {
			JSONObject jObject = new JSONObject(strJSONString);
			if(jObject!=null){
				String message=jObject.has("message")?jObject.getString("message"):"";
				if("1".equals(message)){
					mScoreDetails=new OnlineTestResult();
					mScoreDetails.setTotalQuestion(jObject.has("question_count")?jObject.getString("question_count"):"");
					mScoreDetails.setAnsweredQuestion(jObject.has("answer_given_count")?jObject.getString("answer_given_count"):"");
					mScoreDetails.setUnAnsweredQuestion(jObject.has("not_answered")?jObject.getString("not_answered"):"");
					mScoreDetails.setRightAnswered(jObject.has("right_answers")?jObject.getString("right_answers"):"");
					mScoreDetails.setWrongAnswered(jObject.has("wrong_answers")?jObject.getString("wrong_answers"):"");
					// Total marks come from "overall_weightage" and marks obtained from "sum".
					mScoreDetails.setTotalMarks(jObject.has("overall_weightage")?jObject.getString("overall_weightage"):"");
					mScoreDetails.setMarksObtained(jObject.has("sum")?jObject.getString("sum"):"");
					mScoreDetails.setTestID(jObject.has("teacher_test_detail_id")?jObject.getString("teacher_test_detail_id"):"");
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
			mScoreDetails=null;
		}
		return mScoreDetails;
	}

	/**
	 * Each element needs both TeacherTestDetail and TestInformation or it is skipped. Returns null
	 * for an empty array or on any failure.
	 */
	public static List<OnlineTestResult> parseResult(String strJSONString){

		List<OnlineTestResult> mScoreCardResult=null;
		try {
			JSONArray mArray=new JSONArray(strJSONString);
			if(mArray!=null){
				int mArrayLength=mArray.length();
				if(mArrayLength>0){
					mScoreCardResult=new ArrayList<OnlineTestResult>();
					for(int i=0;i<mArrayLength;i++){

						JSONObject jIndexOb=mArray.getJSONObject(i);
						JSONObject jTeacherTestDetail;
						if(jIndexOb!=null&& jIndexOb.has("TeacherTestDetail")&&jIndexOb.has("TestInformation")){
							jTeacherTestDetail=jIndexOb.getJSONObject("TeacherTestDetail");
							if(jTeacherTestDetail!=null){
								OnlineTestResult mResult=new OnlineTestResult();
								mResult.setID(jTeacherTestDetail.has("id")?jTeacherTestDetail.getString("id"):"");
								// An entry with an empty id is still added, holding only that
								// empty id.
								if(AppUtils.stringNotEmpty(mResult.getID())){
									// A JSONException in these fields leaves the result partly
									// filled, but it is still added.
									try {
										JSONObject jTestInformation=jIndexOb.getJSONObject("TestInformation");
										if(jTestInformation!=null){
											mResult.setTestInformationTitle(jTestInformation.has("name")?jTestInformation.getString("name"):"");
										}
										mResult.setStudentName(jTeacherTestDetail.has("student_name")?jTeacherTestDetail.getString("student_name"):"");
										mResult.setRollNumber(jTeacherTestDetail.has("class_roll_no")?jTeacherTestDetail.getString("class_roll_no"):"");
										mResult.setTestAttemptedDate(jTeacherTestDetail.has("attempted_date")?jTeacherTestDetail.getString("attempted_date"):"");

										mResult.setTotalQuestion(jTeacherTestDetail.has("total_questions")?jTeacherTestDetail.getString("total_questions"):"");

										mResult.setAnsweredQuestion(jTeacherTestDetail.has("answered_questions")?jTeacherTestDetail.getString("answered_questions"):"");
										mResult.setUnAnsweredQuestion(jTeacherTestDetail.has("unanswered_questions")?jTeacherTestDetail.getString("unanswered_questions"):"");
										mResult.setRightAnswered(jTeacherTestDetail.has("right_answers")?jTeacherTestDetail.getString("right_answers"):"");
										mResult.setWrongAnswered(jTeacherTestDetail.has("wrong_answers")?jTeacherTestDetail.getString("wrong_answers"):"");
										// Here total marks are filled from "marks_obtained".
										mResult.setTotalMarks(jTeacherTestDetail.has("marks_obtained")?jTeacherTestDetail.getString("marks_obtained"):"");

									}catch (JSONException e) {
										e.printStackTrace();
									}
								}
								mScoreCardResult.add(mResult);
							}
						}
					}
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
			mScoreCardResult=null;
		}
		return mScoreCardResult;
	}
	
	/**
	 * Unlike parseTestQuestions, a missing TestInformation or Testpaper gives an empty list, not
	 * null, and a question with an empty id is still added. A Testpaper element lacking "Question"
	 * makes getJSONObject throw, and the whole result becomes null.
	 */
	public static List<Question> parseDetailedResult(String strJSONString){
		
		List<Question>mQuestion =null;

		try {
						
			JSONObject jMainObject=new JSONObject(strJSONString);
			if(jMainObject!=null){
				mQuestion=new ArrayList<Question>();
				Question question = null;
				JSONArray jQuestionOption = null;
				ArrayList<QuestionAnswerOption>mOptions = null;
				QuestionAnswerOption option = null;
				if(jMainObject.has("TestInformation")){
					
					JSONObject jTestInformation=jMainObject.getJSONObject("TestInformation");
					if(jTestInformation!=null&&jTestInformation.has("Testpaper")){
						JSONArray jTestPaper=jTestInformation.getJSONArray("Testpaper");
						if(jTestPaper!=null){
							int mTestPaperLength=jTestPaper.length();
							if(mTestPaperLength>0){
								for(int i=0;i<mTestPaperLength;i++){
									question = new Question();
									JSONObject jIndex=jTestPaper.getJSONObject(i);
									if(jIndex!=null){
										JSONObject jQuestion=jIndex.getJSONObject("Question");
										question.setQuestionID(jQuestion.has("id")?jQuestion.getString("id"):"");
										try {
											AppUtils.view("BASE 64 QUESTION NAME::-"+(jQuestion.has("name")?jQuestion.getString("name"):""));
											String strQuestionName = AppUtils.decodeBase64((jQuestion.has("name")?jQuestion.getString("name"):""));
											AppUtils.error("HTML QUESTION NAME::-"+strQuestionName);
											if(strQuestionName.contains(".jpeg")||strQuestionName.contains(".png")||strQuestionName.contains(".gif")||strQuestionName.contains(".jpg")){
												question.setHtmlType("image_type");
											}else{
												question.setHtmlType("text_type");
											}
											question.setQuestionName(strQuestionName);
										} catch (Exception e) {
											e.printStackTrace();
										}
										question.setQuestionHints(jQuestion.has("question_hints")?jQuestion.getString("question_hints"):"");
										question.setQuestionExplanation(jQuestion.has("answer_explanation")?jQuestion.getString("answer_explanation"):"");
										if(jQuestion.has("InputType")){
											JSONObject jOption = null;
											jOption = jQuestion.getJSONObject("InputType");
											if(jOption!=null){
												question.setQuestionOptionType(jOption.has("name")?jOption.getString("name"):"");
											}
										}
										if(jQuestion.has("QuestionOption")){
											
											jQuestionOption = jQuestion.getJSONArray("QuestionOption");
											
											
											if(jQuestionOption!=null){
												
												
												mOptions = new ArrayList<QuestionAnswerOption>();
												int mOptionLength = jQuestionOption.length();
												
												if(mOptionLength>0){
													// Here the answer count is always the total number
													// of options in both branches; four options with one
													// correct gives 4.
													if(question.getQuestionOptionType().equals("checkbox")||
														question.getQuestionOptionType().equals("radio")){
														question.setAnswerOptionCount(mOptionLength);
														for(int j=0;j<mOptionLength;j++){
															// A malformed option is skipped on its own, and the
															// rest are kept.
															try {
																JSONObject jOption = jQuestionOption.getJSONObject(j);
																if(jOption!=null){
																	option = new QuestionAnswerOption();
																	option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																	option.setOption(jOption.has("name")?jOption.getString("name"):"");
																	option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																	option.setQuestionID(jOption.has("question_id")?jOption.getString("question_id"):"");
																	option.setChecked(false);	
																	mOptions.add(option);
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
																																					
														}
													}else{														
														for(int j=0;j<mOptionLength;j++){
															try {
																JSONObject jOption = jQuestionOption.getJSONObject(j);
																if(jOption!=null){
																	option = new QuestionAnswerOption();
																	option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																	option.setOption(jOption.has("name")?jOption.getString("name"):"");
																	option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																	option.setQuestionID(jOption.has("question_id")?jOption.getString("question_id"):"");
																	option.setChecked(false);	
																	mOptions.add(option);
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}																																				
														}														
														question.setAnswerOptionCount(mOptionLength);
													}									
																										
													question.setAnswerOptions(mOptions);													
												}
											}
										}
										mQuestion.add(question);
									}
								}
							}
						}
					}
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			mQuestion=null;
		}
		return mQuestion;
	}

	
	/**
	 * Returns one option per answered question, read from the StudentAnswer array; null if that
	 * array is missing, empty, or parsing fails.
	 */
	public static List<QuestionAnswerOption> parseAnswerOptions(String jSonInput){
		
		List<QuestionAnswerOption>mAnswerOptions = null;
		try {			
			JSONObject jMainObject=new JSONObject(jSonInput);
			if(jMainObject!=null&&jMainObject.has("StudentAnswer")){
				JSONArray jStudentAnswer=jMainObject.getJSONArray("StudentAnswer");
				if(jStudentAnswer!=null){
					int mStudentAnswerLength=jStudentAnswer.length();
					if(mStudentAnswerLength>0){
						mAnswerOptions=new ArrayList<QuestionAnswerOption>();												 
						for(int i=0;i<mStudentAnswerLength;i++){											
							JSONObject jIndex=jStudentAnswer.getJSONObject(i);
							if(jIndex!=null&&jIndex.has("QuestionOption")){
								Object object = jIndex.get("QuestionOption");
								// An answered question carries QuestionOption as an object; the
								// array form is logged as unanswered and produces no entry.
								if(!(object instanceof JSONArray)){
									JSONObject jQuestionOption=jIndex.getJSONObject("QuestionOption");
									if(jQuestionOption!=null){
										QuestionAnswerOption mAnswerOption=new QuestionAnswerOption();
										mAnswerOption.setOptionID(jQuestionOption.has("id")?jQuestionOption.getString("id"):"");
										mAnswerOption.setOption(jQuestionOption.has("name")?jQuestionOption.getString("name"):"");
										mAnswerOption.setQuestionID(jQuestionOption.has("question_id")?jQuestionOption.getString("question_id"):"");
										mAnswerOptions.add(mAnswerOption);
									}
								}else{										
										AppUtils.debug("User Has not answered this question");
								}																
							}																												
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mAnswerOptions=null;
		}
		return mAnswerOptions;
	}
	
	
	/**
	 * Every failure is swallowed. Callers get null for an empty array or input that fails before
	 * the list is made; otherwise they get whatever was parsed before the failure.
	 */
	@Nullable
	public static List<User> parseAccountsList (String jsonInput){
		List<User> mUsers = null;
		
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			if(jParentArray != null){
				int mArrayLength = jParentArray.length();
				if(mArrayLength>0){
					mUsers = new ArrayList<User>();
					// entries come in pairs: a user object followed by its admin details
					for(int i=0;i<mArrayLength;i+=2){
						// An odd-length array makes getJSONObject(i+1) throw on the last step; the
						// empty catch then returns the users gathered so far instead of null.
						JSONObject jIndex = jParentArray.getJSONObject(i);
						JSONObject jIndexAdminDetails = jParentArray.getJSONObject(i+1);
						if(jIndex!= null && jIndexAdminDetails != null){
							JSONObject jUser = jIndex.getJSONObject("User");
							JSONObject jAdminDetails = jIndexAdminDetails.getJSONObject("adminDetails");
							// A pair whose user lacks "id" is skipped, but it still uses up both
							// slots.
							if(jUser!=null && jUser.has("id") && jAdminDetails != null){
								User mUser = new User();
								mUser.setUserID(jUser.has("id")?jUser.getString("id"):"");
								mUser.setUserName(jUser.has("user_name")?jUser.getString("user_name"):"");
								mUser.setUserPassword(jUser.has("password")?jUser.getString("password"):"");
								mUser.setUserProfilePhoto(jUser.has("profile_photo")?jUser.getString("profile_photo"):"");
								mUser.setName(jUser.has("name")?jUser.getString("name"):"");
								mUser.setDesignation(jUser.has("designation")?jUser.getString("designation"):"");
								mUser.setUserType(jUser.has("user_type_id")?jUser.getString("user_type_id"):"");
								mUser.setSchoolName(jAdminDetails.has("name")?jAdminDetails.getString("name"):"");
								mUsers.add(mUser);
							}
						}										
					}					
				}
			}
		} catch (Exception e) {		
		}
		return mUsers;
	}

	/**
	 * Returns null for an empty array or unparsable input; an error partway returns the items
	 * parsed so far. Entries without TestType or an id are skipped.
	 */
	@Nullable
	public static List<TestType> parseTestType(String jsonInput){
		List<TestType> mTestTypeData = null;
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			int mParentArrayLength = 0;
			if(jParentArray != null){
				mParentArrayLength = jParentArray.length();
			}
			
			if(mParentArrayLength>0){
				mTestTypeData = new ArrayList<>();
				for(int i=0;i<mParentArrayLength;i++){
					JSONObject jIndex = jParentArray.getJSONObject(i);
					if(jIndex != null && jIndex.has("TestType")){
						JSONObject jTestType = jIndex.getJSONObject("TestType");
						if(jTestType!=null&&jTestType.has("id")){
							mTestTypeData.add(new TestType(jTestType.has("id")?jTestType.getString("id"):"",
									jTestType.has("name")?jTestType.getString("name"):""));
						}
					}
				}
			}
		} catch (Exception e) {		
		}
		return mTestTypeData;
	}

	/**
	 * The subject id comes from ClassSectionSubject, and only the name comes from Subject. Null
	 * and partial results follow the same rules as parseTestType.
	 */
	@Nullable
	public static List<Subject> parseSubject(String jsonInput){
		List<Subject> mData = null;
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			int mParentArrayLength = 0;
			if(jParentArray != null){
				mParentArrayLength = jParentArray.length();
			}
			
			if(mParentArrayLength>0){
				mData = new ArrayList<>();
				for(int i=0;i<mParentArrayLength;i++){
					JSONObject jIndex = jParentArray.getJSONObject(i);
					if(jIndex != null && (jIndex.has("ClassSectionSubject")&&
							jIndex.has("Subject"))){
						JSONObject jClassSectionSubject = jIndex.getJSONObject("ClassSectionSubject");
						JSONObject jSubject = jIndex.getJSONObject("Subject");
						
						if(jClassSectionSubject != null && jSubject != null){
							Subject subject = new Subject();
							subject.setSubjectID(jClassSectionSubject.has("id")?jClassSectionSubject.getString("id"):"");
							subject.setSubjectName(jSubject.has("name")?jSubject.getString("name"):"");
							mData.add(subject);
						}
					}
				}
			}
		} catch (Exception e) {		
		}
		return mData;
	}
	
	/**
	 * Never returns null. {"message":"1","path":"a/b"} gives "1!!a/b"; unparsable input gives
	 * "0!!"; parsed input without message or path gives "!!" with empty parts on either side.
	 */
	@NonNull
	public static String parseMessageSuccessStatus(String jsonResponse){
		String message = "0";
		String mResultString = "";
		try {
			JSONObject jParentObj = new JSONObject(jsonResponse);
			if(jParentObj != null){
				message = (jParentObj.has("message") ? jParentObj.getString("message") : "");	
				mResultString = jParentObj.has("path")?jParentObj.getString("path"):"";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result has the form "<message>!!<path>"
		mResultString = message.concat("!!"+mResultString);
		return mResultString;
	}
}
