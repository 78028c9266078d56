/*
 * Serializable Gson envelope that pairs the server's isOk flag with the class-section-subject
 * details list read from responseObject.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClassSectionSubjectDetailsWrapper implements Serializable {
    @SerializedName("isOk")
    @Expose
    boolean isOk;
    @SerializedName("responseObject")
    @Expose
    List<ClassSectionSubjectDetails> classSectionSubjectDetailsList;

    /**
     * Gson can use this no-argument constructor to create instances before filling the fields.
     */
    public ClassSectionSubjectDetailsWrapper() {
    }


    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public List<ClassSectionSubjectDetails> getClassSectionSubjectDetailsList() {
        return classSectionSubjectDetailsList;
    }

    public void setClassSectionSubjectDetailsList(List<ClassSectionSubjectDetails> classSectionSubjectDetailsList) {
        this.classSectionSubjectDetailsList = classSectionSubjectDetailsList;
    }
}
