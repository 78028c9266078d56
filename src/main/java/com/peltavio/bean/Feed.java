/*
 * Holds one feed item as a mutable, serializable bean: who posted it, its text, media, links,
 * polls, events, likes, comments, favourites, target groups and offline-upload state. Most members
 * are plain field accessors, but several setters derive or check values. setFeedType fills
 * feedTypeIndicator from the type string, and setProfileTypeID fills the profile name colour and
 * bracketed indicator label, reading designation as it runs. Some setters reject null or empty
 * input by throwing and keep the old value; others store an empty string or a default instead.
 * Nothing is synchronized, and list getters hand back the stored list itself.
 */
package com.peltavio.bean;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.peltavio.activities.AppConstants;
import com.peltavio.util.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Feed implements Serializable {
    private File filePath;
    /**
     * Kept as a String rather than a boolean; its setter also prints every value it receives to
     * standard output.
     */
    private String isFavourite;
    private String profileTypeID;
    private ArrayList<FeedPhotoGallery> feedPhotoGalleryList;
    private String peltavioSelectedGroup;
    /**
     * Reached through getStatus and setStatus, not accessors named after the field; the setter
     * refuses null or empty values.
     */
    private String feedStatus;
    private ArrayList<String> imageURL;
    private String groupID;
    /**
     * Bitrate and resolution are stored exactly as given; no range or format check is made here.
     */
    private int videoBitrate;
    private String videoResolution;
    private String deviceID;
    private String userID;
    private String feedType;
    private String profilePicture;
    private String profileName;
    private String postedMessage;
    private String likeCount;
    private String commentCount;
    private String shareCount;
    private String formattedPostedTime;
    private String feedLikedByLoggedInUser;
    private ArrayList<FeedLink> feedLinkTypeList;
    private ArrayList<FeedVideo> feedVideoLinkTypeList;
    private ArrayList<FeedLike> feedLikedByList;
    private ArrayList<FeedComment> feedCommentList;
    private ArrayList<FeedEvent> feedEventList;
    private List<FeedPoll> feedPollList;
    /**
     * Reached through getEventUserList and setEventUserList.
     */
    private List<User> mEventUserList;
    private FeedEvent feedEvent;
    private ArrayList<String> feedPollOptions;
    private ArrayList<FeedFavorite> feedFavoritesList;
    private ArrayList<FeedEventConfirmation> feedEventConfirmations;
    private String feedPositionType;
    /**
     * Filled by setProfileTypeID for type ids "3" to "7" only; for other ids it stays null unless
     * setProfileIndicator is called.
     */
    private String profileIndicator;
    /**
     * An ARGB int from Color.parseColor, set by setProfileTypeID; it stays 0 until a known type id
     * or a direct setter call assigns it.
     */
    private int profileNameColorCode;
    /**
     * Derived from feedType by setFeedType; it is 0 until setFeedType or setFeedTypeIndicator
     * runs.
     */
    private int feedTypeIndicator;
    private int groupCount;
    private String userName;
    /**
     * Reached through getUniqueOfflineIdentification and setUniqueOfflineIdentification, whose
     * names differ from the field's.
     */
    private String uniqueIdentificationOffline;
    private String message;
    private String preview;
    private String localPath;
    private String attachmentFilePath;
    private String attachmentFileName;
    private String designation;
    private String groupName;
    private ArrayList<String> sharedFiles;
    private ArrayList<String> sharedImages;
    private boolean isOfflineFeed;
    private int uploadRequestSent;
    /**
     * Starts as an empty string, so the getter returns "" rather than null until the setter is
     * called.
     */
    private String placementOrHomework = "";

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getAttachmentFileName() {
        return attachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.attachmentFileName = attachmentFileName;
    }

    public String getAttachmentFilePath() {
        return attachmentFilePath;
    }

    public void setAttachmentFilePath(String attachmentFilePath) {
        this.attachmentFilePath = attachmentFilePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public File getFilePath() {
        return filePath;
    }

    public void setFilePath(File filePath) {
        this.filePath = filePath;
    }

    /*
    This method is use video bit rate...
     */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /*
    This method is use for video original resolution ...
     */
    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUniqueOfflineIdentification() {
        return uniqueIdentificationOffline;
    }

    public void setUniqueOfflineIdentification(String uniqueOfflineIdentification) {
        uniqueIdentificationOffline = uniqueOfflineIdentification;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    //flag for edit type
    private int feedEditType;

    public int getFeedEditType() {
        return feedEditType;
    }

    public void setFeedEditType(int feedEditType) {
        this.feedEditType = feedEditType;
    }

    public int getUploadRequestSent() {
        return uploadRequestSent;
    }

    public void setUploadRequestSent(int uploadRequestSent) {
        this.uploadRequestSent = uploadRequestSent;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        this.isFavourite = isFavourite;
        System.out.println("SET FAV VALUE :- " + isFavourite);
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(@NonNull String groupID) {
        // When AppUtils.stringNotEmpty rejects the value, nothing is assigned and any earlier
        // group id is kept.
        if (AppUtils.stringNotEmpty(groupID)) {
            // The stored id is trimmed, so " 12 " is kept as "12" and later comparisons see no
            // surrounding spaces.
            this.groupID = groupID.trim();
            System.out.println("GroupID in setter " + this.groupID);
        }
    }

    public ArrayList<FeedEvent> getFeedEventList() {
        // Returns the stored list itself, so changes made by the caller show up in this Feed.
        return feedEventList;
    }

    public void setFeedEventList(ArrayList<FeedEvent> feedEventList) {
        this.feedEventList = feedEventList;
    }

    public List<User> getEventUserList() {
        return mEventUserList;
    }

    public void setEventUserList(List<User> mEventUserList) {
        this.mEventUserList = mEventUserList;
    }

    public FeedEvent getFeedEvent() {
        return feedEvent;
    }

    public void setFeedEvent(FeedEvent feedEvent) {
        this.feedEvent = feedEvent;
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

    // ArrayList to save the posted on group ID's
    @Nullable
    private ArrayList<String> postedOnGroupID;

    @Nullable
    public ArrayList<String> getPostedOnGroupID() {
        return postedOnGroupID;
    }

    public void setPostedOnGroupID(@Nullable ArrayList<String> postedOnGroupID) {
        // Both a null list and a zero-size list throw IllegalArgumentException, and the previously
        // stored list is kept.
        if (postedOnGroupID != null && postedOnGroupID.size() > 0) {
            this.postedOnGroupID = postedOnGroupID;
        } else
            throw new IllegalArgumentException("Group Id's can't be null");
    }

    //List to hold the images path to be posted.
    private List<String> imagePathToBePosted;

    public List<String> getImagePathToBePosted() {
        return imagePathToBePosted;
    }

    public void setImagePathToBePosted(List<String> imagePathToBePosted) {
        this.imagePathToBePosted = imagePathToBePosted;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        // Only a value accepted by AppUtils.stringNotEmpty is stored as given; any other value
        // falls through to the "post" default below.
        if (AppUtils.stringNotEmpty(feedType)) {
            this.feedType = feedType;
            // Exact, case-sensitive matches pick the indicator, so "poll" gives CASE_FEED_POLL,
            // "video" gives CASE_VIDEO_LINK and "internal_video" gives POST_INTERNAL_VIDEO. A
            // non-empty string matching none of the ten keeps the earlier indicator, or 0 if none
            // was set.
            if ("post".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_POST);
            else if ("announcement".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_ANNOUNCEMENT);
            else if ("event".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_EVENT);
            else if ("poll".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_POLL);
            else if ("video".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_VIDEO_LINK);
            else if ("link".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_LINK);
            else if ("photo".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_PHOTO_GALLERY);
            else if ("file".equals(feedType))
                setFeedTypeIndicator(AppConstants.CASE_FEED_FILE);
            else if ("internal_video".equals(feedType))

                setFeedTypeIndicator(AppConstants.POST_INTERNAL_VIDEO);
            else if ("birthday".equals(feedType))

                setFeedTypeIndicator(AppConstants.BDAY);
        } else {
            // An empty type is replaced by "post" together with its indicator, so feedType and
            // feedTypeIndicator stay paired even then.
            this.feedType = "post";
            setFeedTypeIndicator(AppConstants.CASE_FEED_POST);
        }
    }

    @Nullable
    private String profileID;

    @Nullable
    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(@Nullable String profileID) {
        // The parameter is marked nullable, yet null and empty both throw NullPointerException
        // before assignment, leaving the old id in place.
        if (profileID == null || !AppUtils.stringNotEmpty(profileID))
            throw new NullPointerException();
        this.profileID = profileID;
    }

    @Nullable
    private String feedID;

    @Nullable
    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(@Nullable String feedID) {
        // Same rule as setProfileID: null or empty throws NullPointerException and the stored feed
        // id is unchanged.
        if (feedID == null || !AppUtils.stringNotEmpty(feedID))
            throw new NullPointerException();
        this.feedID = feedID;
    }

    public String getStatus() {
        return feedStatus;
    }

    public void setStatus(@Nullable String status) {
        // An empty status also throws NullPointerException, not just null, and feedStatus keeps
        // its earlier value.
        if (status == null || !AppUtils.stringNotEmpty(status))
            throw new NullPointerException();
        feedStatus = status;
    }

    public String getProfileTypeID() {
        return profileTypeID;
    }

    public void setProfileTypeID(String profileTypeID) {
        // A rejected id throws IllegalArgumentException before anything is stored or derived.
        if (!AppUtils.stringNotEmpty(profileTypeID))
            throw new IllegalArgumentException("Profile type id can't be empty or null");
        this.profileTypeID = profileTypeID;
        // Ids "3" to "7" each set a colour and a label. With designation "Principal" and id "3",
        // the indicator becomes "(Principal)"; with no designation it becomes "(School)".
        // Designation is read at this moment, so setDesignation must run first to affect the
        // label. Any other id is stored but leaves the colour and indicator as they were.
        if ("3".equals(profileTypeID)) {
            setProfileNameColorCode(Color.parseColor("#0085c9"));
            if (AppUtils.stringNotEmpty(getDesignation()))
                setProfileIndicator("(" + getDesignation() + ")");
            else setProfileIndicator("(School)");
        } else if ("4".equals(profileTypeID)) {
            setProfileNameColorCode(Color.parseColor("#A15706"));
            if (AppUtils.stringNotEmpty(getDesignation()))
                setProfileIndicator("(" + getDesignation() + ")");
            else setProfileIndicator("(Teacher)");
        }
        else if ("5".equals(profileTypeID)) {
            setProfileNameColorCode(Color.parseColor("#5DB00D"));
            if (AppUtils.stringNotEmpty(getDesignation()))
                setProfileIndicator("(" + getDesignation() + ")");
            else setProfileIndicator("(Student)");
        }
        else if ("6".equals(profileTypeID)) {
            setProfileNameColorCode(Color.parseColor("#D72654"));
            if (AppUtils.stringNotEmpty(getDesignation()))
                setProfileIndicator("(" + getDesignation() + ")");
            else setProfileIndicator("(Parent)");
        }
        else if ("7".equals(profileTypeID)) {
            setProfileNameColorCode(Color.parseColor("#FF7E16"));
            if (AppUtils.stringNotEmpty(getDesignation()))
                setProfileIndicator("(" + getDesignation() + ")");
            else setProfileIndicator("(Other)");
        }
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        // An empty picture value is stored as "", so the getter returns "" instead of whatever was
        // passed.
        if (AppUtils.stringNotEmpty(profilePicture)) {
            this.profilePicture = profilePicture;
        } else this.profilePicture = "";
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    /**
     * A raw numeric time kept separately from formattedPostedTime; nothing here keeps the two in
     * step.
     */
    private long postedTime;

    public long getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(long postedTime) {
        this.postedTime = postedTime;
    }

    public String getPostedMessage() {
        return postedMessage;
    }

    public void setPostedMessage(String postedMessage) {
        this.postedMessage = postedMessage;
    }

    @Nullable
    private ArrayList<Group> feedPostedOnGroup;

    @Nullable
    public ArrayList<Group> getFeedPostedOnGroup() {
        return feedPostedOnGroup;
    }

    public void setFeedPostedOnGroup(@Nullable ArrayList<Group> feedPostedOnGroup) {
        // Null or empty group lists throw IllegalArgumentException and the earlier list stays, so
        // once set this field is never empty.
        if (feedPostedOnGroup != null && feedPostedOnGroup.size() > 0)
            this.feedPostedOnGroup = feedPostedOnGroup;
        else throw new IllegalArgumentException("Group List Can't be empty or null");
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        // An empty count is stored as "", while an accepted count is also printed to standard
        // output.
        if (AppUtils.stringNotEmpty(likeCount)) {
            this.likeCount = likeCount;
            System.out.println("Like Count in setter " + this.likeCount);
        } else this.likeCount = "";
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        // Stored as given; unlike likeCount, no empty-to-"" replacement is made.
        this.commentCount = commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getFormattedPostedTime() {
        return formattedPostedTime;
    }

    public void setFormattedPostedTime(String formattedPostedTime) {
        this.formattedPostedTime = formattedPostedTime;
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

    public List<FeedPoll> getFeedPollList() {
        return feedPollList;
    }

    public void setFeedPollList(List<FeedPoll> feedPollList) {
        this.feedPollList = feedPollList;
    }

    public String getFeedLikedByLoggedInUser() {
        return feedLikedByLoggedInUser;
    }

    public void setFeedLikedByLoggedInUser(String feedLikedByLoggedInUser) {
        // On rejection the field is first cleared to "" and then NullPointerException is thrown,
        // so a failed call still wipes any earlier value.
        if (!AppUtils.stringNotEmpty(feedLikedByLoggedInUser)) {
            this.feedLikedByLoggedInUser = "";
            throw new NullPointerException("feedLikedByLoggedInUser value null");
        }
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

    public void setFeedEventConfirmations(ArrayList<FeedEventConfirmation> feedEventConfirmations) {
        this.feedEventConfirmations = feedEventConfirmations;
    }

    public int getFeedTypeIndicator() {
        return feedTypeIndicator;
    }

    public void setFeedTypeIndicator(int feedTypeIndicator) {
        // Public, so calling it directly can leave an indicator that no longer matches feedType.
        this.feedTypeIndicator = feedTypeIndicator;
    }

    public String getFeedPositionType() {
        return feedPositionType;
    }

    public void setFeedPositionType(String feedPositionType) {
        this.feedPositionType = feedPositionType;
    }

    public String getProfileIndicator() {
        return profileIndicator;
    }

    public void setProfileIndicator(String profileIndicator) {
        this.profileIndicator = profileIndicator;
    }

    public int getProfileNameColorCode() {
        return profileNameColorCode;
    }

    public void setProfileNameColorCode(int profileNameColorCode) {
        this.profileNameColorCode = profileNameColorCode;
    }

    public String getPeltavioSelectedGroup() {
        return peltavioSelectedGroup;
    }

    public void setPeltavioSelectedGroup(String peltavioSelectedGroup) {
        this.peltavioSelectedGroup = peltavioSelectedGroup;
    }

    /*
    This method is use for shared image list .
     */
    public ArrayList<String> getSharedImages() {
        return sharedImages;
    }

    public void setSharedImages(ArrayList<String> sharedImages) {
        this.sharedImages = sharedImages;
    }

    /*
    This method is use for shared files list .
     */
    public ArrayList<String> getSharedFiles() {
        return sharedFiles;
    }

    public void setSharedFiles(ArrayList<String> sharedFiles) {
        this.sharedFiles = sharedFiles;
    }

    public boolean isOfflineFeed() {
        return isOfflineFeed;
    }

    public void setOfflineFeed(boolean offlineFeed) {
        // Plain flag with default false; no other field changes when it is set.
        isOfflineFeed = offlineFeed;
    }

    public String getPlacementOrHomework() {
        return placementOrHomework;
    }

    public void setPlacementOrHomework(String placementOrHomework) {
        // Accepts null, after which the getter returns null instead of the initial "".
        this.placementOrHomework = placementOrHomework;
    }

    public void setUserID(String user_id) {

        // Stored with no emptiness check, unlike profileID and feedID.
        this.userID = user_id;
    }
    public String getUserID() {
        return userID;
    }
}
