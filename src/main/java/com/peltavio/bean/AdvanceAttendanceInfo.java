/*
 * Serializable, cloneable per-student attendance record for a class section subject, holding
 * identifiers, names, a date and periods. setAttendance turns a word into both the stored text and
 * an int status. attedenceStatus holds one letter code per entry, which the isAll methods and
 * getAllStatus reduce to a single letter. getRollNumber and setUserProfile normalise blank values.
 * clone is shallow, so copies share every list with the original.
 */
package com.peltavio.bean;

import android.support.annotation.NonNull;

import com.peltavio.activities.AppConstants;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvanceAttendanceInfo implements Serializable, Cloneable {
	/**
	 * Letter codes tested by isAllPresent, isAllAbsent and isAllLate; UNASSIGNED matches the
	 * fallback that getAllStatus returns.
	 */
	public static final String PRESENT = "P";
	public static final String ABSENT = "A";
	public static final String LATE = "L";
	public static final String UNASSIGNED = "U";
	private String attendance;
	private String classId;
	private String userId;
	private String rollNumber;
	private String classSectionSubjectId;
	private String classSectionId;
	private String userProfile;
	private String classSectionName;
	private String SubjectName;
	private String studentName;
	private String date;
	/**
	 * Defaults to "1" until setCredits replaces it.
	 */
	private String credits="1";
	private boolean hasAttendance;

	public String getAttendance_upload_status() {
		return attendance_upload_status;
	}

	public void setAttendance_upload_status(String attendance_upload_status) {
		this.attendance_upload_status = attendance_upload_status;
	}

	private String attendance_upload_status;

	public String getAttendance_upload_timestamp() {
		return attendance_upload_timestamp;
	}

	public void setAttendance_upload_timestamp(String attendance_upload_timestamp) {
		this.attendance_upload_timestamp = attendance_upload_timestamp;
	}

	private String attendance_upload_timestamp;
	private int status;
	private Period period;
	/**
	 * Default check-in time, kept until setDefaultCheckInTime overrides it.
	 */
	private String defaultCheckInTime = "10:00:00";

	private String subjectId;
	private List<Period> periodList = new ArrayList<Period>();
	private List<Class> classList;
	/**
	 * Letter codes compared case-insensitively by the isAll methods; entries must be non-null
	 * there, since each one is dereferenced.
	 */
	private List<String> attedenceStatus = new ArrayList<String>();
	private List<String> attendanceRegister = new ArrayList<String>();
	private List<String> classSectionSubjectIdList = new ArrayList<String>();

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public List<String> getClassSectionSubjectIdList() {
		return classSectionSubjectIdList;
	}

	public void setClassSectionSubjectIdList(List<String> classSectionSubjectIdList) {
		this.classSectionSubjectIdList = classSectionSubjectIdList;
	}



	public List<String> getAttendanceRegister() {
		return attendanceRegister;
	}

	public void setAttendanceRegister(List<String> attendanceRegister) {
		this.attendanceRegister = attendanceRegister;
	}

	public boolean isHasAttendance() {
		return hasAttendance;
	}

	public void setHasAttendance(boolean hasAttendance) {
		this.hasAttendance = hasAttendance;
	}

	public String getUserProfile() {
		return userProfile;
	}

	/**
	 * Stores an empty string in place of any value AppUtils.stringNotEmpty rejects, so
	 * getUserProfile gives "" rather than that value.
	 */
	public void setUserProfile(String userProfile) {
		if (AppUtils.stringNotEmpty(userProfile))
			this.userProfile = userProfile;
		else
			this.userProfile = "";
	}

	public String getClassSectionId() {
		return classSectionId;
	}

	public void setClassSectionId(String classSectionId) {
		this.classSectionId = classSectionId;
	}

	public String getDefaultCheckInTime() {
		return defaultCheckInTime;
	}

	public void setDefaultCheckInTime(String defaultCheckInTime) {
		this.defaultCheckInTime = defaultCheckInTime;
	}

	/**
	 * Matching is case-sensitive: "present", "late" and "absent" set the matching AppConstants
	 * status, while any other non-empty word is stored but leaves the previous status unchanged. A
	 * value AppUtils.stringNotEmpty rejects clears attendance to "" and status to -1.
	 */
	public void setAttendance(String attendance) {
		if (AppUtils.stringNotEmpty(attendance)) {
			this.attendance = attendance;
			if ("present".equals(attendance)) {
				this.setStatus(AppConstants.PRESENT);
			} else if ("late".equals(attendance)) {
				this.setStatus(AppConstants.LATE);
			} else if ("absent".equals(attendance)) {
				this.setStatus(AppConstants.ABSENT);
			}
		} else {
			this.setStatus(-1);
			this.attendance = "";
		}
	}

	public String getAttendance() {
		return attendance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getAttedenceStatus() {
		return (attedenceStatus);
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassSectionSubjectId() {
		return classSectionSubjectId;
	}

	/**
	 * Whitespace-only roll numbers read back as "0", e.g. "  " gives "0"; null and other values
	 * are returned as stored.
	 */
	public String getRollNumber() {
		if (rollNumber != null && rollNumber.trim().length() == 0) {
			return "0";
		}
		return rollNumber;
	}

	public void setRollNumber(String rollNumber) {
		this.rollNumber = rollNumber;
	}

	public void setClassSectionSubjectId(String classSectionSubjectId) {
		this.classSectionSubjectId = classSectionSubjectId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClassSectionName() {
		return classSectionName;
	}

	public void setClassSectionName(String classSectionName) {
		this.classSectionName = classSectionName;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	/**
	 * Object.clone makes a shallow copy: period and all lists are shared, so setAllAttedenceStatus
	 * on a clone also changes the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<Period> getPeriodList() {
		return periodList;
	}

	public void setPeriodList(List<Period> periodList) {
		this.periodList = periodList;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public List<Class> getClassList() {
		return classList;
	}

	public void setClassList(List<Class> classList) {
		this.classList = classList;
	}

	/**
	 * Counts case-insensitive matches of "P" and compares the count with the size, so an empty
	 * list returns true and a null entry throws NullPointerException.
	 */
	public boolean isAllPresent() {
		int i = 0;
		for (String status : attedenceStatus) {
			if (status.equalsIgnoreCase("P")) {
				i++;
			}
		}
		return i == attedenceStatus.size();
	}

	/**
	 * Same counting as isAllPresent, for "A".
	 */
	public boolean isAllAbsent() {
		int i = 0;
		for (String status : attedenceStatus) {
			if (status.equalsIgnoreCase("A")) {
				i++;
			}
		}
		return i == attedenceStatus.size();
	}

	public boolean isAllLate() {
		int i = 0;
		for (String status : attedenceStatus) {
			if (status.equalsIgnoreCase("L")) {
				i++;
			}
		}
		return i == attedenceStatus.size();
	}

	/**
	 * Checks absent first, then late, then present, so an empty list gives "A"; for example
	 * ["P","p"] gives "P", and ["P","A"] falls through to "U".
	 */
	@NonNull
	public String getAllStatus() {
		return isAllAbsent() ? "A" : isAllLate() ? "L" : isAllPresent()
				? "P" : "U";
	}

	/**
	 * Replaces each entry, null or not, with status2 in place, keeping positions.
	 */
	public void setAllAttedenceStatus(String status2) {
		for (int i = 0; i < attedenceStatus.size(); i++) {
			String status = attedenceStatus.get(i);
			if (status != null) {
				attedenceStatus.set(i, status2);

			} else {
				attedenceStatus.set(i, status2);
			}
		}

	}

	/**
	 * Keeps the caller's list itself, so later changes to it show here and in getAllStatus.
	 */
	public void setAttedenceStatus(List<String> attedenceStatus) {
		this.attedenceStatus = attedenceStatus;
	}

}
