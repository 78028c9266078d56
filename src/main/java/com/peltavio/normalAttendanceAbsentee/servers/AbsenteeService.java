/*
 * Declares the form-encoded POST that fetches absent students for one school, class and section on
 * a date, with Gson turning the reply into an AbsentStudentListResponse.
 */
package com.peltavio.normalAttendanceAbsentee.servers;

import com.peltavio.normalAttendanceAbsentee.models.AbsentStudentListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AbsenteeService {

    /**
     * The sectionId parameter is sent under the form key classSectionId.
     */
    @FormUrlEncoded
    @POST("/AttendanceReport/fetchAbsenteeListForNormalAttendance")
    Call<AbsentStudentListResponse> fetchAbsentStudentList(@Field("schoolId") int schoolId,
                                                           @Field("classId") int classId,
                                                           @Field("classSectionId") int sectionId,
                                                           @Field("date") String attendenceDate);
}
