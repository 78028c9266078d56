/*
 * Holds one subject's id, name and selection flag, plus a list of subject ids and a user id, as
 * Serializable fields whose setters check nothing.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Subject Class members
	 * */
	private String subjectID;		//Unique subject ID
	private String subjectName;		//subject name
	/**
	 * Defaults to false. The accessors are named isSubjectSelected and setSubjectSelected,
	 * following the boolean bean naming pattern.
	 */
	private boolean isSubjectSelected;	//tells if subject is selected or not
	/**
	 * The list reference is stored and returned as is, never copied.
	 */
	private ArrayList<String> subjectIDList; //list of subject IDs
	private String loggedInUserID;
	
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectID() {
		return subjectID;
	}
	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}
	public boolean isSubjectSelected() {
		return isSubjectSelected;
	}
	public void setSubjectSelected(boolean isSubjectSelected) {
		this.isSubjectSelected = isSubjectSelected;
	}
	public ArrayList<String> getSubjectIDList() {
		return subjectIDList;
	}
	public void setSubjectIDList(ArrayList<String> subjectIDList) {
		this.subjectIDList = subjectIDList;
	}
	public String getLoggedInUserID() {
		return loggedInUserID;
	}
	public void setLoggedInUserID(String loggedInUserID) {
		this.loggedInUserID = loggedInUserID;
	}
}
