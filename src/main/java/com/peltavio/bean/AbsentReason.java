/*
 * Serializable holder pairing an absent-reason text with its ID string, both null until their
 * setters run.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class AbsentReason implements Serializable {
	private String absentReason;
	private String ID;
	
	public String getAbsentReason() {
		return absentReason;
	}
	public void setAbsentReason(String absentReason) {
		this.absentReason = absentReason;
	}
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}

}
