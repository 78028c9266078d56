/*
 * Serializable, cloneable attendance record for one user on a selected date, which also carries
 * report filters (date range, report type) and day totals as strings. setAttendance maps a word to
 * an int status. attedenceStatus holds per-entry letter codes that the isAll methods and
 * getAllStatus collapse into one code, and setAllAttedenceStatus overwrites them all. Unlike the
 * "U" in AdvanceAttendanceInfo, the unassigned code here is an empty string. clone is shallow, so
 * copies share lists and period.
 */
package com.peltavio.bean;

import android.support.annotation.NonNull;

import com.peltavio.activities.AppConstants;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttendanceInfo implements Serializable ,Cloneable {
	
	/**
	 * Letter codes the isAll methods test; UNASSIGNED is "", which is also what getAllStatus
	 * returns when no single code covers every entry.
	 */
	public static final String PRESENT = "P";
	public static final String ABSENT = "A";
	public static final String LATE = "L";
	public static final String UNASSIGNED = "";
	
	/**
	 * Explicit serial version, so Java serialization does not compute one from the class
	 * structure.
	 */
	private static final long serialVersionUID = 1L;
		private String userID;
		private String userName;
		private String userProfile;
		private String classID;
		private String sectionID;
		private String teacherID;
		private String parentID;
	    private String attendance;
	    private String checkinTime;
	    private String selectedDate;
		private String attdenceDescrpction;
		private String userTypeID;
		private String rollNumber;
		/**
		 * Start time is kept as separate minute and hour ints, each 0 unless set.
		 */
		private int startMin;
		private int startHour;
		private String parentTypeID;
		private String fromDate;
		private String toDate;
		private String schoolID;
		private String classSectionID;
		private String reportType;
		private String defaultCheckInTime;
		private String attnID;
		/**
		 * presentDays, lateDays and absentDays hold day totals as strings, unlike the int counts
		 * in AttendanceReport.
		 */
		private String presentDays;
		private String lateDays;
		private String absentDays;
		private String absentReasonID;

	private String classSectionSubjectId;
	    
	    public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
		/**
		 * Int status set by setAttendance from AppConstants, or -1 when attendance is cleared; 0
		 * until either setter runs.
		 */
		private int status;
		
		
		
		/**
		 * Object.clone copies fields shallowly, so attedenceStatus, periodList and period are
		 * shared with the copy.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		public List<String> getAttedenceStatus() {
			return (attedenceStatus);
		}
		/**
		 * Case-sensitive: only "present", "late" and "absent" change status, and another non-empty
		 * word is stored with the old status kept. A value AppUtils.stringNotEmpty rejects stores
		 * "" and status -1.
		 */
		public void setAttendance(String attendance) {
			if(AppUtils.stringNotEmpty(attendance)){
				this.attendance=attendance;
				if("present".equals(attendance))
				this.setStatus(AppConstants.PRESENT);
				else
					if("late".equals(attendance))
						this.setStatus(AppConstants.LATE);
						else
							if("absent".equals(attendance))
						this.setStatus(AppConstants.ABSENT);
			}else{
				this.setStatus(-1);
				this.attendance="";
			}
		}
		/**
		 * Counts entries equal to "P" ignoring case and is true when every entry matches,
		 * including when the list is empty; a null entry throws NullPointerException.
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
		 * Same count as isAllPresent, for "A".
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
		/**
		 * Same count, for "L".
		 */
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
		 * Absent is tested first, so an empty list yields "A"; ["l","L"] yields "L", while
		 * ["P","L"] matches none and yields "".
		 */
		@NonNull
		public String getAllStatus() {
			return isAllAbsent() ? "A" : isAllLate() ? "L" : isAllPresent()
					? "P" : "";
		}
		/**
		 * Overwrites each entry, null or not, with status2 at the same index.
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
		public void setAttedenceStatus(List<String> attedenceStatus) {
			this.attedenceStatus = attedenceStatus;
		}
		/**
		 * Initialised at construction despite being declared after the methods; setAttedenceStatus
		 * replaces it wholesale and keeps the caller's list.
		 */
		private List<String> attedenceStatus=new ArrayList<String>();
		public String getAttnID() {
			return attnID;
		}
		public void setAttnID(String attnID) {
			this.attnID = attnID;
		}
		public String getDefaultCheckInTime() {
			return defaultCheckInTime;
		}
		public void setDefaultCheckInTime(String defaultCheckInTime) {
			this.defaultCheckInTime = defaultCheckInTime;
		}
		public String getUserID() {
			return userID;
		}
		public void setUserID(String userID) {
			this.userID = userID;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserProfile() {
			return userProfile;
		}
		public void setUserProfile(String userProfile) {
			this.userProfile = userProfile;
		}
		
		public String getAttdenceDescrpction() {
			return attdenceDescrpction;
		}
		/**
		 * A value AppUtils.stringNotEmpty rejects is stored as "", so the getter returns "" rather
		 * than that value.
		 */
		public void setAttdenceDescrpction(String attdenceDescrpction) {
			if(AppUtils.stringNotEmpty(attdenceDescrpction))
				this.attdenceDescrpction = attdenceDescrpction;
				else
					this.attdenceDescrpction="";
			
		}
		public String getUserTypeID() {
			return userTypeID;
		}
		public void setUserTypeID(String userTypeID) {
			this.userTypeID = userTypeID;
		}
		public String getSectionID() {
			return sectionID;
		}
		public void setSectionID(String sectionID) {
			this.sectionID = sectionID;
		}
		public String getClassID() {
			return classID;
		}
		public void setClassID(String classID) {
			this.classID = classID;
		}
		public String getTeacherID() {
			return teacherID;
		}
		public void setTeacherID(String teacherID) {
			this.teacherID = teacherID;
		}
		public String getCheckinTime() {
			return checkinTime;
		}
		public void setCheckinTime(String checkinTime) {
			this.checkinTime = checkinTime;
		}
		public String getSelectedDate() {
			return selectedDate;
		}
		public void setSelectedDate(String selectedDate) {
			this.selectedDate = selectedDate;
		}
		public String getAttendance() {
			return attendance;
		}
		public String getRollNumber() {
			return rollNumber;
		}
		public void setRollNumber(String rollNumber) {
			this.rollNumber = rollNumber;
		}
		public String getParentID() {
			return parentID;
		}
		public void setParentID(String parentID) {
			this.parentID = parentID;
		}
		public String getParentTypeID() {
			return parentTypeID;
		}
		public void setParentTypeID(String parentTypeID) {
			this.parentTypeID = parentTypeID;
		}
		public String getFromDate() {
			return fromDate;
		}
		public void setFromDate(String fromDate) {
			this.fromDate = fromDate;
		}
		public String getToDate() {
			return toDate;
		}
		public void setToDate(String toDate) {
			this.toDate = toDate;
		}
		public String getClassSectionID() {
			return classSectionID;
		}
		public void setClassSectionID(String classSectionID) {
			this.classSectionID = classSectionID;
		}
		public String getSchoolID() {
			return schoolID;
		}
		public void setSchoolID(String schoolID) {
			this.schoolID = schoolID;
		}
		/**
		 * Written by both setStudentSelected and setIsStudentSelected.
		 */
		private boolean isStudentSelected;

	public boolean isStudentSelected() {
			return isStudentSelected;
		}
		public void setStudentSelected(boolean isStudentSelected) {
			this.isStudentSelected = isStudentSelected;
		}
		public String getReportType() {
			return reportType;
		}
		public void setReportType(String reportType) {
			this.reportType = reportType;
		}
		public String getPresentDays() {
			return presentDays;
		}
		public void setPresentDays(String presentDays) {
			this.presentDays = presentDays;
		}
		public String getLateDays() {
			return lateDays;
		}
		public void setLateDays(String lateDays) {
			this.lateDays = lateDays;
		}
		public String getAbsentDays() {
			return absentDays;
		}
		public void setAbsentDays(String absentDays) {
			this.absentDays = absentDays;
		}
		public int getStartMin() {
			return startMin;
		}
		public void setStartMin(int startMin) {
			this.startMin = startMin;
		}
		public int getStartHour() {
			return startHour;
		}
		public void setStartHour(int startHour) {
			this.startHour = startHour;
		}
		public String getAbsentReasonID() {
			return absentReasonID;
		}
		public void setAbsentReasonID(String absentReasonID) {
			this.absentReasonID = absentReasonID;
		}
		public void setIsStudentSelected(boolean isStudentSelected) {
			this.isStudentSelected = isStudentSelected;
		}

	/**
	 * Starts as an empty list, so getPeriodList returns non-null until setPeriodList is given
	 * null.
	 */
	private List<Period> periodList = new ArrayList<Period>();
	private Period period;

	public List<Period> getPeriodList() {
		return periodList;
	}

	public void setPeriodList(List<Period> periodList) {
		this.periodList = periodList;
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	public String getClassSectionSubjectId() {
		return classSectionSubjectId;
	}

	public void setClassSectionSubjectId(String classSectionSubjectId) {
		this.classSectionSubjectId = classSectionSubjectId;
	}
}
