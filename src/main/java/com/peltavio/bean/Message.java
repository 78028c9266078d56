/*
 * Holds one message of the app's messaging feature in serializable form, with its sender, an
 * optional parent message it replies to, its receivers and reply details. Many setters normalize
 * what they receive: null or empty text becomes "" or "no", relative profile-picture names get a
 * fixed base URL, and a received date keeps only its part before the first space. A few setters
 * throw IllegalArgumentException on null or empty input instead. Type IDs from "3" to "7" also set
 * an int color field, through setMessageSenderTypeID for the sender and setProfileIndicator for
 * the parent user. setProfileIndicator reads messageParentUserTypeID, so
 * setMessageParentUserTypeID must run first.
 */
package com.peltavio.bean;

import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Message implements Serializable {
	/**
	 * A fixed serialVersionUID lets Java serialization read back instances written before
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String messageID;
	private String messageSubject;
	private String messageBody;
	private String messageSenderID;
	private String messageSenderName;
	private String messageSenderProfilePic;
	private String messageSenderTypeID;
	private String messageRecivedDate;
	private String loggedInUserID;
	private String messageReplyFavourite;
	private String profileIndicator;
	/**
	 * Written only by setProfileIndicator, from messageParentUserTypeID. It stays 0 when that type
	 * is not one of the five known IDs.
	 */
	private int profileNameColorCode;
	//for reply message data type
	private String messageParentID;
	private String messageParentUserID;
	private String messageParentUserName;
	private String messageParentUserProfilePicture;
	private String messageParentUserTypeID;
	private String parentFavourite;
	//ArrayList for multiple reciver
	private ArrayList<String>mutipleReciverID;
	//for receiver data fetching
	private String messageRecevierID;
	private String messageReceiverName;
	private String messageReceiverProfilePicture;
	private String messageReceiverProfileType;
	/**
	 * Receivers are kept as Message objects, so one receiver's name, picture and type reuse this
	 * class's setters.
	 */
	private ArrayList<Message> messageReceiverArrayList;
	//For reply body
	private String replyMessageID;
	private String replyMessgaeBody;
	private String replyMessageUserID;
	private String replyMessageUserName;
	private String replyMessageUserProfilePicture;
	private String replyMessageUserProfileTypeID;
	private String replyMessgeSubject;
	private String replyMessageRecivedDate;
	private String userDesignation;
	 private String classSection;
	 private String isRead;
	 /**
	  * Written by setMessageSenderTypeID. It keeps its previous value, 0 by default, for an
	  * unrecognized sender type.
	  */
	 private int messageSenderColorCode;
	 private boolean hasAttachment;

	/**
	 * Marked transient so Java serialization skips it. fileUriString carries the same value across
	 * serialization, and getFileUri rebuilds this field from it.
	 */
	private transient Uri fileUri;
	private String fileUriString;

	 private String path;
	public boolean isHasAttachment() {
		return hasAttachment;
	}

	public void setHasAttachment(boolean hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public String getClassSection() {
		return classSection;
	}

	public void setClassSection(String classSection) {
		this.classSection = classSection;
	}

	public String getUserDesignation() {
		return userDesignation;
	}

	public void setUserDesignation(String userDesignation) {
		this.userDesignation = userDesignation;
	}
	
	

	/**
	 * After deserialization fileUri is null while fileUriString survives, so the first call parses
	 * the string and caches the result. It returns null only when no URI was ever set.
	 */
	public Uri getFileUri() {
		if (fileUri == null && fileUriString != null) {
			fileUri = Uri.parse(fileUriString);
		}
		return fileUri;
	}
	/**
	 * Updates both fields together, so the string form always matches the Uri that gets
	 * serialized. Passing null clears both.
	 */
	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
		this.fileUriString = fileUri != null ? fileUri.toString() : null;
	}
	public String getMessageID() {
		return messageID;
	}
	/**
	 * After this setter runs the field is never null: null or empty input is stored as "". The
	 * same pattern applies to the subject, body and sender-name setters.
	 */
	public void setMessageID(String messageID) {
		if(AppUtils.stringNotEmpty(messageID)){
			this.messageID = messageID;
		}else{
			this.messageID="";
		}
	}
	public String getMessageSubject() {
		return messageSubject;
	}
	public void setMessageSubject(String messageSubject) {
		if(AppUtils.stringNotEmpty(messageSubject)){
			this.messageSubject = messageSubject;
		}else{
			this.messageSubject="";
		}
	}
	public String getMessageBody() {
		return messageBody;
	}
	public void setMessageBody(String messageBody) {
		if(AppUtils.stringNotEmpty(messageBody)){
			this.messageBody = messageBody;
		}else{
			this.messageBody="";
		}
	}
	public String getMessageSenderID() {
		return messageSenderID;
	}
	/**
	 * The field is cleared to "" before the exception, so a caller that catches it is left with an
	 * empty sender ID rather than the old one.
	 */
	public void setMessageSenderID(String messageSenderID) {
		if(!AppUtils.stringNotEmpty(messageSenderID)){
			this.messageSenderID = "";
			throw new IllegalArgumentException("Message Sender ID Should n't be null or empty");
		}else{
			this.messageSenderID = messageSenderID;	
		}
	}
	public String getMessageRecivedDate() {
		return messageRecivedDate;
	}
	/**
	 * Keeps only the text before the first space, so "d t" is stored as "d". Input with no space
	 * is kept whole, and input starting with a space leaves "". Null or empty input is stored as
	 * "".
	 */
	public void setMessageRecivedDate(@NonNull String messageRecivedDate) {
		if(AppUtils.stringNotEmpty(messageRecivedDate)){
			// keep only the date part of "date time"
			String[] array = messageRecivedDate.split(" ");
			if(array[0] != null){
				this.messageRecivedDate = array[0];
			}
		}else{
			this.messageRecivedDate = "";
		}
		
	}
	public String getMessageSenderName() {
		return messageSenderName;
	}
	public void setMessageSenderName(String messageSenderName) {
		if(AppUtils.stringNotEmpty(messageSenderName)){
			this.messageSenderName = messageSenderName;
		}else{
			this.messageSenderName="";
		}
	}
	public String getMessageSenderTypeID() {
		return messageSenderTypeID;
	}
	/**
	 * Besides storing the ID, picks the sender color for IDs "3" to "7". Any other non-empty ID is
	 * stored but leaves the color unchanged. Empty or null input throws, and the old ID is kept.
	 */
	public void setMessageSenderTypeID(String messageSenderTypeID) {
		if(AppUtils.stringNotEmpty(messageSenderTypeID)){
			this.messageSenderTypeID = messageSenderTypeID;
			if("6".equals(messageSenderTypeID)){
				setMessageSenderColorCode(Color.parseColor("#D72654"));
						
			}else if("5".equals(messageSenderTypeID)){
				setMessageSenderColorCode(Color.parseColor("#5DB00D"));	
			}else if("4".equals(messageSenderTypeID)){
				setMessageSenderColorCode(Color.parseColor("#A15706"));
			}else if("3".equals(messageSenderTypeID)){
				setMessageSenderColorCode(Color.parseColor("#0085c9"));
			}else if("7".equals(messageSenderTypeID)){
				setMessageSenderColorCode(Color.parseColor("#FF7E16"));
			}
		}else{
			throw new IllegalArgumentException("Message Sender Type Should n't be null or empty");
		}
	}
	
	public int getMessageSenderColorCode() {
		return messageSenderColorCode;
	}
	public void setMessageSenderColorCode(int messageSenderColorCode) {
		this.messageSenderColorCode = messageSenderColorCode;
	}
	public String getMessageSenderProfilePic() {
		return messageSenderProfilePic;
	}
	/**
	 * A value containing "cloudinary" or "institution" is treated as an absolute URL and kept as
	 * is. Any other non-empty value is taken as a file name and prefixed with the profile_photo
	 * base URL. Empty input becomes "".
	 */
	public void setMessageSenderProfilePic(String messageSenderProfilePic) {
		if(AppUtils.stringNotEmpty(messageSenderProfilePic)){
			if(messageSenderProfilePic.contains("cloudinary") || messageSenderProfilePic.contains("institution")){
				this.messageSenderProfilePic = messageSenderProfilePic;
			}else{
			this.messageSenderProfilePic = "https://institution.school.example/profile_photo/" + messageSenderProfilePic;
			}
		}else{
			this.messageSenderProfilePic = "";
		}
	}
	public String getLoggedInUserID() {
		return loggedInUserID;
	}
	/**
	 * Rejects null or empty input with an exception and leaves the previous value in place.
	 */
	public void setLoggedInUserID(String loggedInUserID) {
		if(!AppUtils.stringNotEmpty(loggedInUserID)){
			throw new IllegalArgumentException("loggedInUserID cann't be null or empty");
		}else{
			this.loggedInUserID = loggedInUserID;
		}
		
	}
	
	public String getMessageReplyFavourite() {
		return messageReplyFavourite;
	}
	/**
	 * A missing flag defaults to the string "no", so callers can compare against "no" without a
	 * null check.
	 */
	public void setMessageReplyFavourite(String messageReplyFavourite) {
		if(AppUtils.stringNotEmpty(messageReplyFavourite)){
			this.messageReplyFavourite = messageReplyFavourite;
		}else{
			this.messageReplyFavourite = "no";
		}
	}
	public String getParentFavourite() {
		return parentFavourite;
	}
	/**
	 * Same "no" default as setMessageReplyFavourite. It also prints the accepted value to standard
	 * output.
	 */
	public void setParentFavourite(String parentFavourite) {
		if(AppUtils.stringNotEmpty(parentFavourite)){
			System.out.println("Value in setter" + parentFavourite);
			this.parentFavourite = parentFavourite;
		}else{
			this.parentFavourite = "no";
			}
	}
	public String getMessageParentID() {
		return messageParentID;
	}
	public void setMessageParentID(String messageParentID) {
		this.messageParentID = messageParentID;
	}
	public String getMessageParentUserID() {
		return messageParentUserID;
	}
	public void setMessageParentUserID(String messageParentUserID) {
		this.messageParentUserID = messageParentUserID;
	}
	public String getMessageParentUserName() {
		return messageParentUserName;
	}
	public void setMessageParentUserName(String messageParentUserName) {
		if(AppUtils.stringNotEmpty(messageParentUserName)){
			this.messageParentUserName = messageParentUserName;
		}else{
			this.messageParentUserName = "";
		}
		
	}
	public String getMessageParentUserProfilePicture() {
		return messageParentUserProfilePicture;
	}
	/**
	 * Uses the same absolute-URL test and base-URL prefix as setMessageSenderProfilePic.
	 */
	public void setMessageParentUserProfilePicture(
			String messageParentUserProfilePicture) {
		if(AppUtils.stringNotEmpty(messageParentUserProfilePicture)){
			if(messageParentUserProfilePicture.contains("cloudinary") || messageParentUserProfilePicture.contains("institution")){
				this.messageParentUserProfilePicture = messageParentUserProfilePicture;
			}else{
			this.messageParentUserProfilePicture = "https://institution.school.example/profile_photo/" + messageParentUserProfilePicture;
			}
		}else{
			this.messageParentUserProfilePicture = "";
		}
		
	}
	public String getMessageParentUserTypeID() {
		return messageParentUserTypeID;
	}
	/**
	 * Must run before setProfileIndicator, which branches on this value. Empty input throws and
	 * keeps the old value.
	 */
	public void setMessageParentUserTypeID(String messageParentUserTypeID) {
		if(AppUtils.stringNotEmpty(messageParentUserTypeID)){
			this.messageParentUserTypeID = messageParentUserTypeID;
		}else{
			throw new IllegalArgumentException("Null/empty Value Recieved from server for user type id");
		}
	}
	
	public String getReplyMessageID() {
		return replyMessageID;
	}
	public void setReplyMessageID(String replyMessageID) {
		this.replyMessageID = replyMessageID;
	}
	public String getReplyMessgaeBody() {
		return replyMessgaeBody;
	}
	public void setReplyMessgaeBody(String replyMessgaeBody) {
		this.replyMessgaeBody = replyMessgaeBody;
	}
	public String getReplyMessageUserID() {
		return replyMessageUserID;
	}
	public void setReplyMessageUserID(String replyMessageUserID) {
		this.replyMessageUserID = replyMessageUserID;
	}
	public String getReplyMessageUserName() {
		return replyMessageUserName;
	}
	public void setReplyMessageUserName(String replyMessageUserName) {
		this.replyMessageUserName = replyMessageUserName;
	}
	public String getReplyMessageUserProfilePicture() {
		return replyMessageUserProfilePicture;
	}
	/**
	 * Unlike the sender and parent picture setters, this one always adds the base URL, even when
	 * the value is already a full URL.
	 */
	public void setReplyMessageUserProfilePicture(
			String replyMessageUserProfilePicture) {
		if(AppUtils.stringNotEmpty(replyMessageUserProfilePicture)){
			this.replyMessageUserProfilePicture = "https://institution.school.example/profile_photo/"
					+ replyMessageUserProfilePicture;
		}else{
			this.replyMessageUserProfilePicture="";
		}

	}
	public String getReplyMessageUserProfileTypeID() {
		return replyMessageUserProfileTypeID;
	}
	/**
	 * Empty or null input throws, and the previous value is kept.
	 */
	public void setReplyMessageUserProfileTypeID(
			String replyMessageUserProfileTypeID) {
		if(AppUtils.stringNotEmpty(replyMessageUserProfileTypeID)){
			this.replyMessageUserProfileTypeID = replyMessageUserProfileTypeID;
		}else{
			throw new IllegalArgumentException("Null/empty Value Recieved from server for profile type id");
		}
	}
	public int getProfileNameColorCode() {
		return profileNameColorCode;
	}
	public void setProfileNameColorCode(int profileNameColorCode) {
		this.profileNameColorCode = profileNameColorCode;
	}
	public String getProfileIndicator() {
		return profileIndicator;
	}
	/**
	 * The argument is a designation, not the indicator itself. For the parent user type it sets
	 * the name color and stores the designation in parentheses, or a label chosen by type when the
	 * designation is empty. For example, type "4" with "" gives "(Teacher)", and with "Principal"
	 * gives "(Principal)". Unknown or unset types change neither field.
	 */
	public void setProfileIndicator(String designation) {
		if("6".equals(messageParentUserTypeID)){
				setProfileNameColorCode(Color
						.parseColor("#D72654"));
				profileIndicator = AppUtils.stringNotEmpty(designation)?"\u0028" + designation + "\u0029":"\u0028" + "Parent" + "\u0029";
			}else if("5".equals(messageParentUserTypeID)){
				setProfileNameColorCode(Color
						.parseColor("#5DB00D"));	
				profileIndicator = AppUtils.stringNotEmpty(designation)?"\u0028" + designation + "\u0029":"\u0028" + "Student" + "\u0029";
			}else if("4".equals(messageParentUserTypeID)){
				setProfileNameColorCode(Color
						.parseColor("#A15706"));
				profileIndicator = AppUtils.stringNotEmpty(designation)?"\u0028" + designation + "\u0029":"\u0028" + "Teacher" + "\u0029";
			}else if("3".equals(messageParentUserTypeID)){
				setProfileNameColorCode(Color
						.parseColor("#0085c9"));
				profileIndicator = AppUtils.stringNotEmpty(designation)?"\u0028" + designation + "\u0029":"\u0028" + "School" + "\u0029";
			}else if("7".equals(messageParentUserTypeID)){
				setProfileNameColorCode(Color
						.parseColor("#ff7e16"));
				profileIndicator = AppUtils.stringNotEmpty(designation)?"\u0028" + designation + "\u0029":"\u0028" + "Other" + "\u0029";
			}
		}
	
	public ArrayList<String> getMutipleReciverID() {
		return mutipleReciverID;
	}
	public void setMutipleReciverID(ArrayList<String> mutipleReciverID) {
		this.mutipleReciverID = mutipleReciverID;
	}
	public String getMessageRecevierID() {
		return messageRecevierID;
	}
	public void setMessageRecevierID(String messageRecevierID) {
		this.messageRecevierID = messageRecevierID;
	}
	public String getMessageReceiverName() {
		return messageReceiverName;
	}
	/**
	 * Empty input leaves any earlier name in place and only prints a line, so the field can stay
	 * null.
	 */
	public void setMessageReceiverName(String messageReceiverName) {
		if(AppUtils.stringNotEmpty(messageReceiverName)){
			this.messageReceiverName = messageReceiverName;
		}else{
			System.out.println("No Receiver Name");
		}
		
	}
	public String getMessageReceiverProfilePicture() {
		return messageReceiverProfilePicture;
	}
	/**
	 * Follows the same rule as the sender picture: "cloudinary" or "institution" values are kept,
	 * other names get the base URL, and empty input becomes "".
	 */
	public void setMessageReceiverProfilePicture(
			String messageReceiverProfilePicture) {
		if(AppUtils.stringNotEmpty(messageReceiverProfilePicture)){
			if(messageReceiverProfilePicture.contains("cloudinary") || messageReceiverProfilePicture.contains("institution")){
				this.messageReceiverProfilePicture = messageReceiverProfilePicture;
			}else{
			this.messageReceiverProfilePicture = "https://institution.school.example/profile_photo/" + messageReceiverProfilePicture;
			}
		}else{
			this.messageReceiverProfilePicture = "";
		}
		
	}
	public String getMessageReceiverProfileType() {
		return messageReceiverProfileType;
	}
	public void setMessageReceiverProfileType(String messageReceiverProfileType) {
		this.messageReceiverProfileType = messageReceiverProfileType;
	}
	public ArrayList<Message> getMessageReceiverArrayList() {
		return messageReceiverArrayList;
	}
	public void setMessageReceiverArrayList(
			ArrayList<Message> messageReceiverArrayList) {
		this.messageReceiverArrayList = messageReceiverArrayList;
	}


	public String getReplyMessgeSubject() {
		return replyMessgeSubject;
	}
	public void setReplyMessgeSubject(String replyMessgeSubject) {
		this.replyMessgeSubject = replyMessgeSubject;
	}
	public String getReplyMessageRecivedDate() {
		return replyMessageRecivedDate;
	}
	public void setReplyMessageRecivedDate(String replyMessageRecivedDate) {
		this.replyMessageRecivedDate = replyMessageRecivedDate;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	/**
	 * Paired with getfilepath. Both read and write the same path field with no normalization.
	 */
	public void setpath(String path){
		this.path = path;
	}
public String getfilepath(){
	return path;
}
	
}
