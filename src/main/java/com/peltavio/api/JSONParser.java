/*
 * Turns server response text into the app's beans, lists, maps and status strings through static
 * methods, one per endpoint shape. Most responses are a JSON object whose "message" holds a
 * status, with "1" meaning success, and with items under the numbered keys "0", "1" and so on; a
 * method finds how many items there are by subtracting the non-numbered keys from length(). Other
 * responses are bare JSON arrays or wrap a "responseObject" array. Most failures end in a caught
 * exception and a fallback such as null, a partial list, "0" or zeros, though parseGroupMembers
 * throws to its caller and many per-item catches drop only one entry. Only two groups of static
 * fields carry state between calls: the image and device sizes written by calculateImageSize, and
 * the database adapter that parseAttendanceStatusForTeacher replaces on each call.
 */
package com.peltavio.api;
import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.AttendanceReport;
import com.peltavio.bean.Category;
import com.peltavio.bean.DailyRoutine;
import com.peltavio.bean.DraftMessage;
import com.peltavio.bean.Group;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.Message;
import com.peltavio.bean.Notification;
import com.peltavio.bean.OnlineTestResult;
import com.peltavio.bean.OnlineTestSetting;
import com.peltavio.bean.Parent;
import com.peltavio.bean.Person;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.Question;
import com.peltavio.bean.QuestionAnswerOption;
import com.peltavio.bean.Section;
import com.peltavio.bean.State;
import com.peltavio.bean.Student;
import com.peltavio.bean.Subject;
import com.peltavio.bean.Teacher;
import com.peltavio.bean.TestType;
import com.peltavio.bean.TimeTable;
import com.peltavio.bean.UpdateProfileImageReponse;
import com.peltavio.bean.User;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.Period;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for server JSON responses. A "message" value of "1" marks success, and absent
 * string fields default to "". Each method has its own failure result: null, an empty list, or the
 * status string.
 *
 * Static parsers that turn server JSON into attendance, class and section beans. Most methods
 * return null when the whole response cannot be parsed. A bad single item is usually skipped, but
 * some methods let it null the whole list.
 *
 * Stateless static parsers for responses shaped as an object with "message" equal to "1" plus
 * numbered item objects. Every method returns null when "message" is not "1" or the text is not a
 * JSON object. Missing string fields become "".
 *
 * Holds static parsing helpers only.
 *
 * Static parsers for server JSON. Each returns null on any uncaught parse failure. Most also
 * return null, not an empty list, when there is nothing to parse, so callers must null-check.
 *
 * Parsing methods that turn server JSON responses into lists and beans, plus the image scaling
 * helper.
 *
 * Static parsers from server JSON to beans. No method throws: each catches every exception and
 * returns null, a partial result or a default string instead.
 *
 * Static parsers for server responses. Each catches every exception, prints the trace and returns
 * null, apart from the specific fallbacks noted on individual methods. A "message" of "1" marks
 * success throughout.
 */
public final class JSONParser {
    /**
     * Scaled image width from the last calculateImageSize call that reached a sizing branch. It
     * starts at 0.0 and keeps its old value when that method gets a non-positive dimension.
     */
    private static double mScaledWidth = 0.0;
    /**
     * Height partner of mScaledWidth. Every sizing branch of calculateImageSize writes both fields
     * together, so they describe the same image.
     */
    private static double mScaledHeight = 0.0;
    /**
     * Device pixel height from the Activity's display metrics. calculateImageSize stores it on
     * every call, even when it then rejects the image size.
     */
    private static int mDevHeight = 0;
    /**
     * Device pixel width, stored by calculateImageSize alongside mDevHeight on every call.
     */
    private static int mDevWidth = 0;
    /**
     * Path segment for attachment files. parseSentMailListing and parseMessageInboxDetails write
     * the same text inline when they build attachment URIs.
     */
    public static final String PHOTO_LIBRARY = "photolibrary";
    /**
     * Replaced by a new adapter built from MainActivity.mAct at the start of each
     * parseAttendanceStatusForTeacher call, so it holds whichever adapter the latest call created.
     * That method looks up class ids through it.
     */
    private static PeltavioDataBaseAdapter peltavioDataBaseAdapter;



    /**
     * Reads a login response into LoginData and keeps only the user id and the type id. The status
     * is trimmed first, so " 1 " counts as success. Returns null when the text is not a JSON
     * object, or when a success response has no "User" object.
     */
    public static LoginData parseLoginInformation(String jsonInput) {
        try {

            JSONObject jParent = new JSONObject(jsonInput);
            LoginData loginData;

            // get the information for the user
            loginData = new LoginData();

            // getting the data for the features
            loginData.setMessage((jParent.has("message")) ? jParent.getString("message").trim() : "");


            // On success both ids come from the nested "User" object. A missing id or type key
            // becomes "" rather than failing. Example: {"message":"1","User":{"id":"7"}} gives id
            // "7" and type id "".
            if (loginData.getMessage().equals("1")) {
                final JSONObject jUserObj = jParent.getJSONObject("User");
                loginData.setUserID((jUserObj.has("id")) ? jUserObj.getString("id") : "");
                loginData.setUserTypeID((jUserObj.has("user_type_id")) ? jUserObj.getString("user_type_id") : "");
            } else if (loginData.getMessage().equals("0")) {
                loginData.setMessage((jParent.has("message")) ? jParent.getString("message").trim() : "");
                loginData.setUserID("");
                loginData.setUserTypeID("");
            } else {

                loginData.setMessage("");
                loginData.setUserID("");
                loginData.setUserTypeID("");
            }
            return loginData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing threw, so callers must null-check the result.
        return null;
    }



    /**
     * Builds a ProfileDetails from the profile response: common user fields, country and state
     * names, group memberships, extra fields chosen by the user type id, and the privilege list.
     * getValue throws on an absent key, so every field read through it must exist, or the whole
     * call returns null. Several nested objects are checked with has() and may be absent. With a
     * status other than "1" the bean carries only the message.
     */
    public static ProfileDetails parseUserProfileInformation(String jsonInput) {

        try {
            final ProfileDetails userDetails;


            final JSONObject jMainObj = new JSONObject(jsonInput);

            // get the information for user details
            userDetails = new ProfileDetails();
            // A missing "message" throws inside getValue, so a response without a status gives
            // null rather than a bean.
            userDetails.setMessage(getValue(jMainObj, "message").trim());

            if (userDetails.getMessage().equals("1")) {

                // Userinfo and its User object are both optional. Without them the bean holds only
                // the message and any privileges read below.
                if (jMainObj.has("Userinfo")) {

                    final JSONObject jUserInfo = jMainObj.getJSONObject("Userinfo");
                    if (jUserInfo != null) {
                        if (jUserInfo.has("User")) {
                            final JSONObject jUser = jUserInfo.getJSONObject("User");
                            if (jUser!=null){


                                // Each of these keys must exist in User. An absent key throws from
                                // getValue and discards the whole profile; a value that is present
                                // but empty becomes "".
                                userDetails.setProfileID(getValue(jUser, "id"));
                                userDetails.setDesignation(getValue(jUser, "designation"));
                                userDetails.setProfileType(getValue(jUser, "user_type_id"));
                                userDetails.setUserProfilePhoto(getValue( jUser, "profile_photo"));
                                userDetails.setUserName(getValue(jUser, "user_name"));
                                userDetails.setProfileName(getValue( jUser, "name"));
                                userDetails.setPassword(getValue( jUser, "password"));
                                userDetails.setProfileGender(getValue( jUser, "gender"));
                                userDetails.setProfileBDay(getValue(jUser, "dob"));
                                userDetails.setAddress(getValue( jUser, "address"));
                                userDetails.setCity(getValue(jUser, "city"));
                                userDetails.setPinCode(getValue(jUser, "pin_code"));
                                userDetails.setMobileNumber(getValue(jUser, "mobile_no"));
                                userDetails.setEmailID(getValue( jUser, "email"));
                                // country_id is the only User key here that is checked with has()
                                // first, so it alone may be absent.
                                userDetails.setCountryID(jUser.has("country_id") ? getValue(jUser, "country_id") : "");
                                userDetails.setStateID(getValue( jUser, "state_id"));
                                userDetails.setSchoolName(getValue(jUser, "school_name"));
                                userDetails.setSchoolID(getValue( jUser, "school_id"));


                                // The country name is filled only when Userinfo has a Country
                                // object; otherwise the country keeps the bean's default.
                                if (jUserInfo.has("Country")) {
                                    final JSONObject jCountry = jUserInfo.getJSONObject("Country");
                                    userDetails.setCountry(getValue(jCountry, "name"));
                                }


                                // A state id other than "0" requires a linked State object in
                                // Userinfo, or the parse fails with null. A state id of "0"
                                // instead takes free text from the User's "state" key, which must
                                // then exist.
                                if (!userDetails.getStateID().equals("0")) {
                                    final JSONObject jState = jUserInfo.getJSONObject("State");
                                    userDetails.setState(getValue(jState, "name"));
                                } else {
                                    userDetails.setState(getValue(jUser, "state"));
                                }

                                // in_school_since is read for every user type and must be present.
                                userDetails.setInSchoolDuration(getValue( jUser, "in_school_since"));

                                // Group membership is optional. optJSONArray returns null when the
                                // value is missing or is not an array, and a null or empty array
                                // skips the block.
                                if(jUserInfo.has("GroupMember")) {


                                    final JSONArray jsonArray = jUserInfo.optJSONArray("GroupMember");

                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        final ArrayList<Group> groupList = new ArrayList<>();
                                        // Ids of the groups whose user_id equals this profile's
                                        // id. It is kept apart from groupList, which holds every
                                        // group listed.
                                        final List<Integer> groupIdList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // This catch handles only JSON type failures, which
                                            // skip one group. The Integer.parseInt calls below
                                            // throw NumberFormatException, which it does not
                                            // catch, so a non-numeric profile id or group id ends
                                            // the whole parse with null.
                                            try {
                                                final JSONObject jsonObject = jsonArray.optJSONObject(i);
                                                if (jsonObject != null) {

                                                    if (jsonObject.has("Group")) {

                                                        final JSONObject jGroup = jsonObject.getJSONObject("Group");

                                                        if (jGroup != null) {

                                                            //getting all the group in the user

                                                            final Group group = new Group();
                                                            group.setGroupID(getValue( jGroup, "id"));
                                                            group.setGroupName((getValue( jGroup, "name")));
                                                            // A missing user_id becomes -1, so the ownership
                                                            // test below fails for that group. A non-numeric
                                                            // user_id throws JSONException, and the group is
                                                            // skipped.
                                                            group.setUserId(jGroup.has("user_id") ? jGroup.getInt("user_id") : -1);


                                                            // Example: a profile id of "12" and a group with
                                                            // user_id 12 and id "40" add 40 to the associated
                                                            // ids.
                                                            if (Integer.parseInt(userDetails.getProfileID()) == group.getUserId()) {
                                                                groupIdList.add(Integer.parseInt(group.getGroupID()));
                                                            }

                                                            groupList.add(group);
                                                        }
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Associated groups are set only when at least one group
                                        // matched. With no matches the bean keeps its default
                                        // value.
                                        if (groupIdList.size() > 0) {
                                            userDetails.setAssociatedGroups(groupIdList);
                                        }

                                        // The full group list is set even when it ended up empty
                                        // because every item was skipped.
                                        userDetails.setGroupList(groupList);


                                    }
                                }


                                // Type id "5" adds health details, the parent link and the class
                                // section. ParentChildDetail and UserClassSection must then both
                                // exist in Userinfo, because getJSONObject throws when either is
                                // missing.
                                if (userDetails.getProfileType().equals("5")) {

                                    // School id and name are read again with the same keys used
                                    // above, so they end with the same values.
                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setSchoolName(getValue(jUser, "school_name"));
                                    userDetails.setHeight(getValue(jUser, "height"));
                                    userDetails.setWeight(getValue(jUser, "weight"));
                                    userDetails.setBloodGroup(getValue(jUser, "blood_group"));
                                    userDetails.setTeeth(getValue( jUser, "teeth"));
                                    userDetails.setOralHygene(getValue( jUser, "oral_hygiene"));
                                    userDetails.setVision(getValue( jUser, "vision"));
                                    userDetails.setSpecificAliment(getValue( jUser, "specific_ailment"));


                                    userDetails.setMotherName(getValue( jUser, "mother_name"));

                                    {
                                        // The student id comes from the link object. The father's
                                        // id and name come from the link's optional nested User
                                        // object.
                                        final JSONObject jParentDetail = jUserInfo.getJSONObject("ParentChildDetail");
                                        if (jParentDetail != null) {
                                            userDetails.setStudentID(getValue(jParentDetail, "student_id"));

                                            if (jParentDetail.has("User")) {
                                                final JSONObject jObj = jParentDetail.getJSONObject("User");
                                                userDetails.setFatherID(getValue(jObj, "id"));
                                                userDetails.setFatherName(getValue(jObj, "name"));
                                            }
                                        }
                                    }


                                    //Student ClassSection

                                    final JSONObject jUserClassSection = jUserInfo.getJSONObject("UserClassSection");

                                    // Class and section names need the optional ClassSection
                                    // object to hold both a Section and a Class object. A missing
                                    // one throws and discards the profile.
                                    if (jUserClassSection != null) {
                                        if (jUserClassSection.has("ClassSection")) {
                                            final JSONObject jClassSection = jUserClassSection.getJSONObject("ClassSection");

                                            if (jClassSection != null) {

                                                JSONObject jSection = jClassSection.getJSONObject("Section");

                                                userDetails.setProfileSection(getValue(jSection, "name"));

                                                JSONObject jClass = jClassSection.getJSONObject("Class");
                                                userDetails.setProfileClassName(getValue(jClass, "name"));

                                            }
                                        }
                                    }


                                } else if (userDetails.getProfileType().equals("4")) {

                                    // Type id "4" reads only the school fields, which are already
                                    // set above.
                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setSchoolName(getValue( jUser, "school_name"));


                                } else if (userDetails.getProfileType().equals("6")) {

                                    // Type id "6" takes the child's name, class, section and
                                    // student id from an optional nested "child" object. Without
                                    // that object those fields keep their defaults.
                                    JSONObject jsonObject = null;
                                    if (jUser.has("child")) {

                                        jsonObject = jUser.getJSONObject("child");
                                    }
                                    if (jsonObject != null) {
                                        userDetails.setChildName(getValue(jsonObject, "name"));
                                        userDetails.setProfileClassName(getValue(jsonObject, "class"));
                                        userDetails.setProfileSection(getValue(jsonObject, "section"));
                                        userDetails.setStudentID(getValue(jsonObject, "id"));

                                    }

                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setSchoolName(getValue( jUser, "school_name"));

                                } else if (userDetails.getProfileType().equals("7")) {
                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setSchoolName(getValue( jUser, "school_name"));
                                } else if (userDetails.getProfileType().equals("3")) {
                                    // Type id "3" adds about_me, website and
                                    // current_academic_year_id, each of which getValue requires.
                                    // Type ids not listed in this chain get only the common
                                    // fields.
                                    userDetails.setAboutMe(getValue(jUser, "about_me"));
                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setWebsite(getValue( jUser, "website"));
                                    userDetails.setCurrentAcademicYear(getValue( jUser, "current_academic_year_id"));
                                }


                            }

                        }
                    }
                }

                // Privileges are read whenever the status is "1", even when Userinfo was missing.
                // Entries without Role or Feature are skipped. An element that is not an object,
                // or a Role or Feature missing one of the keys read, ends the parse with null,
                // because nothing here catches errors per entry.
                if (jMainObj.has("Privilege")) {

                    final JSONArray jPrivilegeArray = jMainObj.getJSONArray("Privilege");
                    if (jPrivilegeArray != null) {
                        final int len = jPrivilegeArray.length();
                        // An empty array leaves the privilege list unset rather than setting an
                        // empty list.
                        if (len > 0) {

                            final ArrayList<Privilege> privileges = new ArrayList<>();

                            for (int i = 0; i < len; i++) {
                                final JSONObject jIndex = jPrivilegeArray.getJSONObject(i);
                                if (jIndex != null) {
                                    if (jIndex.has("Role") && jIndex.has("Feature")) {
                                        final JSONObject jRole = jIndex.getJSONObject("Role");
                                        final JSONObject jFeature = jIndex.getJSONObject("Feature");

                                        if (jRole != null && jFeature != null) {
                                            final Privilege privilege = new Privilege();

                                            privilege.setFeatureID(getValue(jRole, "feature_id"));
                                            privilege.setFeatureName(getValue( jFeature, "features"));
                                            privilege.setIsAdd(getValue( jRole, "is_add"));
                                            privilege.setIsEdit(getValue( jRole, "is_edit"));
                                            privilege.setIsDelete(getValue( jRole, "is_delete"));
                                            privilege.setIsView(getValue(jRole, "is_view"));
                                            privilege.setIsPhone(getValue(jRole, "is_phone"));
                                            privilege.setIsComposeMail(getValue( jRole, "is_composemail"));


                                            privileges.add(privilege);
                                        }

                                    }
                                }
                            }
                            userDetails.setUserPrivileges(privileges);

                        }

                    }
                }
            }
            // With a status other than "1", only the message is filled.
            return userDetails;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a required string. JSONObject.getString throws JSONException when the key is absent,
     * and any value that AppUtils.stringNotEmpty rejects is returned as "". The throw reaches the
     * caller's catch, so one absent key discards everything that catch covers.
     */
    @NonNull
    private static String getValue(@NonNull JSONObject jUser, String key) throws JSONException {
        String value = jUser.getString(key);
        if (!AppUtils.stringNotEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Reads states from an object whose numbered keys "0" to length()-2 each wrap a "State"
     * object. The status key is not checked; the method only assumes it is the one extra key.
     * Example: {"message":"1","0":{...},"1":{...}} has length 3, so indexes 0 and 1 are read. A
     * missing index or State object makes the whole result null, and an empty object gives an
     * empty list.
     */
    public static ArrayList<State> parseStateDetails(String jsonInput) {
        try {
            State mStateContainer;
            final ArrayList<State> mStateList;
            final JSONObject jParent = new JSONObject(jsonInput);
            mStateList = new ArrayList<>();
            if (jParent.length() > 0) {
                // getting all the states in the response
                for (int i = 0; i < jParent.length() - 1; i++) {
                    final JSONObject jStateObj = jParent.getJSONObject(i + "").getJSONObject("State");
                    if (jStateObj != null) {
                        mStateContainer = new State();
                        mStateContainer.setStateID((jStateObj.has("id")) ? jStateObj.getString("id") : "");
                        mStateContainer.setStateName((jStateObj.has("name")) ? jStateObj.getString("name") : "");
                        mStateContainer.setStateCode((jStateObj.has("code")) ? jStateObj.getString("code") : "");
                        mStateList.add(mStateContainer);
                    }
                }
            }
            return mStateList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the raw "message" value without trimming, "" when the key is absent, and null when
     * the text is not a JSON object.
     */
    public static String parseUserProfileUpdateStatus(String jsonInput) {
        try {
            String mMessage;
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            mMessage = (jParentObj.has("message")) ? jParentObj.getString("message") : "";


            return mMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @NonNull
    public static String parseSuccessStatus(String jsonInput) {
        try {
            final String mMessage;
            final JSONObject jParentObj = new JSONObject(jsonInput);
            mMessage = (jParentObj.has("message")) ? jParentObj.getString("message") : "";


            return mMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns a map that always has "status" and, only when the status is "1", also "feed_id",
     * which is "" if absent. Returns null when the text is not a JSON object.
     */
    public static Map<String, String> parseFeedUploadStatus(String jsonInput) {
        try {
            final Map<String, String> mData = new HashMap<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            final String mStatus = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            // check if the feed has been updated
            mData.put("status", mStatus);
            if (mStatus.equals("1")) {

                final String mFeedID = (jParentObj.has("feed_id")) ? jParentObj.getString("feed_id") : "";
                mData.put("feed_id", mFeedID);
            }
            return mData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like parseFeedUploadStatus, but every value is a list. "status" and "feed_id" each hold one
     * element, and "paths" holds each entry of the "path" array in order. A success without a
     * "path" key gives an empty "paths" list; a "path" value that is not an array makes the whole
     * result null.
     */
    public static Map<String, List<String>> parseImageFeedUploadStatus(String jsonInput) {
        try {
            final Map<String, List<String>> mData = new HashMap<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            final String mStatus = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            // check if the feed has been updated
            List<String> mStatusList = new ArrayList<>();
            mStatusList.add(mStatus);
            mData.put("status", mStatusList);
            if (mStatus.equals("1")) {

                List<String> mFeedID = new ArrayList<>();
                mFeedID.add((jParentObj.has("feed_id")) ? jParentObj.getString("feed_id") : "");
                mData.put("feed_id", mFeedID);

                List<String> mPaths = new ArrayList<>();
                final JSONArray jPathArray = (jParentObj.has("path")) ? jParentObj.getJSONArray("path") : null;
                final int mLength = (jPathArray != null) ? jPathArray.length() : 0;
                for (int i = 0; i < mLength; i++) {
                    mPaths.add(jPathArray.getString(i));
                }

                mData.put("paths", mPaths);
            }

            return mData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a bean holding the message and, on status "1", the stored name of the uploaded
     * photo, which is "" if absent. Returns null when the text is not a JSON object.
     */
    public static UpdateProfileImageReponse parseUpdateProfilePicture(String jsonInput) {
        try {
            final UpdateProfileImageReponse updateProfileImageReponse = new UpdateProfileImageReponse();
            // check the status of the update
            final JSONObject jParentObj = new JSONObject(jsonInput);


            updateProfileImageReponse.setMessage((jParentObj.has("message")) ? jParentObj.getString("message") : "");
            if (updateProfileImageReponse.getMessage().equals("1")) {
                updateProfileImageReponse.setProfilePhotoName((jParentObj.has("profile_photo_name")) ? jParentObj.getString("profile_photo_name") : "");
            }
            return updateProfileImageReponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads groups from a "1" response whose numbered keys wrap "Group" objects. The status is
     * read with getInt, so both 1 and "1" work, but a non-numeric status throws and gives null. An
     * empty object or any other status returns an empty list, not null.
     */
    public static ArrayList<Group> parseGroupDetails(String jsonInput) {
        try {
            final ArrayList<Group> mGroupList = new ArrayList<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            if (jParentObj.length() > 0) {

                String status = (jParentObj.has("message")) ?

                        jParentObj.getInt("message") + "" : "";

                // checks if any data is found
                if (status.equals("1")) {

                    // The index runs up to length() rather than length()-1. optJSONObject returns
                    // null for the nonexistent last index and for non-object values, so both are
                    // skipped.
                    for (int i = 0; i < jParentObj.length(); i++) {
                        final JSONObject jIndexGroup = jParentObj.optJSONObject(i + "");
                        if (jIndexGroup != null) {
                            // An indexed object without "Group" throws here, and only that entry
                            // is dropped.
                            try {

                                final JSONObject jGroup = jIndexGroup.getJSONObject("Group");

                                final Group group = new Group();
                                group.setGroupID((jGroup.has("id")) ? jGroup.getString("id") : "");
                                group.setGroupName((jGroup.has("name")) ? jGroup.getString("name") : "");
                                group.setSelected(false);
                                mGroupList.add(group);
                                AppUtils.debug(group.getGroupID());
                                AppUtils.debug(group.getGroupName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return mGroupList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the status. On success with a usable option_count, it instead returns the count
     * formatted by AppUtils.showCountInFromat with the word "vote", so callers get either a status
     * code or display text. Returns null when the text is not a JSON object.
     */
    public static String parseEventAttendingStatus(String jsonInput) {
        try {
            final String mMessage, mOptionCount;
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            mMessage = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            if (mMessage.equals("1")) {
                // on success return the formatted vote count, if one is given
                mOptionCount = (jParentObj.has("option_count")) ? jParentObj.getString("option_count") : "";
                if (AppUtils.stringNotEmpty(mOptionCount))
                    return AppUtils.showCountInFromat(mOptionCount, "vote");

            }

            return mMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the three counts on status "1", null on any other status, and a map of three zeros
     * when parsing throws. Missing count keys count as 0.
     */
    @Nullable
    public static Map<String, Integer> parseAllCounters(String jsonInput) {
        Map<String, Integer> mData;
        try {
            final JSONObject jParentObj = new JSONObject(jsonInput);

            String message = (jParentObj.has("message")) ? jParentObj.getString("message") : "";
            if (message.equals("1")) {
                mData = new HashMap<>();

                // Counts are read as strings and then converted, so both 3 and "3" work. A value
                // such as "3.5" throws NumberFormatException, and the catch replaces the whole map
                // with zeros.
                mData.put("notification_count", (jParentObj.has("notification_count")) ? Integer.valueOf(jParentObj.getString("notification_count")) : 0);
                mData.put("announcement_count", (jParentObj.has("announcement_count")) ? Integer.valueOf(jParentObj.getString("announcement_count")) : 0);
                mData.put("event_count", (jParentObj.has("event_count")) ? Integer.valueOf(jParentObj.getString("event_count")) : 0);
            } else {
                mData = null;
            }
            return mData;

        } catch (Exception e) {
            mData = new HashMap<>();
            mData.put("notification_count", 0);
            mData.put("announcement_count", 0);
            mData.put("event_count", 0);
        }
        return mData;
    }


    /**
     * Returns five counts in a fixed order: inbox, favourite, draft, sent, trash. Callers read
     * them by position. It never returns null, because a failure adds zeros instead.
     */
    @Nullable
    public static List<Integer> parseMessageCounters(String jsonInput) {
        List<Integer> mData = null;
        try {
            final JSONObject jParentObj = new JSONObject(jsonInput);
            mData = new ArrayList<>(5);
            // message_inbox_count
            // message_fav_count
            // message_draft_count
            // message_sent_count
            // message_trash_count

            mData.add(Integer.valueOf((jParentObj.has("message_inbox_count")) ? jParentObj.getString("message_inbox_count") : ""));
            mData.add(Integer.valueOf((jParentObj.has("message_fav_count")) ? jParentObj.getString("message_fav_count") : ""));
            mData.add(Integer.valueOf((jParentObj.has("message_draft_count")) ? jParentObj.getString("message_draft_count") : ""));
            mData.add(Integer.valueOf((jParentObj.has("message_sent_count")) ? jParentObj.getString("message_sent_count") : ""));
            mData.add(Integer.valueOf((jParentObj.has("message_trash_count")) ? jParentObj.getString("message_trash_count") : ""));

            AppUtils.debug("Inbox" + mData.get(0));


        } catch (Exception e) {

            e.printStackTrace();
            // A missing count key passes "" to Integer.valueOf, which throws. Counts added before
            // the failure stay, and five zeros follow them, so the list can hold more than five
            // entries. Example: inbox 4 and fav 2 present with draft missing gives [4, 2, 0, 0, 0,
            // 0, 0]. Invalid JSON gives exactly five zeros.
            if (mData == null) {
                mData = new ArrayList<>(5);
            }
            for (int i = 0; i < 5; i++) {
                mData.add(0);
            }

        }
        return mData;
    }

    /**
     * Reads a bare JSON array of {"User": {...}} entries into Person objects with id, name and
     * type id. Only users whose three values all pass AppUtils.stringNotEmpty are kept. Bad
     * entries are skipped by the inner catch, but an element that is not a JSON object throws
     * before that catch and makes the whole result null, as does input that is not an array.
     */
    public static ArrayList<Person> parseUsersPresentInLoggedInUserGroup(String jsonInput) {
        ArrayList<Person> mData;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            mData = new ArrayList<>();
            final int len = jArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    final JSONObject jPerson = jArray.getJSONObject(i);
                    try {
                        if (jPerson != null) {
                            if (jPerson.has("User")) {
                                final JSONObject jUser = jPerson.getJSONObject("User");

                                if (jUser != null) {

                                    String mID = (jUser.has("id")) ? jUser.getString("id") : "";
                                    String mName = (jUser.has("name")) ? jUser.getString("name") : "";
                                    String mTypeID = (jUser.has("user_type_id")) ? jUser.getString("user_type_id") : "";

                                    if (AppUtils.stringNotEmpty(mID) && AppUtils.stringNotEmpty(mName)
                                            && AppUtils.stringNotEmpty(mTypeID)) {
                                        Person mPerson = new Person(mID, mName);
                                        mPerson.setUserTypeID(mTypeID);
                                        mData.add(mPerson);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }


    // =========================== MESSAGING MODULE =================================================

    /**
     * Parses JSON output from the API for message inbox listing received by user.
     *
     * @param jsonInput json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseMessageInboxListing(String jsonInput) {

        // Returns an empty list for statuses other than "1". Returns null when the text is not an
        // object or when a numbered entry is missing.
        try {
            ArrayList<Message> allMessagesList = new ArrayList<>();

            JSONObject jParentObj = new JSONObject(jsonInput);
            String message_status = "";
            if (jParentObj.has("message")) {
                message_status = jParentObj.getString("message");
            }
            if ("1".equals(message_status)) {
                if (jParentObj.length() - 1 > 0) {
                    // Entries are keyed "0" to length()-2, with "message" as the one extra key.
                    // get() throws for a missing index, which discards the whole list.
                    for (int i = 0; i < jParentObj.length() - 1; i++) {

                        Object anyJsonType = jParentObj.get("" + i);

                        // Only object entries become messages. An array or other value at an index
                        // is logged and skipped, so the list can be shorter than the number of
                        // indexes.
                        if (anyJsonType instanceof JSONObject) {
                            JSONObject jIndexedObject = jParentObj.getJSONObject("" + i);

                            Message message = new Message();
                            // Empty entry objects are skipped, and no message is added for them.
                            if (jIndexedObject != null && jIndexedObject.length() > 0) {
                                // Message is required. getJSONObject throws when it is absent, and
                                // that ends the whole parse with null.
                                JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                                if (jMessage != null) {
                                    // A bad field inside Message is caught here. Later fields stay
                                    // unset, but the message is still kept.
                                    try {
                                        message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                        message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                        message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                        message.setMessageRecivedDate(jMessage.has("created") ? jMessage.getString("created") : "");
                                        // The attachment name is stored as given. No URI is built,
                                        // unlike in the sent-box parser.
                                        message.setpath(jMessage.has("file_name") ? jMessage.getString("file_name") : "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Read state comes from the optional MessageMember object. When
                                // that object or its is_read key is absent, the message counts as
                                // unread ("no"). A MessageMember that is not an object throws and
                                // discards the list.
                                JSONObject jMessageMember = null;
                                if (jIndexedObject.has("MessageMember")) {
                                    jMessageMember = jIndexedObject.getJSONObject("MessageMember");
                                }
                                if (jMessageMember != null) {
                                    message.setIsRead(jMessageMember.has("is_read") ? jMessageMember.getString("is_read") : "no");
                                } else {
                                    message.setIsRead("no");
                                }
                                // The sender's User object is required; without it the whole list
                                // is discarded. Each sender field defaults to "" on its own.
                                JSONObject jUser = jIndexedObject.getJSONObject("User");
                                if (jMessage != null) {
                                    try {
                                        message.setMessageSenderID(jUser.has("id") ? jUser.getString("id") : "");
                                        message.setMessageSenderName(jUser.has("name") ? jUser.getString("name") : "");
                                        message.setMessageSenderProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                        message.setMessageSenderTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                allMessagesList.add(message);
                            }

                        } else {
                            if (anyJsonType instanceof JSONArray) {
                                AppUtils.debug("=======================FORMAT CHANGED JSON ARRAY===============================");
                            } else {
                                AppUtils.debug("=======================FORMAT CHANGED===============================");
                            }
                        }
                    }
                }
            }
            return allMessagesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message sent box listing.
     *
     * @param jsonResponse json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseSentMailListing(String jsonResponse) {
        // Returns an empty list for other statuses. Returns null when the text is not an object,
        // or when an indexed entry is missing or lacks Message or User.
        try {

            ArrayList<Message> messagesList = new ArrayList<>();

            JSONObject jParentObject = new JSONObject(jsonResponse);
            String message_status = "";
            if (jParentObject.has("message")) {
                message_status = jParentObject.getString("message");
            }

            if ("1".equals(message_status)) {
                if (jParentObject.length() - 1 > 0) {
                    for (int i = 0; i < jParentObject.length() - 1; i++) {
                        // Each numbered entry from "0" to length()-2 must be an object, because
                        // getJSONObject throws otherwise.
                        JSONObject jIndexedObject = jParentObject.getJSONObject("" + i);

                        // A Message is created for every index and added below even when its entry
                        // is empty, so empty entries produce blank messages.
                        Message message = new Message();
                        if (jIndexedObject != null && jIndexedObject.length() > 0) {
                            JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                            if (jMessage != null) {
                                try {
                                    message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                    message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                    message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                    message.setMessageRecivedDate(jMessage.has("created") ? jMessage.getString("created") : "");

                                    String fileName = jMessage.has("file_name") ? jMessage.getString("file_name") : "";
                                    // A URI is built only for a non-blank name that is not the
                                    // literal text "null", which getString returns for a JSON
                                    // null. Example: "a.pdf" becomes the base address followed by
                                    // /photolibrary/a.pdf, because File.separator is "/" on
                                    // Android.
                                    if (!fileName.trim().isEmpty() && !fileName.equals("null")) {
                                        Uri fileUri = Uri.parse("https://school.example" + File.separator + "photolibrary" +
                                                File.separator + fileName);
                                        message.setFileUri(fileUri);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The author of a sent message goes into the sender fields, read from
                            // the entry's User object, which must exist.
                            JSONObject jUser = jIndexedObject.getJSONObject("User");
                            if (jMessage != null) {
                                try {
                                    message.setMessageSenderID(jUser.has("id") ? jUser.getString("id") : "");
                                    message.setMessageSenderName(jUser.has("name") ? jUser.getString("name") : "");
                                    message.setMessageSenderProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                    message.setMessageSenderTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            JSONArray jMessageMember;
                            // Recipients come from the MessageMember array. optJSONArray returns
                            // null for a non-array value, so such entries get no recipient list.
                            if (jIndexedObject.has("MessageMember")) {
                                jMessageMember = jIndexedObject.optJSONArray("MessageMember");
                                if (jMessageMember != null && jMessageMember.length() > 0) {
                                    ArrayList<Message> recieverList = new ArrayList<>();
                                    for (int memberIndex = 0; memberIndex < jMessageMember.length(); memberIndex++) {
                                        // Each recipient is its own Message with only the receiver
                                        // fields set. A member without a User object is caught and
                                        // skipped.
                                        try {
                                            JSONObject jIndex = jMessageMember.getJSONObject(memberIndex);
                                            if (jIndex != null) {
                                                JSONObject jMessageReceiver = jIndex.getJSONObject("User");
                                                Message messageReceiver = new Message();
                                                messageReceiver.setMessageRecevierID(jMessageReceiver.has("id") ? jMessageReceiver.getString("id") : "");
                                                messageReceiver.setMessageReceiverName(jMessageReceiver.has("name") ? jMessageReceiver.getString("name") : "");
                                                messageReceiver.setMessageReceiverProfileType(jMessageReceiver.has("user_type_id") ? jMessageReceiver.getString("user_type_id") : "");
                                                messageReceiver.setMessageReceiverProfilePicture(jMessageReceiver.has("profile_photo") ? jMessageReceiver.getString("profile_photo") : "");
                                                recieverList.add(messageReceiver);
                                                AppUtils.debug("========>>>" + messageReceiver.getMessageReceiverName() + "<<<======");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The recipient list is set only when MessageMember has at
                                    // least one element; with none, the field keeps the bean's
                                    // default.
                                    message.setMessageReceiverArrayList(recieverList);
                                }
                            }
                        }
                        messagesList.add(message);

                    }

                }
            }
            return messagesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message box mail details.
     *
     * @param jsonResponse json response
     * @return arraylist of Message
     */
    public static ArrayList<Message> parseMessageInboxDetails(String jsonResponse) {

        // Returns the opened message at index 0, followed by its replies in response order.
        // Returns null when parsing fails outside a reply's own catch.
        try {
            ArrayList<Message> messageList = new ArrayList<>();
            JSONObject jParentObject = new JSONObject(jsonResponse);
            String message_status = "";
            if (jParentObject.has("message")) {
                message_status = jParentObject.getString("message");
            }
            if ("1".equals(message_status)) {
                // The response must hold a Message object and a top-level User object. If either
                // is missing, the whole list is discarded.
                if (jParentObject.length() > 0) {
                    JSONObject jMessage = jParentObject.getJSONObject("Message");
                    Message message = new Message();
                    if (jMessage != null) {
                        message.setMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                        message.setMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                        message.setMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                        String fileNamePath = jMessage.has("file_name") ? jMessage.getString("file_name") : "";
                        // Blank names get no URI. A name containing "cloudinary" or "institution"
                        // is used as a full address; any other name is appended to the
                        // photolibrary path.
                        if (!fileNamePath.trim().isEmpty()) {
                            Uri fileURI;
                            if (fileNamePath.contains("cloudinary") || fileNamePath.contains("institution")) {
                                fileURI = Uri.parse(fileNamePath);
                            } else {
                                fileURI = Uri.parse("https://school.example" + File.separator + "photolibrary" + File.separator + fileNamePath);
                            }

                            message.setFileUri(fileURI);
                        }
                        message.setMessageParentID(jMessage.has("parent_id") ? jMessage.getString("parent_id") : "");
                        message.setParentFavourite(jMessage.has("parent_fav") ? jMessage.getString("parent_fav") : "");
                        try {
                            String created = jMessage.has("created") ? jMessage.getString("created") : "";
                            // Only the text before the first space of "created" is kept, and an
                            // empty value stays "". The catch sets "" if splitting fails.
                            created = created.split(" ")[0];
                            message.setMessageRecivedDate(created);
                        } catch (Exception e) {
                            e.printStackTrace();
                            message.setMessageRecivedDate("");
                        }

                        JSONObject jMessageParentUser = jParentObject.getJSONObject("User");
                        if (jMessageParentUser != null) {
                            message.setMessageParentUserID(jMessageParentUser.has("id") ? jMessageParentUser.getString("id") : "");
                            message.setMessageParentUserName(jMessageParentUser.has("name") ? jMessageParentUser.getString("name") : "");
                            message.setMessageParentUserProfilePicture(jMessageParentUser.has("profile_photo") ? jMessageParentUser.getString("profile_photo") : "");
                            message.setMessageParentUserTypeID(jMessageParentUser.has("user_type_id") ? jMessageParentUser.getString("user_type_id") : "");
                            message.setProfileIndicator(jMessageParentUser.has("designation") ? jMessageParentUser.getString("designation") : "");
                        }
                        // Inserted at position 0 so the parent message leads the list, ahead of
                        // the replies added below.
                        messageList.add(0, message);
                    }
                    // MessageReply is optional. When present it must be an array, or the whole
                    // list is discarded.
                    if (jParentObject.has("MessageReply")) {
                        JSONArray jMessageReply = jParentObject.getJSONArray("MessageReply");
                        if (jMessageReply != null && jMessageReply.length() > 0) {
                            for (int i = 0; i < jMessageReply.length(); i++) {
                                JSONObject jReplyNode = jMessageReply.getJSONObject(i);
                                if (jReplyNode != null && jReplyNode.length() > 0) {
                                    Message replyMessage = new Message();
                                    // A reply without UserReply throws here. The catch keeps the
                                    // reply with whatever fields were set before the failure, and
                                    // it is still added.
                                    try {
                                        replyMessage.setMessageReplyFavourite(jReplyNode.has("reply_fav") ? jReplyNode.getString("reply_fav") : "");
                                        replyMessage.setReplyMessageID(jReplyNode.has("id") ? jReplyNode.getString("id") : "");
                                        replyMessage.setReplyMessgaeBody(jReplyNode.has("message_body") ? jReplyNode.getString("message_body") : "");
                                        try {
                                            String replyCreated = jReplyNode.has("created") ? jReplyNode.getString("created") : "";
                                            replyCreated = replyCreated.split(" ")[0];
                                            replyMessage.setReplyMessageRecivedDate(replyCreated);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            replyMessage.setReplyMessageRecivedDate("");
                                        }
                                        JSONObject jMessageReplyUser = jReplyNode.getJSONObject("UserReply");
                                        if (jMessageReplyUser != null) {
                                            replyMessage.setReplyMessageUserID(jMessageReplyUser.has("id") ? jMessageReplyUser.getString("id") : "");
                                            replyMessage.setReplyMessageUserName(jMessageReplyUser.has("name") ? jMessageReplyUser.getString("name") : "");
                                            replyMessage.setReplyMessageUserProfilePicture(jMessageReplyUser.has("profile_photo") ? jMessageReplyUser.getString("profile_photo") : "");
                                            replyMessage.setReplyMessageUserProfileTypeID(jMessageReplyUser.has("user_type_id") ? jMessageReplyUser.getString("user_type_id") : "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    messageList.add(replyMessage);
                                }
                            }
                        }
                    }
                }
            }
            return messageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses JSON output from the API for message draft box listing.
     *
     * @param jsonResponse json response
     * @return arraylist of message.
     */
    public static ArrayList<DraftMessage> parseMessageDraftListing(String jsonResponse) {

        // Returns drafts, each with its recipients attached, and an empty list for other statuses.
        // Returns null when the text is not an object, an index is missing, or a MessageMember
        // value is not an array of objects holding User.
        try {
            ArrayList<DraftMessage> parsedDataList = new ArrayList<>();
            String message_status;
            JSONObject jParentObj = new JSONObject(jsonResponse);

            if (jParentObj.has("message")) {
                message_status = jParentObj.getString("message");
            } else {
                message_status = "";
            }

            if ("1".equals(message_status)) {
                if ((jParentObj.length() - 1) > 0) {
                    for (int i = 0; i < (jParentObj.length() - 1); i++) {
                        JSONObject jIndexedObject = jParentObj.getJSONObject("" + i);

                        // Created for every index, but added only when the entry object is
                        // non-empty.
                        DraftMessage draftMessage = new DraftMessage();

                        if (jIndexedObject != null && jIndexedObject.length() > 0) {
                            JSONObject jMessage = jIndexedObject.getJSONObject("Message");
                            if (jMessage != null) {
                                try {
                                    draftMessage.setDraftMessageID(jMessage.has("id") ? jMessage.getString("id") : "");
                                    draftMessage.setDraftMessageSubject(jMessage.has("subject") ? jMessage.getString("subject") : "");
                                    draftMessage.setDraftMessageBody(jMessage.has("message_body") ? jMessage.getString("message_body") : "");
                                    draftMessage.setDrfatMessageTime(jMessage.has("created") ? jMessage.getString("created") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The draft's owner comes from the entry's User object, which must
                            // exist, and is stored in the logged-in user fields.
                            JSONObject jUser = jIndexedObject.getJSONObject("User");
                            if (jMessage != null) {
                                try {
                                    draftMessage.setLoggedInUserID(jUser.has("id") ? jUser.getString("id") : "");
                                    draftMessage.setLoggedUserName(jUser.has("name") ? jUser.getString("name") : "");
                                    draftMessage.setLoggedInUserProfilePic(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                    draftMessage.setLoggedInUserProfileType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Added before its recipients are read. The recipient list is attached
                            // to this same object afterwards, so the list element still gains
                            // them.
                            parsedDataList.add(draftMessage);

                            JSONArray jMessageMember;

                            if (jIndexedObject.has("MessageMember")) {
                                // There is no per-entry catch here. A MessageMember that is not an
                                // array, or a member without a User object, discards the whole
                                // result.
                                jMessageMember = jIndexedObject.getJSONArray("MessageMember");
                                if (jMessageMember != null && jMessageMember.length() > 0) {
                                    ArrayList<DraftMessage> receiverList = new ArrayList<>();
                                    for (int memberIndex = 0; memberIndex < jMessageMember.length(); memberIndex++) {
                                        JSONObject jMember = jMessageMember.getJSONObject(memberIndex);
                                        if (jMember != null && jMember.length() > 0) {
                                            JSONObject jMemberUser = jMember.getJSONObject("User");
                                            if (jMemberUser != null && jMemberUser.length() > 0) {
                                                DraftMessage dm = new DraftMessage();
                                                dm.setMessageReceiverID(jMemberUser.has("id") ? jMemberUser.getString("id") : "");
                                                dm.setMessageReceiverName(jMemberUser.has("name") ? jMemberUser.getString("name") : "");
                                                dm.setMessageProfilePhoto(jMemberUser.has("profile_photo") ? jMemberUser.getString("profile_photo") : "");
                                                dm.setMessageProfilePhotoType(jMemberUser.has("user_type_id") ? jMemberUser.getString("user_type_id") : "");

                                                receiverList.add(dm);
                                                // Set after each added recipient. Every call passes
                                                // the same list, so the draft ends up with every
                                                // recipient read.
                                                draftMessage.setDraftMessagesList(receiverList);
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

            return parsedDataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	// Parse single trash message
	public static ArrayList<Message> parseSingleTrashMessage(String jsonResponse) {

		// Stays null unless the status is "1", so any other status returns null rather than an
		// empty list.
		ArrayList<Message> messages = null;
		try {
			JSONObject jParentObject = new JSONObject(jsonResponse);
			String status = jParentObject.has("message") ? jParentObject
					.getString("message") : "";
			// Reads one trashed message, which may be a top-level message or a reply, plus any
			// replies listed under it. Each list entry uses either the parent fields or the reply
			// fields of Message.
			if ("1".equals(status) && jParentObject.length() > 0) {
				messages = new ArrayList<Message>();
				String parentId = "";
				// Message is required; without it the result is null.
				JSONObject jMessage = jParentObject.getJSONObject("Message");
				if (jMessage != null) {
					if (jMessage.has("parent_id")) {
						parentId = jMessage.getString("parent_id");
					} else {
						parentId = "";
					}

					// A parent_id of "0" marks a top-level message, which is filled into the
					// parent fields with its author taken from the top-level User object. Any
					// other value, including a missing one, is filled in as a reply.
					if ("0".equals(parentId)) {
						Message message = new Message();
						message.setMessageID(jMessage.has("id") ? jMessage
								.getString("id") : "");
						message.setMessageSubject(jMessage.has("subject") ? jMessage
								.getString("subject") : "");
						message.setMessageBody(jMessage
								.has("message_body") ? jMessage
								.getString("message_body") : "");
						message.setMessageParentID(jMessage
								.has("parent_id") ? jMessage
								.getString("parent_id") : "");
						// Favourite state here comes from is_fav, not from the parent_fav key that
						// parseMessageInboxDetails reads.
						message.setParentFavourite(jMessage.has("is_fav") ? jMessage
								.getString("is_fav") : "");
						try {
							String createdOn = jMessage
									.has("created") ? jMessage
									.getString("created") : "";
							// Keeps the text before the first space of "created"; the catch falls
							// back to "".
							message.setMessageRecivedDate(createdOn.split(" ")[0]);
						} catch (Exception e) {
							e.printStackTrace();
							message.setMessageRecivedDate("");
						}
						// The top-level User object is required in this branch; without it the
						// whole result is null.
						JSONObject jMessageParentUser = jParentObject
								.getJSONObject("User");
						if (jMessageParentUser != null) {
							message.setMessageParentUserID(jMessageParentUser.has("id") ? jMessageParentUser
									.getString("id") : "");
							message.setMessageParentUserName(jMessageParentUser
									.has("name") ? jMessageParentUser
									.getString("name") : "");
							message.setMessageParentUserProfilePicture(jMessageParentUser
									.has("profile_photo") ? jMessageParentUser
									.getString("profile_photo") : "");
							message.setMessageParentUserTypeID(jMessageParentUser
									.has("user_type_id") ? jMessageParentUser
									.getString("user_type_id") : "");
							messages.add(message);
						}
					}

					else {
						// This catch covers the reply branch, so a missing top-level User here
						// drops only this entry and the list stays non-null.
						try {
							Message replyUserMessage = new Message();
							replyUserMessage.setReplyMessageID(jMessage.has("id") ? jMessage.getString("id")
									: "");
							replyUserMessage.setMessageParentID(jMessage.has("parent_id") ? jMessage.getString("parent_id")
									: "");
							replyUserMessage.setReplyMessgaeBody(jMessage.has("message_body") ? jMessage
									.getString("message_body") : "");
							replyUserMessage.setReplyMessgeSubject(jMessage.has("subject") ? jMessage
									.getString("subject") : "");
							replyUserMessage.setMessageReplyFavourite(jMessage
									.has("is_fav") ? jMessage
									.getString("is_fav") : "");
							try {
								String createdOn = jMessage
										.has("created") ? jMessage
										.getString("created") : "";
								replyUserMessage.setReplyMessageRecivedDate(createdOn.split(" ")[0]);
							} catch (Exception e) {
								e.printStackTrace();
								replyUserMessage.setReplyMessageRecivedDate("");
							}

							JSONObject jMessageParentUser = jParentObject
									.getJSONObject("User");
							if (jMessageParentUser != null) {
								replyUserMessage.setReplyMessageUserID(jMessageParentUser.has("id") ? jMessageParentUser
										.getString("id") : "");
								replyUserMessage.setReplyMessageUserName(jMessageParentUser
										.has("name") ? jMessageParentUser
										.getString("name") : "");
								replyUserMessage
										.setReplyMessageUserProfilePicture(jMessageParentUser
												.has("profile_photo") ? jMessageParentUser
												.getString("profile_photo")
												: "");
								replyUserMessage
										.setReplyMessageUserProfileTypeID(jMessageParentUser
												.has("user_type_id") ? jMessageParentUser
												.getString("user_type_id")
												: "");
								messages.add(replyUserMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Replies are appended only when MessageReply is an array; any other value is
					// logged and ignored.
					if (jParentObject.has("MessageReply")) {
						if (jParentObject.get("MessageReply") instanceof JSONArray) {
							JSONArray jMessageReply = jParentObject.getJSONArray("MessageReply");
							if (jMessageReply != null) {
								int len = jMessageReply.length();
								if (len > 0) {
									for (int i = 0; i < len; i++) {
										JSONObject jReplyMessage = jMessageReply.getJSONObject(i);
										if (jReplyMessage != null) {
											try {
												Message replyUserMessage = new Message();
												replyUserMessage.setReplyMessageID(jReplyMessage
														.has("id") ? jReplyMessage
														.getString("id") : "");
												replyUserMessage.setMessageParentID(jReplyMessage.has("parent_id") ? jReplyMessage
														.getString("parent_id")
														: "");
												replyUserMessage.setReplyMessgaeBody(jReplyMessage.has("message_body") ? jReplyMessage
														.getString("message_body")
														: "");
												replyUserMessage.setMessageReplyFavourite(jReplyMessage
														.has("is_fav") ? jReplyMessage
														.getString("is_fav") : "");
												// Each reply takes its subject from the trashed
												// Message, not from the reply node.
												replyUserMessage.setReplyMessgeSubject(jMessage.has("subject") ? jMessage
														.getString("subject") : "");
												try {
													String createdOn = jReplyMessage
															.has("created") ? jReplyMessage
															.getString("created") : "";
													replyUserMessage.setReplyMessageRecivedDate(createdOn.split(" ")[0]);
												} catch (Exception e) {
													e.printStackTrace();
												}

												// A reply is added only when it has a UserReply
												// object; replies without one are dropped.
												if (jReplyMessage.has("UserReply")) {
													JSONObject jUserReply = jReplyMessage.getJSONObject("UserReply");
													if (jUserReply != null) {
														replyUserMessage.setReplyMessageUserID(jUserReply.has("id") ? jUserReply.getString("id")
																		: "");
														replyUserMessage.setReplyMessageUserName(jUserReply.has("name") ? jUserReply.getString("name")
																		: "");
														replyUserMessage.setReplyMessageUserProfilePicture(jUserReply.has("profile_photo") ? jUserReply.getString("profile_photo")
																		: "");
														replyUserMessage.setReplyMessageUserProfileTypeID(jUserReply.has("user_type_id") ? jUserReply.getString("user_type_id")
																		: "");
														messages.add(replyUserMessage);

													}
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								} else {
									AppUtils.debug("***This Message Don't have any reply");
								}
							}
						} else {
							AppUtils.debug("ERROR!!!!! JORDAN DIDN'T PROVIDE ME WITH RIGHT FORMAT :-(((");
						}
					} else {
						AppUtils.debug("Message Reply [] Not Found");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			messages = null;
		}

		return messages;
	}

	// Parse make favourite/Unfavourite; returns the is_fav value on success, otherwise the status
	public static String parseMakeMessageFav(String jsonInput) {

		// On success without is_fav the result is "", the same value a response without "message"
		// gives, so "" alone does not show which case happened.
		String result = "";
		try {
			JSONObject jParentObj = new JSONObject(jsonInput);

			result = jParentObj.has("message") ? jParentObj
					.getString("message") : "";
			if (result.equals("1")) {
				result = jParentObj.has("is_fav") ? jParentObj
						.getString("is_fav") : "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return result;
	}

	// Parse all Notification
	public static List<Notification> parseAllnotification(String jsonInput) {
		// Stays an empty list for statuses other than "1". Becomes null when parsing fails outside
		// the per-notification catch: for example a missing index, a missing Notification object,
		// or a NotificationUser value that is not an array.
		List<Notification> notificationList;
		try {
			notificationList = new ArrayList<Notification>();
			JSONObject jParentObject = new JSONObject(jsonInput);
			if (jParentObject != null && jParentObject.length() > 0) {
				String status = jParentObject.has("message") ? jParentObject
						.getString("message") : "";
				if ("1".equals(status)) {
					if (jParentObject.length() > 1) {
						// Entries are keyed "0", "1", ...; the remaining key is "message"
						for (int i = 0; i < jParentObject.length() - 1; i++) {
							// A Notification is added for every index, even when its inner parsing
							// stopped early.
							Notification notification = new Notification();
							JSONObject jIndexedParentObject = jParentObject
									.getJSONObject("" + i);
							if (jIndexedParentObject != null) {
								JSONObject jNotification = jIndexedParentObject
										.getJSONObject("Notification");
								if (jNotification != null) {
									try {
										notification.setNotificationID(jNotification
												.has("id") ? jNotification
												.getString("id") : "");
										notification.setFeedID(jNotification.has("feed_id") ? jNotification
												.getString("feed_id") : "");
										// The server's "message" is used unless it is JSON null
										// (JSONObject.NULL equals null), in which case
										// feed_message fills in. If both are missing, the text is
										// "".
										if (jNotification.has("message") && !jNotification.get("message").equals(null)) {
											notification.setNotificationMessage(jNotification.getString("message"));
										} else {
											notification.setNotificationMessage(jNotification.has("feed_message") ? jNotification.getString("feed_message")
													: "");
										}
										notification
												.setNotificationType(jNotification
														.has("type") ? jNotification
														.getString("type")
														: "");
										// Link and video notifications replace any message text
										// with a fixed prompt.
										if(notification.getNotificationType().equals("link"))
										{
                                            notification.setNotificationMessage("Tap to open the link");
										}
										if(notification.getNotificationType().equals("video"))
										{
										    notification.setNotificationMessage("Tap to view");
										}
										notification
												.setNotificationFormattedTime(jNotification
														.has("formatted_time") ? jNotification
														.getString("formatted_time")
														: "");
										notification
												.setIsRead(jNotification
														.has("is_read") ? jNotification
														.getString("is_read")
														: "");

										// Attendance types read the UserAttendance object when it
										// is present. student_absent adds the absent reason from a
										// nested Attendance object, student_present omits the
										// reason, student_late adds the check-in time, and
										// child_absent reads only the attendance id, the date and
										// the reason.
										if ("student_absent".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
													
												}
												
												// The absent reason is read only when Attendance is
												// an object; an array or other value leaves it
												// unset.
												if (jUserAttendance.has("Attendance")) {
													if (jUserAttendance.get("Attendance") instanceof JSONObject) {
														JSONObject jAttendance = jUserAttendance.getJSONObject("Attendance");
														if (jAttendance != null) {
															notification
															.setAbsentReason(jAttendance
																	.has("absent_reason") ? jAttendance
																	.getString("absent_reason")
																	: "");
														}
													}
												}
												
											}
										} else if ("student_present".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
												}
											}
										} else if ("student_late".equals(notification.getNotificationType())) {
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													notification
															.setChildName(jUserAttendance
																	.has("student_name") ? jUserAttendance
																	.getString("student_name")
																	: "");
													notification
															.setSchoolName(jUserAttendance
																	.has("school_name") ? jUserAttendance
																	.getString("school_name")
																	: "");
													// Only the late type records the check-in time.
													notification
															.setCheckInTime(jUserAttendance
																	.has("checkin") ? jUserAttendance
																	.getString("checkin")
																	: "");
												}
											}
										} else if ("child_absent".equals(notification.getNotificationType())) {
											// Child absence notifications carry no student name or
											// school name, unlike student_absent.
											if (jIndexedParentObject.has("UserAttendance")) {
												JSONObject jUserAttendance = jIndexedParentObject.getJSONObject("UserAttendance");
												if (jUserAttendance != null) {
													notification
															.setAttnID(jUserAttendance
																	.has("id") ? jUserAttendance
																	.getString("id")
																	: "");
													notification
															.setAttendanceDate(jUserAttendance
																	.has("attendance_date") ? jUserAttendance
																	.getString("attendance_date")
																	: "");
													
												}
												if (jUserAttendance.has("Attendance")) {
													if (jUserAttendance.get("Attendance") instanceof JSONObject) {
														JSONObject jAttendance = jUserAttendance
																	.getJSONObject("Attendance");
														if (jAttendance != null) {
															notification
																	.setAbsentReason(jAttendance
																			.has("absent_reason") ? jAttendance
																			.getString("absent_reason") : "");
														}
													}
												}
											}
										} else if ("daily_routine".equals(notification.getNotificationType())) {
											// Daily routine notifications take the activity date
											// and time from DailyRoutineStudent.
											if (jIndexedParentObject.has("DailyRoutineStudent")) {
												JSONObject jDailyRoutineStudent = jIndexedParentObject.getJSONObject("DailyRoutineStudent");
												if (jDailyRoutineStudent != null) {
													notification
													.setDailySheetActivityOnDate(jDailyRoutineStudent
															.has("start_date") ? jDailyRoutineStudent
															.getString("start_date")
															: "");
													notification
													.setDailySheetActivityOnTime(jDailyRoutineStudent
															.has("start_time") ? jDailyRoutineStudent
															.getString("start_time")
															: "");
												}
											}

										}
									} catch (JSONException e) {
										// A JSON error in these fields is caught here, so the
										// notification keeps what was set before the error.
										e.printStackTrace();
									}
								}

								// NotificationUser
								if (jIndexedParentObject.has("NotificationUser")) {
									// The inner catch does not cover this line. A NotificationUser
									// value that is not an array throws to the outer catch, and
									// the whole list becomes null.
									JSONArray jNotificationUser = jIndexedParentObject.getJSONArray("NotificationUser");
									if (jNotificationUser != null
											&& jNotificationUser.length() > 0) {
										ArrayList<Notification> notifyUserList = new ArrayList<Notification>();
										for (int userIndex = 0; userIndex < jNotificationUser.length(); userIndex++) {
											JSONObject jIndexObj = jNotificationUser.getJSONObject(userIndex);
											if (jIndexObj != null) {
												try {
													JSONObject jUser = jIndexObj.getJSONObject("User");
													if (jUser != null && jUser.length() > 0) {
														String id = jUser.has("id") ? jUser.getString("id") : "";
														// Users with an empty id are skipped.
														if (AppUtils.stringNotEmpty(id)) {
															Notification notifyUser = new Notification();
															notifyUser
																	.setUserID(jUser
																			.has("id") ? jUser
																			.getString("id")
																			: "");
															notifyUser
																	.setUserName(jUser
																			.has("name") ? jUser
																			.getString("name")
																			: "");
															notifyUser.setUserTypeID(jUser
																			.has("user_type_id") ? jUser
																			.getString("user_type_id")
																			: "");
															notifyUser
															.setUserProfilePhoto(jUser
																	.has("profile_photo") ? jUser
																	.getString("profile_photo")
																	: "");
															notifyUserList.add(notifyUser);
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
								
										// The user list is set only when the array has elements.
										// It can still be empty if every user was skipped.
										notification
												.setNotifiedUsersList(notifyUserList);
									}
								}
							}

							notificationList.add(notification);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			notificationList = null;
		}

		return notificationList;
	}

	// Create new Group; returns the group id on success, otherwise the status
	public static String parseCreateGroupResponse(String jsonReponse) {
		try {
			String result = "";
			JSONObject jParent = new JSONObject(jsonReponse);

			// An empty JSON object gives "", because neither key is read. Any parse failure gives
			// null without a stack trace.
			if (jParent != null && jParent.length() > 0) {
				result = jParent.has("message") ? jParent
						.getString("message") : "";
				if ("1".equals(result)) {
					result = jParent.has("group_id") ? jParent
							.getString("group_id") : "";
				}
			}

			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	// Parse user filters search result
	public static ArrayList<User> parseUserFilters(String jsonReponse) {
		// Stays null unless the status is "1". It becomes null again if any numbered entry is
		// missing, because only the User lookup is caught per entry.
		ArrayList<User> users = null;
		try {
			JSONObject jParent = new JSONObject(jsonReponse);
			if (jParent != null && jParent.length() > 0) {
				String status = jParent.has("message") ? jParent
						.getString("message") : "";
				if ("1".equals(status)) {
					users = new ArrayList<User>();
					// Indexes run from "0" to length()-2, and an empty entry object is skipped.
					for (int i = 0; i < jParent.length() - 1; i++) {
						JSONObject jIndexObj = jParent.getJSONObject("" + i);
						if (jIndexObj != null && jIndexObj.length() > 0) {
							try {
								JSONObject jUser = jIndexObj.getJSONObject("User");
								User user = new User();
								user.setUserID(jUser.has("id") ? jUser.getString("id")
												: "");
								user.setUserName(jUser.has("name") ? jUser
												.getString("name") : "");
								user.setUserType(jUser.has("user_type_id") ? jUser
												.getString("user_type_id")
												: "");
								users.add(user);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}

						}
					}
				}
			}
		} catch (Exception e) {
			// Failures are not logged here.
			users = null;
		}

		return users;
	}

	// Get Group Members
	public static ArrayList<User> parseGroupMembers(String jsonInput)
			throws JSONException {
		// Unlike most methods here, this one lets JSONException reach the caller. It throws on a
		// missing message or responseObject, a non-object element, a missing User, or a User
		// lacking any of the six keys read.
		ArrayList<User> users = new ArrayList<User>();

		JSONObject jsonObject = new JSONObject(jsonInput);
		String okStatus = jsonObject.getString("message");
		// Members are read only for status "1"; any other status leads to the null below.
		if ("1".equals(okStatus)) {
			JSONArray contentArray = jsonObject.getJSONArray("responseObject");
			for (int i = 0; i < contentArray.length(); ++i) {
				JSONObject userObj = contentArray.getJSONObject(i).getJSONObject("User");
				if (userObj != null && userObj.length() > 0) {
					User user = new User();
					user.setUserID(userObj.getString("id"));
					user.setUserName(userObj.getString("name"));
					user.setUserProfilePhoto(userObj.getString("profile_photo"));
					user.setDesignation(userObj.getString("designation"));
					user.setUserType(userObj.getString("user_type_id"));
					user.setUserStatus(userObj.getString("status"));
					users.add(user);
				}
			}
		}

		// An empty result, from a failed status or an empty array, is returned as null rather than
		// an empty list.
		if (users.size() <= 0) {
			users = null;
		}

		return users;
	}

	// Parse Group Listing
	public static ArrayList<Group> parseGroupListing(String jsonInput) {

		// Returns an empty list for other statuses, and null when parsing fails outside the
		// per-group catch.
		ArrayList<Group> groupList;

		try {
			groupList = new ArrayList<Group>();
			JSONObject jParentObj = new JSONObject(jsonInput);

			if (jParentObj != null && jParentObj.length() > 0) {
				// The status is read as a number
				String status = jParentObj.has("message") ? String.valueOf(jParentObj.getInt("message")) : "";
				
				if (status.equals("1")) {
					// Group fields sit directly in each numbered object, not under a "Group"
					// wrapper as in parseGroupDetails. The loop runs up to length(), and
					// optJSONObject skips the missing last index.
					for (int i = 0; i < jParentObj.length(); i++) {
						JSONObject jIndexGroup = jParentObj.optJSONObject("" + i);

						if (jIndexGroup != null) {
							try {
								Group group = new Group();

								group.setGroupID(jIndexGroup.has("id") ? jIndexGroup.getString("id") : "");
								group.setGroupName(jIndexGroup.has("name") ? jIndexGroup.getString("name") : "");
								// The group image is always left blank here.
								group.setGroupImage("");
								group.setGroupDescripction(jIndexGroup.has("description") ? jIndexGroup.getString("description") : "");
								group.setGroupCreatedByLoggedInUser(jIndexGroup.has("self_created") ? jIndexGroup.getString("self_created") : "");
								// classSectionSubjectId defaults to 0 when absent. A non-numeric
								// value throws and drops the group.
								group.setClassSectionSubjectId(jIndexGroup.has("classSectionSubjectId") ? jIndexGroup.getInt("classSectionSubjectId") : 0);
								groupList.add(group);
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			groupList = null;
		}

		return groupList;
	}

	// Parse classes
	public static ArrayList<com.peltavio.bean.Class> parseClasses(String jsonInput) {
		
		 com.peltavio.bean.Class vc;
		// Returns classes from numbered "Class" wrappers on status "1", and null for other
		// statuses or when the text is not an object. A missing index or Class object is caught
		// per entry and skipped.
		ArrayList<com.peltavio.bean.Class> classes = null;
		try {
			JSONObject jParent = new JSONObject(jsonInput);
			if (jParent != null && jParent.length() > 0) {
				String status = jParent.has("message") ? jParent.getString("message") : "";
				if ("1".equals(status)) {
					int len = jParent.length();
					classes = new ArrayList<com.peltavio.bean.Class>();

					for (int i = 0; i < len - 1; i++) {
						try {
							JSONObject jIndexParent = jParent.getJSONObject(""+ i);
							if (jIndexParent != null) {
								JSONObject jClass = jIndexParent.getJSONObject("Class");
								if (jClass != null) {
									vc = new com.peltavio.bean.Class();
									vc.setClassID(jClass.has("id") ? jClass.getString("id")
											: "");
									vc.setClassName(jClass.has("name") ? jClass.getString("name")
											: "");
									vc.setSchoolID(jClass.has("school_id") ? jClass.getString("school_id")
											: "");
									classes.add(vc);
									vc = null;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			classes = null;
		}
		return classes;
	}



    public static ArrayList<com.peltavio.bean.Class> parseClassesForTimeTable(String jsonInput) {

        // Reads a bare array of {"Class": {...}} entries. An empty array, or any failure outside
        // the per-entry catch, gives null; a bad entry is skipped.
        ArrayList<com.peltavio.bean.Class> classArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            if (jMainArray != null) {
                final int len = jMainArray.length();
                if (len > 0) {
                    classArrayList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexParent = jMainArray.getJSONObject(i);
                            if (jIndexParent != null) {
                                final JSONObject jClass = jIndexParent.getJSONObject("Class");
                                if (jClass != null) {
                                    final com.peltavio.bean.Class vc = new com.peltavio.bean.Class();
                                    vc.setClassID(jClass.has("id") ? jClass.getString("id") : "");
                                    vc.setClassName(jClass.has("name") ? jClass.getString("name") : "");
                                    vc.setSchoolID(jClass.has("school_id") ? jClass.getString("school_id") : "");
                                    classArrayList.add(vc);
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            classArrayList = null;
        }
        return classArrayList;
    }

    public static ArrayList<Section> parseSectionsForTimeTable(String jsonInput) {

        // Reads a bare array whose entries wrap a "Section" object holding id, class_section_id
        // and name. Entries without the wrapper, and entries that are not objects, are skipped
        // silently. An empty array gives null.
        ArrayList<Section> sectionArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            final int len = jMainArray.length();
            if (len > 0) {
                sectionArrayList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexParent = jMainArray.optJSONObject(i);
                        if (jIndexParent != null) {
                            if (jIndexParent.has("Section")) {
                                final JSONObject jSection = jIndexParent.getJSONObject("Section");
                                if (jSection != null) {
                                    final Section vs = new Section();
                                    vs.setSectionID(jSection.has("id") ? jSection.getString("id") : "");
                                    vs.setClassSectionID(jSection.has("class_section_id") ? jSection.getString("class_section_id") : "");
                                    vs.setSectionName(jSection.has("name") ? jSection.getString("name") : "");
                                    sectionArrayList.add(vs);
                                }
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sectionArrayList = null;
        }
        return sectionArrayList;
    }

    public static ArrayList<Section> parseSections(String jsonInput) {

        // Like parseSectionsForTimeTable, but the fields sit directly in each entry under the keys
        // section_id, class_section_id and section_name.
        ArrayList<Section> sectionArrayList = null;
        try {
            final JSONArray jMainArray = new JSONArray(jsonInput);
            final int len = jMainArray.length();
            if (len > 0) {
                sectionArrayList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexParent = jMainArray.optJSONObject(i);
                        if (jIndexParent != null) {
                            final Section vs = new Section();
                            vs.setSectionID(jIndexParent.has("section_id") ? jIndexParent.getString("section_id") : "");
                            vs.setClassSectionID(jIndexParent.has("class_section_id") ? jIndexParent.getString("class_section_id") : "");
                            vs.setSectionName(jIndexParent.has("section_name") ? jIndexParent.getString("section_name") : "");
                            sectionArrayList.add(vs);
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sectionArrayList = null;
        }
        return sectionArrayList;
    }

    public static List<AttendanceInfo> parseAttdenceStausOfStudentsForTeacher(String serverResponse) {
        // Reads a bare array of student attendance rows. Unlike the report parsers, an empty array
        // gives an empty list, not null. Rows whose id AppUtils.stringNotEmpty rejects, and rows
        // that throw JSONException, are skipped.
        List<AttendanceInfo> attdenceList = null;
        try {
            JSONArray jArray = new JSONArray(serverResponse);

            if (jArray != null) {
                final int len = jArray.length();
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            final AttendanceInfo sa = new AttendanceInfo();
                            sa.setUserID(jIndexObject.has("id") ? jIndexObject.getString("id") : "");
                            if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                sa.setUserName(jIndexObject.has("name") ? jIndexObject.getString("name") : "");
                                sa.setUserTypeID(jIndexObject.has("user_type_id") ? jIndexObject.getString("user_type_id") : "");
                                sa.setUserProfile(jIndexObject.has("profile_photo") ? jIndexObject.getString("profile_photo") : "");
                                sa.setRollNumber(jIndexObject.has("class_roll_no") ? jIndexObject.getString("class_roll_no") : "");
                                sa.setClassID(jIndexObject.has("class_id") ? jIndexObject.getString("class_id") : "");
                                sa.setClassSectionID(jIndexObject.has("class_section_id") ? jIndexObject.getString("class_section_id") : "");
                                sa.setSectionID(jIndexObject.has("section_id") ? jIndexObject.getString("section_id") : "");
                                sa.setTeacherID(jIndexObject.has("teacher_id") ? jIndexObject.getString("teacher_id") : "");
                                sa.setCheckinTime(jIndexObject.has("checkin") ? jIndexObject.getString("checkin") : "");
                                // Logs the raw check-in value through AppUtils.error for every
                                // kept row.
                                AppUtils.error(new StringBuilder().append("Checkin Time (Parse):-")
                                        .append(jIndexObject.has("checkin") ? jIndexObject.getString("checkin") : "").toString());
                                sa.setSelectedDate(jIndexObject.has("attendance_date") ? jIndexObject.getString("attendance_date") : "");
                                sa.setAttendance(jIndexObject.has("present_status") ? jIndexObject.getString("present_status") : "");
                                sa.setAttdenceDescrpction(jIndexObject.has("reason") ? jIndexObject.getString("reason") : "");

                                // Missing start_hour and start_min default to 10 and 0. A
                                // non-numeric value throws and drops the row.
                                sa.setStartHour(jIndexObject.has("start_hour") ? jIndexObject.getInt("start_hour") : 10);
                                sa.setStartMin(jIndexObject.has("start_min") ? jIndexObject.getInt("start_min") : 0);
                                // Builds the default check-in as H:MM:00, padding only the minute.
                                // Example: hour 9 and minute 5 give "9:05:00"; hour 10 and minute
                                // 30 give "10:30:00".
                                if (sa.getStartMin() > 9) {
                                    sa.setDefaultCheckInTime(sa.getStartHour() + ":" + sa.getStartMin() + ":00");
                                } else {
                                    sa.setDefaultCheckInTime(sa.getStartHour() + ":0" + sa.getStartMin() + ":00");
                                }

                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static List<AdvanceAttendanceInfo> parseAttendanceStatusForTeacher(String serverResponse,String subjectId, String date) {
        // Reads the "responseObject" array of a wrapper object into AdvanceAttendanceInfo rows.
        // The subjectId and date arguments are copied onto every row. Class and class section ids
        // come from the local database, looked up by the row's studentClassSectionSubjectId.
        List<AdvanceAttendanceInfo> attdenceList = null;
        try {
            // Logs the full response at error level.
            Log.e("LoadAttendance Response", serverResponse);
            // Replaces the shared static adapter with a new one built from MainActivity.mAct.
            peltavioDataBaseAdapter = new PeltavioDataBaseAdapter(MainActivity.mAct);
            JSONObject jsonObject = new JSONObject(serverResponse);
            JSONArray jArray = jsonObject.getJSONArray("responseObject");

            // A missing responseObject throws and gives null; an empty array gives an empty list.
            if (jArray != null) {
                final int len = jArray.length();
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        final JSONObject jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            // The database lookup runs before the id check, so it also runs for
                            // rows that are then skipped. If the lookup returns null, the
                            // NullPointerException at getClassID is not a JSONException, escapes
                            // the per-row catch, and makes the whole result null.
                            com.peltavio.bean.Class classModel = peltavioDataBaseAdapter.fetchClassAndCSId(jIndexObject.has("studentClassSectionSubjectId") ? jIndexObject.getString("studentClassSectionSubjectId") : "");
                            final AdvanceAttendanceInfo sa = new AdvanceAttendanceInfo();
                            sa.setUserId(jIndexObject.has("studentId") ? jIndexObject.getString("studentId") : "");
                            if (AppUtils.stringNotEmpty(sa.getUserId())) {
                                sa.setSubjectId(subjectId);
                                sa.setStudentName(jIndexObject.has("studentName") ? jIndexObject.getString("studentName") : "");
                                sa.setRollNumber(jIndexObject.has("studentRollNo") ? jIndexObject.getString("studentRollNo") : "");
                                sa.setUserProfile(jIndexObject.has("studentProfilePhoto") ? jIndexObject.getString("studentProfilePhoto") : "");
                                sa.setClassSectionName(jIndexObject.has("studentClassSectionSubjectName") ? jIndexObject.getString("studentClassSectionSubjectName") : "");
                                sa.setClassId(classModel.getClassID());
                                sa.setClassSectionId(classModel.getClassSectionId());
                                sa.setClassSectionSubjectId(jIndexObject.has("studentClassSectionSubjectId") ? jIndexObject.getString("studentClassSectionSubjectId") : "");
                                List<Period> periodList = new ArrayList<>();
                                // Each string in "periods" becomes a Period with only its id set.
                                // A missing key gives an empty list.
                                if (jIndexObject.has("periods")) {
                                    JSONArray periods = jIndexObject.getJSONArray("periods");
                                    for (int j = 0; j < periods.length(); j++) {
                                        Period p = new Period();
                                        p.setPeriodId(periods.getString(j));
                                        periodList.add(p);
                                    }
                                }
                                sa.setPeriodList(periodList);
                                List<String> status = new ArrayList<>();
                                if (jIndexObject.has("presentStatus")) {
                                    JSONArray presentStatus = jIndexObject.getJSONArray("presentStatus");
                                    for (int j = 0; j < presentStatus.length(); j++) {
                                        status.add(presentStatus.getString(j));
                                    }
                                }
                                sa.setAttedenceStatus(status);
                                List<String> register = new ArrayList<>();
                                // attendanceRegister is required. getJSONArray throws when it is
                                // missing, and the row is skipped.
                                JSONArray regist = jIndexObject.getJSONArray("attendanceRegister");
                                for (int j = 0; j < regist.length(); j++) {
                                    register.add(regist.getString(j));
                                }
                                sa.setAttendanceRegister(register);
                                sa.setDate(date);
                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException jEx) {
                        jEx.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }
    public static boolean parseHasAttendanceinfo(String serverResponse) {
        // Returns responseObject.doesAttendanceExist. Returns false when either key is missing or
        // the text is not a JSON object. getBoolean also accepts the strings "true" and "false".
        boolean hasData = false;
        // The raw response is logged through AppUtils.error before parsing.
        AppUtils.error(serverResponse);
        try {
            JSONObject jObject = new JSONObject(serverResponse);
            if (jObject != null) {

               hasData = jObject.getJSONObject("responseObject").getBoolean("doesAttendanceExist");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hasData = false;
        }
        return hasData;
    }

    public static ArrayList<AttendanceInfo> parseClassSectionStudents(String serverResponse) {
        // Reads numbered {"User": {...}} entries on status "1" into AttendanceInfo rows that hold
        // only identity fields. Other statuses give null. Entries that throw, or that lack an id,
        // are skipped.
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            JSONObject jObject = new JSONObject(serverResponse);
            if (jObject != null) {
                String status = "";
                if (jObject.has("message")) {
                    status = jObject.getString("message");
                }
                if ("1".equals(status)) {
                    // length() minus the status key gives the number of numbered entries.
                    final int len = jObject.length() - 1;
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexObject = jObject.getJSONObject("" + i);
                            if (jIndexObject != null) {
                                final JSONObject jUser = jIndexObject.getJSONObject("User");
                                if (jUser != null) {
                                    final AttendanceInfo sa = new AttendanceInfo();
                                    sa.setUserID(jUser.has("id") ? jUser.getString("id") : "");
                                    if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                        AppUtils.debug(jUser.has("name") ? jUser.getString("name") : "");
                                        sa.setUserName(jUser.has("name") ? jUser.getString("name") : "");
                                        sa.setUserTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                        sa.setUserProfile(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                        sa.setRollNumber(jUser.has("class_roll_no") ? jUser.getString("class_roll_no") : "");
                                        attdenceList.add(sa);
                                    }
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static ArrayList<AttendanceInfo> parseClassSectionStudentsReport(String serverResponse) {
        // Reads a bare array in which every element carries its own "message". Only elements with
        // "1" and a non-empty user_id become rows, holding present, absent and late day counts as
        // strings. An empty array gives null. An element that is not an object throws with no
        // per-element catch, so the whole result becomes null.
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                final int len = jArray.length();
                if (len > 0) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        final JSONObject jIndex = jArray.getJSONObject(i);
                        if (jIndex != null && jIndex.has("message") && jIndex.getString("message").equals("1")) {
                            final AttendanceInfo attendance = new AttendanceInfo();
                            attendance.setUserID(jIndex.has("user_id") ? jIndex.getString("user_id") : "");
                            if (AppUtils.stringNotEmpty(attendance.getUserID())) {
                                attendance.setUserName(jIndex.has("name") ? jIndex.getString("name") : "");
                                attendance.setUserProfile(jIndex.has("profile_photo") ? jIndex.getString("profile_photo") : "");
                                attendance.setUserTypeID(jIndex.has("user_type_id") ? jIndex.getString("user_type_id") : "");
                                attendance.setRollNumber(jIndex.has("class_roll_no") ? jIndex.getString("class_roll_no") : "");
                                attendance.setAbsentDays(jIndex.has("absent_days") ? jIndex.getString("absent_days") : "");
                                attendance.setPresentDays(jIndex.has("present_days") ? jIndex.getString("present_days") : "");
                                attendance.setLateDays(jIndex.has("late_days") ? jIndex.getString("late_days") : "");
                                attdenceList.add(attendance);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static ArrayList<AttendanceInfo> parseAdvanceClassSectionStudentsReport(String serverResponse) {
        // Same rules as parseClassSectionStudentsReport, but reads camel-case keys such as userId
        // and absentDays instead of snake-case ones.
        ArrayList<AttendanceInfo> attdenceList = null;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                final int len = jArray.length();
                if (len > 0) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        final JSONObject jIndex = jArray.getJSONObject(i);
                        if (jIndex != null && jIndex.has("message") && jIndex.getString("message").equals("1")) {
                            final AttendanceInfo attendance = new AttendanceInfo();
                            attendance.setUserID(jIndex.has("userId") ? jIndex.getString("userId") : "");
                            if (AppUtils.stringNotEmpty(attendance.getUserID())) {
                                attendance.setUserName(jIndex.has("name") ? jIndex.getString("name") : "");
                                attendance.setUserProfile(jIndex.has("profilePhoto") ? jIndex.getString("profilePhoto") : "");
                                attendance.setUserTypeID(jIndex.has("userTypeId") ? jIndex.getString("userTypeId") : "");
                                attendance.setRollNumber(jIndex.has("classRollNo") ? jIndex.getString("classRollNo") : "");
                                attendance.setAbsentDays(jIndex.has("absentDays") ? jIndex.getString("absentDays") : "");
                                attendance.setPresentDays(jIndex.has("presentDays") ? jIndex.getString("presentDays") : "");
                                attendance.setLateDays(jIndex.has("lateDays") ? jIndex.getString("lateDays") : "");
                                attdenceList.add(attendance);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    public static List<AttendanceInfo> parseAttdenceStausOfStudentsForParent(String serverResponse) {
        // Reads numbered {"UserAttendance": {...}} entries on status "1". Unlike the teacher
        // parser, it also keeps the attendance record id and class_section_subject_id, and it
        // builds no default check-in time.
        List<AttendanceInfo> attdenceList = null;
        try {
            JSONObject jObject = new JSONObject(serverResponse);

            if (jObject != null) {
                // Computed before the status check; numbered keys run from "0" to length()-2.
                final int len = jObject.length() - 1;
                String status = "";
                if (jObject.has("message")) {
                    status = jObject.getString("message");
                }
                if ("1".equals(status)) {
                    attdenceList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        try {
                            final JSONObject jIndexObject = jObject.getJSONObject("" + i);
                            if (jIndexObject != null) {
                                final JSONObject jUserAttendance = jIndexObject.getJSONObject("UserAttendance");
                                if (jUserAttendance != null) {
                                    final AttendanceInfo sa = new AttendanceInfo();
                                    sa.setUserID(jUserAttendance.has("user_id") ? jUserAttendance.getString("user_id") : "");
                                    if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                        sa.setAttnID(jUserAttendance.has("id") ? jUserAttendance.getString("id") : "");
                                        sa.setUserName(jUserAttendance.has("name") ? jUserAttendance.getString("name") : "");
                                        sa.setUserTypeID(jUserAttendance.has("user_type_id") ? jUserAttendance.getString("user_type_id") : "");
                                        sa.setUserProfile(jUserAttendance.has("profile_photo") ? jUserAttendance.getString("profile_photo") : "");
                                        sa.setRollNumber(jUserAttendance.has("class_roll_no") ? jUserAttendance.getString("class_roll_no") : "");
                                        sa.setClassID(jUserAttendance.has("class_id") ? jUserAttendance.getString("class_id") : "");
                                        sa.setClassSectionID(jUserAttendance.has("class_section_id") ? jUserAttendance.getString("class_section_id") : "");
                                        sa.setClassSectionSubjectId(jUserAttendance.has("class_section_subject_id") ? jUserAttendance.getString("class_section_subject_id") : "");
                                        sa.setSectionID(jUserAttendance.has("section_id") ? jUserAttendance.getString("section_id") : "");
                                        sa.setTeacherID(jUserAttendance.has("teacher_id") ? jUserAttendance.getString("teacher_id") : "");
                                        sa.setCheckinTime(jUserAttendance.has("checkin") ? jUserAttendance.getString("checkin") : "");
                                        sa.setSelectedDate(jUserAttendance.has("attendance_date") ? jUserAttendance.getString("attendance_date") : "");
                                        sa.setAttendance(jUserAttendance.has("present_status") ? jUserAttendance.getString("present_status") : "");
                                        sa.setAttdenceDescrpction(jUserAttendance.has("reason") ? jUserAttendance.getString("reason") : "");
                                        attdenceList.add(sa);
                                    }
                                }
                            }
                        } catch (JSONException jEx) {
                            jEx.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    @NonNull
    public static String parseAttedanceSuccessStatus(String jsonInput) {

        // Returns the message, "" when it is absent, and "0" when the text cannot be parsed. The
        // attendance_id is only logged, not returned.
        String status = "0";
        try {
            final JSONObject jParentObj = new JSONObject(jsonInput);
            if (jParentObj != null) {
                status = jParentObj.has("message") ? jParentObj.getString("message") : "";
                AppUtils.debug(jParentObj.has("attendance_id") ? jParentObj.getString("attendance_id") : "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = "0";
        }
        return status;
    }


    /**
     * Method does the parsing from the response string and then returns
     * a List of daily routines {@link com.peltavio.bean.DailyRoutine}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link com.peltavio.bean.DailyRoutine}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return List<DailyRoutine> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static List<DailyRoutine> parseDailyRoutineList(String strParser) {
        List<DailyRoutine> mDailyRoutineList = null;
        try {
            JSONObject jParentObj = new JSONObject(strParser);
            if (jParentObj != null) {
                String mParentMessage = "";
                if (jParentObj.has("message"))
                    mParentMessage = jParentObj.getString("message");

                if ("1".equals(mParentMessage)) {
                    // The list exists only for status "1", so any other status returns null, the
                    // same as a failed parse.
                    mDailyRoutineList = new ArrayList<>();
                    for (int iRootCount = 0; iRootCount < jParentObj.length() - 1; iRootCount++) {
                        // Each routine needs DailyRoutineStudent, DailyRoutineQuestion,
                        // DailyRoutineCategory and User objects. A missing one throws
                        // JSONException, and the catch below drops only that routine.
                        try {
                            JSONObject jIndexJsonObject = jParentObj.getJSONObject(iRootCount + "");

                            //GETTING THE OBJECT WITH CATEGORY ID CATEGORY NAME AND STUDENT ID AND START DATE AND TIME
                            if (jIndexJsonObject != null) {
                                DailyRoutine routine = new DailyRoutine();

                                JSONObject jDailyRoutineStudent = jIndexJsonObject.getJSONObject("DailyRoutineStudent");
                                routine.setDailyRoutineID(jDailyRoutineStudent.has("id") ? jDailyRoutineStudent.getString("id") : "");
                                routine.setDailyRoutineAction(jDailyRoutineStudent.has("action") ? jDailyRoutineStudent.getString("action") : "");
                                routine.setSelectedDate(jDailyRoutineStudent.has("start_date") ? jDailyRoutineStudent.getString("start_date") : "");
                                routine.setTime(jDailyRoutineStudent.has("start_time") ? jDailyRoutineStudent.getString("start_time") : "");
                                routine.setStudentID(jDailyRoutineStudent.has("student_id") ? jDailyRoutineStudent.getString("student_id") : "");


                                //GETTING QUESTION ID AND FORM IT
                                JSONObject jDailyRoutineQuestion = jIndexJsonObject.getJSONObject("DailyRoutineQuestion");
                                routine.setDailyRoutineQuestionID(jDailyRoutineQuestion.has("id") ? jDailyRoutineQuestion.getString("id") : "");
                                routine.setDailyRoutineQuestion(jDailyRoutineQuestion.has("question") ? jDailyRoutineQuestion.getString("question") : "");
                                routine.setDailyRoutineQuestionType(jDailyRoutineQuestion.has("question_type") ? jDailyRoutineQuestion.getString("question_type") : "");

                                //GETTING ALL THE OPTIONS UNDER A QUESTION
                                if (jDailyRoutineQuestion.has("DailyRoutineOption") && jDailyRoutineQuestion.get("DailyRoutineOption") instanceof JSONArray) {
                                    JSONArray jDailyRoutineOption = jDailyRoutineQuestion.getJSONArray("DailyRoutineOption");
                                    int mOptionLength = jDailyRoutineOption.length();
                                    if (mOptionLength > 0) {
                                        List<QuestionAnswerOption> mActualOptions = new ArrayList<>();
                                        for (int iOptionCount = 0; iOptionCount < mOptionLength; iOptionCount++) {

                                            try {
                                                JSONObject jIndex = jDailyRoutineOption.getJSONObject(iOptionCount);
                                                QuestionAnswerOption mQuestionAnswerOption = new QuestionAnswerOption();
                                                if (jIndex != null) {
                                                    String mQuestionID = "";
                                                    if (jIndex.has("question_id"))
                                                        mQuestionID = jIndex.getString("question_id");
                                                    // Question ids and option ids are trimmed; the
                                                    // option text is kept as sent.
                                                    mQuestionAnswerOption.setQuestionID(mQuestionID.trim());
                                                    String mOptionID = "";
                                                    if (jIndex.has("id"))
                                                        mOptionID = jIndex.getString("id");
                                                    mQuestionAnswerOption.setOptionID(mOptionID.trim());

                                                    String mOption = "";
                                                    if (jIndex.has("options"))
                                                        mOption = jIndex.getString("options");
                                                    mQuestionAnswerOption.setOption(mOption);
                                                    mActualOptions.add(mQuestionAnswerOption);
                                                    AppUtils.warning("$$$Question ID " + mQuestionAnswerOption.getQuestionID());
                                                }
                                            } catch (JSONException jsonError) {
                                                jsonError.printStackTrace();
                                            }
                                        }
                                        routine.setActualAnswerOptions(mActualOptions);
                                    }
                                } else {
                                    AppUtils.debug("** Option Not Found");
                                }
                                AppUtils.debug("Q Type" + routine.getDailyRoutineQuestionType());

                                JSONObject jDailyRoutineCategory = jIndexJsonObject.getJSONObject("DailyRoutineCategory");
                                String mCategoryID = "";

                                if (jDailyRoutineCategory.has("id"))
                                    mCategoryID = jDailyRoutineCategory.getString("id");
                                routine.setDailyRoutineCategoryID(mCategoryID);
                                String mCategoryName = "";
                                if (jDailyRoutineCategory.has("name"))
                                    mCategoryName = jDailyRoutineCategory.getString("name");
                                routine.setDailyRoutineCategory(mCategoryName);

                                //SETTING DELETE-ABLE FEATURE
                                routine.setDeleteEnable(false);

                                // Answers are optional. A DailyRoutineOptionAnswer value that is
                                // not an array throws and drops the routine.
                                if (jIndexJsonObject.has("DailyRoutineOptionAnswer")) {
                                    JSONArray jDailyRoutineOptionAnswer = jIndexJsonObject.getJSONArray("DailyRoutineOptionAnswer");
                                    if (jDailyRoutineOptionAnswer != null) {
                                        int mAnswerLength = jDailyRoutineOptionAnswer.length();
                                        ArrayList<QuestionAnswerOption> mAnsList = new ArrayList<>();

                                        for (int iOptionCount = 0; iOptionCount < mAnswerLength; iOptionCount++) {
                                            try {
                                                JSONObject jIndex = jDailyRoutineOptionAnswer.getJSONObject(iOptionCount);

                                                QuestionAnswerOption mAnsOption = new QuestionAnswerOption();

                                                if (jIndex != null) {

                                                    String mOptionID = "";
                                                    if (jIndex.has("option_id"))
                                                        mOptionID = jIndex.getString("option_id");
                                                    mAnsOption.setOptionID(mOptionID.trim());

                                                    // A "textarea" answer keeps only its option id. For
                                                    // other question types the answer needs a
                                                    // DailyRoutineOption object, which supplies the
                                                    // option text and marks the answer checked; answers
                                                    // without that object are left out.
                                                    if (routine.getDailyRoutineQuestionType().equals("textarea")) {
                                                        mAnsList.add(mAnsOption);
                                                    } else {
                                                        if (jIndex.has("DailyRoutineOption") && jIndex.get("DailyRoutineOption") instanceof JSONObject) {
                                                            JSONObject jDailyRoutineOption = jIndex.getJSONObject("DailyRoutineOption");
                                                            if (jDailyRoutineOption != null) {
                                                                String mQuestionID = "";
                                                                if (jIndex.has("question_id"))
                                                                    mQuestionID = jIndex.getString("question_id");
                                                                mAnsOption.setQuestionID(mQuestionID.trim());
                                                                String mOption = "";
                                                                if (jDailyRoutineOption.has("options"))
                                                                    mOption = jDailyRoutineOption.getString("options");
                                                                mAnsOption.setOption(mOption.trim());

                                                                mAnsOption.setChecked(true);
                                                                mAnsList.add(mAnsOption);
                                                                AppUtils.warning("###Question ID " + mAnsOption.getQuestionID());
                                                            }
                                                        } else {
                                                            AppUtils.debug("*** No option found");
                                                        }
                                                    }
                                                    AppUtils.debug(" **Option ID " + mAnsOption.getOptionID());
                                                }
                                            } catch (JSONException jsonError) {
                                                jsonError.printStackTrace();
                                            }
                                        }
                                        routine.setAnswerOptions(mAnsList);
                                    }
                                }


                                //GETTING THE USER AND WRAPPING IT IN A LIST
                                JSONObject jUser = jIndexJsonObject.getJSONObject("User");
                                if (jUser != null) {
                                    User mUser = new User();

                                    String mUserID = "";
                                    if (jUser.has("id"))
                                        mUserID = jUser.getString("id");
                                    mUser.setUserID(mUserID);
                                    String mUserName = "";
                                    if (jUser.has("name"))
                                        mUserName = jUser.getString("name");
                                    mUser.setUserName(mUserName);
                                    String mUserType = "";
                                    if (jUser.has("user_type_id"))
                                        mUserType = jUser.getString("user_type_id");
                                    mUser.setUserType(mUserType);
                                    String mUserPhoto = "";
                                    if (jUser.has("profile_photo"))
                                        mUserPhoto = jUser.getString("profile_photo");
                                    mUser.setUserProfilePhoto(mUserPhoto);

                                    ArrayList<User> mUserList = new ArrayList<>();
                                    mUserList.add(mUser);
                                    routine.setUserList(mUserList);
                                }
                                mDailyRoutineList.add(routine);
                                // Sorting after every add keeps the list in descending order of
                                // the selected-date text at each step. The comparison is by text,
                                // so the order follows the dates only when they sort as text, as
                                // year-first formats do.
                                Collections.sort(mDailyRoutineList, Collections.reverseOrder(new Comparator<DailyRoutine>() {
                                    @Override
                                    public int compare(@NonNull DailyRoutine lhs, @NonNull DailyRoutine rhs) {
                                        return (lhs.getSelectedDate().compareTo(rhs.getSelectedDate()));
                                    }
                                }));
                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            parseError.printStackTrace();
            mDailyRoutineList = null;
        }
        return mDailyRoutineList;
    }

    /**
     * Method does the parsing from the response string and then returns
     * an ArrayList of Categories {@link Category}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link Category}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return ArrayList<Category> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static ArrayList<Category> parseCategory(String strParser) {
        ArrayList<Category> mCategoryList = null;
        try {
            JSONObject jParentObject = new JSONObject(strParser);
            if (jParentObject != null) {
                String mParentMessage = "";
                if (jParentObject.has("message"))
                    mParentMessage = jParentObject.getString("message");

                if ("1".equals(mParentMessage)) {
                    // Created only for status "1", so other statuses return null.
                    mCategoryList = new ArrayList<>();
                    for (int iRootCount = 0; iRootCount < jParentObject.length() - 1; iRootCount++) {
                        try {
                            JSONObject jIndexObject = jParentObject.getJSONObject(iRootCount + "");
                            // An entry without a DailyRoutineCategory object is skipped by the
                            // catch below.
                            if (jIndexObject != null) {

                                JSONObject jDailyRoutineCategory = jIndexObject.getJSONObject("DailyRoutineCategory");
                                if (jDailyRoutineCategory != null) {
                                    Category mCategory = new Category();
                                    String mCategoryID = "";
                                    if (jDailyRoutineCategory.has("id"))
                                        mCategoryID = jDailyRoutineCategory.getString("id");
                                    mCategory.setCategoryID(mCategoryID);

                                    String mCategoryName = "";
                                    if (jDailyRoutineCategory.has("name"))
                                        mCategoryName = jDailyRoutineCategory.getString("name");
                                    mCategory.setCategory(mCategoryName);
                                    mCategoryList.add(mCategory);
                                    AppUtils.debug(mCategory.getCategory());
                                }

                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            // Parse failures are not logged here.
            mCategoryList = null;
        }
        return mCategoryList;
    }


    /**
     * Method does the parsing from the response string and then returns
     * an ArrayList of Questions {@link Question}
     * <p>
     * <pre>
     *     Call the associated getter methods of {@link Question}
     *     class to get the required information.
     * </pre>
     *
     * @param strParser string input for parsing
     * @return ArrayList<Question> if the parse <b>successful</b> <b>null</b> if Parse failed
     */
    public static ArrayList<Question> parseQuestion(String strParser) {

        ArrayList<Question> mQuestionList = null;
        try {
            JSONObject jParentObject = new JSONObject(strParser);
            if (jParentObject != null) {
                String mParentMessage = "";
                if (jParentObject.has("message"))
                    mParentMessage = jParentObject.getString("message");

                if ("1".equals(mParentMessage)) {
                    // Created only for status "1", so other statuses return null.
                    mQuestionList = new ArrayList<>();
                    for (int iRootCount = 0; iRootCount < jParentObject.length() - 1; iRootCount++) {
                        try {
                            JSONObject jIndexObject = jParentObject.getJSONObject(iRootCount + "");
                            if (jIndexObject != null) {

                                JSONObject jDailyRoutineQuestion = jIndexObject.getJSONObject("DailyRoutineQuestion");
                                if (jDailyRoutineQuestion != null) {
                                    Question mQuestion = new Question();
                                    String mQuestionID = "";
                                    if (jDailyRoutineQuestion.has("id"))
                                        mQuestionID = jDailyRoutineQuestion.getString("id");
                                    mQuestion.setQuestionID(mQuestionID);

                                    String mQuestionName = "";
                                    if (jDailyRoutineQuestion.has("question"))
                                        mQuestionName = jDailyRoutineQuestion.getString("question");
                                    mQuestion.setQuestionName(mQuestionName);

                                    String mQuestionOptionType = "";
                                    if (jDailyRoutineQuestion.has("question_type"))
                                        mQuestionOptionType = jDailyRoutineQuestion.getString("question_type");

                                    mQuestion.setQuestionOptionType(mQuestionOptionType);

                                    AppUtils.debug("Question " + mQuestion.getQuestionName());
                                    AppUtils.debug("Type " + mQuestion.getQuestionOptionType());

                                    // Options sit beside the question in the numbered entry, not
                                    // inside it as in parseDailyRoutineList. An option element
                                    // that is not an object throws and drops the whole question
                                    // through the per-entry catch.
                                    if (jIndexObject.has("DailyRoutineOption")) {
                                        JSONArray jArray = jIndexObject.getJSONArray("DailyRoutineOption");
                                        if (jArray != null) {
                                            int mOptionLength = jArray.length();
                                            ArrayList<QuestionAnswerOption> mAnswerOptionArrayList = new ArrayList<>();

                                            for (int iOption = 0; iOption < mOptionLength; iOption++) {
                                                JSONObject jOption = jArray.getJSONObject(iOption);
                                                QuestionAnswerOption mAnswerOption = new QuestionAnswerOption();
                                                String mID = "";
                                                if (jOption.has("id"))
                                                    mID = jOption.getString("id");

                                                mAnswerOption.setOptionID(mID);
                                                String mOptionValue = "";
                                                if (jOption.has("options"))
                                                    mOptionValue = jOption.getString("options");


                                                mAnswerOption.setOption(mOptionValue);
                                                AppUtils.debug("option " + mAnswerOption.getOption());
                                                mAnswerOptionArrayList.add(mAnswerOption);
                                            }
                                            mQuestion.setAnswerOptions(mAnswerOptionArrayList);
                                        }
                                    }
                                    mQuestionList.add(mQuestion);
                                }
                            }
                        } catch (JSONException jsonError) {
                            jsonError.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception parseError) {
            mQuestionList = null;
        }
        return mQuestionList;
    }

	/**
	 * Reads a JSON timetable and builds one entry per weekday from
	 * Monday to Sunday. Returns null if the input cannot be parsed.
	 */
	public static ArrayList<TimeTable> parseTimeTable(final String str) {
		
		ArrayList<TimeTable> timeTableList = null;
		
		try {
			
			// Created before parsing, so a response with no matching days gives an empty list.
			// Only a thrown exception gives null.
			timeTableList = new ArrayList<TimeTable>();
			
			final JSONObject jObject = new JSONObject(str);
			
			// Shared by all seven day blocks; each block overwrites it for every entry it reads.
			String strDay = null;
			
			// Set when a block finds at least one entry for its day, and cleared after that block,
			// so days without entries are left out of the result.
			boolean isExist = false;
			
			//For Monday
			if(null!= jObject) {
				
				// all keys but two are numbered period entries
				final int length = jObject.length() - 2;
				
				// One TimeTable per day, with its periods in the order the entries appear.
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					// getJSONObject throws for a missing or non-object index. This is outside the
					// per-entry catch, so it makes the whole timetable null.
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Day names must match exactly, so "monday" or "Monday " matches no
							// block and that entry is dropped.
							if(strDay.equals("Monday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								// The entry's "time" array lists timings by period. An item
								// applies when its period_lunch equals this period number as text.
								// Example: period "3" with the item {period_lunch:"3",
								// is_lunch:"1", start_time:S, end_time:E} gets subject "-" and
								// timing "S-E".
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														// When several time items match, the last one's
														// timing wins. An item without start or end time
														// still gives a "-" joined pair of blanks.
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													// A bad time item is logged and skipped; the period
													// is still added.
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								// Called after each added period with the same list, so the day
								// ends holding every period found.
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				// The day name comes from the block, not from the entries.
				if(isExist) {
					timeTable.setDay("Monday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
				
			
			
			
			//For Tuesday
			if(null!= jObject) {
				
				// Each block re-reads the entry count and scans every entry again, so the parse
				// visits all entries seven times.
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// An entry belongs to at most one day block, because names are
							// compared exactly.
							if(strDay.equals("Tuesday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															// Lunch periods show "-" as their subject, replacing
															// the subject read above.
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}	
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}					
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				// Result order follows the block order, Monday to Sunday, whatever order the
				// entries arrive in.
				if(isExist) {
					timeTable.setDay("Tuesday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			
			//For Wednesday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Wednesday entries are read the same way, with each period field
							// defaulting to "" when absent.
							if(strDay.equals("Wednesday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Wednesday");
					timeTableList.add(timeTable);
				}
	        	// Reset so the next block starts fresh.
	        	isExist = false;
			}
			
			
			//For Thursday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Thursday entries go through the same field reads and time matching.
							if(strDay.equals("Thursday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														// Period numbers are compared as strings, so "03"
														// does not match "3".
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Thursday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			//For Friday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
						
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Friday entries go through the same field reads and time matching.
							if(strDay.equals("Friday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															// Timing text is "start-end", built from the raw
															// server values.
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					timeTable.setDay("Friday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			
			//For Saturday
			if(null!= jObject) {
				
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Saturday entries go through the same field reads and time matching.
							if(strDay.equals("Saturday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								
								if(jIObject.has("time")) {
								
									final JSONArray jT = jIObject.getJSONArray("time");
									
									
									if(null != jT) {
										final int len = jT.length();			
										if(len > 0) {
											for(int i = 0; i < len; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								
								periodList.add(period);
								
								timeTable.setPeriods(periodList);
								
								isExist = true;
							}						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				
				}
				if(isExist) {
					// Saturday is added only if at least one of its entries was found.
					timeTable.setDay("Saturday");
					timeTableList.add(timeTable);
				}
	        	isExist = false;
			}
			
			
			//For Sunday
			if(null!= jObject) {
			
				final int length = jObject.length() - 2;
				
				final TimeTable timeTable = new TimeTable();
				
				final ArrayList<com.peltavio.bean.Period> periodList = new ArrayList<com.peltavio.bean.Period>();
				
				for (int index = 0; index < length; index++) {
					
					final JSONObject jIObject = jObject.getJSONObject(""+index);
					
					if(null!= jIObject) {
					
						try {
							
							strDay = jIObject.has("day") ? jIObject.getString("day") : "";
							
							// Last block; isExist is not reset after it, since nothing follows.
							if(strDay.equals("Sunday")) {
								
								final com.peltavio.bean.Period period = new com.peltavio.bean.Period();
								
								period.setTimeTableDetailsID(jIObject.has("time_table_detail_id") ? jIObject.getString("time_table_detail_id") : "");
								
								period.setTimeTableID(jIObject.has("time_table_id") ? jIObject.getString("time_table_id") : "");
								
								period.setPeriodNo(jIObject.has("period") ? jIObject.getString("period") : "");
								
								period.setPeriodSubject(jIObject.has("subject") ? jIObject.getString("subject") : "");
								
								period.setPeriodTeacher(jIObject.has("teacher") ? jIObject.getString("teacher") : "");
								
								period.setPeriodTeacherID(jIObject.has("teacher_id") ? jIObject.getString("teacher_id") : "");
								AppUtils.debug("ID"+period.getPeriodTeacherID());
								if(jIObject.has("time")) {							
									final JSONArray jT = jIObject.getJSONArray("time");						
									if(null != jT) {
										final int lenTime = jT.length();			
										if(lenTime > 0) {
											for(int i = 0; i < lenTime; i++) {
												try {
													final JSONObject jItem = jT.getJSONObject(i);
													if(null!= jItem) {				
														if(period.getPeriodNo().equals(jItem.has("period_lunch") ? jItem.getString("period_lunch") : "")) {
															AppUtils.debug("IS LUNCH ===>"+ (jItem.has("is_lunch") ? jItem.getString("is_lunch") : ""));
															if("1".equals(jItem.has("is_lunch") ? jItem.getString("is_lunch") : "")) {
																period.setPeriodSubject("-");
															}
															period.setPeriodTiming((jItem.has("start_time") ? jItem.getString("start_time") : "" ) + "-" + (jItem.has("end_time") ? jItem.getString("end_time") : "" ));
															
															AppUtils.debug(period.getPeriodTiming());
														}												
													}
												} catch (final Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								}
								periodList.add(period);		
								timeTable.setPeriods(periodList);								
								isExist = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}				
				}
				if(isExist) {
					timeTable.setDay("Sunday");
					timeTableList.add(timeTable);
				}
			}
			
			
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure outside the per-entry and per-time-item catches discards the whole
			// timetable.
			timeTableList = null;
		}
		
		return timeTableList;
	}

	/**
	 * Reads a bare array of flat {id, subject} objects into Subjects and skips empty ids. An empty
	 * array or any failure gives null; there is no per-entry catch and no logging.
	 */
	public static ArrayList<Subject> parseSubjectList(String jsonInput) {
		ArrayList<Subject> subjectList = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					subjectList = new ArrayList<Subject>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						String input_id = jParent.has("id") ? jParent.getString("id") : "";
						if (AppUtils.stringNotEmpty(input_id)) {
							Subject subject = new Subject();
							subject.setSubjectID(jParent.has("id") ? jParent.getString("id") : "");
							subject.setSubjectName(jParent.has("subject") ? jParent.getString("subject") : "");
							subjectList.add(subject);
						}
					}
				}
			}
		}
		catch(Exception e) {
			subjectList = null;
		}
		return subjectList;
	}

	public static List<Teacher> parseTeacherList(String jsonInput) {
		// Reads a bare array of flat {id, name} objects into Teachers and skips entries without an
		// id. An empty array or any failure, including one non-object element, gives null.
		List<Teacher> teacherList = null;
		JSONArray jArray;
		int len;
		try {
			jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				len = jArray.length();
				if (len > 0) {
					teacherList = new ArrayList<Teacher>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							if (jParent.has("id")) {
								String input_id = jParent.has("id") ? jParent.getString("id") : "";
								if (AppUtils.stringNotEmpty(input_id)) {
									Teacher teacher = new Teacher();
									teacher.setTeacherID(jParent.has("id") ? jParent.getString("id") : "");
									teacher.setTeacherName(jParent.has("name") ? jParent.getString("name") : "");
									teacherList.add(teacher);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			teacherList = null;
		}
		return teacherList;
	}

	public static com.peltavio.bean.Period parseAddSubjectsToTimeTable(String jsonInput) {
		// Returns a Period holding the status plus subject and teacher names on "1", and a Period
		// holding only the status on "-101". Returns null for other statuses or unreadable text.
		// Callers tell the two non-null cases apart with getMessage.
		com.peltavio.bean.Period vwPeriod;
		JSONObject jObject;
		try {
			vwPeriod = null;
			jObject = new JSONObject(jsonInput);
			if (jObject != null) {
				String message;
				if (jObject.has("message")) {
					message = jObject.getString("message");
				} else {
					message = "";
				}
				if ("1".equals(message)) {
					vwPeriod = new com.peltavio.bean.Period();
					vwPeriod.setMessage(message);
					vwPeriod.setPeriodSubject(jObject.has("subject_name") ? jObject.getString("subject_name") : "");
					vwPeriod.setPeriodTeacher(jObject.has("teacher_name") ? jObject.getString("teacher_name") : "");
					// Teacher and subject ids are only logged.
					AppUtils.debug("Teacher ID ===>" + (jObject.has("teacher_id") ? jObject.getString("teacher_id") : ""));
					AppUtils.debug("Subject ID ===>" + (jObject.has("subject_id") ? jObject.getString("subject_id") : ""));
				} else if ("-101".equals(message)) {
					vwPeriod = new com.peltavio.bean.Period();
					vwPeriod.setMessage(message);
				} else {
					vwPeriod = null;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			vwPeriod = null;
		}
		return vwPeriod;
	}

	public static AttendanceReport parseAttenDanceReport(String serverReponse) {
		// Reads summary counts as integers on status "1", using -1 for each absent key so callers
		// can tell missing from zero. getInt accepts numeric strings, but a non-numeric value
		// makes the whole report null. Other statuses also give null.
		AttendanceReport attendanceReport;
		JSONObject jParentObject;
		try {
			attendanceReport = null;
			jParentObject = new JSONObject(serverReponse);
			if (jParentObject != null) {
				String message;
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				else {
					message = "";
				}
				if ("1".equals(message)) {
					attendanceReport = new AttendanceReport();
					attendanceReport.setTotalDays(jParentObject.has("total_days") ? jParentObject.getInt("total_days") : -1);
					attendanceReport.setPresentDays(jParentObject.has("present_days") ? jParentObject.getInt("present_days") : -1);
					attendanceReport.setPresentPercentage(jParentObject.has("present_percentage") ? jParentObject.getInt("present_percentage") : -1);
					attendanceReport.setLateDays(jParentObject.has("late_days") ? jParentObject.getInt("late_days") : -1);
					attendanceReport.setLatePercentage(jParentObject.has("late_percentage") ? jParentObject.getInt("late_percentage") : -1);
					attendanceReport.setAbsentDays(jParentObject.has("absent_days") ? jParentObject.getInt("absent_days") : -1);
					attendanceReport.setAbsentPercentage(jParentObject.has("absent_percentage") ? jParentObject.getInt("absent_percentage") : -1);
					attendanceReport.setUnasignedDays(jParentObject.has("unassigned_days") ? jParentObject.getInt("unassigned_days") : -1);
					attendanceReport.setUnasignedPercentage(jParentObject.has("unassigned_percentage") ? jParentObject.getInt("unassigned_percentage") : -1);
				}
			}
		}
		catch(Exception e) {
			// Failures are not logged here.
			attendanceReport = null;
		}
		return attendanceReport;
	}

	public static AttendanceReport parseAdvanceAttenDanceReport(String serverReponse) {
		// Same as parseAttenDanceReport, but with camel-case keys. It reads no unassigned days or
		// unassigned percentage, so those keep the bean's defaults.
		AttendanceReport attendanceReport;
		JSONObject jParentObject;
		try {
			attendanceReport = null;
			jParentObject = new JSONObject(serverReponse);
			if (jParentObject != null) {
				String message;
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				else {
					message = "";
				}
				if ("1".equals(message)) {
					attendanceReport = new AttendanceReport();
					attendanceReport.setTotalDays(jParentObject.has("totalDays") ? jParentObject.getInt("totalDays") : -1);
					attendanceReport.setPresentDays(jParentObject.has("presentDays") ? jParentObject.getInt("presentDays") : -1);
					attendanceReport.setPresentPercentage(jParentObject.has("presentPercentage") ? jParentObject.getInt("presentPercentage") : -1);
					attendanceReport.setLateDays(jParentObject.has("lateDays") ? jParentObject.getInt("lateDays") : -1);
					attendanceReport.setLatePercentage(jParentObject.has("latePercentage") ? jParentObject.getInt("latePercentage") : -1);
					attendanceReport.setAbsentDays(jParentObject.has("absentDays") ? jParentObject.getInt("absentDays") : -1);
					attendanceReport.setAbsentPercentage(jParentObject.has("absentPercentage") ? jParentObject.getInt("absentPercentage") : -1);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			attendanceReport = null;
		}
		return attendanceReport;
	}

	public static List<User> parseEventAttendingUsers(String serverResponse) {
		// Reads the "data" array of a "1" response into Users, each with the event option chosen
		// in FeedEventOption. Returns null when the status is not "1", when data is missing or
		// empty, or when anything throws.
		List<User> mUsers;
		JSONObject jParentObject;
		String message = "0";
		int len = 0;
		try {
			mUsers = null;
			jParentObject = new JSONObject(serverResponse);
			if (jParentObject != null) {
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				if ("1".equals(message)) {
					JSONArray jDataArray = jParentObject.has("data") ? jParentObject.getJSONArray("data") : null;
					len = jDataArray != null ? jDataArray.length() : 0;
					if (len > 0) {
						mUsers = new ArrayList<User>();
						for (int i = 0; i < len; i++) {
							JSONObject jIndex = jDataArray.getJSONObject(i);
							if (jIndex != null) {
								JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
								if (jUser != null) {
									User u = new User();
									u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
									u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
									u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
									u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

									// The option is read only when FeedEventOption is present; a
									// user without it is still added.
									JSONObject jFeedEventOption = jIndex.has("FeedEventOption") ? jIndex.getJSONObject("FeedEventOption") : null;
									if (jFeedEventOption != null) {
										u.setEventAttendingStatus(jFeedEventOption.has("option") ? jFeedEventOption.getString("option") : "");
									}

									mUsers.add(u);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			mUsers = null;
		}
		return mUsers;
	}

	public static List<User> parsePollAttendingUsers(String serverResponse) {
		// Like parseEventAttendingUsers, but reads FeedPollOption and keeps only users whose name
		// passes AppUtils.stringNotEmpty.
		List<User> mUsers;
		JSONObject jParentObject;
		String message = "0";
		int len = 0;
		try {
			mUsers = null;
			jParentObject = new JSONObject(serverResponse);
			if (jParentObject != null) {
				if (jParentObject.has("message")) {
					message = jParentObject.getString("message");
				}
				if ("1".equals(message)) {
					JSONArray jDataArray = jParentObject.has("data") ? jParentObject.getJSONArray("data") : null;
					len = jDataArray != null ? jDataArray.length() : 0;
					if (len > 0) {
						mUsers = new ArrayList<User>();
						for (int i = 0; i < len; i++) {
							JSONObject jIndex = jDataArray.getJSONObject(i);
							if (jIndex != null) {
								JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
								if (jUser != null) {
									User u = new User();
									u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
									u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
									u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
									u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

									JSONObject jFeedPollOption = jIndex.has("FeedPollOption") ? jIndex.getJSONObject("FeedPollOption") : null;
									if (jFeedPollOption != null) {
										u.setPollOption(jFeedPollOption.has("option") ? jFeedPollOption.getString("option") : "");
									}

									if (AppUtils.stringNotEmpty(u.getUserName())) {
										mUsers.add(u);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mUsers = null;
		}
		return mUsers;
	}

	public static ArrayList<User> parsePollSelectedUsers(String serverReponse) {
		// Reads a bare array in which each element must hold User and FeedPollOption objects. One
		// element missing either discards the whole result, since there is no per-element catch.
		// Every user read is kept, even with blank fields.
		ArrayList<User> users = null;
		try {
			JSONArray jParentArray = new JSONArray(serverReponse);
			if (jParentArray != null) {
				int len = jParentArray.length();
				if (len > 0) {
					users = new ArrayList<User>();
					for (int i = 0; i < len; i++) {
						JSONObject jParentObject = jParentArray.getJSONObject(i);
						if (jParentObject != null) {
							JSONObject jUser = jParentObject.getJSONObject("User");
							if (jUser != null) {
								User u = new User();
								u.setUserID(jUser.has("id") ? jUser.getString("id") : "");
								u.setUserName(jUser.has("name") ? jUser.getString("name") : "");
								u.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
								u.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

								JSONObject jFeedPollOption = jParentObject.getJSONObject("FeedPollOption");
								if (jFeedPollOption != null) {
									u.setPollOption(jFeedPollOption.has("option") ? jFeedPollOption.getString("option") : "");
								}

								users.add(u);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			users = null;
		}
		return users;
	}

	public static ArrayList<com.peltavio.bean.Class> parsePeltavioClassSection(String serverReponse) {
		// Reads numbered entries, each holding a Class object and an optional ClassSection array,
		// into classes with their sections. A status other than "1" gives null.
		ArrayList<com.peltavio.bean.Class> peltavio_Class_Sections;
		JSONObject jParentObj;
		com.peltavio.bean.Class peltavioClass;
		int objLen;
		JSONObject jIndexObj, jClass, jIndex, jSection;
		JSONArray jClassSection;
		ArrayList<Section> vsList;
		Section peltavio_Section;
		int arrLen;
		try {
			peltavio_Class_Sections = null;
			jParentObj = new JSONObject(serverReponse);
			if (jParentObj != null) {
				String message;
				if (jParentObj.has("message")) {
					message = jParentObj.getString("message");
				}
				else {
					message = "";
				}

				if ("1".equals(message)) {
					peltavio_Class_Sections = new ArrayList<com.peltavio.bean.Class>();
					// entries are keyed "0", "1", ... next to the "message" key
					objLen = jParentObj.length() - 1;
					for (int i = 0; i < objLen; i++) {
						// A missing index or Class object throws outside the per-class catch and
						// discards the whole result.
						jIndexObj = jParentObj .getJSONObject("" + i);
						if (jIndexObj != null) {
							jClass = jIndexObj.getJSONObject("Class");
							if (jClass != null) {
								try {
									peltavioClass = new com.peltavio.bean.Class();
									peltavioClass.setClassID(jClass.has("id") ? jClass.getString("id") : "");
									AppUtils.debug("Class ID :" + peltavioClass.getClassID());
									// The class name is read only for a non-empty id, but the
									// class is added either way.
									if (AppUtils.stringNotEmpty(peltavioClass.getClassID())) {
										peltavioClass.setClassName(jClass.has("name") ? jClass.getString("name") : "");
									}

									if (jIndexObj.has("ClassSection")) {
										// A ClassSection value that is not an array is caught per
										// class, which drops that class.
										jClassSection = jIndexObj.getJSONArray("ClassSection");
										if (jClassSection != null) {
											 vsList = new ArrayList<Section>();
											 arrLen = jClassSection.length();
											 for (int x = 0; x < arrLen; x++) {

												 try {
													 jIndex = jClassSection .getJSONObject(x);
													 if (jIndex != null) {
														 peltavio_Section = new Section();
														 peltavio_Section.setClassSectionID(jIndex.has("id") ? jIndex.getString("id") : "");
														 AppUtils.debug("Class Section ID :" + peltavio_Section.getClassSectionID());
														 // Sections with an empty class-section id are
														 // skipped. A section without a Section object is
														 // dropped by the catch below.
														 if (AppUtils.stringNotEmpty(peltavio_Section.getClassSectionID())) {
															 jSection = jIndex.getJSONObject("Section");
															 if (jSection != null) {
																 peltavio_Section.setSectionID(jSection.has("id") ? jSection.getString("id") : "");
																 peltavio_Section.setSectionName(jSection.has("name") ? jSection.getString("name") : "");
																 vsList.add(peltavio_Section);
																 AppUtils.debug("Section ID :" + peltavio_Section.getSectionID());
															 }
														 }
													 }
												 }
												 catch(JSONException e) {
													 e.printStackTrace();
												 }
											 }
											 // Set only when ClassSection exists; an empty array
											 // gives an empty section list.
											 peltavioClass.setPeltavioSections(vsList);
										}
									}

									peltavio_Class_Sections.add(peltavioClass);
								}
								catch (JSONException e){
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			peltavio_Class_Sections = null;
		}
		return peltavio_Class_Sections;
	}

	public static ArrayList<Student> parseStudentParentList(String serverReponse) {
		// Reads a bare array of flat rows, each carrying its own "message", into Students. Each
		// Student holds one Parent built from the same row, and both start selected.
		ArrayList<Student> mPeltavioStudents = null;
		JSONArray jMainArray;
		JSONObject jUser;
		String message;
		Student peltavioStudent;
		int len;
		ArrayList<Parent> peltavio_Parents;
		Parent peltavioParent;
		try {
			jMainArray = new JSONArray(serverReponse);
			if (jMainArray != null) {
				len = jMainArray.length();
				// The list is created only for a non-empty array, so an empty array returns null.
				if (len > 0) {
					mPeltavioStudents = new ArrayList<Student>();
				}
				for (int i = 0; i < len; i++) {
					jUser = jMainArray.getJSONObject(i);
					if (jUser != null) {
						if (jUser.has("message")) {
							message = jUser.getString("message");
						}
						else {
							message = "";
						}
						if ("1".equals(message)) {
							peltavioStudent = new Student();
							peltavioStudent.setStudentID(jUser.has("user_id") ? jUser.getString("user_id") : "");
							// Only rows with status "1" and a non-empty user_id are kept. Any
							// exception discards the whole list.
							if (AppUtils.stringNotEmpty(peltavioStudent.getStudentID())) {
								peltavioStudent.setStudentName(jUser.has("user_name") ? jUser.getString("user_name") : "");
								peltavioStudent.setClassID(jUser.has("class_id") ? jUser.getString("class_id") : "");
								peltavioStudent.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
								peltavioStudent.setSectionID(jUser.has("section_id") ? jUser.getString("section_id") : "");
								peltavioStudent.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
								peltavioStudent.setStudentSelected(true);
								peltavio_Parents = new ArrayList<Parent>();
								peltavioParent = new Parent();
								peltavioParent.setParentID(jUser.has("parent_id") ? jUser.getString("parent_id") : "");
								peltavioParent.setParentName(jUser.has("parent_name") ? jUser.getString("parent_name") : "");
								peltavioParent.setParentSelected(true);
								peltavio_Parents.add(peltavioParent);
								peltavioStudent.setPeltavio_Parents(peltavio_Parents);
								mPeltavioStudents.add(peltavioStudent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mPeltavioStudents = null;
		}
		return mPeltavioStudents;
	}

	public static ArrayList<Question> parseDailyRoutineAllReportForAStudent(String jsonInput) {
		// Reads a bare array of answered questions, each with an "answer" array of option values,
		// into Questions. The list is sorted by answer date text.
		ArrayList<Question> questions = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					questions = new ArrayList<Question>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							Question question = new Question();
							try {
								// The response carries no question id, so it is always blank.
								question.setQuestionID("");
								question.setQuestionName(jParent.has("question") ? jParent.getString("question") : "");
								question.setAnswerDate(jParent.has("start_date") ? jParent.getString("start_date") : "");
								question.setAnswerTime(jParent.has("start_time") ? jParent.getString("start_time") : "");

								// parsing answer option
								JSONArray jAnswerArray = jParent.getJSONArray("answer");
								if (jAnswerArray != null) {
									int arr_len = jAnswerArray.length();
									if (arr_len > 0) {
										ArrayList<QuestionAnswerOption> answerOptions = new ArrayList<QuestionAnswerOption>();
										for (int a = 0; a < arr_len; a++) {
											JSONObject jAnswer = jAnswerArray.getJSONObject(a);
											if (jAnswer != null) {
												try {
													QuestionAnswerOption answerOption = new QuestionAnswerOption();
													answerOption.setOption(jAnswer.has("option_value") ? jAnswer.getString("option_value") : "");
													answerOptions.add(answerOption);
												}
												catch(JSONException e) {
													e.printStackTrace();
												}
											}
										}
										question.setAnswerOptions(answerOptions);
									}
								}
								// Completed parsing answer option

							} catch (JSONException e) {
								e.printStackTrace();
							}
							questions.add(question);
							// newest answer date first
							Collections.sort(questions, Collections.reverseOrder(new Comparator<Question>() {
								@Override
								public int compare(@NonNull Question lhs, @NonNull Question rhs) {
									return lhs.getAnswerDate().compareTo(rhs.getAnswerDate());
								}
							}));
						}
					}
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			questions = null;
		}
		return questions;
	}

	public static ArrayList<Subject> parseSubjectListInDiaryCreation(String jsonInput) {
		// Reads a bare array of {"Subject": {...}} entries into unselected Subjects. An empty
		// array, a non-object element, or an entry without Subject gives null for the whole
		// result.
		ArrayList<Subject> subjectList = null;
		try {
			JSONArray jArray = new JSONArray(jsonInput);
			if (jArray != null) {
				int len = jArray.length();
				if (len > 0) {
					subjectList = new ArrayList<Subject>();
					for (int i = 0; i < len; i++) {
						JSONObject jParent = jArray.getJSONObject(i);
						if (jParent != null) {
							JSONObject jSubject = jParent.getJSONObject("Subject");
							if (jSubject != null) {
								String input_id = jSubject.has("id") ? jSubject.getString("id") : "";
								if (AppUtils.stringNotEmpty(input_id)) {
									try {
										Subject subject = new Subject();
										subject.setSubjectID(jSubject.has("id") ? jSubject.getString("id") : "");
										subject.setSubjectName(jSubject.has("name") ? jSubject.getString("name") : "");
										subject.setSubjectSelected(false);
										subjectList.add(subject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e) {
			subjectList = null;
		}
		return subjectList;
	}


    public static ArrayList<Teacher> parseTeacherListInDiaryCreation(@NonNull final String jsonInput) {
        // Reads a bare array of {"User": {...}} entries into Teachers that start selected. An
        // empty array, or an entry without User, gives null.
        ArrayList<Teacher> teacherList = null;
        try {
            JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    teacherList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jParent = jArray.getJSONObject(i);
                        if (jParent != null) {
                            JSONObject jTeacher = jParent.getJSONObject("User");
                            if (jTeacher != null) {
                                String id = jTeacher.has("id") ? jTeacher.getString("id") : "";
                                if (AppUtils.stringNotEmpty(id)) {
                                    try {
                                        Teacher teacher = new Teacher();
                                        teacher.setTeacherID(jTeacher.has("id") ? jTeacher.getString("id") : "");
                                        teacher.setTeacherName(jTeacher.has("name") ? jTeacher.getString("name") : "");
                                        teacher.setSelected(true);
                                        teacherList.add(teacher);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            teacherList = null;
        }
        return teacherList;
    }

    public static ArrayList<User> parseOthersListInDiaryCreation(@NonNull final String jsonInput) {
        // Same shape as parseTeacherListInDiaryCreation, producing selected Users with only id and
        // name.
        ArrayList<User> userList = null;
        try {
            JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    userList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        JSONObject jParent = jArray.getJSONObject(i);
                        if (jParent != null) {
                            JSONObject jUser = jParent.getJSONObject("User");
                            if (jUser != null) {
                                String id = jUser.has("id") ? jUser.getString("id") : "";
                                if (AppUtils.stringNotEmpty(id)) {
                                    try {
                                        User user = new User();
                                        user.setUserID(jUser.has("id") ? jUser.getString("id") : "");
                                        user.setUserName(jUser.has("name") ? jUser.getString("name") : "");
                                        user.setSelected(true);
                                        userList.add(user);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            userList = null;
        }
        return userList;
    }

    public static ArrayList<AttendanceInfo> parsePresentStudentWithRange(String serverResponse) {
        // Reads the same flat row shape as parseAttdenceStausOfStudentsForTeacher, but builds no
        // default check-in string and logs nothing. An empty array gives an empty list.
        ArrayList<AttendanceInfo> attdenceList = null;
        JSONObject jIndexObject;
        try {
            final JSONArray jArray = new JSONArray(serverResponse);
            if (jArray != null) {
                int len = jArray.length();
                attdenceList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    try {
                        jIndexObject = jArray.getJSONObject(i);
                        if (jIndexObject != null) {
                            AttendanceInfo sa = new AttendanceInfo();
                            sa.setUserID(jIndexObject.has("id") ? jIndexObject.getString("id") : "");
                            if (AppUtils.stringNotEmpty(sa.getUserID())) {
                                sa.setUserName(jIndexObject.has("name") ? jIndexObject.getString("name") : "");
                                sa.setUserTypeID(jIndexObject.has("user_type_id") ? jIndexObject.getString("user_type_id") : "");
                                sa.setUserProfile(jIndexObject.has("profile_photo") ? jIndexObject.getString("profile_photo") : "");
                                sa.setRollNumber(jIndexObject.has("class_roll_no") ? jIndexObject.getString("class_roll_no") : "");
                                sa.setClassID(jIndexObject.has("class_id") ? jIndexObject.getString("class_id") : "");
                                sa.setClassSectionID(jIndexObject.has("class_section_id") ? jIndexObject.getString("class_section_id") : "");
                                sa.setSectionID(jIndexObject.has("section_id") ? jIndexObject.getString("section_id") : "");
                                sa.setTeacherID(jIndexObject.has("teacher_id") ? jIndexObject.getString("teacher_id") : "");
                                sa.setCheckinTime(jIndexObject.has("checkin") ? jIndexObject.getString("checkin") : "");
                                sa.setSelectedDate(jIndexObject.has("attendance_date") ? jIndexObject.getString("attendance_date") : "");
                                sa.setAttendance(jIndexObject.has("present_status") ? jIndexObject.getString("present_status") : "");
                                sa.setAttdenceDescrpction(jIndexObject.has("reason") ? jIndexObject.getString("reason") : "");
                                sa.setStartHour(jIndexObject.has("start_hour") ? jIndexObject.getInt("start_hour") : 10);
                                sa.setStartMin(jIndexObject.has("start_min") ? jIndexObject.getInt("start_min") : 0);
                                attdenceList.add(sa);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            attdenceList = null;
        }
        return attdenceList;
    }

    /**
     * Fits an image of the given pixel size to the Activity's screen and stores the result in
     * mScaledWidth and mScaledHeight; the device size is stored first on every call. Most branches
     * keep the aspect ratio and fit one side to the screen. Two of them then divide both sides by
     * 2 or 2.5.
     */
    private static void calculateImageSize(double orgImageWidth, double orgImageHeight, @NonNull Activity mActivity) {
        double sacle_factor;
        double scaled_img_width;
        double sacled_img_height;
        double scacle_factor;
        final DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int deviceWidthInPixels = metrics.widthPixels;
        int deviceHeightInPixels = metrics.heightPixels;

        mDevWidth = deviceWidthInPixels;
        mDevHeight = deviceHeightInPixels;

        // Non-positive sizes skip every branch and leave the previous scaled values in place.
        if (orgImageHeight > 0 && orgImageWidth > 0) {
            AppUtils.debug("Original Image Width : " + orgImageWidth);
            AppUtils.debug("Original Image Height : " + orgImageHeight);
            AppUtils.debug("Device Width : " + deviceWidthInPixels);
            AppUtils.debug("Device Height : " + deviceHeightInPixels);

            // For a landscape image the width is fitted to the screen width, scaling down or up.
            if (orgImageWidth > orgImageHeight) {

                if (orgImageWidth > deviceWidthInPixels) {
                    AppUtils.debug("<--------CASE 1------>");
                    // Example: 2000x1000 on a 1080-wide screen gives a factor of about 1.85 and a
                    // 1080x540 result.
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    double d = orgImageWidth / orgImageHeight;
                    scaled_img_width = orgImageWidth / sacle_factor;
                    sacled_img_height = orgImageHeight / sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                } else {
                    AppUtils.debug("**--------CASE 2------ Org Image resoultion less than device resoultion>");
                    // Scales up. Example: 540x300 on a 1080-wide screen gets factor 2 and becomes
                    // 1080x600.
                    sacle_factor = deviceWidthInPixels / orgImageWidth;
                    scaled_img_width = orgImageWidth * sacle_factor;
                    sacled_img_height = orgImageHeight * sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                }

            } else if (orgImageHeight > orgImageWidth) {

                if (orgImageHeight > deviceHeightInPixels) {
                    AppUtils.debug("<--------CASE 3------>");
                    // Fits the height to the screen height. That makes the scaled height equal to
                    // the screen height up to rounding, so the check below usually halves both
                    // sides. Example: 1000x3840 on a 1920-high screen gives 500x1920, then
                    // 250x960.
                    scacle_factor = orgImageHeight / deviceHeightInPixels;
                    scaled_img_width = orgImageWidth / scacle_factor;
                    sacled_img_height = orgImageHeight / scacle_factor;
                    AppUtils.debug("Scale Factor " + scacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2;
                        sacled_img_height = sacled_img_height / 2;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;
                } else {
                    AppUtils.debug("<--------CASE 4------>");
                    // Scales up to the screen height. Example: 540x960 on a 1920-high screen gets
                    // factor 2 and becomes 1080x1920.
                    sacle_factor = deviceHeightInPixels / orgImageHeight;
                    scaled_img_width = orgImageWidth * sacle_factor;
                    sacled_img_height = orgImageHeight * sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;
                }

            } else if (orgImageHeight == orgImageWidth) {

                // A square image wider than the screen gets both sides set to the screen width.
                if (orgImageWidth > deviceWidthInPixels) {
                    AppUtils.debug("<--------CASE 5------>");
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    scaled_img_width = orgImageWidth / sacle_factor;
                    sacled_img_height = orgImageWidth / sacle_factor;
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                } else if (orgImageHeight > deviceHeightInPixels) {

                    // Reached only when the square is no wider than the screen but taller than it,
                    // which needs a screen wider than it is tall. The side is fitted to the screen
                    // height and then usually divided by 2.5.
                    AppUtils.debug("<--------CASE 6------>");

                    scacle_factor = orgImageHeight / deviceHeightInPixels;
                    scaled_img_width = orgImageWidth / scacle_factor;
                    sacled_img_height = orgImageHeight / scacle_factor;
                    AppUtils.debug("Scale Factor " + scacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2.5;
                        sacled_img_height = sacled_img_height / 2.5;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;
                } else {
                    AppUtils.debug("<--------CASE 7------>");
                    // Otherwise the square is scaled to the screen width with a factor of 1 or
                    // more.
                    scacle_factor = deviceWidthInPixels / orgImageWidth;
                    mScaledHeight = orgImageHeight * scacle_factor;
                    mScaledWidth = orgImageWidth * scacle_factor;
                }
            }
        }
    }

    public static ArrayList<User> parseSearchUserList(String jsonInput) {
        // Reads a bare array of {"User": {...}} entries into Users, keeping only those whose id,
        // name and type id all pass AppUtils.stringNotEmpty. An empty array gives null. A failing
        // entry is skipped, but an element that is not an object discards the whole result.
        ArrayList<User> userList = null;
        JSONObject jPerson;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    userList = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        jPerson = jArray.getJSONObject(i);
                        try {
                            if (jPerson != null) {
                                if (jPerson.has("User")) {
                                    JSONObject jUser = jPerson.getJSONObject("User");
                                    if (jUser != null) {

                                        String id = jUser.has("id") ? jUser.getString("id") : "";
                                        String name = jUser.has("name") ? jUser.getString("name") : "";
                                        String userTypeID = jUser.has("user_type_id") ? jUser.getString("user_type_id") : "";

                                        if (AppUtils.stringNotEmpty(id) && AppUtils.stringNotEmpty(name) && AppUtils.stringNotEmpty(userTypeID)) {

                                            User user = new User();
                                            user.setUserID(id);
                                            user.setUserName(name);
                                            user.setDesignation(jUser.has("designation") ? jUser.getString("designation") : "");
                                            user.setUserType(userTypeID);
                                            user.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");


                                            // Type id "5" adds parent name, class, section and
                                            // roll number. Type id "6" adds the child's name in
                                            // place of the parent's name. Other types get only the
                                            // common fields.
                                            if ("5".equals(userTypeID)) {
                                                user.setParentName(jUser.has("parent_name") ? jUser.getString("parent_name") : "");
                                                user.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
                                                user.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
                                                user.setStudentRollNumber(jUser.has("rollNumber") ? jUser.getString("rollNumber") : "");
                                            } else if ("6".equals(userTypeID)) {
                                                user.setChildName(jUser.has("child_name") ? jUser.getString("child_name") : "");
                                                user.setClassName(jUser.has("class_name") ? jUser.getString("class_name") : "");
                                                user.setSectionName(jUser.has("section_name") ? jUser.getString("section_name") : "");
                                                user.setStudentRollNumber(jUser.has("rollNumber") ? jUser.getString("rollNumber") : "");
                                            }

                                            userList.add(user);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            userList = null;
        }
        return userList;
    }


    public static ArrayList<Privilege> parsePrivilege(@NonNull final String jsonInput) {
        // Reads the "Privilege" array into Privileges. Returns null when the key is missing, the
        // array is empty, or an element is not an object. is_phone and is_composemail go through
        // getValue, so a Role lacking either throws and only that privilege is dropped; the other
        // keys default to "".
        ArrayList<Privilege> list = null;
        try {
            JSONObject jMainObj = new JSONObject(jsonInput);
            if (jMainObj != null) {
                if (jMainObj.has("Privilege")) {
                    JSONArray jPrivilegeArray = jMainObj.getJSONArray("Privilege");
                    if (jPrivilegeArray != null) {
                        int len = jPrivilegeArray.length();
                        if (len > 0) {
                            list = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                JSONObject jIndex = jPrivilegeArray.getJSONObject(i);
                                if (jIndex != null) {

                                    if (jIndex.has("Role") && jIndex.has("Feature")) {

                                        JSONObject jRole = jIndex.getJSONObject("Role");
                                        JSONObject jFeature = jIndex.getJSONObject("Feature");

                                        if (jRole != null && jFeature != null) {
                                            try {

                                                Privilege privilege = new Privilege();
                                                privilege.setFeatureID(jRole.has("feature_id") ? jRole.getString("feature_id") : "");
                                                privilege.setFeatureName(jFeature.has("features") ? jFeature.getString("features") : "");
                                                privilege.setIsAdd(jRole.has("is_add") ? jRole.getString("is_add") : "");
                                                privilege.setIsEdit(jRole.has("is_edit") ? jRole.getString("is_edit") : "");
                                                privilege.setIsDelete(jRole.has("is_delete") ? jRole.getString("is_delete") : "");
                                                privilege.setIsView(jRole.has("is_view") ? jRole.getString("is_view") : "");
                                                privilege.setIsPhone(getValue(jRole, "is_phone"));
                                                privilege.setIsComposeMail(getValue(jRole, "is_composemail"));
                                                list.add(privilege);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    public static ArrayList<Question> parseTestQuestionTypeList(String jsonInput) {
        // Reads a bare array of test entries into Questions holding test metadata. Each entry
        // needs a TestInformation object with a non-empty id and a TestSetting object, or it is
        // skipped. An empty array or a non-object element gives null.
        ArrayList<Question> mQuestions = null;
        JSONObject jIndexObj;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            if (jArray != null) {
                int len = jArray.length();
                if (len > 0) {
                    mQuestions = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        jIndexObj = jArray.getJSONObject(i);
                        try {
                            if (jIndexObj != null) {
                                Question question = new Question();
                                JSONObject jTestInformation = jIndexObj.getJSONObject("TestInformation");
                                if (jTestInformation != null) {
                                    question.setTestInformationID(jTestInformation.has("id") ? jTestInformation.getString("id") : "");

                                    if (AppUtils.stringNotEmpty(question.getTestInformationID())) {

                                        question.setTestName(jTestInformation.has("name") ? jTestInformation.getString("name") : "");
                                        question.setTestScheduleDate(jTestInformation.has("test_scheduled_date") ? jTestInformation.getString("test_scheduled_date") : "");
                                        question.setTestIsConfidential(jTestInformation.has("is_confidential") ? jTestInformation.getString("is_confidential") : "");
                                        question.setTestNoOfQuestions(jTestInformation.has("question_count") ? jTestInformation.getString("question_count") : "");
                                        JSONObject jTestSetting = jIndexObj.getJSONObject("TestSetting");
                                        if (jTestSetting != null) {
                                            question.setTestIsTimeBound(jTestSetting.has("is_time_bound") ? jTestSetting.getString("is_time_bound") : "");
                                            question.setTestTimeDuration(jTestSetting.has("time_duration") ? jTestSetting.getString("time_duration") : "");
                                        }
                                        mQuestions.add(question);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mQuestions = null;
        }
        return mQuestions;
    }


    public static OnlineTestSetting parseExamInfo(@NonNull final String jsonInput) {
        // Reads exam settings from a response holding a TestSetting object. Returns null when
        // TestSetting is absent or anything throws outside the attempt-count catch.
        // TestInformation is optional and supplies the id, the name and the multiple-attempt flag,
        // which defaults to "no".
        OnlineTestSetting mOnlineTestSetting = null;
        try {
            JSONObject jMainObjet = new JSONObject(jsonInput);
            if (jMainObjet != null) {
                if (jMainObjet.has("TestSetting")) {
                    mOnlineTestSetting = new OnlineTestSetting();
                    JSONObject jTestSetting = jMainObjet.getJSONObject("TestSetting");
                    if (jTestSetting != null) {

                        // Records (Test Information)
                        if (jMainObjet.has("TestInformation")) {
                            JSONObject jTestInformation = jMainObjet.getJSONObject("TestInformation");
                            if (jTestInformation != null) {
                                mOnlineTestSetting.setTestInfoID(jTestInformation.has("id") ? jTestInformation.getString("id") : "");
                                mOnlineTestSetting.setTestName(jTestInformation.has("name") ? jTestInformation.getString("name") : "");
                                mOnlineTestSetting.setIsMutilAttempt(jTestInformation.has("is_multiple_attempt") ? jTestInformation.getString("is_multiple_attempt") : "no");

                            }
                        }

                        mOnlineTestSetting.setIsQuesHaveSameScore(jTestSetting.has("is_same_score") ? jTestSetting.getString("is_same_score") : "");
                        mOnlineTestSetting.setQuestionScore(jTestSetting.has("score") ? jTestSetting.getString("score") : "");
                        mOnlineTestSetting.setIsQuesHaveNegMarking(jTestSetting.has("is_negative_marking") ? jTestSetting.getString("is_negative_marking") : "");
                        mOnlineTestSetting.setNegativeMark(jTestSetting.has("negative_mark") ? jTestSetting.getString("negative_mark") : "");
                        mOnlineTestSetting.setIsQuesHaveNegMarkingForAll(jTestSetting.has("is_negative_mark_same_for_all") ? jTestSetting.getString("is_negative_mark_same_for_all") : "");
                        mOnlineTestSetting.setIsCorrectAnswerDisplayAtEndOfTest(jTestSetting.has("show_correct_answer_end_test") ? jTestSetting.getString("show_correct_answer_end_test") : "");
                        mOnlineTestSetting.setIsCorrectAnswerDisplayAtEndOfQuestion(jTestSetting.has("show_correct_answer_end_question") ? jTestSetting.getString("show_correct_answer_end_question") : "");
                        mOnlineTestSetting.setTestCanBeAttemptedAnyTime(jTestSetting.has("is_test_attempt_any_time") ? jTestSetting.getString("is_test_attempt_any_time") : "");
                        mOnlineTestSetting.setTestIsTimeBound(jTestSetting.has("is_time_bound") ? jTestSetting.getString("is_time_bound") : "");
                        mOnlineTestSetting.setTestTime(jTestSetting.has("time_duration") ? jTestSetting.getString("time_duration") : "");
                        mOnlineTestSetting.setShuffleTestQuestions(jTestSetting.has("is_shuffle") ? jTestSetting.getString("is_shuffle") : "");
                        mOnlineTestSetting.setCanGoBackToPrevQuestions(jTestSetting.has("is_can_go_back") ? jTestSetting.getString("is_can_go_back") : "");
                        mOnlineTestSetting.setGradesAreGivenAtTheEndOftheTest(jTestSetting.has("show_grades_end_test") ? jTestSetting.getString("show_grades_end_test") : "");
                        mOnlineTestSetting.setCanSeeHintsOfQuestions(jTestSetting.has("show_hints_for_question") ? jTestSetting.getString("show_hints_for_question") : "");
                        mOnlineTestSetting.setAllQuestionAreCompulsoryToAnswer(jTestSetting.has("is_all_question_compulsory") ? jTestSetting.getString("is_all_question_compulsory") : "");
                        mOnlineTestSetting.setQuestionCount(jTestSetting.has("question_count") ? jTestSetting.getString("question_count") : "");
                        try {
                            // attempt_count defaults to "0", and a non-integer value is caught
                            // here and also becomes 0.
                            mOnlineTestSetting.setTestAttemptCount(Integer.parseInt(jTestSetting.has("attempt_count") ? jTestSetting.getString("attempt_count") : "0"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            mOnlineTestSetting.setTestAttemptCount(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOnlineTestSetting = null;
        }
        return mOnlineTestSetting;
    }
	
	public static ArrayList<Question>parseTestQuestions(String dataInput){		
		// Reads a bare array of {"Question": {...}} entries into Questions with decoded text,
		// hints, explanation, input type and options. Entries without Question, or with an empty
		// id, are skipped. A failure outside the inner catches returns null at once.
		ArrayList<Question>mQuestions = null;		
		try {
			JSONArray jMainArray = new JSONArray(dataInput);
			if(jMainArray != null){
				int mMainArrayLength = jMainArray.length();
				if(mMainArrayLength>0){
					mQuestions = new ArrayList<Question>();
					for(int i=0;i<mMainArrayLength;i++){
						JSONObject jIndexObj = jMainArray.getJSONObject(i);
						JSONObject jQuestion = null;
						if(jIndexObj!=null&&jIndexObj.has("Question")){
							jQuestion = jIndexObj.getJSONObject("Question");
							if(jQuestion!=null){
								Question question = new Question();
								question.setQuestionID(jQuestion.has("id")?jQuestion.getString("id"):"");
								if(AppUtils.stringNotEmpty(question.getQuestionID())){
									
									try {
										AppUtils.view("BASE 64 QUESTION NAME::-"+(jQuestion.has("name")?jQuestion.getString("name"):""));
										// The name is Base64-decoded by AppUtils.decodeBase64.
										// Decoded text containing .jpeg, .png, .gif or .jpg is
										// tagged image_type, and anything else text_type. A decode
										// failure is caught and leaves both the name and the type
										// unset.
										String strQuestionName = AppUtils.decodeBase64(jQuestion.has("name")?jQuestion.getString("name"):"");
										AppUtils.error("HTML QUESTION NAME::-"+strQuestionName);
										if(strQuestionName.contains(".jpeg")||strQuestionName.contains(".png")||strQuestionName.contains(".gif")||strQuestionName.contains(".jpg")){
											question.setHtmlType("image_type");
										}else{
											question.setHtmlType("text_type");
										}
										question.setQuestionName(strQuestionName);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									question.setQuestionHints(jQuestion.has("question_hints")?jQuestion.getString("question_hints"):"");
									question.setQuestionExplanation(jQuestion.has("answer_explanation")?jQuestion.getString("answer_explanation"):"");
									if(jQuestion.has("InputType")){
										JSONObject jOption = null;
										jOption = jQuestion.getJSONObject("InputType");
										if(jOption!=null){
											question.setQuestionOptionType(jOption.has("name")?jOption.getString("name"):"");											
										}
									}
									if(jQuestion.has("QuestionOption")){
										try {								
											JSONArray jQuestionOption = jQuestion.getJSONArray("QuestionOption");											
											if(jQuestionOption!=null&&jQuestionOption.length()>0){
												int mOptionLength = jQuestionOption.length();
												if(mOptionLength>0){
													ArrayList<QuestionAnswerOption>mOptions = new ArrayList<QuestionAnswerOption>();
													// Checkbox and radio questions count every option
													// and keep no is_correct flag. Other input types
													// keep is_correct and count only the options flagged
													// "1". Example: three options with two flagged "1"
													// give a count of 2.
													if(question.getQuestionOptionType().equals("checkbox")||
														question.getQuestionOptionType().equals("radio")){
														question.setAnswerOptionCount(mOptionLength);
														for(int j=0;j<mOptionLength;j++){
															JSONObject jOption = jQuestionOption.getJSONObject(j);
															if(jOption!=null){
																QuestionAnswerOption option = new QuestionAnswerOption();
																option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																option.setOption(jOption.has("name")?jOption.getString("name"):"");															
																option.setChecked(false);	
																mOptions.add(option);
															}														
														}
													}else{
														// counts only the options flagged as correct
														int mOptionCounter = 0;
														
														for(int j=0;j<mOptionLength;j++){
															JSONObject jOption = jQuestionOption.getJSONObject(j);
															if(jOption!=null){
																QuestionAnswerOption option = new QuestionAnswerOption();
																option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																option.setOption(jOption.has("name")?jOption.getString("name"):"");
																option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																if(option.getIsCorrect().equals("1")){
																	mOptionCounter++;
																}											
																option.setChecked(false);	
																mOptions.add(option);
															}														
														}
														question.setAnswerOptionCount(mOptionCounter);
													}									
													// Options are set only when at least one was read.
													if(mOptions!=null&&mOptions.size()>0){
														question.setAnswerOptions(mOptions);
													}													
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// The question is added even when option parsing was caught
									// above.
									mQuestions.add(question);
								}							
							}
						}
					}
				}
			}
		}catch (Exception e) {			
			e.printStackTrace();			
			return null;
		}		
		return mQuestions;
	}
	
	public static OnlineTestResult parseInstantResult(String strJSONString){
		// Reads a submitted test's score on status "1". Key names differ from bean names:
		// overall_weightage fills total marks, sum fills marks obtained, and
		// teacher_test_detail_id fills the test id. Other statuses give null.
		OnlineTestResult mScoreDetails=null;
		try {
			JSONObject jObject = new JSONObject(strJSONString);
			if(jObject!=null){
				String message=jObject.has("message")?jObject.getString("message"):"";
				if("1".equals(message)){
					mScoreDetails=new OnlineTestResult();
					mScoreDetails.setTotalQuestion(jObject.has("question_count")?jObject.getString("question_count"):"");
					mScoreDetails.setAnsweredQuestion(jObject.has("answer_given_count")?jObject.getString("answer_given_count"):"");
					mScoreDetails.setUnAnsweredQuestion(jObject.has("not_answered")?jObject.getString("not_answered"):"");
					mScoreDetails.setRightAnswered(jObject.has("right_answers")?jObject.getString("right_answers"):"");
					mScoreDetails.setWrongAnswered(jObject.has("wrong_answers")?jObject.getString("wrong_answers"):"");
					mScoreDetails.setTotalMarks(jObject.has("overall_weightage")?jObject.getString("overall_weightage"):"");
					mScoreDetails.setMarksObtained(jObject.has("sum")?jObject.getString("sum"):"");
					mScoreDetails.setTestID(jObject.has("teacher_test_detail_id")?jObject.getString("teacher_test_detail_id"):"");
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
			mScoreDetails=null;
		}
		return mScoreDetails;
	}

	public static List<OnlineTestResult> parseResult(String strJSONString){

		// Reads a bare array of score-card entries, each needing TeacherTestDetail and
		// TestInformation; entries lacking either are skipped. An entry whose detail id is empty
		// is still added, holding only that empty id.
		List<OnlineTestResult> mScoreCardResult=null;
		try {
			JSONArray mArray=new JSONArray(strJSONString);
			if(mArray!=null){
				int mArrayLength=mArray.length();
				if(mArrayLength>0){
					mScoreCardResult=new ArrayList<OnlineTestResult>();
					for(int i=0;i<mArrayLength;i++){

						JSONObject jIndexOb=mArray.getJSONObject(i);
						JSONObject jTeacherTestDetail;
						if(jIndexOb!=null&& jIndexOb.has("TeacherTestDetail")&&jIndexOb.has("TestInformation")){
							jTeacherTestDetail=jIndexOb.getJSONObject("TeacherTestDetail");
							if(jTeacherTestDetail!=null){
								OnlineTestResult mResult=new OnlineTestResult();
								mResult.setID(jTeacherTestDetail.has("id")?jTeacherTestDetail.getString("id"):"");
								if(AppUtils.stringNotEmpty(mResult.getID())){
									try {
										JSONObject jTestInformation=jIndexOb.getJSONObject("TestInformation");
										if(jTestInformation!=null){
											mResult.setTestInformationTitle(jTestInformation.has("name")?jTestInformation.getString("name"):"");
										}
										mResult.setStudentName(jTeacherTestDetail.has("student_name")?jTeacherTestDetail.getString("student_name"):"");
										mResult.setRollNumber(jTeacherTestDetail.has("class_roll_no")?jTeacherTestDetail.getString("class_roll_no"):"");
										mResult.setTestAttemptedDate(jTeacherTestDetail.has("attempted_date")?jTeacherTestDetail.getString("attempted_date"):"");

										mResult.setTotalQuestion(jTeacherTestDetail.has("total_questions")?jTeacherTestDetail.getString("total_questions"):"");

										mResult.setAnsweredQuestion(jTeacherTestDetail.has("answered_questions")?jTeacherTestDetail.getString("answered_questions"):"");
										mResult.setUnAnsweredQuestion(jTeacherTestDetail.has("unanswered_questions")?jTeacherTestDetail.getString("unanswered_questions"):"");
										mResult.setRightAnswered(jTeacherTestDetail.has("right_answers")?jTeacherTestDetail.getString("right_answers"):"");
										mResult.setWrongAnswered(jTeacherTestDetail.has("wrong_answers")?jTeacherTestDetail.getString("wrong_answers"):"");
										// marks_obtained is stored as the total marks; no separate
										// obtained value is read here.
										mResult.setTotalMarks(jTeacherTestDetail.has("marks_obtained")?jTeacherTestDetail.getString("marks_obtained"):"");

									}catch (JSONException e) {
										e.printStackTrace();
									}
								}
								mScoreCardResult.add(mResult);
							}
						}
					}
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
			mScoreCardResult=null;
		}
		return mScoreCardResult;
	}
	
	public static List<Question> parseDetailedResult(String strJSONString){
		
		// Reads TestInformation.Testpaper into Questions for review, keeping every option with its
		// is_correct flag and question id. The option count is the number of options for every
		// input type. Returns an empty list when TestInformation or Testpaper is absent.
		List<Question>mQuestion =null;

		try {
						
			JSONObject jMainObject=new JSONObject(strJSONString);
			if(jMainObject!=null){
				mQuestion=new ArrayList<Question>();
				Question question = null;
				JSONArray jQuestionOption = null;
				ArrayList<QuestionAnswerOption>mOptions = null;
				QuestionAnswerOption option = null;
				if(jMainObject.has("TestInformation")){
					
					JSONObject jTestInformation=jMainObject.getJSONObject("TestInformation");
					if(jTestInformation!=null&&jTestInformation.has("Testpaper")){
						JSONArray jTestPaper=jTestInformation.getJSONArray("Testpaper");
						if(jTestPaper!=null){
							int mTestPaperLength=jTestPaper.length();
							if(mTestPaperLength>0){
								for(int i=0;i<mTestPaperLength;i++){
									question = new Question();
									JSONObject jIndex=jTestPaper.getJSONObject(i);
									if(jIndex!=null){
										// Each Testpaper entry needs a Question object; one
										// missing discards the whole result.
										JSONObject jQuestion=jIndex.getJSONObject("Question");
										question.setQuestionID(jQuestion.has("id")?jQuestion.getString("id"):"");
										try {
											AppUtils.view("BASE 64 QUESTION NAME::-"+(jQuestion.has("name")?jQuestion.getString("name"):""));
											String strQuestionName = AppUtils.decodeBase64((jQuestion.has("name")?jQuestion.getString("name"):""));
											AppUtils.error("HTML QUESTION NAME::-"+strQuestionName);
											if(strQuestionName.contains(".jpeg")||strQuestionName.contains(".png")||strQuestionName.contains(".gif")||strQuestionName.contains(".jpg")){
												question.setHtmlType("image_type");
											}else{
												question.setHtmlType("text_type");
											}
											question.setQuestionName(strQuestionName);
										} catch (Exception e) {
											e.printStackTrace();
										}
										question.setQuestionHints(jQuestion.has("question_hints")?jQuestion.getString("question_hints"):"");
										question.setQuestionExplanation(jQuestion.has("answer_explanation")?jQuestion.getString("answer_explanation"):"");
										if(jQuestion.has("InputType")){
											JSONObject jOption = null;
											jOption = jQuestion.getJSONObject("InputType");
											if(jOption!=null){
												question.setQuestionOptionType(jOption.has("name")?jOption.getString("name"):"");
											}
										}
										if(jQuestion.has("QuestionOption")){
											
											jQuestionOption = jQuestion.getJSONArray("QuestionOption");
											
											
											if(jQuestionOption!=null){
												
												
												mOptions = new ArrayList<QuestionAnswerOption>();
												int mOptionLength = jQuestionOption.length();
												
												if(mOptionLength>0){
													if(question.getQuestionOptionType().equals("checkbox")||
														question.getQuestionOptionType().equals("radio")){
														question.setAnswerOptionCount(mOptionLength);
														for(int j=0;j<mOptionLength;j++){
															try {
																JSONObject jOption = jQuestionOption.getJSONObject(j);
																if(jOption!=null){
																	option = new QuestionAnswerOption();
																	option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																	option.setOption(jOption.has("name")?jOption.getString("name"):"");
																	option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																	option.setQuestionID(jOption.has("question_id")?jOption.getString("question_id"):"");
																	option.setChecked(false);	
																	mOptions.add(option);
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
																																					
														}
													}else{														
														for(int j=0;j<mOptionLength;j++){
															try {
																JSONObject jOption = jQuestionOption.getJSONObject(j);
																if(jOption!=null){
																	option = new QuestionAnswerOption();
																	option.setOptionID(jOption.has("id")?jOption.getString("id"):"");
																	option.setOption(jOption.has("name")?jOption.getString("name"):"");
																	option.setIsCorrect(jOption.has("is_correct")?jOption.getString("is_correct"):"");
																	option.setQuestionID(jOption.has("question_id")?jOption.getString("question_id"):"");
																	option.setChecked(false);	
																	mOptions.add(option);
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}																																				
														}														
														question.setAnswerOptionCount(mOptionLength);
													}									
																										
													question.setAnswerOptions(mOptions);													
												}
											}
										}
										mQuestion.add(question);
									}
								}
							}
						}
					}
				}
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			mQuestion=null;
		}
		return mQuestion;
	}

	
	public static List<QuestionAnswerOption> parseAnswerOptions(String jSonInput){
		
		// Reads the student's chosen options from the StudentAnswer array. An entry whose
		// QuestionOption is an object is a chosen answer. One holding an array is treated as
		// unanswered and skipped. Returns null when StudentAnswer is missing or empty.
		List<QuestionAnswerOption>mAnswerOptions = null;
		try {			
			JSONObject jMainObject=new JSONObject(jSonInput);
			if(jMainObject!=null&&jMainObject.has("StudentAnswer")){
				JSONArray jStudentAnswer=jMainObject.getJSONArray("StudentAnswer");
				if(jStudentAnswer!=null){
					int mStudentAnswerLength=jStudentAnswer.length();
					if(mStudentAnswerLength>0){
						mAnswerOptions=new ArrayList<QuestionAnswerOption>();												 
						for(int i=0;i<mStudentAnswerLength;i++){											
							JSONObject jIndex=jStudentAnswer.getJSONObject(i);
							if(jIndex!=null&&jIndex.has("QuestionOption")){
								Object object = jIndex.get("QuestionOption");
								if(!(object instanceof JSONArray)){
									JSONObject jQuestionOption=jIndex.getJSONObject("QuestionOption");
									if(jQuestionOption!=null){
										QuestionAnswerOption mAnswerOption=new QuestionAnswerOption();
										mAnswerOption.setOptionID(jQuestionOption.has("id")?jQuestionOption.getString("id"):"");
										mAnswerOption.setOption(jQuestionOption.has("name")?jQuestionOption.getString("name"):"");
										mAnswerOption.setQuestionID(jQuestionOption.has("question_id")?jQuestionOption.getString("question_id"):"");
										mAnswerOptions.add(mAnswerOption);
									}
								}else{										
										AppUtils.debug("User Has not answered this question");
								}																
							}																												
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mAnswerOptions=null;
		}
		return mAnswerOptions;
	}
	
	
	@Nullable
	public static List<User> parseAccountsList (String jsonInput){
		// Returns null for unreadable or empty input. With an odd length, reading the last pair's
		// second element throws, and the users read so far are returned, because the catch is
		// empty. Example: five elements give the users from pairs (0,1) and (2,3).
		List<User> mUsers = null;
		
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			if(jParentArray != null){
				int mArrayLength = jParentArray.length();
				if(mArrayLength>0){
					mUsers = new ArrayList<User>();
					// entries come in pairs: a user object followed by its admin details
					for(int i=0;i<mArrayLength;i+=2){
						JSONObject jIndex = jParentArray.getJSONObject(i);
						JSONObject jIndexAdminDetails = jParentArray.getJSONObject(i+1);
						if(jIndex!= null && jIndexAdminDetails != null){
							// A missing User or adminDetails object also stops the loop and
							// returns the users already read. A pair is added only when its User
							// has an id, and the school name comes from adminDetails.
							JSONObject jUser = jIndex.getJSONObject("User");
							JSONObject jAdminDetails = jIndexAdminDetails.getJSONObject("adminDetails");
							if(jUser!=null && jUser.has("id") && jAdminDetails != null){
								User mUser = new User();
								mUser.setUserID(jUser.has("id")?jUser.getString("id"):"");
								mUser.setUserName(jUser.has("user_name")?jUser.getString("user_name"):"");
								mUser.setUserPassword(jUser.has("password")?jUser.getString("password"):"");
								mUser.setUserProfilePhoto(jUser.has("profile_photo")?jUser.getString("profile_photo"):"");
								mUser.setName(jUser.has("name")?jUser.getString("name"):"");
								mUser.setDesignation(jUser.has("designation")?jUser.getString("designation"):"");
								mUser.setUserType(jUser.has("user_type_id")?jUser.getString("user_type_id"):"");
								mUser.setSchoolName(jAdminDetails.has("name")?jAdminDetails.getString("name"):"");
								mUsers.add(mUser);
							}
						}										
					}					
				}
			}
		} catch (Exception e) {		
		}
		return mUsers;
	}

	@Nullable
	public static List<TestType> parseTestType(String jsonInput){
		// Reads a bare array of {"TestType": {...}} entries and skips entries without TestType or
		// id. The catch is empty, so a failure midway returns the types read so far, and
		// unreadable input returns null.
		List<TestType> mTestTypeData = null;
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			int mParentArrayLength = 0;
			if(jParentArray != null){
				mParentArrayLength = jParentArray.length();
			}
			
			if(mParentArrayLength>0){
				mTestTypeData = new ArrayList<>();
				for(int i=0;i<mParentArrayLength;i++){
					JSONObject jIndex = jParentArray.getJSONObject(i);
					if(jIndex != null && jIndex.has("TestType")){
						JSONObject jTestType = jIndex.getJSONObject("TestType");
						if(jTestType!=null&&jTestType.has("id")){
							mTestTypeData.add(new TestType(jTestType.has("id")?jTestType.getString("id"):"",
									jTestType.has("name")?jTestType.getString("name"):""));
						}
					}
				}
			}
		} catch (Exception e) {		
		}
		return mTestTypeData;
	}

	@Nullable
	public static List<Subject> parseSubject(String jsonInput){
		// The subject id comes from ClassSectionSubject's id, not from Subject's, while the name
		// comes from Subject. A failure midway returns the subjects read so far.
		List<Subject> mData = null;
		try {
			JSONArray jParentArray = new JSONArray(jsonInput);
			int mParentArrayLength = 0;
			if(jParentArray != null){
				mParentArrayLength = jParentArray.length();
			}
			
			if(mParentArrayLength>0){
				mData = new ArrayList<>();
				for(int i=0;i<mParentArrayLength;i++){
					JSONObject jIndex = jParentArray.getJSONObject(i);
					if(jIndex != null && (jIndex.has("ClassSectionSubject")&&
							jIndex.has("Subject"))){
						JSONObject jClassSectionSubject = jIndex.getJSONObject("ClassSectionSubject");
						JSONObject jSubject = jIndex.getJSONObject("Subject");
						
						if(jClassSectionSubject != null && jSubject != null){
							Subject subject = new Subject();
							subject.setSubjectID(jClassSectionSubject.has("id")?jClassSectionSubject.getString("id"):"");
							subject.setSubjectName(jSubject.has("name")?jSubject.getString("name"):"");
							mData.add(subject);
						}
					}
				}
			}
		} catch (Exception e) {		
		}
		return mData;
	}
	
	@NonNull
	public static String parseMessageSuccessStatus(String jsonResponse){
		String message = "0";
		String mResultString = "";
		try {
			JSONObject jParentObj = new JSONObject(jsonResponse);
			if(jParentObj != null){
				message = (jParentObj.has("message") ? jParentObj.getString("message") : "");	
				mResultString = jParentObj.has("path")?jParentObj.getString("path"):"";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result has the form "<message>!!<path>"
		mResultString = message.concat("!!"+mResultString);
		return mResultString;
	}
}
