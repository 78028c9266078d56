/*
 * Holds one feed entry for display: the poster's profile, the message text, the like, comment and
 * share counts, and lists of links, videos, events, photos, polls, likes, comments, favourites and
 * groups. Two setters derive other fields from their input. setFeedType turns the type string into
 * five View visibility flags and a numeric type code, and setProfileTypeID turns a type id into a
 * bracketed label. The remaining setters store values as given, except those for the @Nullable
 * fields, which throw on null or empty input. Only View constants are read from the android
 * package; no View object is held.
 */
package com.peltavio.bean;

import android.support.annotation.Nullable;
import android.view.View;

import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted Feed Model Class
 */
public class PostedFeed implements Serializable {

	/**
	 * serialVersionUID is the version to process
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * Posted Feed Class Members
	 */
	private String postedMessage;          //Message posted on feed
	/**
	 * Stored by setFeedType only when accepted; the type strings it recognises are post, poll,
	 * announcement, event, link, video and photo.
	 */
	private String feedType;               //Type of feed to be posted, post, poll etc
	private int feedEditType;
	/**
	 * Each of these five visibility fields holds View.VISIBLE or View.GONE as written by
	 * setFeedType. Until that runs they keep the int default 0, which is the value of
	 * View.VISIBLE.
	 */
	private int eventVisibility;		   //visiblity: visible or not visible
	private int pollVisibility;			   //visiblity: visible or not visible
	private int videoFeedVisibility;	   //visiblity: visible or not visible
	private int linkVisibility;			   //visiblity: visible or not visible
	private int photoLibraryVisibilty;	   //visiblity: visible or not visible
	private ArrayList<FeedLink> feedLinkTypeList;        // List of link on the feed
	private ArrayList<FeedVideo> feedVideoLinkTypeList;  // List of all videos on the feed
	private ArrayList<FeedEvent> feedEventList;          // feed event list
	@Nullable
	private FeedEvent feedEvent; 						 // single feed event
	private ArrayList<FeedPhotoGallery> feedPhotoGalleryList;
	@Nullable
	private String formattedPostedTime;              	 // Formatted time to be displayed on the feed
	private ArrayList<FeedLike> feedLikedByList;         // List of likes on the feed	
	private ArrayList<FeedComment> feedCommentList;      // List of comments on the feed
	@Nullable
	private ArrayList<Group> feedPostedOnGroup;          // List of groups on the feed
	private String profilePicture;                       // profile Picture of the feed poster
	private String profileName;                          // profile name to be displayed on feed
	@Nullable
	private String profileID;							 // unique profile ID of the user
	/**
	 * Written as a side effect of setProfileTypeID, where "4" gives "(Teacher)", or directly
	 * through its own setter.
	 */
	private String profileTypeIndicatior;
	@Nullable
	private String profileTypeID;
	private int profileNameColorCode;
	@Nullable
	private String feedID;                               // unique feed ID
	/**
	 * These counts are held as Strings and are set independently of the sizes of feedLikedByList
	 * and feedCommentList.
	 */
	private String likeCount;                            //like count on the feed
	private String commentCount;                         //comment count on the feed
	private String shareCount;                           //share count on the feed
	private ArrayList<FeedPoll> feedPollList;            //feed poll list on the feed
	private String message;                              //message on the feed
	private ArrayList<String> imageURL;            //Image urls
	private ArrayList<String> imagePathToBePosted;             //Image path
	@Nullable
	private ArrayList<String> postedOnGroupID; 				 //list of all unique groupId's
	private ArrayList<String> feedPollOptions; //list of poll options
	@Nullable
	private String limit;                    //limit string
	/**
	 * Held as a String rather than a boolean; no value format is enforced.
	 */
	private String feedLikedByLoggedInUser;  //states if its liked by user or not
	private ArrayList<FeedFavorite> feedFavoritesList;
	private String isFavourite;
	private String groupID;
	private ArrayList<FeedEventConfirmation> feedEventConfirmations;
	private int groupCount;
	/**
	 * Numeric code written by setFeedType: post 0, poll 1, announcement 2, event 3, link 4, video
	 * 5, photo 6. Any other type string leaves it unchanged.
	 */
	private int feedTypeConvention; //Will have values of 0 for POST, 1 -> POLL, 2 -> ANNOUNCEMNT

	/**
	 * Default Constructor
	 */
	public PostedFeed() {
	}	

	@Nullable
	public String getProfileTypeID() {
		return this.profileTypeID;
	}
	/**
	 * Stores a non-empty id and maps it to a label: "3" gives (School), "4" (Teacher), "5"
	 * (Student) and "6" (Parent). Any other id is stored, but profileTypeIndicatior keeps its
	 * previous value. Null, or a value that AppUtils.stringNotEmpty rejects, throws
	 * IllegalArgumentException and changes nothing.
	 */
	public void setProfileTypeID(@Nullable String profileTypeID) {
		// The null test comes first, so short-circuiting keeps AppUtils.stringNotEmpty from ever
		// being called with null.
		if( profileTypeID != null && AppUtils.stringNotEmpty(profileTypeID))	{
			this.profileTypeID = profileTypeID;
			if("4".equals(profileTypeID))	{ //Teacher
				setProfileTypeIndicatior("(Teacher)");
			} else if("3".equals(profileTypeID)) { //School
				setProfileTypeIndicatior("(School)");
			} else if("5".equals(profileTypeID)) { //Student
				setProfileTypeIndicatior("(Student)");
			} else if("6".equals(profileTypeID))	{
				setProfileTypeIndicatior("(Parent)");
			}
		} else	{
			throw new IllegalArgumentException("Profile type id can't be empty or null");
		}
	}

	public int getEventVisibility() {
		return eventVisibility;
	}
	public void setEventVisibility(int eventVisibility) {
		this.eventVisibility = eventVisibility;
	}
	public int getPollVisibility() {
		return pollVisibility;
	}
	public void setPollVisibility(int pollVisibility) {
		this.pollVisibility = pollVisibility;
	}
	public int getVideoFeedVisibility() {
		return videoFeedVisibility;
	}
	public void setVideoFeedVisibility(int videoFeedVisibility) {
		this.videoFeedVisibility = videoFeedVisibility;
	}
	public int getLinkVisibility() {
		return linkVisibility;
	}
	public void setLinkVisibility(int linkVisibility) {
		this.linkVisibility = linkVisibility;
	}
	public int getPhotoLibraryVisibilty() {
		return photoLibraryVisibilty;
	}
	public void setPhotoLibraryVisibilty(int photoLibraryVisibilty) {
		this.photoLibraryVisibilty = photoLibraryVisibilty;
	}


	public String getFeedType() {
		return feedType;
	}
	/**
	 * Throws IllegalArgumentException when AppUtils.stringNotEmpty rejects the type. Otherwise it
	 * stores the type and, for the seven known types, sets all five visibility flags together with
	 * feedTypeConvention. For example, "video" makes videoFeedVisibility VISIBLE, leaves the other
	 * four GONE and sets the code to 5. Matching is exact and case-sensitive, so "Video" is stored
	 * but leaves the flags and the code as they were.
	 */
	public void setFeedType(String feedType) {
		if(AppUtils.stringNotEmpty(feedType))	{
			this.feedType = feedType;
			// Post and announcement both hide all five sections and differ only in their codes, 0
			// and 2.
			if("post".equals(feedType))		{ // Post Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(0);
			} else if("poll".equals(feedType))	{ // Poll Type
				setPollVisibility(View.VISIBLE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(1);
			} else if("announcement".equals(feedType)) { // Announcement Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(2);
			} else if("event".equals(feedType)) { //Event Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.VISIBLE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(3);
			} else if("link".equals(feedType)) { //LInk Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.VISIBLE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(4);
			} else if("video".equals(feedType)) { //Video Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.VISIBLE);
				setPhotoLibraryVisibilty(View.GONE);
				setFeedTypeConvention(5);
			} else if("photo".equals(feedType)) { //Photo Type
				setPollVisibility(View.GONE);
				setEventVisibility(View.GONE);
				setLinkVisibility(View.GONE);
				setVideoFeedVisibility(View.GONE);
				setPhotoLibraryVisibilty(View.VISIBLE);
				setFeedTypeConvention(6);
			}
		} else	{
			throw new IllegalArgumentException("Feed Type Can't be empty");
		}
	}
	public int getFeedEditType() {
		return this.feedEditType;
	}
	public void setFeedEditType(int feedEditType) {
		this.feedEditType = feedEditType;
	}
	@Nullable
	public String getLimit() {
		return limit;
	}
	/**
	 * Rejects null and empty input with NullPointerException, as setProfileID and setFeedID also
	 * do. setProfileTypeID, setFeedType, setPostedOnGroupID, setFeedPostedOnGroup and
	 * setFormattedPostedTime use IllegalArgumentException instead, so a caller handling rejection
	 * across these setters must catch both types.
	 */
	public void setLimit(@Nullable String limit) {
		if(limit != null && AppUtils.stringNotEmpty(limit))	{
			this.limit = limit;
		} else	{
			throw new NullPointerException();
		}
	}

	public String getIsFavourite() {
		return isFavourite;
	}
	public void setIsFavourite(String isFavourite) {
		this.isFavourite = isFavourite;

	}public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}	
	/**
	 * Returns the stored list itself, not a copy, as every list getter here does. The list setters
	 * likewise keep the caller's reference, so later changes on either side show through.
	 */
	public ArrayList<FeedEvent> getFeedEventList() {
		return feedEventList;
	}
	public void setFeedEventList(ArrayList<FeedEvent> feedEventList) {
		this.feedEventList = feedEventList;
	}
	@Nullable
	public FeedEvent getFeedEvent() {
		return feedEvent;
	}
	/**
	 * Stores only a non-null event. Null throws NullPointerException with a message and leaves any
	 * earlier event in place.
	 */
	public void setFeedEvent(@Nullable FeedEvent feedEvent) {
		if(feedEvent != null)	{
			this.feedEvent = feedEvent;
		} else {
			throw new NullPointerException("Feedevent can't be null");
		}
	}
	public ArrayList<FeedPhotoGallery> getFeedPhotoGalleryList() {
		return feedPhotoGalleryList;
	}
	public void setFeedPhotoGalleryList(ArrayList<FeedPhotoGallery> feedPhotoGalleryList) {
		this.feedPhotoGalleryList = feedPhotoGalleryList;
	}	
	public ArrayList<String> getFeedPollOptions() {
		return feedPollOptions;
	}
	public void setFeedPollOptions(ArrayList<String> feedPollOptions) {
		this.feedPollOptions = feedPollOptions;
	}	
	@Nullable
	public ArrayList<String> getPostedOnGroupID() {
		return postedOnGroupID;
	}
	/**
	 * Requires a non-null list with at least one id, so an empty list also throws
	 * IllegalArgumentException. Duplicate ids are stored as given.
	 */
	public void setPostedOnGroupID(@Nullable ArrayList<String> postedOnGroupID) {
		if(postedOnGroupID != null && postedOnGroupID.size() > 0)	{
			this.postedOnGroupID = postedOnGroupID;
		} else{
			throw new IllegalArgumentException("Group Id's can't be null");
		}
	}
	public ArrayList<String> getImagePathToBePosted() {
		return imagePathToBePosted;
	}
	public void setImagePathToBePosted(ArrayList<String> imagePathToBePosted) {
		this.imagePathToBePosted = imagePathToBePosted;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Set independently; nothing here keeps it equal to the size of postedOnGroupID or
	 * feedPostedOnGroup.
	 */
	public int getGroupCount() {
		return groupCount;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public ArrayList<String> getImageURL() {
		return imageURL;
	}
	public void setImageURL(ArrayList<String> imageURL) {
		this.imageURL = imageURL;
	}
	@Nullable
	public String getProfileID() {
		return profileID;
	}
	/**
	 * Null or empty ids throw a NullPointerException with no message, and the old id stays.
	 */
	public void setProfileID(@Nullable String profileID) {
		if(profileID != null && AppUtils.stringNotEmpty(profileID))
			this.profileID = profileID;
		else	{
			throw new NullPointerException();
		}
	}
	@Nullable
	public String getFeedID() {
		return feedID;
	}
	/**
	 * Follows the same rule as setProfileID, so a stored feedID can be replaced but never cleared.
	 */
	public void setFeedID(@Nullable String feedID) {
		if(feedID != null && AppUtils.stringNotEmpty(feedID))
			this.feedID = feedID;
		else	{
			throw new NullPointerException();
		}
	}
	public String getProfilePicture() {
		return profilePicture;
	}
	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getPostedMessage() {
		return postedMessage;
	}
	public void setPostedMessage(String postedMessage) {
		this.postedMessage = postedMessage;		
	}
	@Nullable
	public ArrayList<Group> getFeedPostedOnGroup() {
		return feedPostedOnGroup;
	}
	/**
	 * Like setPostedOnGroupID, it needs at least one Group; an empty list throws
	 * IllegalArgumentException.
	 */
	public void setFeedPostedOnGroup(@Nullable ArrayList<Group> feedPostedOnGroup) {
		if(feedPostedOnGroup != null && feedPostedOnGroup.size() > 0)	{
			this.feedPostedOnGroup = feedPostedOnGroup;
		} else	{
			throw new IllegalArgumentException("Group List Can't be empty or null");
		}
	}
	public String getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getShareCount() {
		return shareCount;
	}
	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}
	@Nullable
	public String getFormattedPostedTime() {
		return formattedPostedTime;
	}
	/**
	 * Null, or a value that AppUtils.stringNotEmpty rejects, throws IllegalArgumentException. The
	 * string is stored as given, with no formatting done here.
	 */
	public void setFormattedPostedTime(@Nullable String formattedPostedTime) {
		if(formattedPostedTime != null && AppUtils.stringNotEmpty(formattedPostedTime))	{
			this.formattedPostedTime = formattedPostedTime;
		} else	{
			throw new IllegalArgumentException("formatted time can't be empty or null");
		}
	}
	public ArrayList<FeedLink> getFeedLinkTypeList() {
		return feedLinkTypeList;
	}
	public void setFeedLinkTypeList(ArrayList<FeedLink> feedLinkTypeList) {
		this.feedLinkTypeList = feedLinkTypeList;
	}
	public ArrayList<FeedVideo> getFeedVideoLinkTypeList() {
		return feedVideoLinkTypeList;
	}
	public void setFeedVideoLinkTypeList(ArrayList<FeedVideo> feedVideoLinkTypeList) {
		this.feedVideoLinkTypeList = feedVideoLinkTypeList;
	}
	public ArrayList<FeedLike> getFeedLikedByList() {
		return feedLikedByList;
	}
	public void setFeedLikedByList(ArrayList<FeedLike> feedLikedByList) {
		this.feedLikedByList = feedLikedByList;
	}
	public ArrayList<FeedComment> getFeedCommentList() {
		return feedCommentList;
	}
	public void setFeedCommentList(ArrayList<FeedComment> feedCommentList) {
		this.feedCommentList = feedCommentList;
	}
	public ArrayList<FeedPoll> getFeedPollList() {
		return feedPollList;
	}
	public void setFeedPollList(ArrayList<FeedPoll> feedPollList) {
		this.feedPollList = feedPollList;
	}
	public String getFeedLikedByLoggedInUser() {
		return feedLikedByLoggedInUser;
	}
	public void setFeedLikedByLoggedInUser(String feedLikedByLoggedInUser) {
		this.feedLikedByLoggedInUser = feedLikedByLoggedInUser;
	}
	public ArrayList<FeedFavorite> getFeedFavoritesList() {
		return feedFavoritesList;
	}
	public void setFeedFavoritesList(ArrayList<FeedFavorite> feedFavoritesList) {
		this.feedFavoritesList = feedFavoritesList;
	}
	public ArrayList<FeedEventConfirmation> getFeedEventConfirmations() {
		return feedEventConfirmations;
	}
	public void setFeedEventConfirmations(
			ArrayList<FeedEventConfirmation> feedEventConfirmations) {
		this.feedEventConfirmations = feedEventConfirmations;
	}

	public String getProfileTypeIndicatior() {
		return profileTypeIndicatior;
	}

	/**
	 * Called by setProfileTypeID for the four known ids. A direct call can store a label that does
	 * not match profileTypeID.
	 */
	public void setProfileTypeIndicatior(String profileTypeIndicatior) {
		this.profileTypeIndicatior = profileTypeIndicatior;
	}

	public int getProfileNameColorCode() {
		return profileNameColorCode;
	}

	public void setProfileNameColorCode(int profileNameColorCode) {
		this.profileNameColorCode = profileNameColorCode;
	}

	public int getFeedTypeConvention() {
		return feedTypeConvention;
	}

	/**
	 * Public, so a direct call can set a code that disagrees with feedType. setFeedType overwrites
	 * it only for the seven known types.
	 */
	public void setFeedTypeConvention(int feedTypeConvention) {
		this.feedTypeConvention = feedTypeConvention;
	}	
}
