/*
 * Data model for one test detail record, filled by Gson from the server's JSON; each field maps to
 * a snake_case key, so for example "test_head_id": 7 gives testHeadId 7.
 */
package com.peltavio.marks.models.response.testDetail.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestDetail {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("test_head_id")
    private int testHeadId;
    @Expose
    @SerializedName("class_section_subject_id")
    private int classSectionSubjectId;
    /**
     * Held as a double, so a fractional total such as 50.5 survives parsing, and an integer JSON
     * value like 100 reads as 100.0.
     */
    @Expose
    @SerializedName("full_marks")
    private double fullMarks;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The created and modified timestamps stay as raw strings; no date parsing happens in this
     * class.
     */
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("modified")
    private String modified;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTestHeadId() {
        return testHeadId;
    }

    public void setTestHeadId(int testHeadId) {
        this.testHeadId = testHeadId;
    }

    public int getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(int classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }

    public double getFullMarks() {
        return fullMarks;
    }

    public void setFullMarks(double fullMarks) {
        this.fullMarks = fullMarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
