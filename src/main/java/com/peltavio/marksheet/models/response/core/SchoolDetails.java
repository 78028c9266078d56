package com.peltavio.marksheet.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The school printed on a mark sheet; the logo is a full URL.
 */
public class SchoolDetails {
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("SchoolLogo")
    @Expose
    private String schoolLogo;

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }
}
