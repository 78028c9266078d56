/*
 * Describes a route by its id, number and name, the institution it belongs to by id and name, and
 * a person type, all bound to capitalized JSON keys. The Java field names are lowercase, but
 * binding uses the annotated keys, so RouteId and InstitutionId arrive under the same keys as in
 * ParentGroupModel.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Route {
    /**
     * RouteId and InstitutionId are strings, as in ParentGroupModel, so ids from the two classes
     * can be compared with equals directly.
     */
    @SerializedName("RouteId")
    @Expose
    private String routeId;
    @SerializedName("PersonType")
    @Expose
    private String personType;
    @SerializedName("InstitutionId")
    @Expose
    private String institutionId;
    /**
     * RouteNumber is also a string, so sorting by it is textual and puts 10 before 9.
     */
    @SerializedName("RouteNumber")
    @Expose
    private String routeNumber;
    @SerializedName("InstitutionName")
    @Expose
    private String institutionName;
    @SerializedName("RouteName")
    @Expose
    private String routeName;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public void setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

}
