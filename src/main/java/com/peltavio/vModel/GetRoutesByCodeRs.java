/*
 * Gson reads the three envelope keys into the fields, which only getters expose. When
 * "ResponseObject" is absent, routeList stays null, and a missing "IsOk" leaves the primitive at
 * false.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Routes that a group code opens; "ResponseObject" is the route list.
 */
public class GetRoutesByCodeRs {
    @SerializedName("ResponseObject")
    @Expose
    private List<Route> routeList;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("IsOk")
    @Expose
    private boolean IsOk;

    public List<Route> getRouteList() {
        return routeList;
    }

    public String getMessage() {
        return Message;
    }

    public boolean getIsOk() {
        return IsOk;
    }
}
