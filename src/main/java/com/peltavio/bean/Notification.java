/*
 * Holds one notification of the app in serializable form, with the acting user, the related feed
 * or attendance data, and a read flag. Setting the notification type also sets a short phrase,
 * notificationTypeDescripction, that follows the user's name. Setting the user type ID sets
 * userNameColor, using the same five IDs and colors as Message. Other setters shape the stored
 * text: the message is wrapped in double quotes, the time becomes "About X ago", and a photo name
 * gets the profile_photo base URL. The user-name and user-type setters throw on null or empty
 * input, while the others fall back to "".
 */
package com.peltavio.bean;

import android.graphics.Color;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Notification implements Serializable {
	private static final long serialVersionUID = 1L;
	private String notificationID;
	private String feedID;
	
	private String notificationType;
	
	/**
	 * Other users tied to this notification are kept as Notification objects, so each one reuses
	 * the user fields and setters of this class.
	 */
	private ArrayList<Notification> notifiedUsersList;
	private String notificationMessage;
	private String userID;
	private String userName;
	private String userProfile;
	private String userTypeID;
	private String checkInTime;
	
	
	public String getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(String checkInTime) {
		this.checkInTime = checkInTime;
	}
	
	private String childName;
	public String getChildName() {
		return childName;
	}
	public void setChildName(String childName) {
		this.childName = childName;
	}
	private String schoolName;
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	private String userProfilePhoto;	
	private String notificationFormattedTime;
	/**
	 * Derived in setUserTypeID. It stays 0 for a type ID outside "3" to "7".
	 */
	private int userNameColor;
	/**
	 * Derived in setNotificationType. It stays null if the type matches no branch.
	 */
	private String notificationTypeDescripction;
	private String limit;
	
	private String attnID;
	public String getAttnID() {
		return attnID;
	}
	public void setAttnID(String attnID) {
		this.attnID = attnID;
	}
	public String getAttendanceDate() {
		return attendanceDate;
	}
	public void setAttendanceDate(String attendanceDate) {
		this.attendanceDate = attendanceDate;
	}

	private String attendanceDate;
	
	public String getAbsentReason() {
		return absentReason;
	}
	public void setAbsentReason(String absentReason) {
		this.absentReason = absentReason;
	}
	private String absentReason;

	private String isRead;

	public String getDailySheetActivityOnDate() {
		return dailySheetActivityOnDate;
	}
	public void setDailySheetActivityOnDate(String dailySheetActivityOnDate) {
		this.dailySheetActivityOnDate = dailySheetActivityOnDate;
	}
	public String getDailySheetActivityOnTime() {
		return dailySheetActivityOnTime;
	}
	public void setDailySheetActivityOnTime(String dailySheetActivityOnTime) {
		this.dailySheetActivityOnTime = dailySheetActivityOnTime;
	}

	private String dailySheetActivityOnDate;
	private String dailySheetActivityOnTime;

	public String getNotificationID() {
		return notificationID;
	}
	public void setNotificationID(String notificationID) {
		this.notificationID = notificationID;
	}
	public String getFeedID() {
		return feedID;
	}
	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}
	public String getNotificationType() {
		return notificationType;
	}
	/**
	 * Maps each known type to its phrase by exact, case-sensitive match, except for "proximity".
	 * An unknown non-empty type is stored but leaves the description unchanged. Null or empty
	 * input stores "" and also leaves the description unchanged.
	 */
	public void setNotificationType(String notificationType) {
		if(AppUtils.stringNotEmpty(notificationType)){
			this.notificationType = notificationType;
			if("poll".equals(notificationType)){
				setNotificationTypeDescripction(" posted a poll ");
			}else if("announcement".equals(notificationType)){
				setNotificationTypeDescripction(" announced ");
			}else if("announcementcancel".equals(notificationType)){
				setNotificationTypeDescripction(" cancelled announcement ");
			}else if("event".equals(notificationType)){
				setNotificationTypeDescripction(" posted an event ");
			}else if("link".equals(notificationType)){
				setNotificationTypeDescripction(" posted a link ");
			}else if("eventcancel".equals(notificationType)){
				setNotificationTypeDescripction("  cancelled event");
			}else if("feedshare".equals(notificationType)){
				setNotificationTypeDescripction(" shared your feed ");
			}else if("like".equals(notificationType)){
				setNotificationTypeDescripction(" liked your feed ");
			}else if("comment".equals(notificationType)){
				setNotificationTypeDescripction(" commented on your feed ");
			}else if("commentlike".equals(notificationType)){
				setNotificationTypeDescripction(" liked your comment ");
			}else if("daily_routine".equals(notificationType)){
				setNotificationTypeDescripction(" a routine has been added for your child on ");
			}else if("student_absent".equals(notificationType)){
				setNotificationTypeDescripction(" has been marked absent on ");
			}else if("student_present".equals(notificationType)){
				setNotificationTypeDescripction(" has been marked present on ");
			}else if("student_late".equals(notificationType)){
				setNotificationTypeDescripction(" has been marked late on ");
			}else if("child_absent".equals(notificationType)){
				setNotificationTypeDescripction(" parent updated absent reason on ");
			}else if("post".equals(notificationType)){
				setNotificationTypeDescripction(" posted"); 
			}else if("picture".equals(notificationType)){
				setNotificationTypeDescripction(" posted an image");
			}else if("file".equals(notificationType)){
				setNotificationTypeDescripction(" posted a file");
				}else if("message".equals(notificationType)){
				setNotificationTypeDescripction(" sent you a message");
			}else if("link".equals(notificationType)){
				setNotificationTypeDescripction(" posted a link");
			}else if("video".equals(notificationType)){
				setNotificationTypeDescripction(" posted a video");
			}else if("proximity".equalsIgnoreCase(notificationType)){
				setNotificationTypeDescripction("\n\nThe bus is approaching your location");
			}else if("proximity".equalsIgnoreCase(notificationType)){
				setNotificationTypeDescripction("\n\nThe bus is approaching your location");
			}
            else if(notificationType.equals("marks")){
                setNotificationTypeDescripction(" has uploaded the marks");
            }
			
		}else{
			this.notificationType = "";
		}
		
	}
	
	public String getNotificationMessage() {
		return notificationMessage;
	}
	/**
	 * Wraps the text in double quotes, so hi is stored as "hi". Empty or null input is stored as
	 * "".
	 */
	public void setNotificationMessage(String notificationMessage) {
		if(AppUtils.stringNotEmpty(notificationMessage)){
			this.notificationMessage = "\"" +notificationMessage+"\"".trim();
		}else{
			this.notificationMessage = "";
		}
	}
	public ArrayList<Notification> getNotifiedUsersList() {
		return notifiedUsersList;
	}
	public void setNotifiedUsersList(ArrayList<Notification> notifiedUsersList) {
		this.notifiedUsersList = notifiedUsersList;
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
	/**
	 * Null or empty input throws and keeps the old name.
	 */
	public void setUserName(String userName) {
		if(AppUtils.stringNotEmpty(userName)){
			this.userName = userName;
		}else{
			throw new IllegalArgumentException("User Name Can't be null");
		}
	}
	public String getUserProfile() {
		return userProfile;
	}
	public void setUserProfile(String userProfile) {
		this.userProfile = userProfile;
	}
	public String getUserTypeID() {
		return userTypeID;
	}
	/**
	 * Stores the ID and sets userNameColor for "3" to "7", matching Message's sender colors.
	 * Another non-empty ID keeps the current color. Empty or null input throws.
	 */
	public void setUserTypeID(String userTypeID) {
		if(AppUtils.stringNotEmpty(userTypeID)){
			this.userTypeID = userTypeID;
			if("3".equals(userTypeID)){
				setUserNameColor(Color.parseColor("#0085c9"));
			}else if("4".equals(userTypeID)){
				setUserNameColor(Color.parseColor("#A15706"));
			}else if("6".equals(userTypeID)){
				setUserNameColor(Color.parseColor("#D72654"));
			}else if("5".equals(userTypeID)){
				setUserNameColor(Color.parseColor("#5DB00D"));
			}else if("7".equals(userTypeID)){
				setUserNameColor(Color.parseColor("#FF7E16"));
			}
	}else{
		throw new IllegalArgumentException("User Type id can't be null");
	}	
  }
	public String getUserProfilePhoto() {
		return userProfilePhoto;
	}
	/**
	 * Always prefixes the base URL, even for a value that is already a full URL. Empty input
	 * becomes "".
	 */
	public void setUserProfilePhoto(String userProfilePhoto) {
		if(AppUtils.stringNotEmpty(userProfilePhoto)){
			this.userProfilePhoto = "https://institution.school.example/profile_photo/"
					+ userProfilePhoto;
		}else{
			this.userProfilePhoto ="";
		}
		
	}
	public String getNotificationFormattedTime() {
		return notificationFormattedTime;
	}
	/**
	 * Turns a relative amount into a phrase: "5 mins" becomes "About 5 mins ago". Empty or null
	 * input becomes "".
	 */
	public void setNotificationFormattedTime(String notificationFormattedTime) {
		if(AppUtils.stringNotEmpty(notificationFormattedTime)){
			this.notificationFormattedTime = "About "+notificationFormattedTime+" ago";
		}else{
			this.notificationFormattedTime = "";
		}
		
	}
	public int getUserNameColor() {
		return userNameColor;
	}
	public void setUserNameColor(int userNameColor) {
		this.userNameColor = userNameColor;
	}
	public String getNotificationTypeDescripction() {
		return notificationTypeDescripction;
	}
	public void setNotificationTypeDescripction(String notificationTypeDescripction) {
		this.notificationTypeDescripction = notificationTypeDescripction;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
