/*
 * Serializable bean that holds one user's account, school, class, event and poll fields for list
 * and detail screens. Most accessors store and return values as they are. Two normalise their
 * input: getClassName turns null into an empty string, and setUserProfilePhoto stores an empty
 * string for null or empty input. setUserType also derives a name colour and a bracketed indicator
 * label from the type code. Because setUserType reads the designation while it runs,
 * setDesignation must be called first for a designation to appear in the indicator.
 */
package com.peltavio.bean;

import android.graphics.Color;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable{

	private String userName;

	private String childName;

	private String designation;

	private int schoolId;

	private String schoolName;

	private String userStatus;

	private String userEmail;

	private String userPassword;

	private String userType;

	private String userID;

	private String userProfilePhoto;

	/**
	 * Packed ARGB colour int from Color.parseColor. Only setUserType writes it here, and it stays
	 * 0 on a new object until a known type code arrives.
	 */
	private int userNameColor;

	// This is the user indicator used in the users list. e.g. (student), (parent), (teacher) etc
	private String userIndicator;

	private String className;

	private String studentRollNumber;

	private String sectionName;

	private String name;

	private String eventAttendingStatus;

	private String eventAttnID;

	private String parentName;

	private String pollOption;

	private boolean isSelected;

	private ArrayList<Privilege> userPrivileges;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getClassName() {
		// Null becomes an empty string, so callers always get a non-null value, even when
		// setClassName was never called or was given null.
		return className==null? "" : className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		// Non-empty codes are stored as given. Only the five codes handled below also update the
		// colour and indicator. Any other code, such as "9", keeps whatever colour and indicator
		// were already set, which on a fresh object are 0 and null.
		if (AppUtils.stringNotEmpty(userType)) {
			this.userType = userType;

			// Student
			if ("5".equals(userType)) {
				setUserNameColor(Color.parseColor("#5DB00D"));

				// The designation is read at the moment this runs, not kept in sync later. For
				// example, designation "Principal" with type "3" gives "(Principal)", while no
				// designation gives "(School)". Setting the designation afterwards does not change
				// the indicator.
				if (AppUtils.stringNotEmpty(getDesignation())) {
					setUserIndicator("(" + getDesignation() +")");
				} else {
					setUserIndicator("(Student)");
				}

			// Parent
			} else if ("6".equals(userType)) {
				setUserNameColor(Color.parseColor("#D72654"));

				if (AppUtils.stringNotEmpty(getDesignation())) {
					setUserIndicator("(" + getDesignation() +")");
				} else {
					setUserIndicator("(Parent)");
				}

			// Teacher
			} else if ("4".equals(userType)) {
				setUserNameColor(Color.parseColor("#A15706"));

				if (AppUtils.stringNotEmpty(getDesignation())) {
					setUserIndicator("(" + getDesignation() +")");
				} else {
					setUserIndicator("(Teacher)");
				}

			// School
			} else if ("3".equals(userType)) {
				setUserNameColor(Color.parseColor("#0085C9"));

				if (AppUtils.stringNotEmpty(getDesignation())) {
					setUserIndicator("(" + getDesignation() +")");
				} else {
					setUserIndicator("(School)");
				}

			} else if ("7".equals(userType)) {
				// Code "7" follows the same pattern as the others, falling back to "(Other)" when
				// no designation is set.
				setUserNameColor(Color.parseColor("#FF7E16"));

				if (AppUtils.stringNotEmpty(getDesignation())) {
					setUserIndicator("(" + getDesignation() + ")");
				} else {
					setUserIndicator("(Other)");
				}
			}

		} else {
			// Empty input is not stored. It is replaced by the student code "5" with the student
			// colour and the fixed "(Student)" indicator, and any designation is ignored in this
			// path.
			this.userType = "5";
			setUserNameColor(Color.parseColor("#5DB00D"));
			setUserIndicator("(Student)");
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserProfilePhoto() {
		return userProfilePhoto;
	}

	public void setUserProfilePhoto(String userProfilePhoto) {
		// Null or empty input is stored as an empty string, so once this setter has run the getter
		// never returns null.
		if (AppUtils.stringNotEmpty(userProfilePhoto)) {
			this.userProfilePhoto = userProfilePhoto;
		} else {
			this.userProfilePhoto = "";
		}
	}

	public int getUserNameColor() {
		return userNameColor;
	}

	public void setUserNameColor(int userNameColor) {
		this.userNameColor = userNameColor;
	}

	public String getUserIndicator() {
		return userIndicator;
	}

	public void setUserIndicator(String userIndicator) {
		this.userIndicator = userIndicator;
	}

	public String getEventAttendingStatus() {
		return eventAttendingStatus;
	}

	public void setEventAttendingStatus(String eventAttendingStatus) {
		this.eventAttendingStatus = eventAttendingStatus;
	}

	public String getPollOption() {
		return pollOption;
	}

	public void setPollOption(String pollOption) {
		this.pollOption = pollOption;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getEventAttnID() {
		return eventAttnID;
	}

	public void setEventAttnID(String eventAttnID) {
		this.eventAttnID = eventAttnID;
	}

	public String getStudentRollNumber() {
		return studentRollNumber;
	}

	public void setStudentRollNumber(String studentRollNumber) {
		this.studentRollNumber = studentRollNumber;
	}
}
