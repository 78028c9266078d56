/*
 * Top-level mark sheet response that Gson builds from the SchoolDetails, UserDetails and
 * MarkSheetDetails keys. The presenter's onSuccess passes it unchanged to the view.
 */
package com.peltavio.marksheet.models.response.intermediate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.marksheet.models.response.core.MarkSheetDetail;
import com.peltavio.marksheet.models.response.core.SchoolDetails;
import com.peltavio.marksheet.models.response.core.UserDetail;

import java.util.List;

public class FinalMarkSheet {

    @SerializedName("SchoolDetails")
    @Expose
    private SchoolDetails schoolDetails;

    /**
     * The field shares the name UserDetail with its type and fills from the JSON key UserDetails;
     * in the setter the bare name UserDetail refers to this field.
     */
    @SerializedName("UserDetails")
    @Expose
    private UserDetail UserDetail;

    @SerializedName("MarkSheetDetails")
    @Expose
    private List<MarkSheetDetail> markSheetDetails;

    public SchoolDetails getSchoolDetails() {
        return schoolDetails;
    }

    public void setSchoolDetails(SchoolDetails schoolDetails) {
        this.schoolDetails = schoolDetails;
    }

    public UserDetail getUserDetail() {
        return UserDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        UserDetail = userDetail;
    }

    public List<MarkSheetDetail> getMarkSheetDetails() {
        return markSheetDetails;
    }

    public void setMarkSheetDetails(List<MarkSheetDetail> markSheetDetails) {
        this.markSheetDetails = markSheetDetails;
    }
}
