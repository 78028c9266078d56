package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.FeeCreateUpload.response.wrapper.FeeCreateUploadResponse;

/**
 * Exactly one of these two callbacks reports the result of a fee creation.
 */
public interface FeeCreateUploadListener {
    void onFeeCreateUploadError(String message);

    void onFeeCreateUploadSuccess(FeeCreateUploadResponse feeCreateUploadResponse);
}
