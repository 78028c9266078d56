/*
 * Serializable pair holding the id and name of a user who liked a comment.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class FeedCommentsLikedByUser implements Serializable {
	/**
	 * A fixed version id keeps Java serialization from rejecting stored instances when the class
	 * is rebuilt with compatible fields.
	 */
	private static final long serialVersionUID = 1L;
	private String commentLikedbyUserID, commentsLikedUserName;

	public String getCommentLikedbyUserID() {
		return commentLikedbyUserID;
	}

	public void setCommentLikedbyUserID(String commentLikedbyUserID) {
		this.commentLikedbyUserID = commentLikedbyUserID;
	}

	public String getCommentsLikedUserName() {
		return commentsLikedUserName;
	}

	public void setCommentsLikedUserName(String commentsLikedUserName) {

		this.commentsLikedUserName = commentsLikedUserName;
	}
}
