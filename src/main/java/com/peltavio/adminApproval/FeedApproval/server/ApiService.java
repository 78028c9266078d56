/*
 * Declares the Retrofit endpoints for feed approval, each sent as a form-encoded POST. One pages
 * through unapproved feeds for a user, school and academic year, starting from a last feed id. The
 * other two approve or reject one feed, and the rejection also carries a reason.
 */
package com.peltavio.adminApproval.FeedApproval.server;

import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.adminApproval.FeedApproval.models.RetrofitDefaultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Returns an unsent Retrofit Call, so the caller must execute or enqueue it.
     */
    @FormUrlEncoded
    @POST("Feeds/unapprovedFeedListMobile")
    Call<FeedListResponse> fetchUnapprovedFeedList(@Field("user_id") String user_id, @Field("school_id") String schoolId, @Field("current_academic_year_id") String current_academic_year_id, @Field("last_feed_id") int lastFeedId);

    @FormUrlEncoded
    @POST("Feeds/approveFeedMobile")
    Call<RetrofitDefaultResponse> approvedFeed(@Field("user_id") int userId, @Field("feed_id") int feedId);

    @FormUrlEncoded
    @POST("Feeds/rejectFeedMobile")
    Call<RetrofitDefaultResponse> rejectFeed(@Field("user_id") long userId, @Field("feed_id") int feedId, @Field("reject_reason") String rejectReason);

}
