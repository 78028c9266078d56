/*
 * Carries the configuration of one online test as a serializable bean: its identity and name,
 * question count and per-question score, timing, and yes/no rules for answering, hints,
 * navigation, shuffling, answer display, negative marking and repeat attempts. Each rule is stored
 * as a String rather than a boolean, so the class never decides what counts as on or off; that
 * reading belongs to whatever code consumes it. Setters can be called in any order, since no field
 * is derived from or checked against another. The class is final, so it cannot be subclassed.
 */
package com.peltavio.bean;

import java.io.Serializable;

public final class OnlineTestSetting  implements Serializable   {

	private static final long serialVersionUID = 1L;
	private String testInfoID;
	private String testName;
	private String questionCount;
	private String questionScore;
	/**
	 * Flag fields start as null until set, so a reader that compares them to a marker string must
	 * treat null as its own case.
	 */
	private String allQuestionAreCompulsoryToAnswer;
	private String canSeeHintsOfQuestions;
	private String gradesAreGivenAtTheEndOftheTest;
	private String canGoBackToPrevQuestions;
	private String shuffleTestQuestions;
	/**
	 * testTime is held independently of testIsTimeBound, so a time value may be present even when
	 * the test is not marked time bound.
	 */
	private String testTime;
	private String testIsTimeBound;
	private String testCanBeAttemptedAnyTime;
	private String isCorrectAnswerDisplayAtEndOfQuestion;
	private String isCorrectAnswerDisplayAtEndOfTest;
	private String isQuesHaveNegMarkingForAll;
	private String isQuesHaveNegMarking;
	/**
	 * negativeMark is stored apart from both negative-marking flags; nothing here ties the penalty
	 * to whether either flag is set.
	 */
	private String negativeMark;
	private String isQuesHaveSameScore;
	private String isMutilAttempt;
	private String isQuestionConfidential;
	/**
	 * The only numeric field, it starts at 0 rather than null, so a fresh instance reports zero
	 * attempts until setTestAttemptCount is called; no code here increments it or compares it with
	 * isMutilAttempt.
	 */
	private int testAttemptCount=0;
	
	
	public String getIsQuestionConfidential() {
		return isQuestionConfidential;
	}
	public void setIsQuestionConfidential(String isQuestionConfidential) {
		this.isQuestionConfidential = isQuestionConfidential;
	}
	public String getIsMutilAttempt() {
		return isMutilAttempt;
	}
	public void setIsMutilAttempt(String isMutilAttempt) {
		this.isMutilAttempt = isMutilAttempt;
	}
	public String getIsQuesHaveSameScore() {
		return isQuesHaveSameScore;
	}
	public void setIsQuesHaveSameScore(String isQuesHaveSameScore) {
		this.isQuesHaveSameScore = isQuesHaveSameScore;
	}
	public String getIsQuesHaveNegMarking() {
		return isQuesHaveNegMarking;
	}
	public void setIsQuesHaveNegMarking(String isQuesHaveNegMarking) {
		this.isQuesHaveNegMarking = isQuesHaveNegMarking;
	}
	public String getNegativeMark() {
		return negativeMark;
	}
	public void setNegativeMark(String negativeMark) {
		this.negativeMark = negativeMark;
	}
	public String getIsQuesHaveNegMarkingForAll() {
		return isQuesHaveNegMarkingForAll;
	}
	public void setIsQuesHaveNegMarkingForAll(String isQuesHaveNegMarkingForAll) {
		this.isQuesHaveNegMarkingForAll = isQuesHaveNegMarkingForAll;
	}
	public String getIsCorrectAnswerDisplayAtEndOfTest() {
		return isCorrectAnswerDisplayAtEndOfTest;
	}
	public void setIsCorrectAnswerDisplayAtEndOfTest(
			String isCorrectAnswerDisplayAtEndOfTest) {
		this.isCorrectAnswerDisplayAtEndOfTest = isCorrectAnswerDisplayAtEndOfTest;
	}
	public String getIsCorrectAnswerDisplayAtEndOfQuestion() {
		return isCorrectAnswerDisplayAtEndOfQuestion;
	}
	public void setIsCorrectAnswerDisplayAtEndOfQuestion(
			String isCorrectAnswerDisplayAtEndOfQuestion) {
		this.isCorrectAnswerDisplayAtEndOfQuestion = isCorrectAnswerDisplayAtEndOfQuestion;
	}
	public String getTestCanBeAttemptedAnyTime() {
		return testCanBeAttemptedAnyTime;
	}
	public void setTestCanBeAttemptedAnyTime(String testCanBeAttemptedAnyTime) {
		this.testCanBeAttemptedAnyTime = testCanBeAttemptedAnyTime;
	}
	public String getTestIsTimeBound() {
		return testIsTimeBound;
	}
	public void setTestIsTimeBound(String testIsTimeBound) {
		this.testIsTimeBound = testIsTimeBound;
	}
	public String getTestTime() {
		return testTime;
	}
	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}
	public String getShuffleTestQuestions() {
		return shuffleTestQuestions;
	}
	public void setShuffleTestQuestions(String shuffleTestQuestions) {
		this.shuffleTestQuestions = shuffleTestQuestions;
	}
	public String getCanGoBackToPrevQuestions() {
		return canGoBackToPrevQuestions;
	}
	public void setCanGoBackToPrevQuestions(String canGoBackToPrevQuestions) {
		this.canGoBackToPrevQuestions = canGoBackToPrevQuestions;
	}
	public String getGradesAreGivenAtTheEndOftheTest() {
		return gradesAreGivenAtTheEndOftheTest;
	}
	public void setGradesAreGivenAtTheEndOftheTest(
			String gradesAreGivenAtTheEndOftheTest) {
		this.gradesAreGivenAtTheEndOftheTest = gradesAreGivenAtTheEndOftheTest;
	}
	public String getCanSeeHintsOfQuestions() {
		return canSeeHintsOfQuestions;
	}
	public void setCanSeeHintsOfQuestions(String canSeeHintsOfQuestions) {
		this.canSeeHintsOfQuestions = canSeeHintsOfQuestions;
	}
	public String getAllQuestionAreCompulsoryToAnswer() {
		return allQuestionAreCompulsoryToAnswer;
	}
	public void setAllQuestionAreCompulsoryToAnswer(
			String allQuestionAreCompulsoryToAnswer) {
		this.allQuestionAreCompulsoryToAnswer = allQuestionAreCompulsoryToAnswer;
	}
	
	/**
	 * questionCount and questionScore are Strings, so any total score built from them needs
	 * parsing by the caller; a non-numeric value is not rejected here.
	 */
	public String getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}
	public String getQuestionScore() {
		return questionScore;
	}
	public void setQuestionScore(String questionScore) {
		this.questionScore = questionScore;
	}
	public String getTestInfoID() {
		return testInfoID;
	}
	public void setTestInfoID(String testInfoID) {
		this.testInfoID = testInfoID;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public int getTestAttemptCount() {
		return testAttemptCount;
	}
	/**
	 * Accepts any int, negative values included, since no range check is made.
	 */
	public void setTestAttemptCount(int testAttemptCount) {
		this.testAttemptCount = testAttemptCount;
	}
	
}
