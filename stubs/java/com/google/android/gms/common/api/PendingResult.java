// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult): a result
// that the stand-in APIs have already worked out, handed to the callback when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
