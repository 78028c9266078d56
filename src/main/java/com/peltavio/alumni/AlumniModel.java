/*
 * Holds one alumnus as parsed from JSON. Each @SerializedName fixes the JSON key, so keys such as
 * mobile_no and profile_photo map whatever the Java names are. All eight fields carry @Expose, so
 * none is dropped when Gson skips unexposed fields. There are only getters, and Serializable lets
 * an instance travel in a Bundle or an Intent.
 */
package com.peltavio.alumni;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One former student of the school, as "Directory/appViewAlumni" lists it.
 */
public class AlumniModel implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("batch")
    @Expose
    private String batch;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("profile_photo")
    @Expose
    private String profile_photo;

    public String getName() {
        return name;
    }

    public String getBatch() {
        return batch;
    }

    public String getCompany() {
        return company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getAddress() {
        return address;
    }

    public String getProfile_photo() {
        return profile_photo;
    }
}
