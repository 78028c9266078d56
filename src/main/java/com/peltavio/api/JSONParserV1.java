/*
 * Converts between the app's JSON wire format and its bean objects. Static parse methods turn
 * server response strings into profile, feed, comment, group, user, absence-reason and
 * event-option beans, and static build methods turn a new feed or a list of attendance entries
 * into request bodies. Most parsers accept a response only when "message" is "1", or "isOk" is
 * true for group and comment lists. Every parser and builder catches any Exception and returns
 * null, or "" for postJsonFeed. Parsing the profile writes feature flags into static fields of
 * MainActivity that the attendance builder reads later. Photo sizing returns its result through
 * this class's static fields rather than a return value.
 */
package com.peltavio.api;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.AppConstants;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AbsentReason;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.AttendanceInfo;
import com.peltavio.bean.Feed;
import com.peltavio.bean.FeedComment;
import com.peltavio.bean.FeedEvent;
import com.peltavio.bean.FeedLink;
import com.peltavio.bean.FeedPhotoGallery;
import com.peltavio.bean.FeedPoll;
import com.peltavio.bean.FeedVideo;
import com.peltavio.bean.Group;
import com.peltavio.bean.Privilege;
import com.peltavio.bean.ProfileDetails;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import com.peltavio.vInteractorImplementor.FeedInteractorImplementor;
import com.peltavio.vModel.Period;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParserV1 {

    /**
     * Scaled photo width written by imageResizeAlgo or calculateImageSize. The photo branches read
     * it right after calling imageResizeAlgo, so together with mScaledHeight it acts as that
     * method's return value. It is static, so every call in the process shares one copy.
     */
    private static double mScaledWidth = 0.0;
    /**
     * Height partner of mScaledWidth, written in the same step and read together with it.
     */
    private static double mScaledHeight = 0.0;
    /**
     * Screen height in pixels. calculateImageSize is the only method that writes it, so it holds
     * whatever that method last stored, or 0 before any call. The photo branches copy it into each
     * FeedPhotoGallery as the device height.
     */
    private static int mDevHeight = 0;
    /**
     * Screen width in pixels, written only by calculateImageSize alongside mDevHeight and copied
     * into each FeedPhotoGallery as the device width.
     */
    private static int mDevWidth = 0;

    /*
     * Parses the user profile response: feature flags, privileges, user info and groups.
     * */
    public static @Nullable
    ProfileDetails parseUserProfileInfo(String mServerResponse) {
        // Returns null unless the response parses and "message" is "1". A "1" response without
        // "data" still yields a ProfileDetails that carries only the message. Any exception
        // discards the partly filled object and returns null, including getJSONObject or
        // getBoolean on a missing or mistyped key. MainActivity flags assigned before the failure
        // keep their new values.
        ProfileDetails mProfileDetails = null;
        String mStatus = null;
        try {
            // The constructor throws JSONException for text that is not a JSON object, such as a
            // top-level array, and the outer catch then returns null.
            JSONObject jParentStart = new JSONObject(mServerResponse);
            if (jParentStart != null) {
                // A missing "message" key defaults to "0", so such a response falls through and
                // null is returned.
                mStatus = jParentStart.has("message") ? jParentStart.getString("message") : "0";
                if ("1".equals(mStatus)) {
                    mProfileDetails = new ProfileDetails();
                    // The message is stored as the literal "1" because only that value reaches
                    // this point.
                    mProfileDetails.setMessage("1");
                    //Start: data
                    JSONObject jData = jParentStart.has("data") ? jParentStart.getJSONObject("data") : null;
                    // Each feature flag is a static field on MainActivity and is overwritten on
                    // every successful parse. A missing key gives false through the has() check. A
                    // present value that is not a boolean makes getBoolean throw, which aborts the
                    // whole parse. Marks alone uses optBoolean, which yields false instead of
                    // throwing. hasAdvancedAttendance later decides the row shape in
                    // uploadAttendanceData. hasPayFeeFeature and hasTrackBusFeature are read again
                    // inside the privilege loop, so these assignments have to come before it.
                    if (jData != null) {
                        /*************************************************************************
                                    --------------------------------Feature Start-----------------------------------------
                         *************************************************************************/
                        //Start:Advanced Attendance
                        MainActivity.hasAdvancedAttendance = jData.has("Advanced Attendance") && jData.getBoolean("Advanced Attendance");
                        //End: Advanced Attendance
                        //Start:Pay Fee
                        MainActivity.hasPayFeeFeature = jData.has("Pay Fee") && jData.getBoolean("Pay Fee");
                        //Start:Track Bus
                        MainActivity.hasTrackBusFeature = jData.has("Track Bus") && jData.getBoolean("Track Bus");
                        //Start:Marks
                        MainActivity.hasMarksFeature = jData.has("Marks") && jData.optBoolean("Marks");
                        //Start:Placement
                        MainActivity.hasPlacementFeature = jData.has("Placement") && jData.getBoolean("Placement");
                        //Start:Home work
                        MainActivity.hasHomeworkFeature = jData.has("Homework") && jData.getBoolean("Homework");
                        //LMS Features
                        MainActivity.hasAdminApproval = jData.has("adminApproval") && jData.getBoolean("adminApproval");
                        // The approval and later module keys are matched as exact, case-sensitive
                        // strings. The server has to send them with this spelling or the flag
                        // reads false.
                        MainActivity.hasMessageApproval = jData.has("messageApproval") && jData.getBoolean("messageApproval");
                        //Other Features
                        MainActivity.hasLibraryFeature = jData.has("Library") && jData.getBoolean("Library");
                        MainActivity.hasRoutineFeature = jData.has("Routine") && jData.getBoolean("Routine");
                        MainActivity.hasTeachingAssistance = jData.has("teachingAssistant") && jData.getBoolean("teachingAssistant");
                        MainActivity.hasExpenseModule = jData.has("expense") && jData.getBoolean("expense");
                        /*************************************************************************
                         --------------------------------Feature End-----------------------------------------
                         *************************************************************************/
                        //Start: Privilege
                        JSONArray mPrivilege = jData.has("Privilege") ? jData.getJSONArray("Privilege") : null;
                        // A missing or empty "Privilege" array means setUserPrivileges is never
                        // called on this profile.
                        int len = mPrivilege != null ? mPrivilege.length() : 0;
                        if (len > 0) {
                            JSONObject jIndex;
                            // Filled in server order, so callers that look up a feature by
                            // position see the response's ordering.
                            ArrayList<Privilege> mData = new ArrayList<Privilege>();
                            for (int m = 0; m < len; m++) {
                                jIndex = mPrivilege.getJSONObject(m);
                                // Entries lacking either "Role" or "Feature" are skipped rather
                                // than failing the parse.
                                if (jIndex != null && jIndex.has("Role") && jIndex.has("Feature")) {
                                    // Start: Role
                                    JSONObject jRole = jIndex.getJSONObject("Role");
                                    // Start: Feature
                                    JSONObject jFeature = jIndex.getJSONObject("Feature");
                                    // Create Model Object
                                    if (jRole != null && jFeature != null) {
                                        // Feature id and the add, edit, delete, view, phone and
                                        // compose-mail letters come from Role; only the feature
                                        // name comes from Feature. Each missing field becomes "",
                                        // so the comparisons below never meet a null string.
                                        Privilege mPrivilegeObject = new Privilege();
                                        mPrivilegeObject.setFeatureID(jRole.has("feature_id") ? jRole.getString("feature_id") : "");
                                        mPrivilegeObject.setFeatureName(jFeature.has("features") ? jFeature.getString("features") : "");
                                        mPrivilegeObject.setIsAdd(jRole.has("is_add") ? jRole.getString("is_add") : "");
                                        mPrivilegeObject.setIsEdit(jRole.has("is_edit") ? jRole.getString("is_edit") : "");
                                        mPrivilegeObject.setIsDelete(jRole.has("is_delete") ? jRole.getString("is_delete") : "");
                                        mPrivilegeObject.setIsView(jRole.has("is_view") ? jRole.getString("is_view") : "");
                                        mPrivilegeObject.setIsPhone(jRole.has("is_phone") ? jRole.getString("is_phone") : "");
                                        mPrivilegeObject.setIsComposeMail(jRole.has("is_composemail") ? jRole.getString("is_composemail") : "");
                                        /*************************************************************************
                                         *
                                         * Handle Case For Pay Fee Feature
                                         *
                                         * *************************************************************************/

                                        if (MainActivity.hasPayFeeFeature) {
                                            if (mPrivilegeObject.getFeatureID().equalsIgnoreCase("44")
                                                    && mPrivilegeObject.getIsAdd().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsEdit().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsDelete().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsView().equalsIgnoreCase("Y")) {
                                                MainActivity.hasPayFeeFeature = true;
                                            }
                                        }

                                        /*************************************************************************
                                         *
                                         * Handle Case For Track Bus Feature
                                         *
                                         * *************************************************************************/

                                        if (MainActivity.hasTrackBusFeature) {
                                            if (mPrivilegeObject.getFeatureID().equalsIgnoreCase("45")
                                                    && mPrivilegeObject.getIsAdd().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsEdit().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsDelete().equalsIgnoreCase("Y")
                                                    && mPrivilegeObject.getIsView().equalsIgnoreCase("Y")) {
                                                MainActivity.hasTrackBusFeature = true;
                                            }
                                        }

                                        /*************************************************************************
                                         *
                                         * Handle Case For Staff Management Feature
                                         *
                                         **************************************************************************/

                                        if (mPrivilegeObject.getFeatureID().equals("82")
                                                && mPrivilegeObject.getIsAdd().equalsIgnoreCase("Y")
                                                && mPrivilegeObject.getIsEdit().equalsIgnoreCase("Y")
                                                && mPrivilegeObject.getIsDelete().equalsIgnoreCase("Y")
                                                && mPrivilegeObject.getIsView().equalsIgnoreCase("Y")) {
                                            // Set when feature "82" grants add, edit, delete and
                                            // view all as "Y", ignoring case. Unlike the feature
                                            // flags near the top, this one is only ever assigned
                                            // true in this method.
                                            MainActivity.hasStaffManagementFeature = true;
                                        }

                                        // Every entry that has both objects is stored, whether or
                                        // not it matched one of the special cases above.
                                        mData.add(mPrivilegeObject);
                                    }

                                }
                            }
                            // The list is stored even if every entry was skipped, so a non-empty
                            // "Privilege" array can still produce an empty list.
                            mProfileDetails.setUserPrivileges(mData);
                        }

                        //End: Privilege
                        //Start: User Info
                        JSONObject jUserInfo = jData.has("Userinfo") ? jData.getJSONObject("Userinfo") : null;
                        // Userinfo holds Country, State, User, the per-type child objects and
                        // GroupMember. Without it the profile carries only the message and the
                        // privilege list.
                        if (jUserInfo != null) {
                            JSONObject jIndex;
                            //Start: Country
                            jIndex = jUserInfo.has("Country") ? jUserInfo.getJSONObject("Country") : null;
                            if (jIndex != null) {
                                // The ids set here are replaced by User's country_id and state_id
                                // when "User" exists, because that block runs afterwards. The
                                // names keep the values read from these objects.
                                mProfileDetails.setCountryID(jIndex.has("id") ? jIndex.getString("id") : "");
                                mProfileDetails.setCountry(jIndex.has("name") ? jIndex.getString("name") : "");
                            }
                            //End: Country
                            //Start: State
                            jIndex = jUserInfo.has("State") ? jUserInfo.getJSONObject("State") : null;
                            if (jIndex != null) {
                                // Same pattern as Country: the name stays from this object, while
                                // the id can be replaced by the User block below.
                                mProfileDetails.setStateID(jIndex.has("id") ? jIndex.getString("id") : "");
                                mProfileDetails.setState(jIndex.has("name") ? jIndex.getString("name") : "");
                            }
                            //End: State
                            //Start: User
                            jIndex = jUserInfo.has("User") ? jUserInfo.getJSONObject("User") : null;
                            if (jIndex != null) {
                                // current_academic_year_id is read here for every type and read
                                // again from the same key for type "3", so both reads give the
                                // same value.
                                mProfileDetails.setCurrentAcademicYear(jIndex.has("current_academic_year_id")
                                        ? jIndex.getString("current_academic_year_id") : "");
                                // The profile id is later parsed as an integer when matching group
                                // owners. It has to be numeric text whenever "GroupMember" is
                                // non-empty.
                                mProfileDetails.setProfileID(jIndex.has("id") ? jIndex.getString("id") : "");
                                mProfileDetails.setDesignation(jIndex.has("designation") ? jIndex.getString("designation") : "");
                                // user_type_id selects the type-specific branch below, so it must
                                // be stored before the type checks run. A missing key gives "",
                                // which matches none of the branches.
                                mProfileDetails.setProfileType(jIndex.has("user_type_id") ? jIndex.getString("user_type_id") : "");
                                mProfileDetails.setUserProfilePhoto(jIndex.has("profile_photo") ? jIndex.getString("profile_photo") : "");
                                mProfileDetails.setUserName(jIndex.has("user_name") ? jIndex.getString("user_name") : "");
                                mProfileDetails.setProfileName(jIndex.has("name") ? jIndex.getString("name") : "");
                                mProfileDetails.setPassword(jIndex.has("password") ? jIndex.getString("password") : "");
                                mProfileDetails.setProfileGender(jIndex.has("gender") ? jIndex.getString("gender") : "");
                                mProfileDetails.setProfileBDay(jIndex.has("dob") ? jIndex.getString("dob") : "");
                                mProfileDetails.setAddress(jIndex.has("address") ? jIndex.getString("address") : "");
                                mProfileDetails.setCity(jIndex.has("city") ? jIndex.getString("city") : "");
                                mProfileDetails.setPinCode(jIndex.has("pin_code") ? jIndex.getString("pin_code") : "");
                                mProfileDetails.setMobileNumber(jIndex.has("mobile_no") ? jIndex.getString("mobile_no") : "");
                                mProfileDetails.setEmailID(jIndex.has("email") ? jIndex.getString("email") : "");
                                mProfileDetails.setCountryID(jIndex.has("country_id") ? jIndex.getString("country_id") : "");
                                mProfileDetails.setStateID(jIndex.has("state_id") ? jIndex.getString("state_id") : "");
                                mProfileDetails.setInSchoolDuration(jIndex.has("in_school_since") ? jIndex.getString("in_school_since") : "");
                                mProfileDetails.setReferralCode(jIndex.has("referralCode") ? jIndex.getString("referralCode") : "");
                                // For type "5" the response must contain ParentChildDetail and
                                // UserClassSection in Userinfo. They are fetched with
                                // getJSONObject and no has() guard, so a missing one makes the
                                // whole method return null.
                                if (mProfileDetails.getProfileType().equals("5")) {
                                    mProfileDetails.setSchoolID(jIndex.has("school_id") ? jIndex.getString("school_id") : "");
                                    mProfileDetails.setSchoolName(jIndex.has("school_name") ? jIndex.getString("school_name") : "");
                                    mProfileDetails.setHeight(jIndex.has("height") ? jIndex.getString("height") : "");
                                    mProfileDetails.setWeight(jIndex.has("weight") ? jIndex.getString("weight") : "");
                                    mProfileDetails.setBloodGroup(jIndex.has("blood_group") ? jIndex.getString("blood_group") : "");
                                    mProfileDetails.setTeeth(jIndex.has("teeth") ? jIndex.getString("teeth") : "");
                                    mProfileDetails.setOralHygene(jIndex.has("oral_hygiene") ? jIndex.getString("oral_hygiene") : "");
                                    mProfileDetails.setVision(jIndex.has("vision") ? jIndex.getString("vision") : "");
                                    mProfileDetails.setSpecificAliment(jIndex.has("specific_ailment") ? jIndex.getString("specific_ailment") : "");
                                    mProfileDetails.setMotherName(jIndex.has("mother_name") ? jIndex.getString("mother_name") : "");
                                    //Start: Father
                                    jIndex = jUserInfo.getJSONObject("ParentChildDetail");
                                    if (jIndex != null) {
                                        // student_id is read before the nested objects, so it is
                                        // kept even when neither "User" nor "Parent" is present.
                                        mProfileDetails.setStudentID(jIndex.has("student_id") ? jIndex.getString("student_id") : "");
                                        if (jIndex.has("User")) {
                                            JSONObject jObj = jIndex.getJSONObject("User");
                                            mProfileDetails.setFatherID(jObj.has("id") ? jObj.getString("id") : "");
                                            mProfileDetails.setFatherName(jObj.has("name") ? jObj.getString("name") : "");
                                        }
                                        // When both "User" and "Parent" exist, Parent's id and
                                        // name win because Parent is read second. Only Parent
                                        // supplies the contact number.
                                        if (jIndex.has("Parent")) {
                                            JSONObject jObj = jIndex.getJSONObject("Parent");
                                            mProfileDetails.setFatherID(jObj.has("id") ? jObj.getString("id") : "");
                                            mProfileDetails.setFatherName(jObj.has("name") ? jObj.getString("name") : "");
                                            mProfileDetails.setParentContactNum(jObj.has("mobile_no") ? jObj.getString("mobile_no") : "");
                                        }
                                    }
                                    //End: Father
                                    //Start: Class Section
                                    jIndex = jUserInfo.getJSONObject("UserClassSection");
                                    // A present UserClassSection without "ClassSection" just
                                    // leaves class and section unset. Inside ClassSection,
                                    // however, "Section" and "Class" are both required, because
                                    // getJSONObject throws when either is absent.
                                    if (jIndex != null && jIndex.has("ClassSection")) {
                                        JSONObject jClassSection = jIndex.getJSONObject("ClassSection");
                                        if (jClassSection != null) {
                                            JSONObject jSection = jClassSection.getJSONObject("Section");
                                            mProfileDetails.setProfileSection(jSection.has("name") ? jSection.getString("name") : "");
                                            JSONObject jClass = jClassSection.getJSONObject("Class");
                                            mProfileDetails.setProfileClassName(jClass.has("name") ? jClass.getString("name") : "");
                                        }
                                    }
                                    //End: Class Section
                                } else if (mProfileDetails.getProfileType().equals("4")) {
                                    // Types "4" and "7" take only the school id and name from
                                    // User. A type matched by none of these branches gets none of
                                    // the type-specific fields.
                                    mProfileDetails.setSchoolID(jIndex.has("school_id") ? jIndex.getString("school_id") : "");
                                    mProfileDetails.setSchoolName(jIndex.has("school_name") ? jIndex.getString("school_name") : "");
                                } else if (mProfileDetails.getProfileType().equals("6")) {
                                    //Start: Child
                                    jIndex = jIndex.has("child") ? jIndex.getJSONObject("child") : null;
                                    // For type "6", jIndex has just switched to the nested "child"
                                    // object inside User. A missing "child" skips only the child
                                    // fields.
                                    if (jIndex != null) {
                                        mProfileDetails.setChildName(jIndex.has("name") ? jIndex.getString("name") : "");
                                        mProfileDetails.setProfileClassName(jIndex.has("class") ? jIndex.getString("class") : "");
                                        mProfileDetails.setProfileSection(jIndex.has("section") ? jIndex.getString("section") : "");
                                        mProfileDetails.setStudentID(jIndex.has("id") ? jIndex.getString("id") : "");
                                    }
                                    //End: Child
                                    jIndex = jUserInfo.getJSONObject("User");
                                    // User is looked up again because jIndex now holds child. It
                                    // is known to exist here, since this branch runs inside the
                                    // non-null User block.
                                    mProfileDetails.setSchoolID(jIndex.has("school_id") ? jIndex.getString("school_id") : "");
                                    mProfileDetails.setSchoolName(jIndex.has("school_name") ? jIndex.getString("school_name") : "");

                                    // ParentChildDetail is required for type "6" as well. Its
                                    // student_id replaces the id taken from child above, so the
                                    // child's id survives only if ParentChildDetail lacks
                                    // student_id.
                                    jIndex = jUserInfo.getJSONObject("ParentChildDetail");
                                    if (jIndex != null) {
                                        mProfileDetails.setStudentID(jIndex.has("student_id") ? jIndex.getString("student_id") : "");
                                    }
                                } else if (mProfileDetails.getProfileType().equals("7")) {
                                    mProfileDetails.setSchoolID(jIndex.has("school_id") ? jIndex.getString("school_id") : "");
                                    mProfileDetails.setSchoolName(jIndex.has("school_name") ? jIndex.getString("school_name") : "");
                                } else if (mProfileDetails.getProfileType().equals("3")) {
                                    // Type "3" also reads about_me and website, and repeats the
                                    // school and academic-year reads.
                                    mProfileDetails.setAboutMe(jIndex.has("about_me") ? jIndex.getString("about_me") : "");
                                    mProfileDetails.setSchoolID(jIndex.has("school_id") ? jIndex.getString("school_id") : "");
                                    mProfileDetails.setSchoolName(jIndex.has("school_name") ? jIndex.getString("school_name") : "");
                                    mProfileDetails.setWebsite(jIndex.has("website") ? jIndex.getString("website") : "");
                                    mProfileDetails.setCurrentAcademicYear(jIndex.has("current_academic_year_id") ? jIndex.getString("current_academic_year_id") : "");
                                }
                            }


                            //------------------------------------------------------------------------
                            //Start: Groups
                            JSONArray mGroupMembers;
                            // Group membership sits at Userinfo level, beside User, and is parsed
                            // for every profile type.
                            mGroupMembers = jUserInfo.has("GroupMember") ? jUserInfo.getJSONArray("GroupMember") : null;
                            int lenGroup = mGroupMembers != null ? mGroupMembers.length() : 0;
                            if (lenGroup > 0) {
                                JSONObject jIndexGroup;
                                ArrayList<Group> mGroups = new ArrayList<Group>();
                                Group mGroupObject;
                                // Collects, as integers, the ids of groups whose user_id equals
                                // the logged-in profile id.
                                List<Integer> mAsociatedGroups = new ArrayList<Integer>();

                                for (int m = 0; m < lenGroup; m++) {
                                    // The per-entry try lets one malformed group be skipped
                                    // without discarding the profile. Only JSONException is caught
                                    // here.
                                    try {

                                        // optJSONObject returns null for an element that is not an
                                        // object, and the check below then skips it.
                                        jIndexGroup = mGroupMembers.optJSONObject(m);
                                        if (jIndexGroup != null && jIndexGroup.has("Group")) {

                                            {
                                                // Start: Group
                                                JSONObject jGroup = jIndexGroup.getJSONObject("Group");
                                                if (jGroup != null) {
                                                    // Create Model Object
                                                    mGroupObject = new Group();
                                                    // Group id stays a string on the bean but is parsed
                                                    // as an integer below when the group belongs to the
                                                    // user.
                                                    mGroupObject.setGroupID(jGroup.has("id") ? jGroup.getString("id") : "");
                                                    mGroupObject.setGroupName(jGroup.has("name") ? jGroup.getString("name") : "");
                                                    mGroupObject.setGroupDescripction(jGroup.has("description") ? jGroup.getString("description") : "");
                                                    mGroupObject.setClassSectionSubjectId(jGroup.has("class_section_subject_id")
                                                            ? jGroup.getInt("class_section_subject_id") : 0);
                                                    // A missing user_id becomes -1 and a missing
                                                    // class_section_subject_id becomes 0. getInt throws
                                                    // when a value cannot be read as a number, and the
                                                    // per-entry catch then skips that group.
                                                    mGroupObject.setUserId(jGroup.has("user_id") ? jGroup.getInt("user_id") : -1);
                                                    // groups owned by the logged-in user
                                                    if (Integer.parseInt(mProfileDetails.getProfileID()) == mGroupObject.getUserId()) {
                                                        // Integer.parseInt throws NumberFormatException when
                                                        // the profile id or group id is "" or not digits.
                                                        // That is not a JSONException, so it passes the
                                                        // per-entry catch and the outer catch returns null
                                                        // for the whole profile. Example: profile id "12",
                                                        // group user_id 12 and id "7" add 7.
                                                        mAsociatedGroups.add(Integer.parseInt(mGroupObject.getGroupID()));
                                                    }
                                                    mGroups.add(mGroupObject);
                                                }

                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                }
                                // Associated groups are stored only when at least one group is
                                // owned by the user, so that setter is never called with an empty
                                // list.
                                if (mAsociatedGroups.size() > 0)
                                    mProfileDetails.setAssociatedGroups(mAsociatedGroups);
                                // Stored whenever the array was non-empty, even if every element
                                // was skipped.
                                mProfileDetails.setGroupList(mGroups);

                            }
                            //End: Groups
                        }


                        //End: User Info
                    }
                    //End: data
                }
            }
        } catch (Exception e) {
            // Every failure ends here, including a NumberFormatException from the group ids, so
            // callers get either a complete profile or null.
            e.printStackTrace();
            mProfileDetails = null;
        }
        return mProfileDetails;
    }

    //----------------------------------------------------------------------------------
    // JSON Format
    /*
    	{
    	"FeedData": {
		    		"Feed": {
			    			"user_id": "",
			    			"feed_type": "",
			    			"feed": "",
			    			"feed_link": "",
			    			"feed_fav_icon": "",
			    			"feed_video_link": ""
			    			},
			    	 "FeedCheck": {
		    					   "device_type": "android",
		    					   "device_id": "",
		    					   "uid": ""
		    					  },
		    		 "FeedGroup": ["","",.....],
		    		 "FeedEvent": [
		    						{
		    						"event_title": "",
				    					"event_content": "",
				    					"event_start_date": "",
				    					"event_start_time": "",
				    					"event_end_date": "",
				    					"event_end_time": ""
		    						},
		    						{..},... {..}
		    						]
    				}
    	}
    	*/
    //----------------------------------------------------------------------------------------
    public static String postJsonFeed(String mUserID, @NonNull Feed mFeed) {
        // Builds the request body shown above for a new feed and returns it as a string, or "" if
        // any step throws. An event feed with an empty event list or a video feed with an empty
        // video list throws, because both read element 0. FeedGroup is always added, so
        // getPostedOnGroupID must not be null. Event and poll sections are added only for those
        // feed types.
        String jsonData = "";
        try {
            JSONObject jMain, jFeedData, FeedCheck, feed;
            JSONArray feedGroups;
            // Nesting is FeedData at the top, holding Feed, FeedCheck, FeedGroup and, depending on
            // type, FeedEvent or FeedPollOption.
            jMain = new JSONObject();
            //---------------------------------------------------------------------------
            // "FeedData": {Feed:{},FeedCheck:{},FeedGroup[],FeedEvent[]{},...}
            //----------------------------------------------------------------------------
            jFeedData = new JSONObject();
            //----------------------------------------------------------------------------
            // "Feed":
            feed = new JSONObject();
            // user_id comes from the caller rather than the Feed, so the two can differ.
            feed.put("user_id", mUserID);
            feed.put("feed_type", mFeed.getFeedType());
            // Only event feeds carry a tag, and only when it is non-empty. Other feeds omit the
            // key.
            if (mFeed.getFeedTypeIndicator() == AppConstants.CASE_FEED_EVENT) {
                // This check keys on getFeedTypeIndicator, while the branches below key on the
                // feed_type string. Both must agree for an event to carry its tag.
                if (AppUtils.stringNotEmpty(mFeed.getPlacementOrHomework())) {
                    feed.put("tag", mFeed.getPlacementOrHomework());
                }
            }
            // Parsing String Messages for Special Charatcter
            String encodedMessage = "";
            try {
                // The message is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c". Parsers in
                // this class store the "feed" value exactly as received, with no decoding step.
                encodedMessage = URLEncoder.encode(mFeed.getPostedMessage(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                // If it did, the feed text would be sent as "".
                encodedMessage = "";
                e.printStackTrace();
            }
            feed.put("feed", encodedMessage);
            // For link feeds the raw, unencoded message also serves as the link. The favicon URL
            // is that same text appended to a fixed favicon-lookup prefix.
            if (mFeed.getFeedType().equals("link")) {
                feed.put("feed_link", mFeed.getPostedMessage());
                feed.put("feed_fav_icon", "https://www.google.com/s2/favicons?domain=" + mFeed.getPostedMessage());

            } else if (mFeed.getFeedType().equals("video")
                    || mFeed.getFeedType().equals("internal_video")) {

                // Only the first video URL is sent. Both "video" and "internal_video" take this
                // path.
                feed.put("feed_video_link", mFeed.getFeedVideoLinkTypeList().get(0).getVideoUrl());

            }

            // Feed is attached before the type-specific sections, but JSON object key order does
            // not affect the result.
            jFeedData.put("Feed", feed);
            // "FeedCheck"
            FeedCheck = new JSONObject();
            FeedCheck.put("device_type", "android");
            FeedCheck.put("device_id", mFeed.getDeviceID());
            // device_type is fixed to "android". The device id and the offline identifier come
            // from the Feed as set by the caller.
            FeedCheck.put("uid", mFeed.getUniqueOfflineIdentification());
            jFeedData.put("FeedCheck", FeedCheck);
            //----------------------------------------------------------------------------
            // "FeedEvent": [{..},]
            JSONArray jFeedEvent = new JSONArray();
            JSONObject jFeedEventObject;
            if (mFeed.getFeedType().equals("event")) {
                // Create Single FeedEvent Object
                jFeedEventObject = new JSONObject();
                ArrayList<FeedEvent> mEventData = mFeed.getFeedEventList();
                // Only the first event is sent. A null first element leaves out the FeedEvent key
                // entirely instead of sending an empty array.
                FeedEvent mFeedEvent = mEventData.get(0);
                if (mFeedEvent != null) {
                    // "FeedEvent":
                    jFeedEventObject.put("event_title", mFeedEvent.getTitle());
                    jFeedEventObject.put("event_content", mFeedEvent.getEventContent());
                    jFeedEventObject.put("event_start_date", mFeedEvent.getStartDate());
                    jFeedEventObject.put("event_start_time", mFeedEvent.getStartTime());
                    jFeedEventObject.put("event_end_date", mFeedEvent.getEndDate());
                    jFeedEventObject.put("event_end_time", mFeedEvent.getEndTime());
                    // Adding FeedEvent Object to FeedEvent Array
                    jFeedEvent.put(jFeedEventObject);
                    // Put only inside the non-null branch, so an event body either has a
                    // one-element FeedEvent array or no such key.
                    jFeedData.put("FeedEvent", jFeedEvent);
                }
            } else if (mFeed.getFeedType().equals("poll")) {

                JSONArray jFeedPollOptions = new JSONArray();
                List<FeedPoll> mPollData = mFeed.getFeedPollList();
                int i = 0;
                for (FeedPoll mPoll : mPollData) {
                    // Options go in list order at explicit indexes 0, 1, 2; three options give a
                    // three-element array. Only the option text is sent, not ids or counts.
                    jFeedPollOptions.put(i, mPoll.getOption());
                    i++;
                }
                // For a poll with no options the key is still present with an empty array.
                jFeedData.put("FeedPollOption", jFeedPollOptions);
            }


            //----------------------------------------------------------------------------
            // "FeedGroup": []
            feedGroups = new JSONArray();
            // Group ids are sent as strings in list order; an empty list gives "FeedGroup": [].
            for (String group : mFeed.getPostedOnGroupID()) {
                feedGroups.put(group);
            }
            jFeedData.put("FeedGroup", feedGroups);
            //------------------------------------------------------------------------------

            jMain.put("FeedData", jFeedData);
            //------------------------------------------------------------------------------
            jsonData = jMain.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get "" on failure, not null, unlike the other builders in this class.
            jsonData = "";
        }
        return jsonData;
    }

    //-------------------------------------------------------------------------------------------------------------------------
    //PARSING ZONE FEEDS API
    //-------------------------------------------------------------------------------------------------------------------------
    public static ArrayList<Feed> parseFeeds(String serverResponse, @NonNull Activity mActivity) {
        // Returns one Feed per element of "data". It returns null when "message" is not "1", when
        // "data" is missing or empty, or when any element throws, so one malformed feed discards
        // the whole list. mActivity is used only to read screen density for photo sizing.
        ArrayList<Feed> mFeeds = null;
        try {
            JSONObject jParent;
            JSONArray jDataArray;
            int data_len;
            JSONObject jIndex;
            Feed mFeed;
            // Starts as "0" so a response without "message" is treated as a failure.
            String status = "0";
            //----------------------------------------------------------------------------
            jParent = new JSONObject(serverResponse);
            if (jParent != null) {
                //Start:Message
                status = jParent.has("message") ? jParent.getString("message") : "0";
                if (status.equals("1")) {
                    //Start:Data array
                    jDataArray = jParent.has("data") ? jParent.getJSONArray("data") : null;
                    // A missing "data" array and an empty one both leave mFeeds null rather than
                    // an empty list.
                    data_len = jDataArray != null ? jDataArray.length() : 0;
                    if (data_len > 0) {
                        mFeeds = new ArrayList<Feed>();
                        for (int i = 0; i < data_len; i++) {
                            // Each element becomes a Feed even when its "Feed" object is missing.
                            // Such a Feed still gets the poster and the attachment data read after
                            // the type branches.
                            jIndex = jDataArray.getJSONObject(i);
                            if (jIndex != null) {
                                /*************************************************************************/
                                //Start:Create Feed Object
                                mFeed = new Feed();
                                //***********************************************************************/
                                JSONObject jFeed;
                                // 2.2.1 Parse:Feed
                                jFeed = jIndex.has("Feed") ? jIndex.getJSONObject("Feed") : null;
                                // Missing text fields become "", except status, which defaults to
                                // "active", and the like and favourite flags, which default to
                                // "no". Counts pass through AppUtils.showCountInFromat with a
                                // label: a string resource for likes, and "share" or "comment" for
                                // the others.
                                if (jFeed != null) {
                                    // 1.Parse: Feed id
                                    mFeed.setFeedID(jFeed.has("id") ? jFeed.getString("id") : "");
                                    // 2.Parse:Feed Status
                                    mFeed.setStatus(jFeed.has("status") ? jFeed.getString("status") : "active");
                                    // 3.Parse:UserID
                                    mFeed.setUserID(jFeed.has("user_id") ? jFeed.getString("user_id") : "");
                                    // 4.Parse:Feed type
                                    mFeed.setFeedType(jFeed.has("feed_type") ? jFeed.getString("feed_type") : "");
                                    // 5.Paser:Feed like count
                                    mFeed.setLikeCount(AppUtils.showCountInFromat(jFeed.has("like_count") ? jFeed.getString("like_count") : "", App.getAppContext().getString(R.string.peltavio)));
                                    // 6.Parse:Share Count
                                    mFeed.setShareCount(AppUtils.showCountInFromat(jFeed.has("share_count") ? jFeed.getString("share_count") : "", "share"));
                                    // 7.set comment count
                                    mFeed.setCommentCount(AppUtils.showCountInFromat(jFeed.has("comment_count") ? jFeed.getString("comment_count") : "", "comment"));
                                    // 8.Parse:Feed posted time
                                    mFeed.setFormattedPostedTime(jFeed.has("formatted_time") ? jFeed.getString("formatted_time") : "");
                                    // 9.Parse:Feed posted message
                                    mFeed.setPostedMessage(jFeed.has("feed") ? jFeed.getString("feed") : "");
                                    // 10.Parse:Feed Like Status by Logged In user
                                    mFeed.setFeedLikedByLoggedInUser(jFeed.has("has_liked") ? jFeed.getString("has_liked") : "no");
                                    // 11.Parse:Feed Set Is Favourite
                                    mFeed.setIsFavourite(jFeed.has("is_fav") ? jFeed.getString("is_fav") : "no");
                                    // 12.Parse:No of Groups
                                    mFeed.setGroupCount(jFeed.has("no_of_groups") ? jFeed.getInt("no_of_groups") : 0);
                                    // The group name is read only when the feed went to exactly
                                    // one group. With two or more groups it is never set, and a
                                    // single-group feed without "groupName" gets "N/A".
                                    if (mFeed.getGroupCount() == 1) {
                                        mFeed.setGroupName(jFeed.has("groupName") ? jFeed.getString("groupName") : "N/A");
                                    }

                                    //Start:Handle Tag
                                    mFeed.setPlacementOrHomework(jFeed.has("tag") ? jFeed.getString("tag") : "");

                                    //---------------------------------------------------------------------------------------------------------
                                    // 2.2.2 Parse: FeedEvent steup
                                    //---------------------------------------------------------------------------------------------------------
                                    //General Logic to traverse below branches
                                    String mFeedType = mFeed.getFeedType();
                                    // At most one type-specific branch runs, chosen by the exact
                                    // lower-case feed_type string. An unknown type keeps only the
                                    // common fields.
                                    if (mFeedType.equals("event")) {

                                        //FeedEventList
                                        ArrayList<FeedEvent> feedEventList = new ArrayList<FeedEvent>();
                                        //single feed event object
                                        FeedEvent feedEvent = new FeedEvent();

                                        // FeedEvent, FeedFile and the other type arrays are
                                        // siblings of "Feed" inside the data element, not children
                                        // of it.
                                        JSONArray jFeedEventArray = jIndex.has("FeedEvent") ? jIndex.getJSONArray("FeedEvent") : null;
                                        int len = jFeedEventArray != null ? jFeedEventArray.length() : 0;
                                        // The event list always gets one item, even when FeedEvent
                                        // is absent. That item then holds only the file fields, or
                                        // nothing.
                                        if (len > 0) {
                                            //Only the first event is used
                                            JSONObject jEvent = jFeedEventArray.getJSONObject(0);
                                            if (jEvent != null) {

                                                //set  event title
                                                feedEvent.setTitle(jEvent.has("event_title") ? jEvent.getString("event_title") : "");

                                                //set  event start date
                                                feedEvent.setStartDate(jEvent.has("event_start_date") ? jEvent.getString("event_start_date") : "");

                                                //set  event start time
                                                feedEvent.setStartTime(jEvent.has("event_start_time") ? jEvent.getString("event_start_time") : "");

                                                //set  event end date
                                                feedEvent.setEndDate(jEvent.has("event_end_date") ? jEvent.getString("event_end_date") : "");

                                                //set  event end time
                                                feedEvent.setEndTime(jEvent.has("event_end_time") ? jEvent.getString("event_end_time") : "");

                                                //set  event content
                                                feedEvent.setEventContent(jEvent.has("event_content") ? jEvent.getString("event_content") : "");

                                                //set  event status
                                                feedEvent.setStatus(jEvent.has("status") ? jEvent.getString("status") : "");

                                            }
                                        }


                                        //Start: FeedFile Object
                                        JSONArray jEventFilePath = jIndex.has("FeedFile") ? jIndex.getJSONArray("FeedFile") : null;
                                        // The event attachment reads the key "filename". The
                                        // attachment block after the type branches reads
                                        // "file_name" from the same first FeedFile element, so
                                        // both sets of setters can end up filled.
                                        int len1 = jEventFilePath != null ? jEventFilePath.length() : 0;
                                        if (len1 > 0) {
                                            //Only the first file is used
                                            JSONObject jEvent = jEventFilePath.getJSONObject(0);
                                            if (jEvent != null) {
                                                // Start: set name
                                                feedEvent.setFileName(jEvent.has("filename") ? jEvent.getString("filename") : "");
                                                //Start: set path
                                                feedEvent.setFilePath(jEvent.has("file_path") ? jEvent.getString("file_path") : "");
                                            }
                                        }


                                        // feed event list singleton
                                        feedEventList.add(feedEvent);

                                        //assign
                                        mFeed.setFeedEventList(feedEventList);

                                        //Start: UserFeedEvent
                                        JSONArray jUserEventArray = jIndex.has("UserFeedEvent") ? jIndex.getJSONArray("UserFeedEvent") : null;
                                        // Each UserFeedEvent entry gives a responder id and the
                                        // option id they chose. A missing or empty array means
                                        // setEventUserList is never called.
                                        int len_arr = jUserEventArray != null ? jUserEventArray.length() : 0;
                                        if (len_arr > 0) {
                                            List<User> mData = new ArrayList<User>();
                                            User u;
                                            for (int m = 0; m < len_arr; m++) {
                                                JSONObject jInd = jUserEventArray.getJSONObject(m);
                                                if (jInd != null) {
                                                    u = new User();
                                                    // Only id and option id are read; no name or photo
                                                    // for the responder is taken from this array.
                                                    u.setUserID(jInd.has("id") ? jInd.getString("id") : "");
                                                    u.setEventAttnID(jInd.has("feed_event_option_id") ? jInd.getString("feed_event_option_id") : "");
                                                    mData.add(u);
                                                }
                                            }
                                            mFeed.setEventUserList(mData);
                                        }
                                        //End: UserFeedEvent

                                    } else if (mFeedType.equals("poll")) {
                                        JSONArray jFeedPollOptionArray = jIndex.has("FeedPollOption") ? jIndex.getJSONArray("FeedPollOption") : null;
                                        // Each poll option becomes its own FeedPoll in server
                                        // order. A missing or empty array leaves the poll list
                                        // unset.
                                        int len = jFeedPollOptionArray != null ? jFeedPollOptionArray.length() : 0;
                                        JSONObject jPoll;
                                        FeedPoll feedPoll;
                                        if (len > 0) {
                                            List<FeedPoll> feedPollList = new ArrayList<FeedPoll>();
                                            for (int k = 0; k < len; k++) {
                                                jPoll = jFeedPollOptionArray.getJSONObject(k);
                                                feedPoll = new FeedPoll();
                                                // Option id comes from "id" and the owning feed from
                                                // "feed_id"; all four text fields default to "".
                                                feedPoll.setFeedID(jPoll.has("feed_id") ? jPoll.getString("feed_id") : "");
                                                feedPoll.setFeedPollOptionID(jPoll.has("id") ? jPoll.getString("id") : "");
                                                feedPoll.setOption(jPoll.has("option") ? jPoll.getString("option") : "");
                                                feedPoll.setStatus(jPoll.has("status") ? jPoll.getString("status") : "");
                                                // The vote count and the user's selection are read
                                                // in their own try. A JSONException here sets both
                                                // to "0", with the count formatted using "vote",
                                                // instead of dropping the whole feed list.
                                                try {
                                                    feedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat(jPoll.has("users_vote") ? jPoll.getString("users_vote") : "", "vote"));
                                                    feedPoll.setVotedByCurrentUser(jPoll.has("is_selected_by_user") ? jPoll.getString("is_selected_by_user") : "");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    feedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat("0", "vote"));
                                                    feedPoll.setVotedByCurrentUser("0");


                                                }
                                                // inner array for user feed poll
                                                JSONArray jPollUserArray = jPoll.has("UserFeedPoll") ? jPoll.getJSONArray("UserFeedPoll") : null;
                                                int len_arr = jPollUserArray != null ? jPollUserArray.length() : 0;
                                                // Each vote record nests the voter under "User". The
                                                // chosen option id comes from the outer record, not
                                                // from User.
                                                if (len_arr > 0) {
                                                    List<User> mPollUsers = new ArrayList<User>();
                                                    User u;
                                                    for (int n = 0; n < len_arr; n++) {
                                                        JSONObject jInd = jPollUserArray.getJSONObject(n);
                                                        if (jInd != null) {
                                                            JSONObject jPollUser = jInd.has("User") ? jInd.getJSONObject("User") : null;
                                                            u = new User();
                                                            u.setUserID(jPollUser.has("id") ? jPollUser.getString("id") : "");
                                                            u.setUserName(jPollUser.has("name") ? jPollUser.getString("name") : "");
                                                            u.setUserType(jPollUser.has("user_type_id") ? jPollUser.getString("user_type_id") : "");
                                                            u.setUserProfilePhoto(jPollUser.has("profile_photo") ? jPollUser.getString("profile_photo") : "");
                                                            // feed_poll_option_id ties the voter back to one
                                                            // option, which lets voters be grouped by option.
                                                            u.setPollOption(jInd.has("feed_poll_option_id") ? jInd.getString("feed_poll_option_id") : "");
                                                            mPollUsers.add(u);
                                                        }
                                                    }
                                                    feedPoll.setPollUsers(mPollUsers);
                                                }
                                                // Adding to the list
                                                feedPollList.add(feedPoll);
                                            }
                                            mFeed.setFeedPollList(feedPollList);
                                        }

                                    } else if (mFeedType.equals("link")) {
                                        // Only the first link object is used. Here the favicon
                                        // comes from the server's fav_icon_path, whereas
                                        // parseFeedAfterPosting builds it from the link URL.
                                        JSONArray jFeedLinkArray = jIndex.has("FeedLink") ? jIndex.getJSONArray("FeedLink") : null;
                                        int len = jFeedLinkArray != null ? jFeedLinkArray.length() : 0;
                                        JSONObject jLink;
                                        //FeedLink object
                                        FeedLink feedlink;
                                        if (len > 0) {
                                            //Only the first link is used
                                            jLink = jFeedLinkArray.getJSONObject(0);
                                            if (jLink != null) {

                                                //Start: FeedLinkTypeList
                                                ArrayList<FeedLink> feedLinkTypeList = new ArrayList<FeedLink>();

                                                //Start: FeedLink Object
                                                feedlink = new FeedLink();

                                                //1.Set LinkURL
                                                feedlink.setLinkURL(jLink.has("link_url") ? jLink.getString("link_url") : "");

                                                //2.set Site description
                                                feedlink.setSiteDescrpction(jLink.has("site_des") ? jLink.getString("site_des") : "");

                                                //3.Set Site Title
                                                feedlink.setSiteTitle(jLink.has("site_title") ? jLink.getString("site_title") : "");

                                                //4.Set Image Path
                                                feedlink.setImagePath(jLink.has("img_path") ? jLink.getString("img_path") : "");

                                                //5.Set Status
                                                feedlink.setLinkStatus(jLink.has("status") ? jLink.getString("status") : "");

                                                //6.Set Favicon
                                                feedlink.setWebSiteIconLink(jLink.has("fav_icon_path") ? jLink.getString("fav_icon_path") : "");

                                                //Start: Add to a list singleton
                                                feedLinkTypeList.add(feedlink);
                                                // The link list is set only when a first link object
                                                // exists, so a link feed without FeedLink has no
                                                // link list.
                                                mFeed.setFeedLinkTypeList(feedLinkTypeList);
                                            }
                                        }

                                    } else if (mFeedType.equals("video")) {
                                        // Only the first video object is used, so the list set
                                        // below always has one item.
                                        JSONArray jFeedVideoArray = jIndex.has("FeedVideo") ? jIndex.getJSONArray("FeedVideo") : null;
                                        int len = jFeedVideoArray != null ? jFeedVideoArray.length() : 0;
                                        JSONObject jVideo;
                                        //FeedVideo object
                                        FeedVideo feedVideo;
                                        if (len > 0) {
                                            //Only the first video is used
                                            jVideo = jFeedVideoArray.getJSONObject(0);
                                            if (jVideo != null) {

                                                //Start: FeedVideoObjectList
                                                ArrayList<FeedVideo> feedVideotypeList = new ArrayList<FeedVideo>();

                                                //Start: FeedVideo Object
                                                feedVideo = new FeedVideo();

                                                //1.Set video Url
                                                feedVideo.setVideoUrl(jVideo.has("video_url") ? jVideo.getString("video_url") : "");

                                                //2.set videoKey
                                                feedVideo.setVideoKey(jVideo.has("video_key") ? jVideo.getString("video_key") : "");

                                                //3.Set VideoStatus
                                                feedVideo.setVideoStatus(jVideo.has("status") ? jVideo.getString("status") : "");

                                                //Start: Add to a list singleton
                                                feedVideotypeList.add(feedVideo);
                                                // Only the "video" type is matched here; a feed
                                                // typed "internal_video" gets no video list from
                                                // this parser.
                                                mFeed.setFeedVideoLinkTypeList(feedVideotypeList);
                                            }
                                        }

                                    } else if (mFeedType.equals("photo")) {
                                        // Photos come from "UserPhotolibrary" and every element is
                                        // kept, unlike the link and video branches, which use only
                                        // the first.
                                        JSONArray jPhotoArray = jIndex.has("UserPhotolibrary") ? jIndex.getJSONArray("UserPhotolibrary") : null;
                                        int len = jPhotoArray != null ? jPhotoArray.length() : 0;
                                        JSONObject jPhoto;

                                        //Photo object
                                        FeedPhotoGallery photoGallery;

                                        //Photo List
                                        ArrayList<FeedPhotoGallery> photoGalleryList;

                                        if (len > 0) {
                                            photoGalleryList = new ArrayList<FeedPhotoGallery>();
                                            for (int l = 0; l < len; l++) {
                                                jPhoto = jPhotoArray.getJSONObject(l);
                                                if (jPhoto != null) {

                                                    //Start: FeedPhotoGallery Object
                                                    photoGallery = new FeedPhotoGallery();
                                                    //1.Set the album id
                                                    photoGallery.setPhotoAlbumID(jPhoto.has("photoalbum_id") ? jPhoto.getString("photoalbum_id") : "");
                                                    //2.set photoName
                                                    photoGallery.setPhotoName(jPhoto.has("path") ? jPhoto.getString("path") : "");

                                                    //3.Set url
                                                    photoGallery.setPhotoURL(jPhoto.has("path") ? jPhoto.getString("path") : "");
                                                    // Photo name and URL are both taken from "path", so
                                                    // they always hold the same text.
                                                    photoGallery.setPhotoStatus(jPhoto.has("status") ? jPhoto.getString("status") : "");
                                                    // Dimensions arrive as strings. A missing one
                                                    // becomes "0", which makes imageResizeAlgo fall back
                                                    // to 240 by 240. A non-numeric one throws
                                                    // NumberFormatException, and the catch sets the
                                                    // scaled sizes to 0 while the device sizes stay
                                                    // unset.
                                                    try {
                                                        //Setting the ORIGINAL IMAGE HEIGHT/WIDTH FROM SERVER
                                                        photoGallery.setOriginalHeight(Double.parseDouble(jPhoto.has("height") ? jPhoto.getString("height") : "0"));
                                                        photoGallery.setOriginalWidth(Double.parseDouble(jPhoto.has("width") ? jPhoto.getString("width") : "0"));
                                                        //-----------------------------------------------------------------------------------------------------------------------------------
                                                        //-------------------------------------------SCALING ZONE------------------------------------------------------------
                                                        //-----------------------------------------------------------------------------------------------------------------------------------
                                                        imageResizeAlgo(photoGallery.getOriginalWidth(), photoGallery.getOriginalHeight(), mActivity);
                                                        //-----------------------------------------------------------------------------------------------------------------------------------
                                                        photoGallery.setDeviceHeight(mDevHeight);
                                                        // These reads must follow imageResizeAlgo, which
                                                        // writes mScaledWidth and mScaledHeight. mDevWidth
                                                        // and mDevHeight are not written by it and carry the
                                                        // values last stored by calculateImageSize.
                                                        photoGallery.setDeviceWidth(mDevWidth);
                                                        photoGallery.setScaledHeight(mScaledHeight);
                                                        photoGallery.setScaledWidth(mScaledWidth);

                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                        // Only the scaled sizes are reset. An original
                                                        // height parsed before the failure stays on the
                                                        // bean.
                                                        photoGallery.setScaledHeight(0);
                                                        photoGallery.setScaledWidth(0);
                                                    }
                                                    //Start: Add to the list
                                                    photoGalleryList.add(photoGallery);
                                                }
                                            }
                                            //Adding to the main object
                                            mFeed.setFeedPhotoGalleryList(photoGalleryList);
                                        }

                                    } else if (mFeedType.equals("file")) {
                                        // Only the first file-library entry is used.
                                        JSONArray jFeedFileArray = jIndex.has("UserFilelibrary") ? jIndex.getJSONArray("UserFilelibrary") : null;
                                        if (jFeedFileArray != null) {
                                            JSONObject filePathObject = jFeedFileArray.getJSONObject(0);
                                            if (filePathObject != null) {
                                                // The path text is wrapped in a File object as
                                                // given, without checking that it names a file on
                                                // the device.
                                                String path = filePathObject.get("path") != null ? filePathObject.get("path").toString() : null;
                                                File file = null;
                                                if (path != null) {
                                                    file = new File(path);
                                                }
                                                mFeed.setFilePath(file);
                                                // The preview name is appended to a fixed
                                                // photo-library base URL, or "" when "preview" is
                                                // absent.
                                                mFeed.setPreview(filePathObject.has("preview") ? "https://institution.example/photolibrary/" + filePathObject.getString("preview") : "");
                                            }
                                        }
                                    }
                                }
                                //---------------------------------------------------------------------------------------------------------
                                //Start: Adding  User (who posted the feed) object to the Feeds
                                //Start:User Info..
                                JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
                                // The poster comes from the element's "User" object, outside the
                                // Feed check, so it is filled even for an unknown type or a
                                // missing Feed.
                                if (jUser != null) {
                                    mFeed.setProfileID(jUser.has("id") ? jUser.getString("id") : "");
                                    mFeed.setDesignation(jUser.has("designation") ? jUser.getString("designation") : "");
                                    mFeed.setProfileTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                    mFeed.setProfilePicture(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                                    mFeed.setProfileName(jUser.has("name") ? jUser.getString("name") : "");
                                }
                                //End:User Info
                                //End: Adding User Object to  the feeds
                                //----------------------------------------------------------------------------------------------------------

                                //Start attachment file info
                                JSONArray jAttachmentArray = null;
                                // The first FeedFile element is read for every feed type and gives
                                // the attachment name, under "file_name", and its path.
                                if (jIndex.has("FeedFile")) {
                                    jAttachmentArray = jIndex.getJSONArray("FeedFile");
                                }
                                if (jAttachmentArray != null && jAttachmentArray.length() > 0) {
                                    JSONObject jAttachmentObject = jAttachmentArray.getJSONObject(0);
                                    mFeed.setAttachmentFileName(jAttachmentObject.has("file_name") ? jAttachmentObject.getString("file_name") : "");
                                    mFeed.setAttachmentFilePath(jAttachmentObject.has("file_path") ? jAttachmentObject.getString("file_path") : "");
                                }
                                //End attachment File object
                                mFeeds.add(mFeed);
                            }
                        }
                    }
                    //End:Data array
                }
                //End:Message
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFeeds = null;
        }
        // Null means either an unsuccessful response or a parse failure; an empty list is never
        // returned.
        return mFeeds;
    }


    //--------------------------------------------------------------------------------------------------------------------------
    // Parses the server response after posting a feed
    //--------------------------------------------------------------------------------------------------------------------------
    public static Feed parseFeedAfterPosting(String serverResponse, @NonNull Activity mActivity) {
        // Parses the single feed the server returns after a post, where "data" is one object
        // rather than an array. It fills fewer fields than parseFeeds: no status, user id, tag,
        // event responders, poll voters or file preview. The poster's designation comes from the
        // current user's profile instead of the response.
        Feed mFeed = null;
        try {
            JSONObject jParent;
            JSONObject jIndex;
            String status = "0";
            //----------------------------------------------------------------------------
            jParent = new JSONObject(serverResponse);
            if (jParent != null) {
                //Start:Message
                status = jParent.has("message") ? jParent.getString("message") : "0";

                if (status.equals("1")) {
                    FeedInteractorImplementor implemenation = new FeedInteractorImplementor();
                    // Runs on every "1" response before "data" is examined, even when "data" turns
                    // out to be missing and the method then returns null.
                    implemenation.executeIllusionFeed();

                    //Start:Data object
                    jIndex = jParent.has("data") ? jParent.getJSONObject("data") : null;

                    if (jIndex != null) {
                        // The Feed is created as soon as "data" exists, so a response without
                        // "Feed" still returns a Feed with only poster fields.
                        mFeed = new Feed();

                        JSONObject jFeed;
                        // 2.2.1 Parse:Feed
                        jFeed = jIndex.has("Feed") ? jIndex.getJSONObject("Feed") : null;
                        if (jFeed != null) {

                            // 1.Parse: Feed id
                            mFeed.setFeedID(jFeed.has("id") ? jFeed.getString("id") : "");

                            // 4.Parse:Feed type
                            mFeed.setFeedType(jFeed.has("feed_type") ? jFeed.getString("feed_type") : "");

                            // 5.Paser:Feed like count
                            mFeed.setLikeCount(AppUtils.showCountInFromat(jFeed.has("like_count") ? jFeed.getString("like_count") : "", App.getAppContext().getString(R.string.peltavio)));

                            // 6.Parse:Share Count
                            mFeed.setShareCount(AppUtils.showCountInFromat(jFeed.has("share_count") ? jFeed.getString("share_count") : "", "share"));

                            // 7.set comment count
                            mFeed.setCommentCount(AppUtils.showCountInFromat(jFeed.has("comment_count") ? jFeed.getString("comment_count") : "", "comment"));

                            // 8.Parse:Feed posted time
                            mFeed.setFormattedPostedTime(jFeed.has("formatted_time") ? jFeed.getString("formatted_time") : "");

                            // 9.Parse:Feed posted message
                            mFeed.setPostedMessage(jFeed.has("feed") ? jFeed.getString("feed") : "");

                            // 10.Parse:Feed Like Status by Logged In user
                            mFeed.setFeedLikedByLoggedInUser(jFeed.has("has_liked") ? jFeed.getString("has_liked") : "no");

                            // 11.Parse:Feed Set Is Favourite
                            mFeed.setIsFavourite(jFeed.has("is_fav") ? jFeed.getString("is_fav") : "no");

                            // 12.Parse:No of Groups
                            mFeed.setGroupCount(jFeed.has("no_of_groups") ? jFeed.getInt("no_of_groups") : 0);
                            // The same single-group rule as parseFeeds: a name is read only for
                            // exactly one group, with "N/A" as the fallback.
                            if (mFeed.getGroupCount() == 1) {
                                mFeed.setGroupName(jFeed.has("groupName") ? jFeed.getString("groupName") : "N/A");
                            }

                            //---------------------------------------------------------------------------------------------------------
                            // 2.2.2 Parse: FeedEvent steup
                            //---------------------------------------------------------------------------------------------------------
                            //General Logic to traverse below branches
                            String mFeedType = mFeed.getFeedType();
                            // The event branch mirrors parseFeeds but skips UserFeedEvent, so a
                            // freshly posted event has no responder list.
                            if (mFeedType.equals("event")) {

                                //FeedEventList
                                ArrayList<FeedEvent> feedEventList = new ArrayList<FeedEvent>();
                                //single feed event object
                                FeedEvent feedEvent = new FeedEvent();

                                JSONArray jFeedEventArray = jIndex.has("FeedEvent") ? jIndex.getJSONArray("FeedEvent") : null;
                                int len = jFeedEventArray != null ? jFeedEventArray.length() : 0;
                                if (len > 0) {
                                    //Only the first event is used
                                    JSONObject jEvent = jFeedEventArray.getJSONObject(0);
                                    if (jEvent != null) {

                                        //set  event title
                                        feedEvent.setTitle(jEvent.has("event_title") ? jEvent.getString("event_title") : "");

                                        //set  event start date
                                        feedEvent.setStartDate(jEvent.has("event_start_date") ? jEvent.getString("event_start_date") : "");

                                        //set  event start time
                                        feedEvent.setStartTime(jEvent.has("event_start_time") ? jEvent.getString("event_start_time") : "");

                                        //set  event end date
                                        feedEvent.setEndDate(jEvent.has("event_end_date") ? jEvent.getString("event_end_date") : "");

                                        //set  event end time
                                        feedEvent.setEndTime(jEvent.has("event_end_time") ? jEvent.getString("event_end_time") : "");

                                        //set  event content
                                        feedEvent.setEventContent(jEvent.has("event_content") ? jEvent.getString("event_content") : "");

                                        //set  event status
                                        feedEvent.setStatus(jEvent.has("status") ? jEvent.getString("status") : "");

                                    }
                                }

                                //Start: FeedFile Object
                                JSONArray jEventFilePath = jIndex.has("FeedFile") ? jIndex.getJSONArray("FeedFile") : null;
                                // Same first-FeedFile "filename" and "file_path" keys as in
                                // parseFeeds.
                                int len1 = jEventFilePath != null ? jEventFilePath.length() : 0;
                                if (len1 > 0) {
                                    //Only the first file is used
                                    JSONObject jEvent = jEventFilePath.getJSONObject(0);
                                    if (jEvent != null) {
                                        // Start: set name
                                        feedEvent.setFileName(jEvent.has("filename") ? jEvent.getString("filename") : "");
                                        //Start: set path
                                        feedEvent.setFilePath(jEvent.has("file_path") ? jEvent.getString("file_path") : "");
                                    }
                                }

                                // feed event list singleton
                                feedEventList.add(feedEvent);

                                //assign
                                mFeed.setFeedEventList(feedEventList);
                            } else if (mFeedType.equals("poll")) {

                                // Options are parsed like in parseFeeds but without the
                                // UserFeedPoll voter lists.
                                JSONArray jFeedPollOptionArray = jIndex.has("FeedPollOption") ? jIndex.getJSONArray("FeedPollOption") : null;
                                int len = jFeedPollOptionArray != null ? jFeedPollOptionArray.length() : 0;
                                JSONObject jPoll;
                                FeedPoll feedPoll;
                                if (len > 0) {

                                    List<FeedPoll> feedPollList = new ArrayList<FeedPoll>();
                                    for (int i = 0; i < len; i++) {
                                        jPoll = jFeedPollOptionArray.getJSONObject(i);
                                        feedPoll = new FeedPoll();
                                        feedPoll.setFeedID(jPoll.has("feed_id") ? jPoll.getString("feed_id") : "");
                                        feedPoll.setFeedPollOptionID(jPoll.has("id") ? jPoll.getString("id") : "");
                                        feedPoll.setOption(jPoll.has("option") ? jPoll.getString("option") : "");
                                        feedPoll.setStatus(jPoll.has("status") ? jPoll.getString("status") : "");

                                        try {
                                            // A JSONException for these two fields sets both to
                                            // "0" instead of failing the whole post result.
                                            feedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat(jPoll.has("users_vote") ? jPoll.getString("users_vote") : "", "vote"));
                                            feedPoll.setVotedByCurrentUser(jPoll.has("is_selected_by_user") ? jPoll.getString("is_selected_by_user") : "");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            feedPoll.setPollOptionSelectedCount(AppUtils.showCountInFromat("0", "vote"));
                                            feedPoll.setVotedByCurrentUser("0");
                                        }

                                        // Adding to the list
                                        feedPollList.add(feedPoll);
                                    }
                                    mFeed.setFeedPollList(feedPollList);
                                }
                            } else if (mFeedType.equals("link")) {
                                JSONArray jFeedLinkArray = jIndex.has("FeedLink") ? jIndex.getJSONArray("FeedLink") : null;
                                int len = jFeedLinkArray != null ? jFeedLinkArray.length() : 0;

                                JSONObject jLink;

                                //FeedLink object
                                FeedLink feedlink;

                                if (len > 0) {
                                    //Only the first link is used
                                    jLink = jFeedLinkArray.getJSONObject(0);
                                    // The favicon link is built from link_url with the same prefix
                                    // postJsonFeed uses, rather than read from fav_icon_path.
                                    // link_url therefore has to be stored on the FeedLink first.
                                    if (jLink != null) {

                                        //Start: FeedLinkTypeList
                                        ArrayList<FeedLink> feedLinkTypeList = new ArrayList<FeedLink>();

                                        //Start: FeedLink Object
                                        feedlink = new FeedLink();

                                        //1.Set LinkURL
                                        feedlink.setLinkURL(jLink.has("link_url") ? jLink.getString("link_url") : "");

                                        //2.set Site description
                                        feedlink.setSiteDescrpction(jLink.has("site_des") ? jLink.getString("site_des") : "");

                                        //3.Set Site Title
                                        feedlink.setSiteTitle(jLink.has("site_title") ? jLink.getString("site_title") : "");

                                        //4.Set Image Path
                                        feedlink.setImagePath(jLink.has("img_path") ? jLink.getString("img_path") : "");

                                        //5.Set Status
                                        feedlink.setLinkStatus(jLink.has("status") ? jLink.getString("status") : "");

                                        //6.Set Favicon
                                        feedlink.setWebSiteIconLink("https://www.google.com/s2/favicons?domain=" + feedlink.getLinkURL());

                                        //Start: Add to a list singleton
                                        feedLinkTypeList.add(feedlink);
                                        mFeed.setFeedLinkTypeList(feedLinkTypeList);
                                    }
                                }

                            } else if (mFeedType.equals("video")) {
                                // As in parseFeeds, only the first video is kept and only the
                                // "video" type reaches this branch.
                                JSONArray jFeedVideoArray = jIndex.has("FeedVideo") ? jIndex.getJSONArray("FeedVideo") : null;
                                int len = jFeedVideoArray != null ? jFeedVideoArray.length() : 0;
                                JSONObject jVideo;
                                //FeedVideo object
                                FeedVideo feedVideo;
                                if (len > 0) {
                                    //Only the first video is used
                                    jVideo = jFeedVideoArray.getJSONObject(0);
                                    if (jVideo != null) {

                                        //Start: FeedVideoObjectList
                                        ArrayList<FeedVideo> feedVideotypeList = new ArrayList<FeedVideo>();

                                        //Start: FeedVideo Object
                                        feedVideo = new FeedVideo();

                                        //1.Set video Url
                                        feedVideo.setVideoUrl(jVideo.has("video_url") ? jVideo.getString("video_url") : "");

                                        //2.set videoKey
                                        feedVideo.setVideoKey(jVideo.has("video_key") ? jVideo.getString("video_key") : "");

                                        //3.Set VideoStatus
                                        feedVideo.setVideoStatus(jVideo.has("status") ? jVideo.getString("status") : "");

                                        //Start: Add to a list singleton
                                        feedVideotypeList.add(feedVideo);
                                        mFeed.setFeedVideoLinkTypeList(feedVideotypeList);
                                    }
                                }

                            } else if (mFeedType.equals("photo")) {
                                JSONArray jPhotoArray = jIndex.has("UserPhotolibrary") ? jIndex.getJSONArray("UserPhotolibrary") : null;
                                int len = jPhotoArray != null ? jPhotoArray.length() : 0;
                                JSONObject jPhoto;

                                //Photo object
                                FeedPhotoGallery photoGallery;

                                //photo list
                                ArrayList<FeedPhotoGallery> photoGalleryList;
                                // Sizing follows parseFeeds: each photo goes through
                                // imageResizeAlgo and the static results are copied right after
                                // the call.
                                if (len > 0) {
                                    photoGalleryList = new ArrayList<>();
                                    for (int i = 0; i < len; i++) {
                                        jPhoto = jPhotoArray.getJSONObject(i);
                                        if (jPhoto != null) {

                                            //Start: FeedPhotoGallery Object
                                            photoGallery = new FeedPhotoGallery();
                                            //1.Set the album id
                                            photoGallery.setPhotoAlbumID(jPhoto.has("photoalbum_id") ? jPhoto.getString("photoalbum_id") : "");
                                            //2.set photoName
                                            photoGallery.setPhotoName(jPhoto.has("path") ? jPhoto.getString("path") : "");

                                            //3.Set url
                                            photoGallery.setPhotoURL(jPhoto.has("path") ? jPhoto.getString("path") : "");
                                            photoGallery.setPhotoStatus(jPhoto.has("status") ? jPhoto.getString("status") : "");
                                            try {
                                                //Setting the ORIGINAL IMAGE HEIGHT/WIDTH FROM SERVER
                                                photoGallery.setOriginalHeight(Double.parseDouble(jPhoto.has("height") ? jPhoto.getString("height") : "0"));
                                                photoGallery.setOriginalWidth(Double.parseDouble(jPhoto.has("width") ? jPhoto.getString("width") : "0"));
                                                //-----------------------------------------------------------------------------------------------------------------------------------
                                                //-------------------------------------------SCALING ZONE------------------------------------------------------------
                                                //-----------------------------------------------------------------------------------------------------------------------------------
                                                imageResizeAlgo(photoGallery.getOriginalWidth(), photoGallery.getOriginalHeight(), mActivity);

                                                //-----------------------------------------------------------------------------------------------------------------------------------
                                                photoGallery.setDeviceHeight(mDevHeight);
                                                photoGallery.setDeviceWidth(mDevWidth);
                                                photoGallery.setScaledHeight(mScaledHeight);
                                                photoGallery.setScaledWidth(mScaledWidth);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                // A non-numeric dimension zeroes the scaled sizes
                                                // for that photo only; the other photos are still
                                                // sized.
                                                photoGallery.setScaledHeight(0);
                                                photoGallery.setScaledWidth(0);
                                            }

                                            //Start: Add to the list
                                            photoGalleryList.add(photoGallery);
                                        }
                                    }
                                    mFeed.setFeedPhotoGalleryList(photoGalleryList);
                                }

                            } else if ("file".equals(mFeedType)) {
                                JSONArray jFeedFileArray = jIndex.has("UserFilelibrary") ? jIndex.getJSONArray("UserFilelibrary") : null;
                                if (jFeedFileArray != null) {
                                    // Only the first file entry is used, and no preview is set for
                                    // a freshly posted file.
                                    JSONObject filePathObject = jFeedFileArray.getJSONObject(0);
                                    if (filePathObject != null) {
                                        String path = filePathObject.get("path") != null ? filePathObject.get("path").toString() : null;
                                        File file = null;
                                        if (path != null) {
                                            file = new File(path);
                                        }
                                        mFeed.setFilePath(file);
                                    }
                                }
                            }
                        }

                        //---------------------------------------------------------------------------------------------------------
                        //Start: Adding  User (who posted the feed) object to the Feeds
                        //Start:User Info..
                        JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
                        if (jUser != null) {
                            // Designation comes from the logged-in user's profile held by
                            // MainActivity.mAct, when that profile exists and has a non-empty
                            // designation. Otherwise it stays unset, because the response's
                            // designation is not read here.
                            if (MainActivity.mAct != null && MainActivity.mAct.getProfileDetails() != null && AppUtils.stringNotEmpty(MainActivity.mAct.getProfileDetails().getDesignation()))
                                mFeed.setDesignation(MainActivity.mAct.getProfileDetails().getDesignation());
                            mFeed.setProfileID(jUser.has("id") ? jUser.getString("id") : "");
                            mFeed.setProfileTypeID(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                            mFeed.setProfilePicture(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");
                            mFeed.setProfileName(jUser.has("name") ? jUser.getString("name") : "");
                        }
                        //End:User Info
                        //End: Adding User Object to  the feeds

                    }
                    //End:Data object
                }
                //End:Message

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Like the list parser, any failure returns null rather than a partly filled Feed.
            mFeed = null;
        }
        return mFeed;
    }

    /**
     * Algorithm for image SCALING
     */

    private static void imageResizeAlgo(double orgImageWidth, double orgImageHeight, @NonNull Activity mActivity) {
        //width is scaled to the device density

        int deviceDensity;
        // Maps densityDpi onto one of five standard buckets: 120, 160, 240, 320 or 480 dpi. Any
        // other value, such as 213 or 640, is treated as 240. The chosen dpi number is then used
        // directly as the target width in pixels.
        int density = mActivity.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                deviceDensity = DisplayMetrics.DENSITY_LOW;
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                deviceDensity = DisplayMetrics.DENSITY_MEDIUM;
                break;

            case DisplayMetrics.DENSITY_HIGH:
                deviceDensity = DisplayMetrics.DENSITY_HIGH;
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                deviceDensity = DisplayMetrics.DENSITY_XHIGH;
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                deviceDensity = DisplayMetrics.DENSITY_XXHIGH;
                break;
            default:
                deviceDensity = DisplayMetrics.DENSITY_HIGH;
                break;
        }
        // With both sizes positive, the width becomes the dpi value and the height keeps the
        // aspect ratio. Otherwise both become 240. deviceDensity is always positive here, because
        // every case of the switch assigns a positive constant.
        if (orgImageWidth > 0 && orgImageHeight > 0 && deviceDensity > 0) {
            AppUtils.debug("ORIGINAL IMAGE WIDTH" + orgImageWidth);
            AppUtils.debug("ORIGINAL IMAGE HEIGHT" + orgImageHeight);
            AppUtils.debug("DEVICE DENSITY" + deviceDensity);
            if (deviceDensity > orgImageWidth) {
                AppUtils.debug("CASE deviceDensity > orgImageWidth");
                // Example: 200 by 100 on a 320 dpi screen gives factor 1.6, width 320 and height
                // 160.
                double scale_factor = deviceDensity / orgImageWidth;
                //scale width
                double scaled_img_width = deviceDensity;
                //scale height
                double sacled_img_height = orgImageHeight * scale_factor;
                mScaledWidth = scaled_img_width;
                mScaledHeight = sacled_img_height;
            } else if (deviceDensity < orgImageWidth) {
                AppUtils.debug("CASE deviceDensity < orgImageWidth");
                // Example: 1200 by 800 on a 480 dpi screen gives factor 2.5, width 480 and height
                // 320. This branch and the one above compute the same height, orgImageHeight times
                // deviceDensity over orgImageWidth.
                double scale_factor = orgImageWidth / deviceDensity;
                //scale width
                double scaled_img_width = deviceDensity;
                //scale height
                double sacled_img_height = orgImageHeight / scale_factor;
                mScaledWidth = scaled_img_width;
                mScaledHeight = sacled_img_height;
            } else if (deviceDensity == orgImageWidth) {
                // Example: width 240 on a 240 dpi screen keeps the original height unchanged.
                AppUtils.debug("CASE deviceDensity == orgImageWidth");
                //scale width
                double scaled_img_width = deviceDensity;
                //scale height
                double sacled_img_height = orgImageHeight;
                mScaledWidth = scaled_img_width;
                mScaledHeight = sacled_img_height;
            }
        } else {
            // Used for a zero or negative size, including the "0" default when the server sends no
            // dimensions.
            mScaledWidth = 240;
            mScaledHeight = 240;
            AppUtils.debug(" WORST CASE SCENARIO WIDTH:-" + mScaledWidth + " HEIGHT:-" + mScaledHeight);
        }

    }

    //-----------------------------------------------------------------------------------------------------------------------------------
    //-------------------------------------------SCALING ZONE------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------------------------

    private static void calculateImageSize(double orgImageWidth, double orgImageHeight, @NonNull Activity mActivity) {
        // Fits an image to the screen. Landscape images scale to the screen width and portrait
        // ones to the screen height. Square ones scale to the width unless only the height
        // overflows. It stores the screen size in mDevWidth and mDevHeight and the result in
        // mScaledWidth and mScaledHeight. When either image side is not positive, only the screen
        // size is written and the scaled values keep what they held before.
        int deviceWidthInPixels;
        int deviceHeightInPixels;
        DisplayMetrics metrics;
        //----------------------------------------------------------
        //Getting the Device Width and Height
        metrics = mActivity.getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current orientation, so after rotation the width
        // and height targets swap.
        deviceWidthInPixels = metrics.widthPixels;
        deviceHeightInPixels = metrics.heightPixels;
        mDevWidth = deviceWidthInPixels;
        mDevHeight = deviceHeightInPixels;
        //----------------------------------------------------------
        //Scale factor
        double sacle_factor;
        double scaled_img_width;
        double sacled_img_height;
        //----------------------------------------------------------
        //nested if else conditions for scaling
        //Rule of Scaling
        //change one side while other side also changes but width is scaled according to the width of current device
        if (orgImageHeight > 0 && orgImageWidth > 0) {
            AppUtils.debug("Original Image Width : " + orgImageWidth);
            AppUtils.debug("Original Image Height : " + orgImageHeight);
            AppUtils.debug("Device Width : " + deviceWidthInPixels);
            AppUtils.debug("Device Height : " + deviceHeightInPixels);
            //for landscape image
            if (orgImageWidth > orgImageHeight) {
                //CASE 1: ORIGINAL IMAGE RESOLUTION(WIDTH) > DEVICE RESOLUTION(WIDTH)
                if (orgImageWidth > deviceWidthInPixels) {
                    // Example: on a 1080 by 1920 screen, an image of 2160 by 1440 gives factor 2
                    // and a result of 1080 by 720.
                    AppUtils.debug("<--------CASE 1------>");
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    double aspectRatio = orgImageWidth / orgImageHeight;
                    //scale width
                    scaled_img_width = orgImageWidth / sacle_factor;
                    //scale height
                    sacled_img_height = orgImageHeight / sacle_factor;
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                } else {

                    //CASE 2:  ORIGINAL IMAGE RESOLUTION(WIDTH) <= DEVICE RESOLUTION(WIDTH)
                    AppUtils.debug("**--------CASE 2------ Org Image resoultion less than device resoultion>");
                    // Example: an image of 540 by 360 on a 1080-wide screen gives factor 2 and
                    // 1080 by 720, so narrower landscapes are enlarged to full width.
                    sacle_factor = deviceWidthInPixels / orgImageWidth;
                    //scale width
                    scaled_img_width = orgImageWidth * sacle_factor;
                    //scale height
                    sacled_img_height = orgImageHeight * sacle_factor;
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;

                }
            }
            //for portrait image
            else if (orgImageHeight > orgImageWidth) {
                //CASE 3: ORIGINAL IMAGE RESOLUTION(HEIGHT) > DEVICE RESOLUTION(HEIGHT)
                if (orgImageHeight > deviceHeightInPixels) {
                    AppUtils.debug("<--------CASE 3------>");
                    // Example: with a screen height of 1920, an image of 1000 by 3840 gives factor
                    // 2 and 500 by 1920. Because that height reaches the screen height, both sides
                    // are then halved to 250 by 960.
                    sacle_factor = orgImageHeight / deviceHeightInPixels;
                    //Scale width
                    scaled_img_width = orgImageWidth / sacle_factor;
                    //scale height
                    sacled_img_height = orgImageHeight / sacle_factor;
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2;
                        sacled_img_height = sacled_img_height / 2;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;
                }
                //CASE 4: ORIGINAL IMAGE RESOLUTION(HEIGHT) <= DEVICE RESOLUTION(HEIGHT)
                else {
                    AppUtils.debug("<--------CASE 4------>");
                    // Example: an image of 500 by 1000 with a screen height of 1920 gives factor
                    // 1.92 and 960 by 1920.
                    sacle_factor = deviceHeightInPixels / orgImageHeight;
                    //scale width
                    scaled_img_width = orgImageWidth * sacle_factor;
                    //scale height
                    sacled_img_height = orgImageHeight * sacle_factor;
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;
                }


            }
            //for square image
            else if (orgImageHeight == orgImageWidth) {
                //CASE 5:  ORIGINAL IMAGE RESOLUTION(WIDTH) > DEVICE RESOLUTION(WIDTH)
                if (orgImageWidth > deviceWidthInPixels) {
                    AppUtils.debug("<--------CASE 5------>");
                    // Example: 2000 by 2000 on a 1080-wide screen gives factor about 1.85 and 1080
                    // by 1080; the height equals the width by construction.
                    sacle_factor = orgImageWidth / deviceWidthInPixels;
                    //scale width
                    scaled_img_width = orgImageWidth / sacle_factor;
                    //scale height
                    sacled_img_height = orgImageWidth / sacle_factor;//scale height will be equal to scale width
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    mScaledWidth = scaled_img_width;
                    mScaledHeight = sacled_img_height;


                }
                //CASE 6: ORIGINAL IMAGE RESOLUTION(HEIGHT) > DEVICE RESOLUTION(HEIGHT)
                else if (orgImageHeight > deviceHeightInPixels) {
                    AppUtils.debug("<--------CASE 6------>");
                    // Reached only when a square fits the width but not the height, as on a
                    // landscape 1920 by 1080 screen. There, 1500 by 1500 gives factor about 1.39
                    // and 1080 by 1080, which is then divided by 2.5 to 432 by 432.
                    sacle_factor = orgImageHeight / deviceHeightInPixels;
                    //Scale width
                    scaled_img_width = orgImageWidth / sacle_factor;
                    //scale height
                    sacled_img_height = orgImageHeight / sacle_factor;
                    //Log for calcuation
                    AppUtils.debug("Scale Factor " + sacle_factor);
                    AppUtils.debug("Scale width " + scaled_img_width);
                    AppUtils.debug("Scale height " + sacled_img_height);
                    //Save width , height to the image entitiy
                    if (sacled_img_height >= deviceHeightInPixels) {
                        scaled_img_width = scaled_img_width / 2.5;
                        sacled_img_height = sacled_img_height / 2.5;
                    }
                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;


                }

                //CASE 7: ORIGINAL IMAGE RESOLUTION(WIDTH and  HEIGHT) <= DEVICE RESOLUTION(WIDTH and HEIGHT )
                else {
                    AppUtils.debug("<--------CASE 7------>");
                    // Example: 500 by 500 on a 1080-wide screen gives factor 2.16 and 1080 by
                    // 1080, so small squares are enlarged to full width.
                    sacle_factor = deviceWidthInPixels / orgImageWidth;
                    sacled_img_height = orgImageHeight * sacle_factor;//scaled img height
                    scaled_img_width = orgImageWidth * sacle_factor;//scaled img width
                    //Set the scaled width ,height

                    mScaledHeight = sacled_img_height;
                    mScaledWidth = scaled_img_width;


                }

            }

        }


    }

    //**********************************************************************************************************************
    // ATTENDANCE API
    //**********************************************************************************************************************

    /***************************************************************************************************************************/
    // GET SERVER RESPONSE:- Absent  Reson Details
    /****************************************************************************************************************************/
    public static List<AbsentReason> parseAbsentReasonData(String serverResponse) {
        // Expects a bare JSON array, not the message and data envelope, with an "Attendance"
        // object in each element. An empty array returns null, the same as a failure. Elements
        // without "Attendance" are skipped.
        List<AbsentReason> mData = null;
        try {
            JSONArray jParentArray = null;
            JSONObject jIndex = null;
            int len = 0;
            // Throws when the response is a JSON object or malformed, and the catch then returns
            // null.
            jParentArray = new JSONArray(serverResponse);
            if (jParentArray != null) {
                len = jParentArray.length();
            }
            if (len > 0) {
                mData = new ArrayList<>();
                JSONObject jAttendance = null;
                for (int i = 0; i < len; i++) {
                    jIndex = jParentArray.getJSONObject(i);
                    if (jIndex != null) {
                        jAttendance = jIndex.has("Attendance") ? jIndex.getJSONObject("Attendance") : null;
                        if (jAttendance != null) {
                            AbsentReason absentReason = null;
                            absentReason = new AbsentReason();
                            // Each reason keeps its server id and text; missing fields become "".
                            absentReason.setID(jAttendance.has("id") ? jAttendance.getString("id") : "");
                            absentReason.setAbsentReason(jAttendance.has("absent_reason") ? jAttendance.getString("absent_reason") : "");
                            mData.add(absentReason);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mData = null;
        }
        return mData;
    }

    /**
     * Builds the attendance upload request
     **/
    public static String uploadAttendanceData(String id, String type, @NonNull List<AttendanceInfo> mInfos) {
        // Builds the body that records one attendance row per AttendanceInfo under
        // "UserAttendance", tagged with the teacher id and user type. The row shape depends on
        // MainActivity.hasAdvancedAttendance, which parseUserProfileInfo sets, so the profile has
        // to be parsed first. Returns null if anything throws.
        JSONObject jObject;
        JSONArray jsonArray;
        String jsonData = null;
        try {
            jObject = new JSONObject();
            jObject.put("teacher_id", id);
            jObject.put("user_type_id", type);
            jsonArray = new JSONArray();
            JSONObject jIndex;
            for (AttendanceInfo info : mInfos) {
                jIndex = new JSONObject();
                jIndex.put("user_id", info.getUserID());
                // parent_id is always "0" and credits always "1" in this builder.
                jIndex.put("parent_id", "0");
                jIndex.put("class_id", info.getClassID());
                jIndex.put("class_section_id", info.getClassSectionID());
                jIndex.put("attendance_date", info.getSelectedDate());
                jIndex.put("credits", "1");
                jIndex.put("checkin", info.getCheckinTime());
                //for advance attendance
                if (MainActivity.hasAdvancedAttendance) {
                    // Advanced mode sends all status strings in list order and, separately, all
                    // period ids in list order, plus the subject id. Both lists on the info must
                    // be non-null, or the loop throws and the method returns null.
                    JSONArray statusArray = new JSONArray();
                    for (String status : info.getAttedenceStatus()) {
                        statusArray.put(status);
                    }
                    jIndex.put("present_status", statusArray);
                    JSONArray periodArray = new JSONArray();
                    for (Period period : info.getPeriodList()) {
                        periodArray.put(period.getPeriodId());
                    }
                    jIndex.put("class_section_subject_id", info.getClassSectionSubjectId());
                    jIndex.put("periods", periodArray);
                } else {
                    // Plain mode sends the single value from getAttendance as present_status, with
                    // no periods or subject id.
                    jIndex.put("present_status", info.getAttendance());
                }
                // An empty or missing absent-reason id is sent as "", so the reason key is present
                // in every row.
                if (AppUtils.stringNotEmpty(info.getAbsentReasonID())) {
                    jIndex.put("reason", info.getAbsentReasonID());
                } else {
                    jIndex.put("reason", "");
                }
                jsonArray.put(jIndex);
            }
            jObject.put("UserAttendance", jsonArray);
            jsonData = jObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonData = null;
        }
        return jsonData;
    }

    /**
     * Upload student advance attendance daily
     **/
    public static String uploadAdvanceAttendanceData(String id, String type, @NonNull List<AdvanceAttendanceInfo> mInfos, String credits) {
        // Produces the same row layout as the advanced branch of uploadAttendanceData, but always
        // in that form, whatever hasAdvancedAttendance says. It uses caller-supplied credits,
        // getDefaultCheckInTime as the check-in value and an empty reason.
        JSONObject jObject;
        JSONArray jsonArray;
        String jsonData = null;
        try {
            jObject = new JSONObject();
            jObject.put("teacher_id", id);
            jObject.put("user_type_id", type);
            jsonArray = new JSONArray();
            JSONObject jIndex;
            for (AdvanceAttendanceInfo info : mInfos) {
                jIndex = new JSONObject();
                jIndex.put("user_id", info.getUserId());
                jIndex.put("parent_id", "0");
                jIndex.put("class_id", info.getClassId());
                jIndex.put("class_section_id", info.getClassSectionId());
                jIndex.put("attendance_date", info.getDate());
                jIndex.put("credits", credits);
                jIndex.put("checkin", info.getDefaultCheckInTime());
                JSONArray statusArray = new JSONArray();
                // Statuses and period ids are copied in list order into separate arrays, as in the
                // advanced branch of uploadAttendanceData.
                for (String status : info.getAttedenceStatus()) {
                    statusArray.put(status);
                }
                jIndex.put("present_status", statusArray);
                JSONArray periodArray = new JSONArray();
                for (Period period : info.getPeriodList()) {
                    periodArray.put(period.getPeriodId());
                }
                // When MainActivity.hasPeriods is true, the subject id is sent as "-1" instead of
                // the info's own value.
                if (MainActivity.hasPeriods) {
                    jIndex.put("class_section_subject_id", "-1");
                } else {
                    jIndex.put("class_section_subject_id", info.getClassSectionSubjectId());
                }
                jIndex.put("periods", periodArray);
                jIndex.put("reason", "");
                jsonArray.put(jIndex);
            }
            jObject.put("UserAttendance", jsonArray);
            jsonData = jObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns at once, so the log line below runs only for a body that was built.
            return null;
        }
        Log.d("UploadAttendance POST:", jsonData);
        return jsonData;
    }

    /***************************************************************************************************************************/
    // GET SERVER RESPONSE:- Groups
    /****************************************************************************************************************************/
    public static ArrayList<Group> parseFeedGroups(String jsonInput) {
        // Uses the isOk and responseObject envelope rather than message and data, with GroupId and
        // GroupName at the top level of each element. isOk false or missing, or an empty array,
        // returns null.
        ArrayList<Group> mGroupList = null;
        try {
            JSONObject jParentStart;
            JSONArray jData;
            JSONObject jIndex;
            int len;
            //-------------------------------------------------------------------------------------------
            jParentStart = new JSONObject(jsonInput);
            // getBoolean throws when isOk is present but is neither a boolean nor the text "true"
            // or "false", and the catch then returns null.
            if (jParentStart.has("isOk") && jParentStart.getBoolean("isOk")) {
                //Start:Data
                jData = jParentStart.has("responseObject") ? jParentStart.getJSONArray("responseObject") : null;
                len = jData != null ? jData.length() : 0;
                if (len > 0) {
                    mGroupList = new ArrayList<Group>();
                    Group mGroup;
                    for (int i = 0; i < len; i++) {

                        jIndex = jData.getJSONObject(i);
                        if (jIndex != null) {
                            mGroup = new Group();
                            // Only id and name are read, so other Group fields, such as the owner
                            // id, stay at their defaults.
                            mGroup.setGroupID(jIndex.has("GroupId") ? jIndex.getString("GroupId") : "");
                            mGroup.setGroupName(jIndex.has("GroupName") ? jIndex.getString("GroupName") : "");
                            mGroupList.add(mGroup);
                        }

                    }
                }
            }

            //----------------------------------------------------------------------------------------------------------------------

        } catch (Exception e) {
            e.printStackTrace();
            mGroupList = null;
        }
        return mGroupList;
    }

    /*********************************************************************************************************************************/
	/*
	 * GET SERVER RESPONSE:- POST like
	 * 
	 */
    /*********************************************************************************************************************************/
    public static Map<String, String> parseFeedLikeStatus(String jsonInput) {
        // Returns a map with exactly the keys feed_id, has_like and like_count when "message" is
        // "1" and "data" exists, using "" for any missing value; otherwise it returns null. Values
        // stay raw strings, so like_count is not formatted as it is in parseFeeds.
        Map<String, String> mPostItems = null;
        try {
            JSONObject jParentStart;
            JSONObject jData;
            //-------------------------------------------------------------------------------------------
            jParentStart = new JSONObject(jsonInput);
            String status = "0";
            if (jParentStart != null) {
                //Start:Message
                status = jParentStart.has("message") ? jParentStart.getString("message") : "0";
                if (status.equals("1")) {
                    //Start:Data Object
                    jData = jParentStart.has("data") ? jParentStart.getJSONObject("data") : null;
                    if (jData != null) {
                        mPostItems = new HashMap<String, String>();
                        mPostItems.put("feed_id", jData.has("feed_id") ? jData.getString("feed_id") : "");
                        mPostItems.put("has_like", jData.has("has_like") ? jData.getString("has_like") : "");
                        mPostItems.put("like_count", jData.has("like_count") ? jData.getString("like_count") : "");
                    }
                    //End:Data Object
                }

            }
            //----------------------------------------------------------------------------------------------------------------------

        } catch (Exception e) {
            e.printStackTrace();
            mPostItems = null;
        }
        return mPostItems;
    }

    /*********************************************************************************************************************************/
	/*
	 * GET SERVER RESPONSE:- Comments
	 * 
	 */
    /***********************************************************************************************************************************/
    public static ArrayList<FeedComment> parseCommentList(String jsonInput) {
        // Reads comments from the isOk and responseObject envelope, pairing each FeedComment
        // object with its sibling User. The filter below reads the current user's type and profile
        // from MainActivity.mAct. If mAct or its profile is null, the resulting exception ends in
        // a null result.
        ArrayList<FeedComment> mComments = null;
        try {
            JSONObject jParentStart = new JSONObject(jsonInput);
            if (jParentStart != null) {
                boolean status = jParentStart.has("isOk") && jParentStart.getBoolean("isOk");
                if (status) {

                    //Start:Response Object
                    JSONArray responseObject = jParentStart.has("responseObject") ? jParentStart.getJSONArray("responseObject") : null;
                    int len = responseObject != null ? responseObject.length() : 0;
                    if (len > 0) {

                        mComments = new ArrayList<>();

                        JSONObject jElement;

                        FeedComment mComment;

                        for (int i = 0; i < len; i++) {

                            jElement = responseObject.getJSONObject(i);
                            if (jElement != null) {
                                mComment = new FeedComment();
                                //Start: Comment Info
                                JSONObject jComment = jElement.has("FeedComment") ? jElement.getJSONObject("FeedComment") : null;
                                // An element without FeedComment still yields a comment with only
                                // the commenter fields.
                                if (jComment != null) {

                                    mComment.setFeedID(jComment.has("feed_id") ? jComment.getString("feed_id") : "");
                                    mComment.setCommentID(jComment.has("id") ? jComment.getString("id") : "");
                                    // like_count uses getInt, so a value that cannot be read as a
                                    // number aborts the whole list. A missing hasLike counts as
                                    // not liked.
                                    mComment.setCommentLikeCount(jComment.has("like_count") ? jComment.getInt("like_count") : 0);
                                    mComment.setComment(jComment.has("feed_comment") ? jComment.getString("feed_comment") : "");
                                    mComment.setFormattedCommentTime(jComment.has("formatted_time") ? jComment.getString("formatted_time") : "");
                                    mComment.setLiked(jComment.has("hasLike") && jComment.getBoolean("hasLike"));

                                }
                                //End: Comment Info
                                //Start: Comment User Info
                                JSONObject jCommentedUser = jElement.has("User") ? jElement.getJSONObject("User") : null;
                                if (jCommentedUser != null) {
                                    mComment.setCommentedUserID(jCommentedUser.has("id") ? jCommentedUser.getString("id") : "");
                                    mComment.setCommentedUserProfileName(jCommentedUser.has("name") ? jCommentedUser.getString("name") : "");
                                    mComment.setCommentedUserProfilePic(jCommentedUser.has("profile_photo") ? jCommentedUser.getString("profile_photo") : "");
                                    // The commenter's type is read here because the filter below
                                    // compares it with the viewer's type.
                                    mComment.setCommentUserTypeID(jCommentedUser.has("user_type_id") ? jCommentedUser.getString("user_type_id") : "");

                                }
                                //END: Comment User Info

                                if (MainActivity.mAct.getUserType().equals("6") && mComment.getCommentUserTypeID().equals("6")) {
                                    //not adding comments which are not posted by me
                                    if (MainActivity.mAct.getProfileDetails().getProfileID().equals(mComment.getCommentedUserID())) {
                                        // When the viewer and the commenter both have user type
                                        // "6", only the viewer's own comments are kept. Example:
                                        // for viewer id "12", a type "6" comment by "30" is
                                        // dropped, while a type "3" comment by "30" is kept. Every
                                        // other combination keeps the comment.
                                        mComments.add(mComment);
                                    }
                                } else {
                                    mComments.add(mComment);
                                }
                            }
                        }
                    }
                    //End:Response Object
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            mComments = null;
        }
        return mComments;
    }

	/*********************************************************************************************************************************/
	/*	API:- Fetch Group Members
	/********************************************************************************************************************************/
    public static List<User> parseUsers(String jsonInput) {
        // Parses a member list from the message and data envelope, with one User per element that
        // has a "User" object. Elements without one are skipped, so a non-empty data array can
        // still yield an empty list.
        List<User> mUsersList = null;

        try {
            JSONObject jParentStart = new JSONObject(jsonInput);
            if (jParentStart != null) {
                String status = jParentStart.has("message") ? jParentStart.getString("message") : "0";
                if (status.equals("1")) {

                    //Start:Data
                    JSONArray jData = jParentStart.has("data") ? jParentStart.getJSONArray("data") : null;
                    int len = jData != null ? jData.length() : 0;
                    if (len > 0) {

                        mUsersList = new ArrayList<>();

                        JSONObject jIndex;

                        User mMember;

                        for (int i = 0; i < len; i++) {
                            jIndex = jData.getJSONObject(i);
                            if (jIndex != null) {
                                //Start: User
                                JSONObject jUser = jIndex.has("User") ? jIndex.getJSONObject("User") : null;
                                if (jUser != null) {
                                    // user_name and name are separate fields, stored through
                                    // setUserName and setName respectively; each defaults to "".
                                    mMember = new User();
                                    //Set User ID
                                    mMember.setUserID(jUser.has("id") ? jUser.getString("id") : "");
                                    //Set User Type
                                    mMember.setUserType(jUser.has("user_type_id") ? jUser.getString("user_type_id") : "");
                                    //Set User Name
                                    mMember.setUserName(jUser.has("user_name") ? jUser.getString("user_name") : "");
                                    //Set Name
                                    mMember.setName(jUser.has("name") ? jUser.getString("name") : "");
                                    //Set Profile Photo
                                    mMember.setUserProfilePhoto(jUser.has("profile_photo") ? jUser.getString("profile_photo") : "");

                                    //Adding to the list
                                    mUsersList.add(mMember);
                                }
                                //End:User
                            }
                        }
                    }
                    //End:Data
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mUsersList = null;

        }
        return mUsersList;
    }

    /*********************************************************************************************************************************/
	/*	API:- POST Comment
	 * 
	 */
    /***********************************************************************************************************************************/
    public static Map<String, String> parsePostCommentStatus(String jsonInput) {
        // Returns a one-key map holding the new comment_id, or "" when that key is missing. It
        // returns null when "message" is not "1", when "data" is missing, or when parsing fails.
        Map<String, String> mPostItems = null;
        try {
            JSONObject jParentStart;
            JSONObject jData;
            //-------------------------------------------------------------------------------------------
            jParentStart = new JSONObject(jsonInput);
            String status = "0";
            if (jParentStart != null) {
                //Start:Message
                status = jParentStart.has("message") ? jParentStart.getString("message") : "0";
                if (status.equals("1")) {
                    //Start:Data Object
                    jData = jParentStart.has("data") ? jParentStart.getJSONObject("data") : null;
                    if (jData != null) {

                        mPostItems = new HashMap<>();
                        mPostItems.put("comment_id", jData.has("comment_id") ? jData.getString("comment_id") : "");
                        //End:Data Object
                    }
                }

            }
            //----------------------------------------------------------------------------------------------------------------------

        } catch (Exception e) {
            e.printStackTrace();
            mPostItems = null;
        }
        return mPostItems;
    }

    /************************************************************************************************************************************/
    //  EVENT OPTION API
    /************************************************************************************************************************************/
    @Nullable
    public static List<FeedEvent> parseEventOption(String serverResponse) {
        // Reads event options. Each element's FeedEventOption gives the id, the option text and
        // whether the current user picked it; a missing isOptionSelected counts as not selected.
        // Elements without FeedEventOption are skipped, and an empty data array returns null.
        List<FeedEvent> mData = null;

        try {
            JSONObject jParentStart = new JSONObject(serverResponse);
            if (jParentStart != null) {

                String status = jParentStart.has("message") ? jParentStart.getString("message") : "0";
                if (status.equals("1")) {

                    //Data Array
                    JSONArray jData = jParentStart.has("data") ? jParentStart.getJSONArray("data") : null;
                    int len = jData != null ? jData.length() : 0;
                    if (len > 0) {
                        mData = new ArrayList<>();
                        JSONObject jIndex;
                        JSONObject jEvent;
                        FeedEvent mEvent;

                        for (int i = 0; i < len; i++) {
                            jIndex = jData.getJSONObject(i);
                            if (jIndex != null) {

                                jEvent = jIndex.has("FeedEventOption") ? jIndex.getJSONObject("FeedEventOption") : null;
                                if (jEvent != null) {
                                    // Options reuse the FeedEvent bean but fill only its option
                                    // fields, leaving title, dates and content unset.
                                    mEvent = new FeedEvent();
                                    //1.ID
                                    mEvent.setOptionID(jEvent.has("id") ? jEvent.getString("id") : "");
                                    //2.OPTION
                                    mEvent.setOptionName(jEvent.has("option") ? jEvent.getString("option") : "");
                                    //3.isOptionSelected
                                    mEvent.setIsOptionSelected(jEvent.has("isOptionSelected") && jEvent.getBoolean("isOptionSelected"));
                                    //4.Adding the object
                                    mData.add(mEvent);
                                }

                            }
                        }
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
