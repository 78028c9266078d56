/*
 * Holds one option of a feed poll together with the voting state around it. Every field is a
 * string except the list of users, and it has no derived values or checks. Counts such as the
 * selected count are kept as text, so callers must parse them before doing any arithmetic.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.List;

public class FeedPoll implements Serializable {

	private String feedID;

	private String feedPollOptionID;

	private String option;

	private String status;

	private String votedByCurrentUser;
	
	private String userID;
	
	private String pollOptionSelectedCount;
	
	private String selectedOptionID;
	
	private String selectedOptionCountAfterSelection;
	
	private List<User> pollUsers;

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public String getFeedPollOptionID() {
		return feedPollOptionID;
	}

	public void setFeedPollOptionID(String feedPollOptionID) {
		this.feedPollOptionID = feedPollOptionID;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVotedByCurrentUser() {
		return votedByCurrentUser;
	}

	public void setVotedByCurrentUser(String votedByCurrentUser) {
		this.votedByCurrentUser = votedByCurrentUser;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Returned exactly as set; it is null until the setter runs and is never parsed or checked
	 * here.
	 */
	public String getPollOptionSelectedCount() {
		return pollOptionSelectedCount;
	}

	public void setPollOptionSelectedCount(String pollOptionSelectedCount) {
		this.pollOptionSelectedCount = pollOptionSelectedCount;
	}

	public String getSelectedOptionID() {
		return selectedOptionID;
	}

	public void setSelectedOptionID(String selectedOptionID) {
		this.selectedOptionID = selectedOptionID;
	}

	public String getSelectedOptionCountAfterSelection() {
		return selectedOptionCountAfterSelection;
	}

	/**
	 * Stored without validation; nothing here keeps it consistent with pollOptionSelectedCount or
	 * selectedOptionID.
	 */
	public void setSelectedOptionCountAfterSelection(
			String selectedOptionCountAfterSelection) {
		this.selectedOptionCountAfterSelection = selectedOptionCountAfterSelection;
	}

	public List<User> getPollUsers() {
		return pollUsers;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getPollUsers. The getter returns null until this setter runs.
	 */
	public void setPollUsers(List<User> pollUsers) {
		this.pollUsers = pollUsers;
	}

	
}
