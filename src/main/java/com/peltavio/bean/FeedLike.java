/*
 * Holds one user's like on a feed item for display, and normalises values as they are set. The
 * profile photo setter turns a stored file name into a full image URL. The user type ID setter
 * also picks the colour for the liker's name, so setLikedUserTypeID must run after any direct
 * setProfileNameColor call or it will overwrite that colour.
 */
package com.peltavio.bean;

import android.graphics.Color;

import com.peltavio.util.AppUtils;

import java.io.Serializable;

public class FeedLike implements Serializable {

	private String likedByuserID;

	private String likedByUserName;

	private String likedByProfilePhoto;

	private String likedUserTypeID;

	private String likedByUserType;
	/**
	 * Colour int as returned by Color.parseColor; it stays 0 until setLikedUserTypeID or
	 * setProfileNameColor assigns it.
	 */
	private int profileNameColor;

	private String isActive;

	private String likeStatus;

	public String getLikedByuserID() {
		return likedByuserID;
	}

	public void setLikedByuserID(String likedByuserID) {
		this.likedByuserID = likedByuserID;
	}

	public String getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(String likeStatus) {
		this.likeStatus = likeStatus;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getLikedByUserName() {
		return likedByUserName;
	}

	public void setLikedByUserName(String likedByUserName) {
		this.likedByUserName = likedByUserName;
	}

	public String getLikedByProfilePhoto() {
		return likedByProfilePhoto;
	}

	/**
	 * A non-empty name is prefixed with the fixed profile-photo base URL, so callers must pass a
	 * bare file name, not a full URL. An empty or null value is stored as "".
	 */
	public void setLikedByProfilePhoto(String likedByProfilePhoto) {
		if (AppUtils.stringNotEmpty(likedByProfilePhoto)) {
			this.likedByProfilePhoto = "https://institution.school.example/profile_photo/"
					+ likedByProfilePhoto;
		} else {
			this.likedByProfilePhoto = "";
		}
	}

	public String getLikedUserTypeID() {
		return likedUserTypeID;
	}

	/**
	 * Known type IDs 3, 4, 5, 6 and 7 each select a name colour. An empty ID is stored as "" and
	 * gets the same colour as type 5. Any other non-empty ID, such as "2", is stored but leaves
	 * the previous colour untouched.
	 */
	public void setLikedUserTypeID(String likedUserTypeID) {
		if (AppUtils.stringNotEmpty(likedUserTypeID)) {
			this.likedUserTypeID = likedUserTypeID;
			if ("6".equals(likedUserTypeID)) {
				setProfileNameColor(Color.parseColor("#D72654"));
			} else if ("5".equals(likedUserTypeID)) {
				setProfileNameColor(Color.parseColor("#5DB00D"));
			} else if ("4".equals(likedUserTypeID)) {
				setProfileNameColor(Color.parseColor("#A15706"));
			} else if ("3".equals(likedUserTypeID)) {
				setProfileNameColor(Color.parseColor("#0085c9"));
			} else if ("7".equals(likedUserTypeID)) {
				setProfileNameColor(Color.parseColor("#FF7E16"));
			}
		} else {
			this.likedUserTypeID = "";
			setProfileNameColor(Color.parseColor("#5DB00D"));
		}
	}

	public String getLikedByUserType() {
		return likedByUserType;
	}

	/**
	 * An empty or null type is stored as "", so the getter never returns null once this setter has
	 * run.
	 */
	public void setLikedByUserType(String likedByUserType) {
		if (AppUtils.stringNotEmpty(likedByUserType)) {
			this.likedByUserType = likedByUserType;
		} else {
			this.likedByUserType = "";
		}
	}

	public int getProfileNameColor() {
		return profileNameColor;
	}

	public void setProfileNameColor(int profileNameColor) {
		this.profileNameColor = profileNameColor;
	}

}
