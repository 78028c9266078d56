package com.peltavio.admissionEnquiry.models.request.wrapper;

/**
 * JSON body that checks an enquiry code for a mobile number.
 */
public class ValidateCodeRequest {
    private String code;
    private String device;
    private String mobile;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
