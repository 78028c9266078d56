package com.peltavio.vModel;

/**
 * Running trips of an institution. The reply has the shape of GetAllConsolidatedResponse: IsOk,
 * Message and the trips in "ResponseObject".
 */
public class GetAllTripsRs extends GetAllConsolidatedResponse {

    public boolean getIsOk() {
        return isOk();
    }
}
