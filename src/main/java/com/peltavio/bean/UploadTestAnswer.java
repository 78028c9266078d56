/*
 * Holds a student id, a test information id, a question count and the answers, each as a String,
 * plus a list of test question ids.
 */
package com.peltavio.bean;

import java.util.List;

/**
 * Unlike PostedFeed, Question, Subject and UpdateProfileImageReponse, it does not implement
 * Serializable.
 */
public class UploadTestAnswer {
	
	private String studentID;
	/**
	 * The count is a String, and nothing here checks it against the size of testQuestionIDs.
	 */
	private String noOfQuestion;
	private String answersToBeUploaded;
	private List<String> testQuestionIDs;
	private String testInformationID;
	
	public String getStudentID() {
		return studentID;
	}
	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}
	public String getNoOfQuestion() {
		return noOfQuestion;
	}
	public void setNoOfQuestion(String noOfQuestion) {
		this.noOfQuestion = noOfQuestion;
	}
	public String getAnswersToBeUploaded() {
		return answersToBeUploaded;
	}
	public void setAnswersToBeUploaded(String answersToBeUploaded) {
		this.answersToBeUploaded = answersToBeUploaded;
	}
	/**
	 * @return testQuestionIDs
	 */
	public List<String> getTestQuestionIDs() {
		// Returns the stored list itself, so changes the caller makes show up here.
		return testQuestionIDs;
	}
	/**
	 * @param testQuestionIDs the testQuestionIDs to set
	 */
	public void setTestQuestionIDs(List<String> testQuestionIDs) {
		this.testQuestionIDs = testQuestionIDs;
	}
	/**
	 * @return the testInformationID
	 */
	public String getTestInformationID() {
		return testInformationID;
	}
	/**
	 * @param testInformationID the testInformationID to set
	 */
	public void setTestInformationID(String testInformationID) {
		this.testInformationID = testInformationID;
	}

}
