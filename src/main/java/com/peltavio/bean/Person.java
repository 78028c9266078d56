/*
 * Pairs an ID with a name, both fixed at construction, plus a settable user type ID that stays
 * null until set; toString returns the ID, so text rendering shows it rather than the name.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class Person  implements Serializable   {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String name;
	private String userTypeID;
	public Person(String id, String n){
		ID = id;
		name = n;
	}
	public String getName(){
		return name;
	}
	public String toString(){
		return ID;
	}
	public String getID() {
		return ID;
	}
	public String getUserTypeID() {
		return userTypeID;
	}
	public void setUserTypeID(String userTypeID) {
		this.userTypeID = userTypeID;
	}
	

}
