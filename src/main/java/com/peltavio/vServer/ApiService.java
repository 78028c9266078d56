/*
 * Declares the Retrofit contract for the app's server calls: each method describes one HTTP
 * request and returns an unexecuted Call that converts the reply into the named type. Most
 * requests are form-encoded POSTs of flat fields. Some post a whole object or JsonObject as the
 * body, and a few are GETs, one of them aimed at a caller-given URL. The methods cover school
 * profile, attendance, birthday, timetable, marks, feedback and feed calls, then bus group, trip,
 * location and log calls, then device registration, alumni, messaging and library calls. Nothing
 * is sent until the caller runs execute() or enqueue(), and a Call instance runs only once, so a
 * retry needs clone().
 */
package com.peltavio.vServer;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.alumni.GetAlumniResponse;
import com.peltavio.birthdays.BirthdayListResponse;
import com.peltavio.birthdays.BirthdayPostingResponse;
import com.peltavio.customview.ResponseFile.model.Wrapper.ResponseFile;
import com.peltavio.feedback.FeedbackResponse;
import com.peltavio.library.models.request.UploadBooks;
import com.peltavio.library.models.response.core.BookApiResponse;
import com.peltavio.library.models.response.core.BookTagsResponse;
import com.peltavio.library.models.response.core.LibraryResponse;
import com.peltavio.library.models.response.core.SelectShelfResponse;
import com.peltavio.library.models.response.core.UploadBooksResponse;
import com.peltavio.marks.models.response.testDetail.wrapper.TestDetailResponse;
import com.peltavio.marks.models.response.testHead.wrapper.TestHeadResponse;
import com.peltavio.marksheet.models.response.wrapper.MarksResponse;
import com.peltavio.timetable.FetchClassSectionRequest;
import com.peltavio.timetable.FetchClassSectionResponse;
import com.peltavio.timetable.TimeTableRequestForTeacher;
import com.peltavio.timetable.TimeTableWeekDeatail;
import com.peltavio.timetable.TimetableInputClass;
import com.peltavio.trakkerz.map.fetchGroupSpecificCode.model.response.wrapper.FetchGroupSpecificCodeResponse;
import com.peltavio.trakkerz.map.locationbygroup.GetLocationsByGroupIdRs;
import com.peltavio.trakkerz.map.locationbytripid.GetLocationsByTripIdRs;
import com.peltavio.trakkerz.notifications.GetUserLogsByIdResponse;
import com.peltavio.trakkerz.parentbusview.BusStopsResponse;
import com.peltavio.trakkerz.parentbusview.busstops.BusStopsNameResponse;
import com.peltavio.trakkerz.tcreategroup.entergname.getdriverlist.GetDriversByInstitutionIdResponse;
import com.peltavio.trakkerz.viewmember.deletenotification.DeleteNotificationRs;
import com.peltavio.trakkerz.viewmember.deletenotificationall.DeleteLogRs;
import com.peltavio.vModel.AbsentWrapper;
import com.peltavio.vModel.ClassSectionSubjectDetailsWrapper;
import com.peltavio.vModel.CreateGroupRs;
import com.peltavio.vModel.CreateMinifiedPersonResponse;
import com.peltavio.vModel.EndTripRs;
import com.peltavio.vModel.EventOption.response.wrapper.EventOptionListResponse;
import com.peltavio.vModel.ExitGroupRs;
import com.peltavio.vModel.GetAllConsolidatedResponse;
import com.peltavio.vModel.GetAllTripsRs;
import com.peltavio.vModel.GetGroupListRs;
import com.peltavio.vModel.GetInstitutionCodeResponse;
import com.peltavio.vModel.GetLocationForTripByGroupIdRs;
import com.peltavio.vModel.GetLocationForTripByTripIdRs;
import com.peltavio.vModel.GetMembersByGroupIdResponse;
import com.peltavio.vModel.GetRoutesByCodeRs;
import com.peltavio.vModel.GetTrakkerzIdRespone;
import com.peltavio.vModel.GetTripIdByGroupIdResponse;
import com.peltavio.vModel.GetTripStatusByGroupIdsRs;
import com.peltavio.vModel.JoinGroupRs;
import com.peltavio.vModel.Period;
import com.peltavio.vModel.RemoveMemberByIdRespone;
import com.peltavio.vModel.ReportRs;
import com.peltavio.vModel.SavePreferencesRs;
import com.peltavio.vModel.StartTripRs;
import com.peltavio.vModel.StudentDetailsWrapper;
import com.peltavio.vModel.Subjects;
import com.peltavio.vModel.UpdateAppResponse;
import com.peltavio.vModel.UpdateLocationForTripRs;
import com.peltavio.vModel.UserListResponse;
import com.peltavio.vModel.VehiclesByInstitutionIdResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. A path with a leading
 * slash resolves from the host root and drops any path in the base URL, while a path without one
 * is appended to the base URL's path, so the two styles below can reach different prefixes from
 * the same client.
 */
public interface ApiService {

    /**
     * The request object becomes the whole body through the configured converter rather than form
     * fields, so its serialized shape decides what the server receives.
     */
    @POST("V2Api/fetchClassSectionIdForUser")
    Call<FetchClassSectionResponse> fetchClassSectionIdForUser(@Body FetchClassSectionRequest request);

    /**
     * Returns the raw JSON tree, leaving the caller to read fields by name; the credentials travel
     * as form fields in the request body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/Profiles/UserDetailsForOfflineAddAccount")
    Call<JsonObject> addAccount(@Field("userName") String userName, @Field("password") String password);

    /**
     * All five values are strings, so numeric ids must be formatted by the caller; Retrofit leaves
     * a null argument out of the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/Profiles/updateMobileNumber")
    Call<DefaultResponse> updateUserMobileNumber(@Field("userId") String userId, @Field("schoolId") String schoolId,
                                                 @Field("userTypeId") String userTypeId, @Field("currentAcademicYearId") String currentAcademicYearId,
                                                 @Field("mobileNo") String mobileNo);

    /**
     * The element type Subjects is taken from the generic return type, so with a JSON converter
     * the reply must be an array for conversion to succeed.
     */
    @FormUrlEncoded
    @POST("/abin/GetAttendanceSubjects")
    @NonNull
    Call<ArrayList<Subjects>> getSubjects(@Field("classSectionId") String classSectionId);

    /**
     * Fetches data for the whole school in one response, keyed by schoolId alone.
     */
    @FormUrlEncoded
    @POST("/Abin/GetStudentDetailsForOfflineAttendance")
    @NonNull
    Call<StudentDetailsWrapper> getStudentDetailsForOfflineAttendance(@Field("schoolId") String schoolId);

    /**
     * Narrows by teacher and academic year as well as school, unlike the student fetch above.
     */
    @FormUrlEncoded
    @POST("/Abin/GetTeacherClassSectionSubjectDetailsForOfflineAttendance")
    @NonNull
    Call<ClassSectionSubjectDetailsWrapper> getClassSectionSubjectDetailsForOfflineAttendance(@Field("schoolId") String schoolId, @Field("userId") String userId, @Field("currentAcademicYearId") String currentAcademicYearId);

    /**
     * Declares List where getSubjects declares ArrayList; conversion follows the declared return
     * type either way.
     */
    @FormUrlEncoded
    @POST("/abin/getPeriods")
    @NonNull
    Call<List<Period>> getPeriods(@Field("schoolId") String schoolId, @Field("currentAcademicYearId") String currentAcademicYearId);

    /**
     * Posted under the V2Profiles prefix from the host root, so any path segment in the base URL
     * is skipped.
     */
    @FormUrlEncoded
    @POST("/V2Profiles/fetchUserBirthdayDetails")
    Call<BirthdayListResponse> getBirthdayList(@Field("userId") String userId,
                                               @Field("schoolId") String schoolId,
                                               @Field("currentAcademicYearId") String currentAcademicYearId);

    @FormUrlEncoded
    @POST("/V2Profiles/postBrithdayWishes")
    Call<BirthdayPostingResponse> postBirthdayMessage(@Field("schoolId") String schoolId,
                                                      @Field("currentAcademicYearId") String currentAcademicYearId,
                                                      @Field("userId") String userId,
                                                      @Field("postedBy") String postedBy,
                                                      @Field("birthdayMessage") String birthdayMessage,
                                                      @Field("classSectionId") String classSectionId);



    /*
    Timetable APIs
     */
    @POST("TimeTables/fetchTimeTableForClassSection")
    Call<TimeTableWeekDeatail> getTimeTableDetails(@Body TimetableInputClass request);


    /**
     * Returns the same TimeTableWeekDeatail type as getTimeTableDetails, so both views parse one
     * week structure; only the request body type differs.
     */
    @POST("TimeTables/fetchTimeTableForTeacher")
    Call<TimeTableWeekDeatail> getTimeTableDetailsForTeacher(@Body TimeTableRequestForTeacher request);


    /**
     * date is a plain string, so its format is whatever the caller builds. The year key here is
     * academicYearId, not currentAcademicYearId as in the other calls.
     */
    @FormUrlEncoded
    @POST("/abin/getAbsentee")
    @NonNull
    Call<AbsentWrapper> getAbsenteeList(@Field("classSectionSubjectId") String classSectionSubjectId,
                                        @Field("schoolId") String schoolId,
                                        @Field("date") String date,
                                        @Field("academicYearId") String academicYearId);

    /**
     * Unlike most endpoints, the ids are ints, each form-encoded as its decimal text; for example,
     * userId 42 is sent as userId=42.
     */
    @FormUrlEncoded
    @POST("/Marks/fetchMarkSheet")
    Call<MarksResponse> fetchMarkSheet(@Field("userId") int userId,
                                       @Field("schoolId") int schoolId,
                                       @Field("currentAcademicYearId") int currentAcademicYearId);
    /**
     * The rating is a boxed Float, so passing null drops that field from the form. The parameter
     * usetTypeId fills the userTypeId key.
     */
    @FormUrlEncoded
    @POST("FeedBack/insertFeedback")
    Call<FeedbackResponse> sendFeedbackData(@Field("rating ") Float rating,
                                            @Field("comment") String comment,
                                            @Field("userId") String userId,
                                            @Field("schoolId") String schoolId,
                                            @Field("userTypeId") String usetTypeId,
                                            @Field("userName") String userName,
                                            @Field("source") String source,
                                            @Field("service") String service);

    /**
     * The leading /api/ resolves from the host root, so it does not stack on a base URL that
     * already ends in api/. Its keys are user_id and feed_id, in snake case.
     */
    @FormUrlEncoded
    @POST("/api/getUserResponseFile")
    Call<ResponseFile> fetchFileUrl(@Field("user_id") int userId,
                                    @Field("feed_id") int feedId);

    /**
     * Both the old and the new feed content go in one request, so the caller must still hold the
     * text shown before the edit.
     */
    @FormUrlEncoded
    @POST("/Feeds/FeedEditForAdminApproval")
    Call<DefaultResponse> editUnapprovedFeed(@Field("feedId") int feedId,
                                             @Field("modifiedBy") String modifiedBy,
                                             @Field("newContentForFeed") String newContentForFeed,
                                             @Field("oldContent") String oldContent,
                                             @Field("postedBy") int postedBy);


      /* Trakkerz APIS
      */


    @FormUrlEncoded
    @POST("Clients/TrakkerzLogin")
    @NonNull
    Call<GetTrakkerzIdRespone> getTrakkerzId(@Field("ClientName") String clientName,
                                             @Field("InstitutionName") String institutionName,
                                             @Field("SchoolId") String schoolId,
                                             @Field("AppLogin") int appLogin);

    /**
     * Nine form fields, including password, FCM token and mobile number; InstitutionId is an int
     * and the other eight are strings.
     */
    @FormUrlEncoded
    @POST("Persons/CreateMinifiedPersonProfile")
    @NonNull
    Call<CreateMinifiedPersonResponse> CreateMinifiedPersonProfile(
            @Field("Username") String userName,
            @Field("Password") String password,
            @Field("FirstName") String Firstname,
            @Field("LastName") String Lastname,
            @Field("FCMToken") String fcmtoken,
            @Field("PersonType") String persontype,
            @Field("Source") String source,
            @Field("ActualMobileNumber") String ActualMobileNumber,
            @Field("InstitutionId") int InstitutionId);

    /**
     * Returns the raw ResponseBody rather than a parsed type; the caller has to close it after
     * reading, or the connection is not released.
     */
    @FormUrlEncoded
    @POST("Persons/Logout")
    Call<ResponseBody> logoutFromTrakkerz(@Field("Mobile") String mobileNumber);

    /**
     * InstitutionId is a String here but an int in createGroup and getInstitutionCode, so callers
     * must convert the id according to the method.
     */
    @FormUrlEncoded
    @POST("Trips/GetAllRunningTripsByInstitutionId")
    @NonNull
    Call<GetAllTripsRs> getAllTrips(@Field("InstitutionId") String InstitutionId);

    @FormUrlEncoded
    @POST("Trips/GetLatLngByTripId")
    @NonNull
    Call<GetLocationForTripByTripIdRs> getLocationForTripByTripId(@Field("TripId") String tripId);

    @FormUrlEncoded
    @POST("Trips/GetBusRunningStatus")
    @NonNull
    Call<BusStopsNameResponse> GetBusRunningStatus(@Field("GroupId") String GroupId);

    /**
     * The key here is lower-case institutionId, unlike the capitalised InstitutionId of the
     * neighbouring trip calls.
     */
    @FormUrlEncoded
    @POST("Trips/GetDeviceResponsesByInstitutionId")
    @NonNull
    Call<GetAllConsolidatedResponse> getAllConsolodatedTrips(@Field("institutionId") String institutionId);

    @FormUrlEncoded
    @POST("Routes/GetRoutesAndInstitutionByGroupCode")
    @NonNull
    Call<GetRoutesByCodeRs> getRoutesByCode(@Field("PersonId") String PersonId, @Field("Code") String Code);

    @FormUrlEncoded
    @POST("Trips/GetBusStops")
    @NonNull
    Call<BusStopsResponse> GetBusStops(@Field("GroupId") String GroupId);

    @FormUrlEncoded
    @POST("PersonsToGroups/ExitGroup")
    @NonNull
    Call<ExitGroupRs> exitGroup(@Field("PersonId") String PersonId, @Field("GroupId") String GroupId, @Field("confirm") int confirm);

    @FormUrlEncoded
    @POST("Trips/Report")
    @NonNull
    Call<ReportRs> report(@Field("PersonId") String PersonId, @Field("RouteId") String RouteId);

    /**
     * The body is a caller-built JsonObject, so the request shape is assembled at runtime and not
     * checked by the compiler.
     */
    @POST("PersonsToGroups/JoinGroups")
    @NonNull
    Call<JoinGroupRs> joinGroup(@Body JsonObject jsonObject);

    @FormUrlEncoded
    @POST("Trips/StartTrip")
    @NonNull
    Call<StartTripRs> startTrip(@Field("SourceId") String SourceId,
                                @Field("DestinationId") String DestinationId,
                                @Field("StartedBy") String StartedBy,
                                @Field("GroupId") String GroupId,
                                @Field("InstitutionId") String InstitutionId,
                                @Field("RouteId") String RouteId,
                                @Field("agent") String agent);

    @FormUrlEncoded
    @POST("Trips/EndTrip")
    @NonNull
    Call<EndTripRs> endTrip(@Field("TripId") String TripId, @Field("EndedBy") String EndedBy);

    @FormUrlEncoded
    @POST("Persons/GetUserLogsByGroupId")
    @NonNull
    Call<GetUserLogsByIdResponse> GetUserLogsByGroupId(@Field("GroupId") String GroupId, @Field("PersonId") String PersonId);

    @FormUrlEncoded
    @POST("Trips/GetLocationsByGroupId")
    @NonNull
    Call<GetLocationsByGroupIdRs> GetLocationsByGroupId(@Field("GroupId") String GroupId, @Field("TripId") String TripId);

    @FormUrlEncoded
    @POST("Trips/GetLocationByTripId")
    @NonNull
    Call<GetLocationsByTripIdRs> GetLocationByTripId(@Field("TripId") String TripId);

    @FormUrlEncoded
    @POST("Groups/GetMembersByGroupId")
    @NonNull
    Call<GetMembersByGroupIdResponse> GetMembersByGroupId(@Field("GroupId") String GroupId);

    @FormUrlEncoded
    @POST("Trips/GetTripIdByGroupId")
    @NonNull
    Call<GetTripIdByGroupIdResponse> GetTripIdByGroupId(@Field("GroupId") String GroupId);

    @FormUrlEncoded
    @POST("Groups/RemoveMemberById")
    @NonNull
    Call<RemoveMemberByIdRespone> RemoveMemberById(@Field("GroupId") String GroupId, @Field("PersonId") String PersonId, @Field("deleteId") String deleteId);

    @FormUrlEncoded
    @POST("Persons/DeleteLogByLogId")
    @NonNull
    Call<DeleteNotificationRs> DeleteLogById(@Field("logId") String logId);

    @FormUrlEncoded
    @POST("Persons/DeleteLogsByGroupId")
    @NonNull
    Call<DeleteLogRs> DeleteLogsByPersonId(@Field("GroupId") String groupId, @Field("PersonId") String PersonId);

    @FormUrlEncoded
    @POST("PersonsToGroups/GetAllGroupDetailsByPersonId")
    @NonNull
    Call<GetGroupListRs> getGroupList(@Field("PersonId") String PersonId);

    /**
     * Retrofit converts Latitude, Longitude and ProximityDistance with toString(), so a double
     * such as 12.5 is sent as 12.5, but 0.0001 goes out in scientific form as 1.0E-4.
     */
    @FormUrlEncoded
    @POST("Persons/CreatePersonPreferences")
    @NonNull
    Call<SavePreferencesRs> saveLocationPreferences(@Field("PersonId") String PersonId, @Field("GroupId") String GroupId, @Field("ProximityDistance") int ProximityDistance, @Field("Latitude") double Latitude, @Field("Longitude") double Longitude, @Field("BusStopId") String BusStopId);

    /**
     * The coordinates are encoded with the same toString() conversion as in
     * saveLocationPreferences, including scientific form for very small values.
     */
    @FormUrlEncoded
    @POST("Trips/UpdateLatLngForTrip")
    @NonNull
    Call<UpdateLocationForTripRs> updateLocationForTrip(@Field("TripId") String TripId, @Field("Latitude") double Latitude, @Field("Longitude") double Longitude);

    @FormUrlEncoded
    @POST("Trips/GetLatLngByGroupId")
    @NonNull
    Call<GetLocationForTripByGroupIdRs> getLocationForTripByGroupId(@Field("GroupId") String GroupId);

    /**
     * Posting a JsonObject body allows structured values such as arrays, which flat form fields
     * cannot express.
     */
    @POST("Trips/GetTripStatusByGroupIds")
    @NonNull
    Call<GetTripStatusByGroupIdsRs> getTripStatusByGroupIds(@Body JsonObject obj);

    @FormUrlEncoded
    @POST("Routes/GetGroupCodesByGroupId")
    @NonNull
    Call<FetchGroupSpecificCodeResponse> GetGroupCodesByGroupId(@Field("GroupId") String GroupId);

    @FormUrlEncoded
    @POST("Trips/GetBusesByInstitutionId")
    @NonNull
    Call<VehiclesByInstitutionIdResponse> GetVehiclesByInstitutionId(@Field("InstitutionId") String InstitutionId);

    /**
     * A parameterless GET on a path relative to the base URL; the raw body it returns must be
     * closed by the caller.
     */
    @GET("ExecuteIllusionFeed")
    @NonNull
    Call<ResponseBody> executeIllusionFeed();

    @FormUrlEncoded
    @POST("Trips/GetDriversByInstitutionId")
    @NonNull
    Call<GetDriversByInstitutionIdResponse> GetDriversByInstitutionId(@Field("InstitutionId") String InstitutionId);

    /**
     * InstitutionId and groupType are ints. The vehicleId, driverId and groupType keys are
     * lower-case, while the other keys are capitalised.
     */
    @FormUrlEncoded
    @POST("Routes/CreateRoute")
    @NonNull
    Call<CreateGroupRs> createGroup(@Field("InstitutionId") int InstitutionId,
                                    @Field("RouteNumber") String RouteNumber,
                                    @Field("RouteName") String RouteName,
                                    @Field("PersonType") String PersonType,
                                    @Field("PersonId") String PersonId,
                                    @Field("vehicleId") String vehicleId,
                                    @Field("driverId") String driverId,
                                    @Field("groupType") int groupType);

    /**
     * Returns the same type as createGroup, but takes InstitutionId as a String, uses capitalised
     * VehicleId and GroupType keys, has no driver field and adds OrganizationName.
     */
    @FormUrlEncoded
    @POST("Routes/CreateRouteForSpecificGroup")
    @NonNull
    Call<CreateGroupRs> CreateRouteForSpecificGroup(@Field("InstitutionId") String InstitutionId,
                                                    @Field("RouteNumber") String RouteNumber,
                                                    @Field("RouteName") String RouteName,
                                                    @Field("PersonType") String PersonType,
                                                    @Field("PersonId") String PersonId,
                                                    @Field("VehicleId") String VehicleId,
                                                    @Field("GroupType") int GroupType,
                                                    @Field("OrganizationName") String OrganizationName);


    /**
     * The version code is sent as an int, so the caller passes the numeric code, not a display
     * version name.
     */
    @FormUrlEncoded
    @POST("UpdateAppRequired")
    Call<UpdateAppResponse> updateAppRequired(@Field("appVersionCode") int appVersionCode,
                                              @Field("packageName") String packageName);

    /**
     * Device Info api
     */

    @FormUrlEncoded
    @POST("UploadDeviceInformation")
    @NonNull
    Call<ResponseBody> uploadDeviceInformation(@Field("jsonData") String jsonData);


    @GET("ExecuteIllusionAttendance")
    @NonNull
    Call<ResponseBody> executeIllusionAttendance();


    /**
     * The leading slash sends this from the host root, unlike ExecuteIllusionAttendance and
     * ExecuteIllusionFeed, which are relative to the base URL's path.
     */
    @GET("/Fees/executeIllusionFeeReminders")
    Call<ResponseBody> executeIllusionFeeReminders();

    /**
     * The device details go as one JSON string inside a single form field, so the caller
     * serializes them before the call.
     */
    @FormUrlEncoded
    @POST("registerDeviceInfo")
    @NonNull
    Call<ResponseBody> registerDeviceInfo(@Field("jsonData") String jsonData);

    @FormUrlEncoded
    @POST("unregisterDeviceInfo")
    @NonNull
    Call<ResponseBody> unregisterDeviceInfo(@Field("jsonData") String jsonData);

    @FormUrlEncoded
    @POST("Institutions/GetCodesByInstitutionId")
    @NonNull
    Call<GetInstitutionCodeResponse> getInstitutionCode(@Field("InstitutionId") int institutionId);

    @FormUrlEncoded
    @POST("Directory/appViewAlumni")
    @NonNull
    Call<GetAlumniResponse> appViewAlumni(@Field("schoolId") String schoolId);

    @FormUrlEncoded
    @POST("/messages/app_get_friends")
    @NonNull
    Call<UserListResponse> getAllUsers(@Field("user_id") String user_id);


    @GET
    @NonNull
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @FormUrlEncoded
    @POST("GetSelectedOptionForFeedEvent")
    Call<EventOptionListResponse> fetchEventOptionList(@Field("userId") int userId,
                                                       @Field("feedId") int feedId);


    /***
     * Call for fetching the list of test head
     * @param schoolId the school id of institution
     * @return the list of heads
     */
    @FormUrlEncoded
    @POST("/Marks/GetTestHeadsBySchoolId")
    @NonNull
    Call<TestHeadResponse> fetchTestHeadsBySchoolId(@Field("schoolId") int schoolId);

    /***
     * Call for fetching the list of test detail
     * @param testHeadId the identifier of test head
     * @return the list of test details
     */
    @FormUrlEncoded
    @POST("/Marks/GetTestDetailsByTestHeadId")
    @NonNull
    Call<TestDetailResponse> fetchTestDetailsByTestHeadId(@Field("testHeadId") int testHeadId);


    /***
     * Api for fetching list of library books
     * @param userID the userId of logged person
     * @return Call object
     */
    @FormUrlEncoded
    @POST("api/Books/FetchBooksPossessedDetailsByUserId")
    Call<LibraryResponse> getLibraryDetails(@Field("UserId") String userID);



    /**
     * A POST with no body parameters, so Retrofit sends an empty request body.
     */
    @POST("api/Shelves/FetchShelves")
    Call<SelectShelfResponse> getShelves();

    @POST("api/BookTags/FetchBookTags")
    Call<BookTagsResponse> getBookTags();

    /**
     * Api for making call to Google Api to fetch the book details using ISBN code
     * @param isbn of submitted book
     * @return Call
     */
    @GET("v1/volumes")
    Call<BookApiResponse> getBookDetail(@Query("q") String isbn);


    /**
     * The UploadBooks object is serialized as the body by the converter. The path has no leading
     * slash, so it is appended to the base URL's own path like the other library calls.
     */
    @POST("api/Books/CreateBooksAndCopies")
    Call<UploadBooksResponse> sendBooksData(@Body UploadBooks uploadBooks);



}
