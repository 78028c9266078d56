/*
 * Serializable bean pairing an enquiry id string with a SchoolData object; it holds no logic, and
 * both fields are set and read only through their accessors.
 */
package com.peltavio.admissionEnquiry.models.response.core;

import java.io.Serializable;

public class DynamicFormDetails implements Serializable {
    private String enquiryId;
    private SchoolData school;

    public String getEnquiryId() {
        return enquiryId;
    }

    public void setEnquiryId(String enquiryId) {
        this.enquiryId = enquiryId;
    }

    public SchoolData getSchool() {
        return school;
    }

    public void setSchool(SchoolData school) {
        this.school = school;
    }

}
