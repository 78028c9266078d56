/*
 * Serializable holder describing a class and one of its sections, with names, IDs, selected
 * values, a section count, an option type and a list of class-section IDs.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Class_Section implements Serializable {
	/**
	 * Explicit serial version, so Java serialization does not compute one from the class
	 * structure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * optionType and sectionCount are ints and read 0 until set.
	 */
	private int optionType;

	private String sectionName;
	private String sectionID;

	private String className;
	private String classID;

	/**
	 * The selected class and section are held as strings alongside the IDs, not as booleans.
	 */
	private String classSelected;
	private String sectionSelected;
	private String classSectionID;

	/**
	 * Null until setClassSectionIDs runs; the setter keeps the caller's list, so later changes to
	 * it show through getClassSectionIDs.
	 */
	private ArrayList<String> classSectionIDs;

	private String userID;

	private int sectionCount;

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionID() {
		return sectionID;
	}

	public void setSectionID(String sectionID) {
		this.sectionID = sectionID;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getClassSelected() {
		return classSelected;
	}

	public void setClassSelected(String classSelected) {
		this.classSelected = classSelected;
	}

	public String getSectionSelected() {
		return sectionSelected;
	}

	public void setSectionSelected(String sectionSelected) {
		this.sectionSelected = sectionSelected;
	}

	public int getSectionCount() {
		return sectionCount;
	}

	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}

	public String getClassSectionID() {
		return classSectionID;
	}

	public void setClassSectionID(String classSectionID) {
		this.classSectionID = classSectionID;
	}

	public ArrayList<String> getClassSectionIDs() {
		return classSectionIDs;
	}

	public void setClassSectionIDs(ArrayList<String> classSectionIDs) {
		this.classSectionIDs = classSectionIDs;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
