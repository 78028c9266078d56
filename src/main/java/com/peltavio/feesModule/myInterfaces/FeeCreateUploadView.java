/*
 * Lets a screen show progress while a fee is created, then receive either the parsed reply or an
 * error message.
 */
package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;

/**
 * Screen side of creating a fee.
 */
public interface FeeCreateUploadView {
    void showProgress();

    void hideProgress();

    void onFeeCreateUploadError(String message);

    void onFeeCreateUploadSuccess(FeeCreateUploadResponse response);
}
