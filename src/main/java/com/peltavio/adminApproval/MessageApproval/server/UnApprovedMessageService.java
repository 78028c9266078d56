/*
 * Declares, for Retrofit, three form-encoded POST endpoints: listing unapproved messages for a
 * user, school and academic year, approving one message for a set of recipients, and rejecting one
 * message. Each method returns a Call that the caller must execute or enqueue; response bodies are
 * turned into the model classes by the converter of the client that creates this interface.
 */
package com.peltavio.adminApproval.MessageApproval.server;

import com.peltavio.adminApproval.MessageApproval.models.DefaultResponse;
import com.peltavio.adminApproval.MessageApproval.models.UnApprovedMessageListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UnApprovedMessageService {

    @FormUrlEncoded
    @POST("/messages/unApprovedMessageList")
    Call<UnApprovedMessageListResponse> fetchUnapprovedMessageList(@Field("userId") String userId,
                                                                   @Field("schoolId") String schoolId,
                                                                   @Field("academicYearId") String academicYearId,
                                                                   @Field("lastMessageId") int lastMessageId
    );

    /**
     * The recipient ids travel as a single form field string, not as repeated fields.
     */
    @FormUrlEncoded
    @POST("/messages/approveMessage")
    Call<DefaultResponse> approveMessage(@Field("messageId") String messageId,
                                         @Field("userId") String userId,
                                         @Field("recipientIds") String recipientIds
    );

    /**
     * Rejecting sends only the message and user ids; no recipient ids are involved.
     */
    @FormUrlEncoded
    @POST("/messages/rejectMessage")
    Call<DefaultResponse> rejectMessage(@Field("messageId") String messageId,
                                        @Field("userId") String userId
    );


}
