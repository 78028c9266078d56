/*
 * Carries the result of a like action on a feed item, with the like flag, the count and a message
 * all held as strings.
 */
package com.peltavio.bean;

import java.io.Serializable;

public class FeedLikeStatus implements Serializable {

	/**
	 * A fixed version so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String hasLiked;

	private String feedLikeCount;

	private String message;

	public String getHasLiked() {
		return hasLiked;
	}

	public void setHasLiked(String hasLiked) {
		this.hasLiked = hasLiked;
	}


	public String getFeedLikeCount() {
		return feedLikeCount;
	}

	public void setFeedLikeCount(String feedLikeCount) {
		this.feedLikeCount = feedLikeCount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
