package com.peltavio.admissionEnquiry.models.response.wrapper;

import com.peltavio.admissionEnquiry.models.response.core.DynamicFormDetails;

/**
 * Answer to a code check: on success, the form to fill.
 */
public class ValidateCodeResponse {
    private boolean isOk;
    private DynamicFormDetails responseObject;

    public boolean isOk() {
        return isOk;
    }

    public DynamicFormDetails getResponseObject() {
        return responseObject;
    }
}
