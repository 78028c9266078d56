/*
 * Declares the fees API endpoints as Retrofit calls. Every method is a form-url-encoded POST whose
 * parameters become form fields named by their @Field annotations. Each method returns a Call that
 * the caller must execute or enqueue, and the Gson converter set up in PayFeesClient turns the
 * reply body into the typed response model.
 */
package com.peltavio.feesModule.server;

import com.google.gson.JsonObject;
import com.peltavio.feesModule.models.ClassName.response.wrapper.FetchClassNamesResponse;
import com.peltavio.feesModule.models.DueFeesDetails.response.wrapper.AdminDueListResponse;
import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;
import com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper.FeeDetailsResponse;
import com.peltavio.feesModule.models.FeeReminder.response.FeeRemindResponse;
import com.peltavio.feesModule.models.PaidFeeDetails.response.wrapper.AdminPaidListResponse;
import com.peltavio.feesModule.models.SectionName.response.wrapper.FetchSectionNamesResponse;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.wrapper.StudentDueFeeDetailsResponse;
import com.peltavio.feesModule.models.UploadTemplatePayments.response.UploadTemplatePaymentsResponse;
import com.peltavio.feesModule.models.UploadTemplatePaymentsByAdmin.response.UploadTemplatePaymentsByAdminResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayFeesService {
    /**
     * Due dates and template ids are each sent as a single string, not as arrays.
     */
    @FormUrlEncoded
    @POST("/Fees/sendBulkReminders")
    Call<FeeRemindResponse> feeRemind(@Field("userId") int userId, @Field("dueDates") String dueDates, @Field("templateIds") String templateIds, @Field("schoolId") int schoolId, @Field("academicYearId") int academicYearId);

    @FormUrlEncoded
    @POST("/Fees/appGetClasses")
    Call<FetchClassNamesResponse> fetchClassNames(@Field("userId") int userId, @Field("schoolId") int schoolId, @Field("currentAcademicYearId") int currentAcademicYearId);

    /**
     * Fetches due-fee templates, and the reply maps onto the admin due list model.
     */
    @FormUrlEncoded
    @POST("/Fees/fetchTemplatesForApp")
    Call<AdminDueListResponse> fetchDueTemplates(@Field("schoolId") int schoolId, @Field("academicYearId") int academicYearId, @Field("userId") int userId, @Field("userTypeId") int userTypeId);

    /**
     * The ids here are longs, while month and academic year stay ints.
     */
    @FormUrlEncoded
    @POST("/Fees/fetchTemplateDetailsForParent")
    Call<FeeDetailsResponse> fetchFeeDetails(@Field("userId") long userId, @Field("schoolId") long schoolId, @Field("templateId") long templateId, @Field("studentId") long studentId, @Field("monthId") int monthId, @Field("academicYearId") int academicYearId);

    /**
     * Takes the same four fields as the due templates call, in the same order.
     */
    @FormUrlEncoded
    @POST("/Fees/appGetPaidTemplates")
    Call<AdminPaidListResponse> fetchPaidTemplates(@Field("schoolId") int schoolId, @Field("academicYearId") int academicYearId, @Field("userId") int userId, @Field("userTypeId") int userTypeId);

    /**
     * Uses currentAcademicYearId as the field name, as the class names call does.
     */
    @FormUrlEncoded
    @POST("/Fees/appGetSections")
    Call<FetchSectionNamesResponse> fetchSectionNames(@Field("userId") int userId, @Field("schoolId") int schoolId,@Field("currentAcademicYearId") int currentAcademicYearId, @Field("classId") int classId);

    /**
     * Unlike fetchFeeDetails, academicYearId is a long here and no student id is sent.
     */
    @FormUrlEncoded
    @POST("/Fees/fetchTemplateDetails")
    Call<StudentDueFeeDetailsResponse> fetchStudentFeeDetails(@Field("userId") long userId, @Field("schoolId") long schoolId, @Field("monthId") int monthId, @Field("templateId") long templateId, @Field("academicYearId") long academicYearId);

    /**
     * Creates an ad hoc fee; the amount is a whole number and the due value is sent as text.
     */
    @FormUrlEncoded
    @POST("/Fees/appAdhocFees")
    Call<FeeCreateUploadResponse> getFeeCreateUploadStatus(@Field("userId") int userId, @Field("schoolId")int schoolId,@Field("currentAcademicYearId") int currentAcademicYearId, @Field("name") String name, @Field("classId") int classId, @Field("classSectionId") int classSectionId,@Field("amount") int amount,@Field("due") String due);

    /**
     * Templates, amounts, due dates and months each go as one string field.
     */
    @FormUrlEncoded
    @POST("/Fees/uploadTemplatePayments")
    Call<UploadTemplatePaymentsResponse> uploadTemplatePayments(@Field("schoolId") long schoolId, @Field("templateIds") String templateIds,
                                                                @Field("amounts") String amounts, @Field("dueDates") String dueDates,
                                                                @Field("monthIds") String monthIds, @Field("userId") long userId);

    /**
     * Gson supplies no string converter for form fields, so Retrofit sends the JsonObject's
     * toString output, which is its JSON text, as the json field.
     */
    @FormUrlEncoded
    @POST("/Fees/uploadTemplatePaymentsByAdmin")
    Call<UploadTemplatePaymentsByAdminResponse> uploadTemplatePaymentsByAdmin(
            @Field("json") JsonObject jsonObject, @Field("userId") int userId,
            @Field("schoolId") int schoolId, @Field("academicYearId") int academicYearId);
}
