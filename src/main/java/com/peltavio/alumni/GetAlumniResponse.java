/*
 * Gson model for the alumni list response, where "isOk" maps to the success flag and
 * "responseObject" to the list of AlumniModel. ViewAlumniInteractorImpl reads the list only when
 * the flag is true.
 */
package com.peltavio.alumni;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAlumniResponse {
    @Expose
    @SerializedName("isOk")
    private boolean IsOk;
    @Expose
    @SerializedName("responseObject")
    private List<AlumniModel> gettAlumni;

    public boolean isOk() {
        return IsOk;
    }

    public void setOk(boolean ok) {
        IsOk = ok;
    }

    public List<AlumniModel> getGettAlumni() {
        return gettAlumni;
    }

    public void setGettAlumni(List<AlumniModel> gettAlumni) {
        this.gettAlumni = gettAlumni;
    }

}
