package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable bean holding a question bank entry, the user's answer, and the test the question
 * belongs to. Fields start as null or 0, and setters store values without checks.
 */
public class Question implements Serializable	{
	private static final long serialVersionUID = 1L;


	private String userID;	//logged in user
	private String categoryID;
	private String categoryName;

	//from question bank table
	private String questionID;   // Question ID
	private String questionName; // Question name
	private String questionHints;
	private String questionExplanation;
	private String answer; //Answer text
	private String questionOptionType;

	//for answers
	private ArrayList<QuestionAnswerOption> answerOptions;
	/**
	 * Answer date and time, and answerPostedDate, are plain strings; no format is enforced here.
	 */
	private String answerDate;
	private String answerTime;
	private String answerPostedDate;

	private String testInformationID; //unique test Information ID
	private String testName; //Test Name
	private String testScheduleDate; //Date on which test is scheduled
	/**
	 * Held as a string; which values count as true is not checked here.
	 */
	private String testIsConfidential;
	/**
	 * Held as a string with no unit or range enforced here.
	 */
	private String testTimeDuration; //time duration for the test
	/**
	 * Held as a string; which values count as true is not checked here.
	 */
	private String testIsTimeBound;
	private String testQuestionID; //unique ID for the question mapped during test creation
	/**
	 * Numeric option type, separate from questionOptionType; neither setter updates the other.
	 */
	private int optionType;
	/**
	 * Held as a string, so callers must parse it before counting.
	 */
	private String testNoOfQuestions; //no of questions
	private String testQuestionName;
	/**
	 * Set on its own and not derived from answerOptions.size(), so the two can differ.
	 */
	private int answerOptionCount; //no of answer options

	//for webview
	private String htmlType;

	/**
	 * @return htmlType
	 */
	public String getHtmlType() {
		return htmlType;
	}
	/**
	 * @param htmlType
	 */
	public void setHtmlType(String htmlType) {
		this.htmlType = htmlType;
	}	

	/**
	 * Method to get answer
	 */
	public String getAnswer() {
		return answer;
	}
	/**
	 * Method to set answer
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * getQuestionName Method
	 */
	public String getQuestionName() {
		return questionName;
	}
	/**
	 * setQuestionName method
	 * @param questionName
	 */
	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
	/**
	 * getQuestionID
	 */
	public String getQuestionID() {
		return questionID;
	}
	/**
	 * setQuestionID
	 * @param questionID
	 */
	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}
	/**
	 * getQuestionOptionType
	 */
	public String getQuestionOptionType() {
		return questionOptionType;
	}
	/**
	 * setQuestionOptionType
	 * @param questionOptionType
	 */
	public void setQuestionOptionType(String questionOptionType) {
		this.questionOptionType = questionOptionType;
	}
	/**
	 * @return answerOptions
	 */
	public ArrayList<QuestionAnswerOption> getAnswerOptions() {
		return answerOptions;
	}
	/**
	 * @param answerOptions the answerOptions to set
	 */
	public void setAnswerOptions(ArrayList<QuestionAnswerOption> answerOptions) {
		// Stores the caller's list by reference.
		this.answerOptions = answerOptions;
	}
	/**
	 * @return the answerPostedDate
	 */
	public String getAnswerPostedDate() {
		return answerPostedDate;
	}
	/**
	 * @param answerPostedDate the answerPostedDate to set
	 */
	public void setAnswerPostedDate(String answerPostedDate) {
		this.answerPostedDate = answerPostedDate;
	}	

	public int getOptionType() {
		return optionType;
	}
	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	/**
	 * @return the answerDate
	 */
	public String getAnswerDate() {
		return answerDate;
	}
	/**
	 * @param answerDate the answerDate to set
	 */
	public void setAnswerDate(String answerDate) {
		this.answerDate = answerDate;
	}
	/**
	 * @return the answerTime
	 */
	public String getAnswerTime() {
		return answerTime;
	}
	/**
	 * @param answerTime the answerTime to set
	 */
	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}	

	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getTestInformationID() {
		return testInformationID;
	}
	public void setTestInformationID(String testInformationID) {
		this.testInformationID = testInformationID;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public String getTestScheduleDate() {
		return testScheduleDate;
	}
	public void setTestScheduleDate(String testScheduleDate) {
		this.testScheduleDate = testScheduleDate;
	}
	public String getTestIsConfidential() {
		return testIsConfidential;
	}
	public void setTestIsConfidential(String testIsConfidential) {
		this.testIsConfidential = testIsConfidential;
	}
	public String getTestTimeDuration() {
		return testTimeDuration;
	}
	public void setTestTimeDuration(String testTimeDuration) {
		this.testTimeDuration = testTimeDuration;
	}
	public String getTestIsTimeBound() {
		return testIsTimeBound;
	}
	public void setTestIsTimeBound(String testIsTimeBound) {
		this.testIsTimeBound = testIsTimeBound;
	}
	public String getTestQuestionID() {
		return testQuestionID;
	}
	public void setTestQuestionID(String testQuestionID) {
		this.testQuestionID = testQuestionID;
	}
	public String getTestQuestionName() {
		return testQuestionName;
	}
	public void setTestQuestionName(String testQuestionName) {
		this.testQuestionName = testQuestionName;
	}
	public String getTestNoOfQuestions() {
		return testNoOfQuestions;
	}
	public void setTestNoOfQuestions(String testNoOfQuestions) {
		this.testNoOfQuestions = testNoOfQuestions;
	}
	public String getQuestionHints() {
		return questionHints;
	}
	public void setQuestionHints(String questionHints) {
		this.questionHints = questionHints;
	}
	public String getQuestionExplanation() {
		return questionExplanation;
	}
	public void setQuestionExplanation(String questionExplanation) {
		this.questionExplanation = questionExplanation;
	}
	public int getAnswerOptionCount() {
		return answerOptionCount;
	}
	public void setAnswerOptionCount(int answerOptionCount) {
		this.answerOptionCount = answerOptionCount;
	}


}
