/*
 * Gathers the academic year, enquiry and school ids together with one UserDetailsData per filled
 * element. It has only setters because it is filled and then serialized.
 */
package com.peltavio.admissionEnquiry.models.request.wrapper;

import com.peltavio.admissionEnquiry.models.request.core.UserDetailsData;

import java.util.List;

/**
 * JSON body of a filled enquiry form.
 */
public class SubmitUserDetailsRequest {
    /**
     * The int ids default to 0, so an id whose setter is never called goes out as 0.
     */
    private int academicYearId;
    private int enquiryId;
    private int schoolId;
    private List<UserDetailsData> elements;

    public void setAcademicYearId(int academicYearId) {
        this.academicYearId = academicYearId;
    }

    public void setEnquiryId(int enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setElements(List<UserDetailsData> elements) {
        this.elements = elements;
    }
}
