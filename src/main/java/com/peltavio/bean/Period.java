/*
 * Describes one timetable period as a serializable bean: its number, timing, subject, teacher name
 * and teacher ID, links to the timetable and its detail row, a message, and a selection flag. All
 * values pass through plain getters and setters with no checks between them.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class Period  implements Serializable   {
	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 1L;
	private String periodID;
	private String periodNo;
	private String periodTiming;
	private String periodSubject;
	private String periodTeacher;
	private String timeTableID;
	private String timeTableDetailsID;
	private String message;
	/**
	 * The teacher ID is kept separately from the teacher name, so updating one leaves the other
	 * unchanged.
	 */
	private String periodTeacherID;
	/**
	 * A Boolean wrapper starting at false; setSelected(null) is accepted, after which getSelected
	 * returns null and unboxing it would throw NullPointerException. Under JavaBeans naming the
	 * property is selected.
	 */
	private Boolean isSelected = false;
	
	
	public String getPeriodID() {
		return periodID;
	}
	public void setPeriodID(String periodID) {
		this.periodID = periodID;
	}
	public String getPeriodNo() {
		return periodNo;
	}
	public void setPeriodNo(String periodNo) {
		this.periodNo = periodNo;
	}
	public String getPeriodTiming() {
		return periodTiming;
	}
	public void setPeriodTiming(String periodTiming) {
		this.periodTiming = periodTiming;
	}
	public String getPeriodSubject() {
		return periodSubject;
	}
	public void setPeriodSubject(String periodSubject) {
		this.periodSubject = periodSubject;
	}
	public String getPeriodTeacher() {
		return periodTeacher;
	}
	public void setPeriodTeacher(String periodTeacher) {
		this.periodTeacher = periodTeacher;
	}
	public String getTimeTableID() {
		return timeTableID;
	}
	public void setTimeTableID(String timeTableID) {
		this.timeTableID = timeTableID;
	}
	public String getTimeTableDetailsID() {
		return timeTableDetailsID;
	}
	public void setTimeTableDetailsID(String timeTableDetailsID) {
		this.timeTableDetailsID = timeTableDetailsID;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPeriodTeacherID() {
		return periodTeacherID;
	}
	public void setPeriodTeacherID(String periodTeacherID) {
		this.periodTeacherID = periodTeacherID;
	}
	public Boolean getSelected() {
		return isSelected;
	}
	public void setSelected(Boolean selected) {
		isSelected = selected;
	}
}
