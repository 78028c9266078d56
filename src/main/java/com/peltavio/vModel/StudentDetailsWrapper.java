/*
 * Wraps a reply carrying a list of StudentDetails under responseObject, with an isOk flag. These
 * keys start lowercase, unlike the IsOk and ResponseObject keys of the other wrappers. Gson
 * matches keys by exact case, so the two payload shapes are not interchangeable.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StudentDetailsWrapper implements Serializable {

    @SerializedName("isOk")
    @Expose
    boolean isOk;

    @SerializedName("responseObject")
    @Expose
    List<StudentDetails> studentDetailsArrayList;


    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public List<StudentDetails> getStudentDetailsArrayList() {
        return studentDetailsArrayList;
    }

    public void setStudentDetailsArrayList(List<StudentDetails> studentDetailsArrayList) {
        this.studentDetailsArrayList = studentDetailsArrayList;
    }
}
