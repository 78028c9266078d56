/*
 * Serializable holder for two Strings, a message and a profile photo name, which are set and read
 * with no checks.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class UpdateProfileImageReponse implements Serializable	{
	private static final long serialVersionUID = 1L;
	private String message;
	private String profilePhotoName;
	
	public String getProfilePhotoName() {
		return profilePhotoName;
	}
	public void setProfilePhotoName(String profilePhotoName) {
		this.profilePhotoName = profilePhotoName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	

}
