/*
 * Holds one student's outcome for one online test as a serializable bean: who took it (name, roll
 * number, ID), which test (ID, title, attempt date) and the question and mark tallies. Every
 * value, counts and date included, is kept as a String exactly as set, so callers must parse and
 * format it; the class only stores and returns values and does no arithmetic.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class OnlineTestResult  implements Serializable   {
	/**
	 * Fixed at 1L, so serialized instances stay readable after fields are added; fields absent
	 * from an older stream come back as null.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ID;
	private String studentName;
	private String testAttemptedDate;
	private String testInformationTitle;
	/**
	 * Nothing here checks that answered plus unanswered equals the total, or that right plus wrong
	 * equals answered; callers that fill these must keep them consistent.
	 */
	private String totalQuestion;
	private String answeredQuestion;
	private String unAnsweredQuestion;
	private String rightAnswered;
	private String wrongAnswered;
	private String totalMarks;
	private String rollNumber;
	private String testID;
	private String marksObtained;
	
	public String getID() {
		return ID;
	}
	/**
	 * The parameter is spelled iD so it does not shadow the field ID, which is why no this prefix
	 * is needed.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	
	public String getTestAttemptedDate() {
		return testAttemptedDate;
	}
	public void setTestAttemptedDate(String testAttemptedDate) {
		this.testAttemptedDate = testAttemptedDate;
	}
	public String getTestInformationTitle() {
		return testInformationTitle;
	}
	public void setTestInformationTitle(String testInformationTitle) {
		this.testInformationTitle = testInformationTitle;
	}
	public String getTotalQuestion() {
		return totalQuestion;
	}
	public void setTotalQuestion(String totalQuestion) {
		this.totalQuestion = totalQuestion;
	}
	public String getAnsweredQuestion() {
		return answeredQuestion;
	}
	public void setAnsweredQuestion(String answeredQuestion) {
		this.answeredQuestion = answeredQuestion;
	}
	public String getUnAnsweredQuestion() {
		return unAnsweredQuestion;
	}
	public void setUnAnsweredQuestion(String unAnsweredQuestion) {
		this.unAnsweredQuestion = unAnsweredQuestion;
	}
	public String getRightAnswered() {
		return rightAnswered;
	}
	public void setRightAnswered(String rightAnswered) {
		this.rightAnswered = rightAnswered;
	}
	public String getWrongAnswered() {
		return wrongAnswered;
	}
	public void setWrongAnswered(String wrongAnswered) {
		this.wrongAnswered = wrongAnswered;
	}
	public String getTotalMarks() {
		return totalMarks;
	}
	public void setTotalMarks(String totalMarks) {
		this.totalMarks = totalMarks;
	}
	public String getRollNumber() {
		return rollNumber;
	}
	public void setRollNumber(String rollNumber) {
		this.rollNumber = rollNumber;
	}
	public String getTestID() {
		return testID;
	}
	public void setTestID(String testID) {
		this.testID = testID;
	}
	public String getMarksObtained() {
		return marksObtained;
	}
	public void setMarksObtained(String marksObtained) {
		this.marksObtained = marksObtained;
	}
	
}
