/*
 * Gson-mapped model of the feed-list response used by the approval screens: status fields plus a
 * ResponseObject holding a page count and a list of FeedArrayList entries, each pairing the
 * poster's UserDetails with one post's FeedDetails. FeedDetails carries the post's optional parts:
 * event, link, photos, video, poll options, diary list and files, each in its own small class.
 * Every class implements Serializable so instances can pass through Java serialization. Two
 * getters, UserDetails.getProfile_photo and PhotosPosted.getPhotoUrl, turn stored paths into full
 * URLs on each read.
 */
package com.peltavio.adminApproval.FeedApproval.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedListResponse implements Serializable{

    private boolean isOk;
    private String message;
    private int statusCode;
    /**
     * Stays null when the reply has no such object; UnapprovedFeedList checks for that before
     * reading the list.
     */
    private FeedListResponse.ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public FeedListResponse.ResponseObject getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(FeedListResponse.ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    /**
     * Field names follow the JSON keys in snake_case; getFeedList and setFeedList are camel-case
     * accessors over feed_list, which is null when the key is absent from the reply.
     */
    public class ResponseObject implements Serializable {

        private int total_page_count;
        private List<FeedArrayList> feed_list;

        public int getTotal_page_count() {
            return total_page_count;
        }

        public void setTotal_page_count(int total_page_count) {
            this.total_page_count = total_page_count;
        }

        public List<FeedArrayList> getFeedList() {
            return feed_list;
        }

        public void setFeedList(List<FeedArrayList> feedList) {
            this.feed_list = feedList;
        }
    }

    /**
     * One entry of the feed list: who posted and what was posted. UnapprovedFeedList reads
     * getFeedDetails().getFeedId() from the first entry, so feedDetails must be set there; the
     * public constructor lets entries be built in code as well as by Gson.
     */
    public static class FeedArrayList implements Serializable {
        private UserDetails userDetails;
        private FeedDetails feedDetails;

        public FeedArrayList(UserDetails userDetails, FeedDetails feedDetails) {
            this.userDetails = userDetails;
            this.feedDetails = feedDetails;
        }

        public UserDetails getUserDetails() {
            return userDetails;
        }

        public void setUserDetails(UserDetails userDetails) {
            this.userDetails = userDetails;
        }

        public FeedDetails getFeedDetails() {
            return feedDetails;
        }

        public void setFeedDetails(FeedDetails feedDetails) {
            this.feedDetails = feedDetails;
        }
    }

    /**
     * Poster details with snake_case fields matching the JSON keys; only the photo getter
     * transforms its value.
     */
    public static class UserDetails implements Serializable{
        private String profile_photo;
        private int id;
        private String designation;
        private String name;

        public UserDetails(String profile_photo, int id, String designation, String name) {
            this.profile_photo = profile_photo;
            this.id = id;
            this.designation = designation;
            this.name = name;
        }

        /**
         * Builds the URL on each call without changing the stored value. A value containing either
         * marker substring tested below is treated as already complete and returned unchanged, and
         * any other accepted value, for example "a.jpg", gets the fixed profile_photo base path in
         * front. A value that AppUtils.stringNotEmpty rejects yields "" rather than the raw field.
         */
        public String getProfile_photo() {
            if(AppUtils.stringNotEmpty(profile_photo)) {
                if(profile_photo.contains("cloudinary") || profile_photo.contains("institution")){
                    return profile_photo;
                }else{
                    return "https://files.school.example/profile_photo/" + profile_photo;
                }
            }else{
                return "";
            }
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Annotated fields read JSON keys that differ from their names (id to feedId, feed_message to
     * feedMessage, feed_type to feedType, formatted_time to uploadedTime, diary_list to
     * diaryList), while the rest use their own names. Any part missing from the JSON stays null,
     * and feedId stays 0.
     */
    public static class FeedDetails implements Serializable{

        @Expose
        @SerializedName("id")
        private int feedId;

        @Expose
        @SerializedName("feed_message")
        private String feedMessage;

        @Expose
        @SerializedName("feed_type")
        private String feedType;

        @Expose
        @SerializedName("formatted_time")
        private String uploadedTime;

        private EventPosting event;
        private LinkPosted link;
        private List<PhotosPosted> photos;
        private VideoPosted video;
        /**
         * Poll entries carry only option text; vote counts and selection live in PollOptions,
         * which this class does not reference.
         */
        private List<PollPosted> poll;

        @Expose
        @SerializedName("diary_list")
        private ArrayList<DiaryList> diaryList;
        /**
         * Read from the "files" key; each FilesUploaded keeps its URL as sent, with no host
         * prefix.
         */
        private List<FilesUploaded> files;

        public List<FilesUploaded> getFiles() {
            return files;
        }

        public void setFiles(List<FilesUploaded> files) {
            this.files = files;
        }

        public List<PhotosPosted> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosPosted> photos) {
            this.photos = photos;
        }

        public String getFeedMessage() {
            return feedMessage;
        }

        public void setFeedMessage(String feedMessage) {
            this.feedMessage = feedMessage;
        }

        public EventPosting getEvent() {
            return event;
        }

        public void setEvent(EventPosting event) {
            this.event = event;
        }

        public String getFeedType() {
            return feedType;
        }

        public void setFeedType(String feedType) {
            this.feedType = feedType;
        }

        public LinkPosted getLink() {
            return link;
        }

        public void setLink(LinkPosted link) {
            this.link = link;
        }

        public VideoPosted getVideo() {
            return video;
        }

        public void setVideo(VideoPosted video) {
            this.video = video;
        }

        public ArrayList<DiaryList> getDiaryList() {
            return diaryList;
        }

        public void setDiaryList(ArrayList<DiaryList> diaryList) {
            this.diaryList = diaryList;
        }

        public List<PollPosted> getPoll() {
            return poll;
        }

        public void setPoll(List<PollPosted> poll) {
            this.poll = poll;
        }

        public int getFeedId() {
            return feedId;
        }

        public void setFeedId(int feedId) {
            this.feedId = feedId;
        }

        public String getUploadedTime() {
            return uploadedTime;
        }

        public void setUploadedTime(String uploadedTime) {
            this.uploadedTime = uploadedTime;
        }
    }

    /**
     * Dates and times are kept as the server's strings and nothing here parses them. Besides the
     * six schedule fields the class also carries file_name and file_path, declared after the
     * schedule accessors.
     */
    public class EventPosting implements Serializable{
        private String event_title;
        private String event_content;
        private String event_start_date;
        private String event_start_time;
        private String event_end_date;
        private String event_end_time;

        public String getEvent_title() {
            return event_title;
        }

        public void setEvent_title(String event_title) {
            this.event_title = event_title;
        }

        public String getEvent_content() {
            return event_content;
        }

        public void setEvent_content(String event_content) {
            this.event_content = event_content;
        }

        public String getEvent_start_date() {
            return event_start_date;
        }

        public void setEvent_start_date(String event_start_date) {
            this.event_start_date = event_start_date;
        }

        public String getEvent_start_time() {
            return event_start_time;
        }

        public void setEvent_start_time(String event_start_time) {
            this.event_start_time = event_start_time;
        }

        public String getEvent_end_date() {
            return event_end_date;
        }

        public void setEvent_end_date(String event_end_date) {
            this.event_end_date = event_end_date;
        }

        public String getEvent_end_time() {
            return event_end_time;
        }


        public void setEvent_end_time(String event_end_time) {
            this.event_end_time = event_end_time;
        }

        private String file_name;
        private String file_path;

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }


    public class LinkPosted implements Serializable {
        private String link_url;

        public String getLink_url() {
            // Gives back either the stored URL or "", depending on whether AppUtils.stringNotEmpty
            // accepts the value.
            return AppUtils.stringNotEmpty(link_url) ? link_url : "";
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }
    }

    /**
     * The video URL is returned exactly as stored, with no empty-value fallback like the one in
     * LinkPosted.
     */
    public class VideoPosted implements Serializable {
        private String video_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Static, with a two-argument constructor whose first argument fills photo_caption; unlike
     * PhotosPosted, its URL getter returns the stored value as is.
     */
    public static class PhotosUploaded implements Serializable {

        private String photo_caption;
        private String photo_url;

        public PhotosUploaded(String caption, String photo_url) {
            this.photo_caption = caption;
            this.photo_url = photo_url;
        }

        public String getPhoto_caption() {
            return photo_caption;
        }

        public void setPhoto_caption(String photo_caption) {
            this.photo_caption = photo_caption;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public void setPhoto_url(String photo_url) {
            this.photo_url = photo_url;
        }
    }

    public class PhotosPosted implements Serializable {
        @Expose
        @SerializedName("photo_url")
        private String photoUrl;

        public String getPhotoUrl() {
            // Prepends the fixed file host to the stored path on every read, with no separator
            // added, so the path must begin with "/"; for example "/feeds/a.jpg" becomes the host
            // followed by "/feeds/a.jpg". The setter stores the raw path.
            return "https://files.school.example" + photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }
    }

    public class FilesUploaded implements Serializable {

        @Expose
        @SerializedName("file_url")
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }

    /**
     * Results for one poll option: vote count, a whole-number percentage and whether this option
     * is selected; nothing here derives the percentage from the counts, so it is stored as set.
     */
    public class PollOptions implements Serializable {
        private String option;
        private boolean isSelected;
        private int number_of_votes;
        private int votePercentage;

        public int getVotePercentage() {
            return votePercentage;
        }

        public void setVotePercentage(int votePercentage) {
            this.votePercentage = votePercentage;
        }

        public int getNumber_of_votes() {
            return number_of_votes;
        }

        public void setNumber_of_votes(int number_of_votes) {
            this.number_of_votes = number_of_votes;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

    public class PollPosted implements Serializable {
        private String option;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }
    }

    /**
     * Holds one event photo path, returned as stored with no prefix added.
     */
    public class EventPhotos implements Serializable {
        private String event_photo;

        public String getEvent_photo() {
            return event_photo;
        }

        public void setEvent_photo(String event_photo) {
            this.event_photo = event_photo;

        }
    }

    /**
     * The accessors are named getDiaryId and getDiaryName but read the fields id and name, which
     * are what Gson matches to the JSON keys; id is kept as a String, unlike FeedDetails.feedId.
     */
    public class DiaryList implements Serializable{

        private String id;
        private String name;

        public String getDiaryId() {
            return id;
        }

        public void setDiaryId(String id) {
            this.id = id;
        }

        public String getDiaryName() {
            return name;
        }

        public void setDiaryName(String name) {
            this.name = name;
        }

    }

}
