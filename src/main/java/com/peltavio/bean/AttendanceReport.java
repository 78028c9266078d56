/*
 * Serializable holder for one attendance summary. It keeps the request side (logged-in user and
 * type, student, start and end dates, class, section and subject IDs) and the result side (day
 * counts and percentages per outcome). No value is computed here; each field is set and read back
 * as given, so the caller must fill in totals and percentages consistently.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class AttendanceReport implements Serializable {
	/**
	 * Explicit serial version, so Java serialization does not compute one from the class
	 * structure.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Day counts per outcome; they are ints, so each reads 0 until its setter runs.
	 */
	private int presentDays;
	
	private int absentDays;
	
	private int lateDays;
	
	/**
	 * Unassigned counterpart of the present, absent and late counts.
	 */
	private int unasignedDays;

	/**
	 * Percentages are whole numbers and are not checked against the counts or totalDays, so any
	 * rounding happens before they are set.
	 */
	private int presentPercentage;
	
	private int absentPercentage;
	
	private int latePercentage;
	
	/**
	 * Stored as given; not derived from the four counts.
	 */
	private int totalDays;

	
	private int unasignedPercentage;
	
	private String loggedInUserID;
	
	private String studentID;
	
	private String loggedInUserTypeID;
	
	/**
	 * Period bounds are kept as strings, with no format checked here.
	 */
	private String startDate;
	
	private String endDate;

	
	
	/**
	 * Snake-case IDs, reached through getClass_id, getClass_section_id and
	 * getClass_section_subject_id.
	 */
	private String class_id;
	private String class_section_id;
	private String class_section_subject_id;

	public String getLoggedInUserID() {
		return loggedInUserID;
	}

	public void setLoggedInUserID(String loggedInUserID) {
		this.loggedInUserID = loggedInUserID;
	}

	public String getStudentID() {
		return studentID;
	}

	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLoggedInUserTypeID() {
		return loggedInUserTypeID;
	}

	public void setLoggedInUserTypeID(String loggedInUserTypeID) {
		this.loggedInUserTypeID = loggedInUserTypeID;
	}

	public int getPresentDays() {
		return presentDays;
	}

	public void setPresentDays(int presentDays) {
		this.presentDays = presentDays;
	}

	public int getAbsentDays() {
		return absentDays;
	}

	public void setAbsentDays(int absentDays) {
		this.absentDays = absentDays;
	}

	public int getLateDays() {
		return lateDays;
	}

	public void setLateDays(int lateDays) {
		this.lateDays = lateDays;
	}

	public int getUnasignedDays() {
		return unasignedDays;
	}

	public void setUnasignedDays(int unasignedDays) {
		this.unasignedDays = unasignedDays;
	}

	public int getPresentPercentage() {
		return presentPercentage;
	}

	public void setPresentPercentage(int presentPercentage) {
		this.presentPercentage = presentPercentage;
	}

	public int getAbsentPercentage() {
		return absentPercentage;
	}

	public void setAbsentPercentage(int absentPercentage) {
		this.absentPercentage = absentPercentage;
	}

	public int getLatePercentage() {
		return latePercentage;
	}

	public void setLatePercentage(int latePercentage) {
		this.latePercentage = latePercentage;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}

	public int getUnasignedPercentage() {
		return unasignedPercentage;
	}

	public void setUnasignedPercentage(int unasignedPercentage) {
		this.unasignedPercentage = unasignedPercentage;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_section_id() {
		return class_section_id;
	}

	public void setClass_section_id(String class_section_id) {
		this.class_section_id = class_section_id;
	}

	public String getClass_section_subject_id() {
		return class_section_subject_id;
	}

	public void setClass_section_subject_id(String class_section_subject_id) {
		this.class_section_subject_id = class_section_subject_id;
	}

	
	

}
