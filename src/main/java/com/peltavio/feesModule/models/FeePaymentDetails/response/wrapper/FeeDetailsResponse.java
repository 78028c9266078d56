package com.peltavio.feesModule.models.FeePaymentDetails.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.FeePaymentDetails.response.core.FeeDetailsResponseDetails;

import java.io.Serializable;

/**
 * Gson maps this wrapper from the JSON key "Response", which holds one receipt object.
 */
public class FeeDetailsResponse implements Serializable {
    @SerializedName("Response")
    @Expose
    private FeeDetailsResponseDetails feeDetailsResponseDetails;

    public FeeDetailsResponseDetails getFeeDetailsResponseDetails() {
        return feeDetailsResponseDetails;
    }
}
