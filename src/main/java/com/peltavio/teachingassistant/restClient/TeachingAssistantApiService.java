/*
 * Declares the two POST endpoints of the teaching-assistant service for Retrofit. Each sends its
 * request object as the body and returns a Call that does nothing until the caller runs execute or
 * enqueue.
 */
package com.peltavio.teachingassistant.restClient;

import android.support.annotation.NonNull;

import com.peltavio.teachingassistant.models.request.SelectionRequest;
import com.peltavio.teachingassistant.models.request.VideoListRequest;
import com.peltavio.teachingassistant.models.response.wrapper.SelectionScreenResponse;
import com.peltavio.teachingassistant.models.response.wrapper.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TeachingAssistantApiService {

    /**
     * Both paths are resolved against the base URL that TeachingAssistantRestClient gives
     * Retrofit.
     */
    @NonNull
    @POST ("Vawme/fetchTags")
    Call<SelectionScreenResponse> getSelectionData(@Body SelectionRequest selectionRequest);

    @NonNull
    @POST ("Vawme/fetchAllContentForTags")
    Call<VideoListResponse>getVideoList(@Body VideoListRequest videoListRequest);


}
