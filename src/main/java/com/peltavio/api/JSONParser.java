package com.peltavio.api;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.peltavio.bean.Group;
import com.peltavio.bean.LoginData;
import com.peltavio.bean.Person;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.State;
import com.peltavio.bean.UpdateProfileImageReponse;
import com.peltavio.database.PeltavioDataBaseAdapter;
import com.peltavio.util.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers for server responses. Each catches every exception, prints the trace and returns
 * null, apart from the specific fallbacks noted on individual methods. A "message" of "1" marks
 * success throughout.
 */
public final class JSONParser {
    private static double mScaledWidth = 0.0;
    private static double mScaledHeight = 0.0;
    private static int mDevHeight = 0;
    private static int mDevWidth = 0;
    public static final String PHOTO_LIBRARY = "photolibrary";
    private static PeltavioDataBaseAdapter peltavioDataBaseAdapter;



    public static LoginData parseLoginInformation(String jsonInput) {
        try {

            JSONObject jParent = new JSONObject(jsonInput);
            LoginData loginData;

            // get the information for the user
            loginData = new LoginData();

            // getting the data for the features
            loginData.setMessage((jParent.has("message")) ? jParent.getString("message").trim() : "");


            // Only "1" requires a "User" object; if it is absent, getJSONObject throws and the
            // method returns null. Any message other than "0" or "1" is blanked, so callers see
            // "", "0" or "1" only.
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
        return null;
    }



    public static ProfileDetails parseUserProfileInformation(String jsonInput) {

        try {
            final ProfileDetails userDetails;


            final JSONObject jMainObj = new JSONObject(jsonInput);

            // get the information for user details
            userDetails = new ProfileDetails();
            userDetails.setMessage(getValue(jMainObj, "message").trim());

            // When the message is not "1", the object carries only the message and every other
            // field stays at its default.
            if (userDetails.getMessage().equals("1")) {

                if (jMainObj.has("Userinfo")) {

                    final JSONObject jUserInfo = jMainObj.getJSONObject("Userinfo");
                    if (jUserInfo != null) {
                        if (jUserInfo.has("User")) {
                            final JSONObject jUser = jUserInfo.getJSONObject("User");
                            if (jUser!=null){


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
                                userDetails.setCountryID(getValue(jUser, "mobile_no"));
                                userDetails.setStateID(getValue( jUser, "state_id"));
                                userDetails.setSchoolName(getValue(jUser, "school_name"));
                                userDetails.setSchoolID(getValue( jUser, "school_id"));


                                if (jUserInfo.has("Country")) {
                                    final JSONObject jCountry = jUserInfo.getJSONObject("Country");
                                    userDetails.setCountry(getValue(jCountry, "name"));
                                }


                                // A state id of "0" means the state is stored as free text on the
                                // user. Any other value requires a "State" object; if it is
                                // absent, getJSONObject throws and the whole profile parse returns
                                // null.
                                if (!userDetails.getStateID().equals("0")) {
                                    final JSONObject jState = jUserInfo.getJSONObject("State");
                                    userDetails.setState(getValue(jState, "name"));
                                } else {
                                    userDetails.setState(getValue(jUser, "state"));
                                }

                                userDetails.setInSchoolDuration(getValue( jUser, "in_school_since"));

                                if(jUserInfo.has("GroupMember")) {


                                    // optJSONArray returns null when "GroupMember" is not an
                                    // array, which skips groups instead of failing.
                                    final JSONArray jsonArray = jUserInfo.optJSONArray("GroupMember");

                                    if (jsonArray != null && jsonArray.length() > 0) {

                                        final ArrayList<Group> groupList = new ArrayList<>();
                                        final List<Integer> groupIdList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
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
                                                            // -1 marks a group with no owner, so it can never
                                                            // equal a parsed profile id.
                                                            group.setUserId(jGroup.has("user_id") ? jGroup.getInt("user_id") : -1);


                                                            // A non-numeric profile id or group id throws
                                                            // NumberFormatException here. The inner catch only
                                                            // handles JSONException, so the outer catch makes
                                                            // the whole method return null rather than skipping
                                                            // this one group.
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
                                        // has a user_id matching the profile; otherwise the
                                        // existing value is left as is.
                                        if (groupIdList.size() > 0) {
                                            userDetails.setAssociatedGroups(groupIdList);
                                        }

                                        // The group list contains every group, not just those
                                        // matching the profile's user id.
                                        userDetails.setGroupList(groupList);


                                    }
                                }


                                // The profile type selects the extra fields: "5" student details,
                                // "6" the optional "child" object, and "3", "4", "7" school
                                // fields. Other types get only the common fields above.
                                if (userDetails.getProfileType().equals("5")) {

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
                                        // getJSONObject throws instead of returning null, so a
                                        // student profile (type "5") without "ParentChildDetail"
                                        // or "UserClassSection" makes the whole method return
                                        // null.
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

                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setSchoolName(getValue( jUser, "school_name"));


                                } else if (userDetails.getProfileType().equals("6")) {

                                    JSONObject jsonObject = null;
                                    // The child is optional for type "6"; without it only the
                                    // school fields are filled.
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
                                    userDetails.setAboutMe(getValue(jUser, "about_me"));
                                    userDetails.setSchoolID(getValue( jUser, "school_id"));
                                    userDetails.setWebsite(getValue( jUser, "website"));
                                    userDetails.setCurrentAcademicYear(getValue( jUser, "current_academic_year_id"));
                                }


                            }

                        }
                    }
                }

                if (jMainObj.has("Privilege")) {

                    final JSONArray jPrivilegeArray = jMainObj.getJSONArray("Privilege");
                    if (jPrivilegeArray != null) {
                        final int len = jPrivilegeArray.length();
                        if (len > 0) {

                            final ArrayList<Privilege> privileges = new ArrayList<>();

                            for (int i = 0; i < len; i++) {
                                // An element that is not an object throws and fails the whole
                                // profile parse. Entries lacking "Role" or "Feature" are skipped.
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
                            // Privileges are set only for a non-empty array, so an empty array
                            // leaves the existing value.
                            userDetails.setUserPrivileges(privileges);

                        }

                    }
                }
            }
            return userDetails;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private static String getValue(@NonNull JSONObject jUser, String key) throws JSONException {
        String value = jUser.getString(key);
        if (!AppUtils.stringNotEmpty(value)) {
            value = "";
        }
        return value;
    }

    public static ArrayList<State> parseStateDetails(String jsonInput) {
        try {
            State mStateContainer;
            final ArrayList<State> mStateList;
            final JSONObject jParent = new JSONObject(jsonInput);
            mStateList = new ArrayList<>();
            if (jParent.length() > 0) {
                // getting all the states in the response
                for (int i = 0; i < jParent.length() - 1; i++) {
                    final JSONObject jCountryObj = jParent.getJSONObject(i + "").getJSONObject("State");
                    if (jCountryObj != null) {
                        mStateContainer = new State();
                        mStateContainer.setStateID((jCountryObj.has("id")) ? jCountryObj.getString("id") : "");
                        mStateContainer.setStateName((jCountryObj.has("name")) ? jCountryObj.getString("name") : "");
                        mStateContainer.setStateCode((jCountryObj.has("code")) ? jCountryObj.getString("code") : "");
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
        // Never returns null. Unparseable input is reported as "0", while parseable input without
        // "message" gives "".
        return "0";
    }

    public static Map<String, String> parseFeedUploadStatus(String jsonInput) {
        try {
            final Map<String, String> mData = new HashMap<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            final String mStatus = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            // check if the feed has been updated
            mData.put("status", mStatus);
            if (mStatus.equals("1")) {

                // "feed_id" is present in the map only when the status is "1"; otherwise the map
                // holds only "status".
                final String mFeedID = (jParentObj.has("feed_id")) ? jParentObj.getString("feed_id") : "";
                mData.put("feed_id", mFeedID);
            }
            return mData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, List<String>> parseImageFeedUploadStatus(String jsonInput) {
        try {
            final Map<String, List<String>> mData = new HashMap<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            final String mStatus = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            // check if the feed has been updated
            List<String> mStatusList = new ArrayList<>();
            // Every value is wrapped in a list so all entries share one map type. "status" and
            // "feed_id" each hold one element.
            mStatusList.add(mStatus);
            mData.put("status", mStatusList);
            if (mStatus.equals("1")) {

                List<String> mFeedID = new ArrayList<>();
                mFeedID.add((jParentObj.has("feed_id")) ? jParentObj.getString("feed_id") : "");
                mData.put("feed_id", mFeedID);

                List<String> mPaths = new ArrayList<>();
                final JSONArray jPathArray = (jParentObj.has("path")) ? jParentObj.getJSONArray("path") : null;
                // A missing "path" gives an empty "paths" list rather than no entry. A non-string
                // element is coerced by getString rather than skipped.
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

    public static UpdateProfileImageReponse parseUpdateProfilePicture(String jsonInput) {
        try {
            final UpdateProfileImageReponse updateProfileImageReponse = new UpdateProfileImageReponse();
            // check the status of the update
            final JSONObject jParentObj = new JSONObject(jsonInput);


            updateProfileImageReponse.setMessage((jParentObj.has("message")) ? jParentObj.getString("message") : "");
            // The photo name is read only on success; otherwise it keeps its default.
            if (updateProfileImageReponse.getMessage().equals("1")) {
                updateProfileImageReponse.setProfilePhotoName((jParentObj.has("profile_photo_name")) ? jParentObj.getString("profile_photo_name") : "");
            }
            return updateProfileImageReponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<Group> parseGroupDetails(String jsonInput) {
        try {
            final ArrayList<Group> mGroupList = new ArrayList<>();
            final JSONObject jParentObj = new JSONObject(jsonInput);
            if (jParentObj.length() > 0) {

                // getInt accepts 1 or "1" but throws on non-numeric text, which turns the whole
                // result into null. The int is converted back to a string for the comparison.
                String status = (jParentObj.has("message")) ?

                        jParentObj.getInt("message") + "" : "";

                // checks if any data is found
                if (status.equals("1")) {

                    // Probes "0" through length()-1, but one key is "message", so the last probe
                    // normally finds nothing and optJSONObject skips it. For example, message plus
                    // 3 groups gives length 4, and "3" is absent. An entry without "Group" is
                    // skipped on its own.
                    for (int i = 0; i < jParentObj.length(); i++) {
                        final JSONObject jIndexGroup = jParentObj.optJSONObject(i + "");
                        if (jIndexGroup != null) {
                            try {

                                final JSONObject jGroup = jIndexGroup.getJSONObject("Group");

                                final Group group = new Group();
                                group.setGroupID((jGroup.has("id")) ? jGroup.getString("id") : "");
                                group.setGroupName((jGroup.has("name")) ? jGroup.getString("name") : "");
                                // New groups start unselected.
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

    public static String parseEventAttendingStatus(String jsonInput) {
        try {
            final String mMessage, mOptionCount;
            final JSONObject jParentObj = new JSONObject(jsonInput);
            // check the status of the update
            mMessage = (jParentObj.has("message")) ? jParentObj.getString("message") : "";

            if (mMessage.equals("1")) {
                // on success return the formatted vote count, if one is given
                mOptionCount = (jParentObj.has("option_count")) ? jParentObj.getString("option_count") : "";
                // On success with a count, the caller receives the formatted vote text instead of
                // the message. Without a count, the raw message ("1" or otherwise) is returned.
                if (AppUtils.stringNotEmpty(mOptionCount))
                    return AppUtils.showCountInFromat(mOptionCount, "vote");

            }

            return mMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static Map<String, Integer> parseAllCounters(String jsonInput) {
        Map<String, Integer> mData;
        try {
            final JSONObject jParentObj = new JSONObject(jsonInput);

            String message = (jParentObj.has("message")) ? jParentObj.getString("message") : "";
            if (message.equals("1")) {
                mData = new HashMap<>();

                mData.put("notification_count", (jParentObj.has("notification_count")) ? Integer.valueOf(jParentObj.getString("notification_count")) : 0);
                mData.put("announcement_count", (jParentObj.has("announcement_count")) ? Integer.valueOf(jParentObj.getString("announcement_count")) : 0);
                mData.put("event_count", (jParentObj.has("event_count")) ? Integer.valueOf(jParentObj.getString("event_count")) : 0);
            } else {
                mData = null;
            }
            return mData;

        } catch (Exception e) {
            // Parse failures, including a non-numeric count, yield a map of three zeros. A
            // readable response whose message is not "1" yields null instead, so callers must
            // handle both.
            mData = new HashMap<>();
            mData.put("notification_count", 0);
            mData.put("announcement_count", 0);
            mData.put("event_count", 0);
        }
        return mData;
    }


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
            if (mData == null) {
                mData = new ArrayList<>(5);
            }
            // The five zeros are appended after any counts parsed before the failure, so indices
            // 0-4 keep those counts. For example, if inbox and fav parsed and draft failed,
            // indices 0-1 are real and 2-4 are zero. If the JSON itself was invalid, the list is
            // exactly five zeros.
            for (int i = 0; i < 5; i++) {
                mData.add(0);
            }

        }
        return mData;
    }

    public static ArrayList<Person> parseUsersPresentInLoggedInUserGroup(String jsonInput) {
        ArrayList<Person> mData;
        try {
            final JSONArray jArray = new JSONArray(jsonInput);
            mData = new ArrayList<>();
            final int len = jArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // getJSONObject(i) is outside the inner try, so an element that is not an
                    // object aborts the whole parse and returns null. Failures inside one user
                    // entry only skip that entry.
                    final JSONObject jPerson = jArray.getJSONObject(i);
                    try {
                        if (jPerson != null) {
                            if (jPerson.has("User")) {
                                final JSONObject jUser = jPerson.getJSONObject("User");

                                if (jUser != null) {

                                    String mID = (jUser.has("id")) ? jUser.getString("id") : "";
                                    String mName = (jUser.has("name")) ? jUser.getString("name") : "";
                                    String mTypeID = (jUser.has("user_type_id")) ? jUser.getString("user_type_id") : "";

                                    // A person is added only when id, name and type id are all
                                    // non-empty, so partial users are dropped silently.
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

}
