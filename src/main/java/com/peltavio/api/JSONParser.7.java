package com.peltavio.api;
import android.support.annotation.NonNull;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.bean.Parent;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.bean.Section;
import com.peltavio.bean.Student;
import com.peltavio.bean.Subject;
import com.peltavio.bean.Teacher;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for server JSON. Each returns null on any uncaught parse failure. Most also
 * return null, not an empty list, when there is nothing to parse, so callers must null-check.
 */
public final class JSONParser {

	/**
	 * Top-level array of subjects. An entry whose "id" fails AppUtils.stringNotEmpty is skipped. A
	 * non-object element throws and the whole result becomes null. An empty array also returns
	 * null.
	 */
	public static ArrayList<Subject> parseSubjectList(String jsonInput) {
		ArrayList<Subject> subjectList = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					subjectList = new ArrayList<Subject>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						String input_id = jParent.has("id") ? jParent.getString("id") : "";
						if (AppUtils.stringNotEmpty(input_id)) {
							Subject subject = new Subject();
							subject.setSubjectID(jParent.has("id") ? jParent.getString("id") : "");
							subject.setSubjectName(jParent.has("subject") ? jParent.getString("subject") : "");
							subjectList.add(subject);
						}
					}
				}
			}
		}
		catch(Exception e) {
			subjectList = null;
		}
		return subjectList;
	}

	/**
	 * Same contract as parseSubjectList, reading "name" for the teacher name.
	 */
	public static List<Teacher> parseTeacherList(String jsonInput) {
		List<Teacher> teacherList = null;
		JSONArray jArray;
		int len;
		try {
			jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				len = jArray.length();
				if (len > 0) {
					teacherList = new ArrayList<Teacher>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							if (jParent.has("id")) {
								String input_id = jParent.has("id") ? jParent.getString("id") : "";
								if (AppUtils.stringNotEmpty(input_id)) {
									Teacher teacher = new Teacher();
									teacher.setTeacherID(jParent.has("id") ? jParent.getString("id") : "");
									teacher.setTeacherName(jParent.has("name") ? jParent.getString("name") : "");
									teacherList.add(teacher);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			teacherList = null;
		}
		return teacherList;
	}

	/**
	 * Logs the teacher and subject ids but does not store them on the Period.
	 */
	public static com.peltavio.bean.Period parseAddSubjectsToTimeTable(String jsonInput) {
		com.peltavio.bean.Period vwPeriod;
		JSONObject jObject;
		try {
			vwPeriod = null;
			jObject = new JSONObject(jsonInput);
			if (jObject != null) {
				String message;
				if (jObject.has("message")) {
					message = jObject.getString("message");
				} else {
					message = "";
				}
				// getString turns a numeric message into text, so both 1 and "1" match. "-101"
				// yields a Period holding only the message. Any other value, or none, yields null.
				if ("1".equals(message)) {
					vwPeriod = new com.peltavio.bean.Period();
					vwPeriod.setMessage(message);
					vwPeriod.setPeriodSubject(jObject.has("subject_name") ? jObject.getString("subject_name") : ("" + ""));
					vwPeriod.setPeriodTeacher(jObject.has("teacher_name") ? jObject.getString("teacher_name") : ("" + ""));
					AppUtils.debug("Teacher ID ===>" + (jObject.has("teacher_id") ? jObject.getString("teacher_id") : ("" + "")));
					AppUtils.debug("Subject ID ===>" + (jObject.has("subject_id") ? jObject.getString("subject_id") : ("" + "")));
				} else if ("-101".equals(message)) {
					vwPeriod = new com.peltavio.bean.Period();
					vwPeriod.setMessage(message);
				} else {
					vwPeriod = null;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			vwPeriod = null;
		}
		return vwPeriod;
	}

	/**
	 * Reads snake_case keys, including the unassigned fields. Only message "1" produces a report;
	 * anything else returns null.
	 */
	public static AttendanceReport parseAttenDanceReport(String serverReponse) {
		AttendanceReport attendanceReport;
		JSONObject jParentObject;
		try {
			attendanceReport = null;
			jParentObject = new JSONObject(serverReponse);
			if (jParentObject != null) {
				String message;
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				else {
					message = ("" + "");
				}
				if ("1".equals(message)) {
					attendanceReport = new AttendanceReport();
					// -1 marks a field absent from the response. getInt accepts numbers and
					// numeric strings and truncates fractions, so 87.5 is stored as 87. A
					// non-numeric value throws and nulls the whole report.
					attendanceReport.setTotalDays(jParentObject.has("total_days") ? jParentObject.getInt("total_days") : -1);
					attendanceReport.setPresentDays(jParentObject.has("present_days") ? jParentObject.getInt("present_days") : -1);
					attendanceReport.setPresentPercentage(jParentObject.has("present_percentage") ? jParentObject.getInt("present_percentage") : -1);
					attendanceReport.setLateDays(jParentObject.has("late_days") ? jParentObject.getInt("late_days") : -1);
					attendanceReport.setLatePercentage(jParentObject.has("late_percentage") ? jParentObject.getInt("late_percentage") : -1);
					attendanceReport.setAbsentDays(jParentObject.has("absent_days") ? jParentObject.getInt("absent_days") : -1);
					attendanceReport.setAbsentPercentage(jParentObject.has("absent_percentage") ? jParentObject.getInt("absent_percentage") : -1);
					attendanceReport.setUnasignedDays(jParentObject.has("unassigned_days") ? jParentObject.getInt("unassigned_days") : -1);
					attendanceReport.setUnasignedPercentage(jParentObject.has("unassigned_percentage") ? jParentObject.getInt("unassigned_percentage") : -1);
				}
			}
		}
		catch(Exception e) {
			attendanceReport = null;
		}
		return attendanceReport;
	}

	/**
	 * Same shape as parseAttenDanceReport but with camelCase keys. The unassigned day and
	 * percentage fields are never set here.
	 */
	public static AttendanceReport parseAdvanceAttenDanceReport(String serverReponse) {
		AttendanceReport attendanceReport;
		JSONObject jParentObject;
		try {
			attendanceReport = null;
			jParentObject = new JSONObject(serverReponse);
			if (jParentObject != null) {
				String message;
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				else {
					message = ("" + "");
				}
				if ("1".equals(message)) {
					attendanceReport = new AttendanceReport();
					attendanceReport.setTotalDays(jParentObject.has("totalDays") ? jParentObject.getInt("totalDays") : -1);
					attendanceReport.setPresentDays(jParentObject.has("presentDays") ? jParentObject.getInt("presentDays") : -1);
					attendanceReport.setPresentPercentage(jParentObject.has("presentPercentage") ? jParentObject.getInt("presentPercentage") : -1);
					attendanceReport.setLateDays(jParentObject.has("lateDays") ? jParentObject.getInt("lateDays") : -1);
					attendanceReport.setLatePercentage(jParentObject.has("latePercentage") ? jParentObject.getInt("latePercentage") : -1);
					attendanceReport.setAbsentDays(jParentObject.has("absentDays") ? jParentObject.getInt("absentDays") : -1);
					attendanceReport.setAbsentPercentage(jParentObject.has("absentPercentage") ? jParentObject.getInt("absentPercentage") : -1);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			attendanceReport = null;
		}
		return attendanceReport;
	}

	/**
	 * Returns null, not an empty list, when message is not "1" or "data" is empty. Entries without
	 * a "User" object are skipped. "FeedEventOption" is optional and leaves the attending status
	 * unset when missing.
	 */
	public static List<User> parseEventAttendingUsers(String serverResponse) {
		List<User> mUsers;
		JSONObject jParentObject;
		// message defaults to "0" so a response without it falls through to the null result.
		String message = "0";
		int len = 0;
		try {
			mUsers = null;
			jParentObject = new JSONObject(serverResponse);
			if (jParentObject != null) {
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				if ("1".equals(message)) {
					JSONArray jDataArray = jParentObject.has("data") ? jParentObject.getJSONArray("data") : null;
					len = jDataArray != null ? jDataArray.length() : 0;
					if (len > 0) {
						mUsers = new ArrayList<User>();
						for (int i = 0; i < len; i++) {
							JSONObject jIndex = jDataArray.getJSONObject(i);
							if (jIndex != null) {
								JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
								if (jUser != null) {
									User u = new User();
									u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
									u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
									u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
									u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

									JSONObject jFeedPollOption = jIndex.has("FeedEventOption") ? jIndex.getJSONObject("FeedEventOption") : null;
									if (jFeedPollOption != null) {
										u.setEventAttendingStatus(jFeedPollOption.has("option") ? jFeedPollOption.getString("option") : "");
									}

									mUsers.add(u);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			mUsers = null;
		}
		return mUsers;
	}

	/**
	 * Same as parseEventAttendingUsers but reads "FeedPollOption". It also drops users whose name
	 * fails AppUtils.stringNotEmpty.
	 */
	public static List<User> parsePollAttendingUsers(String serverResponse) {
		List<User> mUsers;
		JSONObject jParentObject;
		String message = "0";
		int len = 0;
		try {
			mUsers = null;
			jParentObject = new JSONObject(serverResponse);
			if (jParentObject != null) {
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				if ("1".equals(message)) {
					JSONArray jDataArray = jParentObject.has("data") ? jParentObject.getJSONArray("data") : null;
					len = jDataArray != null ? jDataArray.length() : 0;
					if (len > 0) {
						mUsers = new ArrayList<User>();
						for (int i = 0; i < len; i++) {
							JSONObject jIndex = jDataArray.getJSONObject(i);
							if (jIndex != null) {
								JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
								if (jUser != null) {
									User u = new User();
									u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
									u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
									u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
									u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

									JSONObject jFeedPollOption = jIndex.has("FeedPollOption") ? jIndex.getJSONObject("FeedPollOption") : null;
									if (jFeedPollOption != null) {
										u.setPollOption(jFeedPollOption.has("option") ? jFeedPollOption.getString("option") : "");
									}

									if (AppUtils.stringNotEmpty(u.getUserName())) {
										mUsers.add(u);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUsers = null;
		}
		return mUsers;
	}

	public static ArrayList<User> parsePollSelectedUsers(String serverReponse) {
		ArrayList<User> users = null;
		try {
			JSONArray jParentArray = new JSONArray(serverReponse);
			if (jParentArray != null) {
				int len = jParentArray.length();
				if (len > 0) {
					users = new ArrayList<User>();
					for (int i = 0; i < len; i++) {
						JSONObject jParentObject = jParentArray.getJSONObject(i);
						if (jParentObject != null) {
							// getJSONObject throws rather than returning null. An entry missing
							// "User" or "FeedPollOption" therefore makes the outer catch discard
							// the whole list. The event and poll attending parsers instead skip
							// such entries.
							JSONObject jUser = jParentObject.getJSONObject("User");
							if (jUser != null) {
								User u = new User();
								u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
								u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
								u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
								u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

								JSONObject jFeedPollOption = jParentObject.getJSONObject("FeedPollOption");
								if (jFeedPollOption != null) {
									u.setPollOption(jFeedPollOption.has("option") ? jFeedPollOption.getString("option") : "");
								}

								users.add(u);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			users = null;
		}
		return users;
	}

	/**
	 * Only the top-level "message" plus the keys "0" to n-1 are expected. With
	 * {"message":"1","0":{..},"1":{..}} the length is 3, so objLen is 2. Any other top-level key
	 * makes the loop ask for an index that is absent; that throw is caught by the outer catch and
	 * the whole result becomes null.
	 */
	public static ArrayList<com.peltavio.bean.Class> parsePeltavioClassSection(String serverReponse) {
		ArrayList<com.peltavio.bean.Class> peltavio_Class_Sections;
		JSONObject jParentObj;
		com.peltavio.bean.Class peltavioClass;
		int objLen;
		JSONObject jIndexObj, jClass, jIndex, jSection;
		JSONArray jClassSection;
		ArrayList<Section> vsList;
		Section peltavio_Section;
		int arrLen;
		try {
			peltavio_Class_Sections = null;
			jParentObj = new JSONObject(serverReponse);
			if (jParentObj != null) {
				String message;
				if (jParentObj.has("message")) {
					message = jParentObj.getString("message");
				}
				else {
					message = ("" + "");
				}

				if ("1".equals(message)) {
					// Unlike most parsers here, a "1" message with no indexed entries yields an
					// empty list rather than null.
					peltavio_Class_Sections = new ArrayList<com.peltavio.bean.Class>();
					// entries are keyed "0", "1", ... next to the "message" key
					objLen = jParentObj.length() - 1;
					for (int i = 0; i < objLen; i++) {
						// This lookup is outside the per-class try, so a missing index key
						// discards every class, not just one.
						jIndexObj = jParentObj .getJSONObject("" + i);
						if (jIndexObj != null) {
							jClass = jIndexObj.getJSONObject("Class");
							if (jClass != null) {
								// A JSONException inside one class, such as a "ClassSection" that
								// is not an array, skips only that class; the others are still
								// returned.
								try {
									peltavioClass = new com.peltavio.bean.Class();
									peltavioClass.setClassID(jClass.has("id") ? jClass.getString("id") : "");
									AppUtils.debug("Class ID :" + peltavioClass.getClassID());
									// The class name is read only when the id passes
									// AppUtils.stringNotEmpty; otherwise the class is still added,
									// without a name.
									if (AppUtils.stringNotEmpty(peltavioClass.getClassID())) {
										peltavioClass.setClassName(jClass.has("name") ? jClass.getString("name") : "");
									}

									// A class without "ClassSection" is added with its sections
									// left unset.
									if (jIndexObj.has("ClassSection")) {
										jClassSection = jIndexObj.getJSONArray("ClassSection");
										if (jClassSection != null) {
											 vsList = new ArrayList<Section>();
											 arrLen = jClassSection.length();
											 for (int x = 0; x < arrLen; x++) {

												 try {
													 jIndex = jClassSection .getJSONObject(x);
													 if (jIndex != null) {
														 peltavio_Section = new Section();
														 peltavio_Section.setClassSectionID(jIndex.has("id") ? jIndex.getString("id") : "");
														 AppUtils.debug("Class Section ID :" + peltavio_Section.getClassSectionID());
														 if (AppUtils.stringNotEmpty(peltavio_Section.getClassSectionID())) {
															 // A class-section entry without a "Section" object
															 // throws here and is skipped by the inner catch; its
															 // siblings are kept.
															 jSection = jIndex.getJSONObject("Section");
															 if (jSection != null) {
																 peltavio_Section.setSectionID(jSection.has("id") ? jSection.getString("id") : "");
																 peltavio_Section.setSectionName(jSection.has("name") ? jSection.getString("name") : "");
																 vsList.add(peltavio_Section);
																 AppUtils.debug("Section ID :" + peltavio_Section.getSectionID());
															 }
														 }
													 }
												 }
												 catch(JSONException e) {
													 e.printStackTrace();
												 }
											 }
											 peltavioClass.setPeltavioSections(vsList);
										}
									}

									peltavio_Class_Sections.add(peltavioClass);
								}
								catch (JSONException e){
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			peltavio_Class_Sections = null;
		}
		return peltavio_Class_Sections;
	}

	public static ArrayList<Student> parseStudentParentList(String serverReponse) {
		ArrayList<Student> mPeltavioStudents = null;
		JSONArray jMainArray;
		JSONObject jUser;
		String message;
		Student peltavioStudent;
		int len;
		ArrayList<Parent> peltavio_Parents;
		Parent peltavioParent;
		try {
			jMainArray = new JSONArray(serverReponse);
			if (jMainArray != null) {
				len = jMainArray.length();
				if (len > 0) {
					mPeltavioStudents = new ArrayList<Student>();
				}
				// The loop body runs only when len > 0, so the list created above is never null
				// here. An empty array returns null.
				for (int i = 0; i < len; i++) {
					jUser = jMainArray.getJSONObject(i);
					if (jUser != null) {
						if (jUser.has("message")) {
							message = jUser.getString("message");
						}
						else {
							message = ("" + "");
						}
						// The "1" check is made per array element, not on an outer wrapper.
						// Elements without it are skipped silently.
						if ("1".equals(message)) {
							peltavioStudent = new Student();
							peltavioStudent.setStudentID(jUser.has("user_id") ? jUser.getString("user_id") : "");
							if (AppUtils.stringNotEmpty(peltavioStudent.getStudentID())) {
								peltavioStudent.setStudentName(jUser.has("user_name") ? jUser.getString("user_name") : "");
								peltavioStudent.setClassID(jUser.has("class_id") ? jUser.getString("class_id") : "");
								peltavioStudent.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
								peltavioStudent.setSectionID(jUser.has("section_id") ? jUser.getString("section_id") : "");
								peltavioStudent.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
								// Each student gets exactly one parent, built from the same
								// element. Both start selected.
								peltavioStudent.setStudentSelected(true);
								peltavio_Parents = new ArrayList<Parent>();
								peltavioParent = new Parent();
								peltavioParent.setParentID(jUser.has("parent_id") ? jUser.getString("parent_id") : "");
								peltavioParent.setParentName(jUser.has("parent_name") ? jUser.getString("parent_name") : "");
								peltavioParent.setParentSelected(true);
								peltavio_Parents.add(peltavioParent);
								peltavioStudent.setPeltavio_Parents(peltavio_Parents);
								mPeltavioStudents.add(peltavioStudent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPeltavioStudents = null;
		}
		return mPeltavioStudents;
	}

	public static ArrayList<Question> parseDailyRoutineAllReportForAStudent(String jsonInput) {
		ArrayList<Question> questions = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					questions = new ArrayList<Question>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							Question question = new Question();
							try {
								// The question id is always empty for this report.
								question.setQuestionID("");
								question.setQuestionName(jParent.has("question") ? jParent.getString("question") : "");
								question.setAnswerDate(jParent.has("start_date") ? jParent.getString("start_date") : "");
								question.setAnswerTime(jParent.has("start_time") ? jParent.getString("start_time") : "");

								// parsing answer option
								JSONArray jAnswerArray = jParent.getJSONArray("answer");
								if (jAnswerArray != null) {
									int arr_len = jAnswerArray.length();
									if (arr_len > 0) {
										ArrayList<QuestionAnswerOption> answerOptions = new ArrayList<QuestionAnswerOption>();
										for (int a = 0; a < arr_len; a++) {
											JSONObject jAnswer = jAnswerArray.getJSONObject(a);
											if (jAnswer != null) {
												try {
													QuestionAnswerOption answerOption = new QuestionAnswerOption();
													answerOption.setOption(jAnswer.has("option_value") ? jAnswer.getString("option_value") : "");
													answerOptions.add(answerOption);
												}
												catch(JSONException e) {
													e.printStackTrace();
												}
											}
										}
										question.setAnswerOptions(answerOptions);
									}
								}
								// Completed parsing answer option

							} catch (JSONException e) {
								e.printStackTrace();
							}
							questions.add(question);
							// newest answer date first
							Collections.sort(questions, Collections.reverseOrder(new Comparator<Question>() {
								@Override
								public int compare(@NonNull Question lhs, @NonNull Question rhs) {
									return lhs.getAnswerDate().compareTo(rhs.getAnswerDate());
								}
							}));
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			questions = null;
		}
		return questions;
	}

	public static ArrayList<Subject> parseSubjectListInDiaryCreation(String jsonInput) {
		ArrayList<Subject> subjectList = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					subjectList = new ArrayList<Subject>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							// A missing "Subject" object throws outside the inner try, so one bad
							// entry turns the whole result into null.
							JSONObject jSubject = jParent.getJSONObject("Subject");
							if (jSubject != null) {
								String input_id = jSubject.has("id") ? jSubject.getString("id") : "";
								if (AppUtils.stringNotEmpty(input_id)) {
									try {
										Subject subject = new Subject();
										subject.setSubjectID(jSubject.has("id") ? jSubject.getString("id") : "");
										subject.setSubjectName(jSubject.has("name") ? jSubject.getString("name") : "");
										// Parsed subjects always start unselected.
										subject.setSubjectSelected(false);
										subjectList.add(subject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			subjectList = null;
		}
		return subjectList;
	}
}
