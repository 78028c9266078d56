package com.peltavio.api;
import android.support.annotation.NonNull;
import com.peltavio.bean.Category;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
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
 * Stateless static parsers for responses shaped as an object with "message" equal to "1" plus
 * numbered item objects. Every method returns null when "message" is not "1" or the text is not a
 * JSON object. Missing string fields become "".
 */
public final class JSONParser {

    /**
     * Method does the parsing from the response string and then returns
     * a List of daily routines {@link com.peltavio.bean.DailyRoutine}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link com.peltavio.bean.DailyRoutine}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return List<DailyRoutine> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static List<DailyRoutine> parseDailyRoutineList(String strParser) {
        // Stays null unless "message" is "1", which is how callers detect failure.
        List<DailyRoutine> mDailyRoutineList = null;
        try {
            JSONObject jParentObj = new JSONObject(strParser);
            if (jParentObj != null) {
                String mParentMessage = "";
                if (jParentObj.has("message"))
                    mParentMessage = jParentObj.getString("message");

                // A missing or different "message" leaves the result null, not empty. Callers
                // cannot tell a failed request from a parse error.
                if ("1".equals(mParentMessage)) {
                    mDailyRoutineList = new ArrayList<>();
                    // The response is one object holding a "message" flag plus items keyed "0",
                    // "1", "2" and so on, so length() - 1 counts the items only if "message" is
                    // the sole other key. With three items and "message", length() is 4 and keys
                    // "0" to "2" are read. Any extra non-numeric key leaves the last item unread.
                    for (int iRootCount = 0; iRootCount < jParentObj.length() - 1; iRootCount++) {
                        // Each item has its own catch, so a JSONException skips only that item and
                        // the rest are still parsed. getJSONObject throws when
                        // "DailyRoutineStudent", "DailyRoutineQuestion", "DailyRoutineCategory" or
                        // "User" is missing, which drops the whole item.
                        try {
                            JSONObject jIndexJsonObject = jParentObj.getJSONObject(iRootCount + "");

                            //GETTING THE OBJECT WITH CATEGORY ID CATEGORY NAME AND STUDENT ID AND START DATE AND TIME
                            if (jIndexJsonObject != null) {
                                DailyRoutine routine = new DailyRoutine();

                                JSONObject jDailyRoutineStudent = jIndexJsonObject.getJSONObject("DailyRoutineStudent");
                                // Absent fields default to "" so later getters, such as the sort
                                // and the question-type check, never see null.
                                routine.setDailyRoutineID(jDailyRoutineStudent.has("id") ? jDailyRoutineStudent.getString("id") : "");
                                routine.setDailyRoutineAction(jDailyRoutineStudent.has("action") ? jDailyRoutineStudent.getString("action") : "");
                                routine.setSelectedDate(jDailyRoutineStudent.has("start_date") ? jDailyRoutineStudent.getString("start_date") : "");
                                routine.setTime(jDailyRoutineStudent.has("start_time") ? jDailyRoutineStudent.getString("start_time") : "");
                                routine.setStudentID(jDailyRoutineStudent.has("student_id") ? jDailyRoutineStudent.getString("student_id") : "");


                                //GETTING QUESTION ID AND FORM IT
                                JSONObject jDailyRoutineQuestion = jIndexJsonObject.getJSONObject("DailyRoutineQuestion");
                                routine.setDailyRoutineQuestionID(jDailyRoutineQuestion.has("id") ? jDailyRoutineQuestion.getString("id") : "");
                                routine.setDailyRoutineQuestion(jDailyRoutineQuestion.has("question") ? jDailyRoutineQuestion.getString("question") : "");
                                routine.setDailyRoutineQuestionType(jDailyRoutineQuestion.has("question_type") ? jDailyRoutineQuestion.getString("question_type") : "");

                                //GETTING ALL THE OPTIONS UNDER A QUESTION
                                if (jDailyRoutineQuestion.has("DailyRoutineOption") && jDailyRoutineQuestion.get("DailyRoutineOption") instanceof JSONArray) {
                                    JSONArray jDailyRoutineOption = jDailyRoutineQuestion.getJSONArray("DailyRoutineOption");
                                    int mOptionLength = jDailyRoutineOption.length();
                                    if (mOptionLength > 0) {
                                        List<QuestionAnswerOption> mActualOptions = new ArrayList<>();
                                        for (int iOptionCount = 0; iOptionCount < mOptionLength; iOptionCount++) {

                                            // A malformed option entry is skipped on its own, and
                                            // the other options of the question are still
                                            // collected.
                                            try {
                                                JSONObject jIndex = jDailyRoutineOption.getJSONObject(iOptionCount);
                                                QuestionAnswerOption mQuestionAnswerOption = new QuestionAnswerOption();
                                                if (jIndex != null) {
                                                    String mQuestionID = "";
                                                    if (jIndex.has("question_id"))
                                                        mQuestionID = jIndex.getString("question_id");
                                                    // Question and option ids are trimmed so they can be
                                                    // matched against the answer ids trimmed below.
                                                    // Option text is stored as received here, but answer
                                                    // text is trimmed.
                                                    mQuestionAnswerOption.setQuestionID(mQuestionID.trim());
                                                    String mOptionID = "";
                                                    if (jIndex.has("id"))
                                                        mOptionID = jIndex.getString("id");
                                                    mQuestionAnswerOption.setOptionID(mOptionID.trim());

                                                    String mOption = "";
                                                    if (jIndex.has("options"))
                                                        mOption = jIndex.getString("options");
                                                    mQuestionAnswerOption.setOption(mOption);
                                                    mActualOptions.add(mQuestionAnswerOption);
                                                    AppUtils.warning("$$$Question ID " + mQuestionAnswerOption.getQuestionID());
                                                }
                                            } catch (JSONException jsonError) {
                                                jsonError.printStackTrace();
                                            }
                                        }
                                        // Set only when at least one option entry exists in the
                                        // array.
                                        routine.setActualAnswerOptions(mActualOptions);
                                    }
                                } else {
                                    AppUtils.debug("** Option Not Found");
                                }
                                AppUtils.debug("Q Type" + routine.getDailyRoutineQuestionType());

                                JSONObject jDailyRoutineCategory = jIndexJsonObject.getJSONObject("DailyRoutineCategory");
                                String mCategoryID = "";

                                if (jDailyRoutineCategory.has("id"))
                                    mCategoryID = jDailyRoutineCategory.getString("id");
                                routine.setDailyRoutineCategoryID(mCategoryID);
                                String mCategoryName = "";
                                if (jDailyRoutineCategory.has("name"))
                                    mCategoryName = jDailyRoutineCategory.getString("name");
                                routine.setDailyRoutineCategory(mCategoryName);

                                //SETTING DELETE-ABLE FEATURE
                                routine.setDeleteEnable(false);

                                if (jIndexJsonObject.has("DailyRoutineOptionAnswer")) {
                                    // getJSONArray throws if "DailyRoutineOptionAnswer" is present
                                    // but not an array. That exception is caught per item and
                                    // discards the whole routine, not just its answers.
                                    JSONArray jDailyRoutineOptionAnswer = jIndexJsonObject.getJSONArray("DailyRoutineOptionAnswer");
                                    if (jDailyRoutineOptionAnswer != null) {
                                        int mAnswerLength = jDailyRoutineOptionAnswer.length();
                                        ArrayList<QuestionAnswerOption> mAnsList = new ArrayList<>();

                                        for (int iOptionCount = 0; iOptionCount < mAnswerLength; iOptionCount++) {
                                            try {
                                                JSONObject jIndex = jDailyRoutineOptionAnswer.getJSONObject(iOptionCount);

                                                QuestionAnswerOption mAnsOption = new QuestionAnswerOption();

                                                if (jIndex != null) {

                                                    String mOptionID = "";
                                                    if (jIndex.has("option_id"))
                                                        mOptionID = jIndex.getString("option_id");
                                                    mAnsOption.setOptionID(mOptionID.trim());

                                                    // Answers to "textarea" questions are kept with just
                                                    // the option id: no question id, no text, and not
                                                    // marked checked. The type was stored as "" when
                                                    // absent, so equals() here never sees null.
                                                    if (routine.getDailyRoutineQuestionType().equals("textarea")) {
                                                        mAnsList.add(mAnsOption);
                                                    } else {
                                                        // Other answers are kept only when they carry a
                                                        // nested "DailyRoutineOption" object. Entries
                                                        // without one are logged and dropped, and every kept
                                                        // answer is marked checked.
                                                        if (jIndex.has("DailyRoutineOption") && jIndex.get("DailyRoutineOption") instanceof JSONObject) {
                                                            JSONObject jDailyRoutineOption = jIndex.getJSONObject("DailyRoutineOption");
                                                            if (jDailyRoutineOption != null) {
                                                                String mQuestionID = "";
                                                                // The question id comes from the answer entry
                                                                // itself, not from the nested option object.
                                                                if (jIndex.has("question_id"))
                                                                    mQuestionID = jIndex.getString("question_id");
                                                                mAnsOption.setQuestionID(mQuestionID.trim());
                                                                String mOption = "";
                                                                if (jDailyRoutineOption.has("options"))
                                                                    mOption = jDailyRoutineOption.getString("options");
                                                                mAnsOption.setOption(mOption.trim());

                                                                mAnsOption.setChecked(true);
                                                                mAnsList.add(mAnsOption);
                                                                AppUtils.warning("###Question ID " + mAnsOption.getQuestionID());
                                                            }
                                                        } else {
                                                            AppUtils.debug("*** No option found");
                                                        }
                                                    }
                                                    AppUtils.debug(" **Option ID " + mAnsOption.getOptionID());
                                                }
                                            } catch (JSONException jsonError) {
                                                jsonError.printStackTrace();
                                            }
                                        }
                                        // Set even when no answer entry qualifies, giving an empty
                                        // list in that case.
                                        routine.setAnswerOptions(mAnsList);
                                    }
                                }


                                //GETTING THE USER AND WRAPPING IT IN A LIST
                                JSONObject jUser = jIndexJsonObject.getJSONObject("User");
                                if (jUser != null) {
                                    User mUser = new User();

                                    String mUserID = "";
                                    if (jUser.has("id"))
                                        mUserID = jUser.getString("id");
                                    mUser.setUserID(mUserID);
                                    String mUserName = "";
                                    if (jUser.has("name"))
                                        mUserName = jUser.getString("name");
                                    mUser.setUserName(mUserName);
                                    String mUserType = "";
                                    if (jUser.has("user_type_id"))
                                        mUserType = jUser.getString("user_type_id");
                                    mUser.setUserType(mUserType);
                                    String mUserPhoto = "";
                                    if (jUser.has("profile_photo"))
                                        mUserPhoto = jUser.getString("profile_photo");
                                    mUser.setUserProfilePhoto(mUserPhoto);

                                    // The routine stores its user as a one-element list.
                                    ArrayList<User> mUserList = new ArrayList<>();
                                    mUserList.add(mUser);
                                    routine.setUserList(mUserList);
                                }
                                mDailyRoutineList.add(routine);
                                // Re-sorting after every add keeps the list in descending
                                // start_date order at each step. The comparison is plain string
                                // order, so it is chronological only when dates sort as text, such
                                // as year-month-day. A missing start_date is stored as "" and,
                                // since "" sorts below any other string, ends up last.
                                Collections.sort(mDailyRoutineList, Collections.reverseOrder(new Comparator<DailyRoutine>() {
                                    @Override
                                    public int compare(@NonNull DailyRoutine lhs, @NonNull DailyRoutine rhs) {
                                        return (lhs.getSelectedDate().compareTo(rhs.getSelectedDate()));
                                    }
                                }));
                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            parseError.printStackTrace();
            // Only JSONException is caught per item. Any other exception, such as a non-object
            // root, lands here and discards items already parsed, so callers get null instead of a
            // partial list.
            mDailyRoutineList = null;
        }
        return mDailyRoutineList;
    }

    /**
     * Method does the parsing from the response string and then returns
     * an ArrayList of Categories {@link Category}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link Category}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return ArrayList<Category> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static ArrayList<Category> parseCategory(String strParser) {
        ArrayList<Category> mCategoryList = null;
        try {
            JSONObject jParentObject = new JSONObject(strParser);
            if (jParentObject != null) {
                String mParentMessage = "";
                if (jParentObject.has("message"))
                    mParentMessage = jParentObject.getString("message");

                if ("1".equals(mParentMessage)) {
                    mCategoryList = new ArrayList<>();
                    // Same envelope as parseDailyRoutineList: "message" plus numbered items, so
                    // length() - 1 is the item count.
                    for (int iRootCount = 0; iRootCount < jParentObject.length() - 1; iRootCount++) {
                        try {
                            JSONObject jIndexObject = jParentObject.getJSONObject(iRootCount + "");
                            if (jIndexObject != null) {

                                // An item without a "DailyRoutineCategory" object throws, is
                                // caught per item and is skipped.
                                JSONObject jDailyRoutineCategory = jIndexObject.getJSONObject("DailyRoutineCategory");
                                if (jDailyRoutineCategory != null) {
                                    Category mCategory = new Category();
                                    String mCategoryID = "";
                                    if (jDailyRoutineCategory.has("id"))
                                        mCategoryID = jDailyRoutineCategory.getString("id");
                                    mCategory.setCategoryID(mCategoryID);

                                    String mCategoryName = "";
                                    if (jDailyRoutineCategory.has("name"))
                                        mCategoryName = jDailyRoutineCategory.getString("name");
                                    mCategory.setCategory(mCategoryName);
                                    mCategoryList.add(mCategory);
                                    AppUtils.debug(mCategory.getCategory());
                                }

                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            // Unlike parseDailyRoutineList, the failure is not printed here. Any parse error still
            // yields null.
            mCategoryList = null;
        }
        return mCategoryList;
    }


    /**
     * Method does the parsing from the response string and then returns
     * an ArrayList of Questions {@link Question}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link Question}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return ArrayList<Question> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static ArrayList<Question> parseQuestion(String strParser) {

        ArrayList<Question> mQuestionList = null;
        try {
            JSONObject jParentObject = new JSONObject(strParser);
            if (jParentObject != null) {
                String mParentMessage = "";
                if (jParentObject.has("message"))
                    mParentMessage = jParentObject.getString("message");

                if ("1".equals(mParentMessage)) {
                    mQuestionList = new ArrayList<>();
                    // Same envelope as the other parsers: "message" plus items keyed "0" to
                    // length() - 2.
                    for (int iRootCount = 0; iRootCount < jParentObject.length() - 1; iRootCount++) {
                        try {
                            JSONObject jIndexObject = jParentObject.getJSONObject(iRootCount + "");
                            if (jIndexObject != null) {

                                JSONObject jDailyRoutineQuestion = jIndexObject.getJSONObject("DailyRoutineQuestion");
                                if (jDailyRoutineQuestion != null) {
                                    Question mQuestion = new Question();
                                    String mQuestionID = "";
                                    if (jDailyRoutineQuestion.has("id"))
                                        mQuestionID = jDailyRoutineQuestion.getString("id");
                                    mQuestion.setQuestionID(mQuestionID);

                                    String mQuestionName = "";
                                    if (jDailyRoutineQuestion.has("question"))
                                        mQuestionName = jDailyRoutineQuestion.getString("question");
                                    mQuestion.setQuestionName(mQuestionName);

                                    String mQuestionOptionType = "";
                                    if (jDailyRoutineQuestion.has("question_type"))
                                        mQuestionOptionType = jDailyRoutineQuestion.getString("question_type");

                                    mQuestion.setQuestionOptionType(mQuestionOptionType);

                                    AppUtils.debug("Question " + mQuestion.getQuestionName());
                                    AppUtils.debug("Type " + mQuestion.getQuestionOptionType());

                                    // Unlike parseDailyRoutineList, options are read from the item
                                    // root, not from inside "DailyRoutineQuestion". A non-array
                                    // value makes getJSONArray throw, and the question is dropped
                                    // by the catch below.
                                    if (jIndexObject.has("DailyRoutineOption")) {
                                        JSONArray jArray = jIndexObject.getJSONArray("DailyRoutineOption");
                                        if (jArray != null) {
                                            int mOptionLength = jArray.length();
                                            ArrayList<QuestionAnswerOption> mAnswerOptionArrayList = new ArrayList<>();

                                            for (int iOption = 0; iOption < mOptionLength; iOption++) {
                                                // There is no per-option catch here, so one
                                                // malformed option throws out to the item catch and
                                                // the whole question is lost, including options
                                                // already read. Option ids are not trimmed in this
                                                // method.
                                                JSONObject jOption = jArray.getJSONObject(iOption);
                                                QuestionAnswerOption mAnswerOption = new QuestionAnswerOption();
                                                String mID = "";
                                                if (jOption.has("id"))
                                                    mID = jOption.getString("id");

                                                mAnswerOption.setOptionID(mID);
                                                String mOptionValue = "";
                                                if (jOption.has("options"))
                                                    mOptionValue = jOption.getString("options");


                                                mAnswerOption.setOption(mOptionValue);
                                                AppUtils.debug("option " + mAnswerOption.getOption());
                                                mAnswerOptionArrayList.add(mAnswerOption);
                                            }
                                            mQuestion.setAnswerOptions(mAnswerOptionArrayList);
                                        }
                                    }
                                    mQuestionList.add(mQuestion);
                                }
                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            // As in parseCategory, an unparseable response returns null without logging.
            mQuestionList = null;
        }
        return mQuestionList;
    }
}
