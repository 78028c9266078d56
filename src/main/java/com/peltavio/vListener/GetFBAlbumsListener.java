/*
 * Callback for an albums request: the data response on success, or a failure.
 */
package com.peltavio.vListener;

import com.peltavio.vModel.FBDataResponse;

public interface GetFBAlbumsListener {
         void getFBAlbumsSuccess(FBDataResponse fbDataResponse);
         void getFBAlbumsFailure();

}
