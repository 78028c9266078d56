/*
 * Requests a feed file's details for a user and feed through the shared REST client and turns the
 * reply into a call on the listener. The request is queued with enqueue, so fetchFile returns at
 * once and the outcome arrives later in the Retrofit callback.
 */
package com.peltavio.customview.ResponseFile.interactorImplementor;

import com.peltavio.customview.ResponseFile.interactor.ResponseFileInteractor;
import com.peltavio.customview.ResponseFile.listener.ResponseFileListener;
import com.peltavio.customview.ResponseFile.model.Wrapper.ResponseFile;
import com.peltavio.customview.ResponseFile.model.core.FeedFile;
import com.peltavio.vServer.PeltavioRestClient;

import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseFileInteractorImplementor implements ResponseFileInteractor {
    @Override
    public void fetchFile(int userId, int feedId, final ResponseFileListener fileListener) {

        Call<ResponseFile> call= PeltavioRestClient.getInstance().getApiService().fetchFileUrl(userId,feedId);
        call.enqueue(new Callback<ResponseFile>() {
            @Override
            public void onResponse(Call<ResponseFile> call, Response<ResponseFile> response) {

                if(response.isSuccessful()){
                    ResponseFile responseFile= response.body();
                    // isOk is text compared ignoring case, so "true" or "TRUE" succeed and any
                    // other value, such as "false", goes to onFetchFileFailure with a null
                    // message.
                    if(responseFile.getIsOk().equalsIgnoreCase("true")){
                        try {
                            FeedFile feedFile = responseFile.getFile();
                            // The returned file path is appended to a fixed library base URL; if
                            // reading the file or building the URL throws, the trace is printed
                            // and no listener method is called.
                            fileListener.onFetchFileSucces(new URL("https://institution.school-portal.example/eventfilelibrary/"
                                    + feedFile.getFileUrl()),feedFile.getFileName());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        fileListener.onFetchFileFailure(null);
                    }
                }else {
                    // A non-2xx HTTP status and a network failure in onFailure both report the
                    // same "error" text.
                    fileListener.onFetchFileError("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseFile> call, Throwable t) {
                fileListener.onFetchFileError("error");
            }
        });

    }
}
