/*
 * Describes one group membership inside the GroupList of CreateMinifiedPersonModel. It holds the
 * institution, group, person and route ids plus the group name and person type, all as strings.
 * The accessors only read and write the fields.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentGroupModel {

    /**
     * Ids are strings here, so matching them against GetInstitutionCodeModel, whose institutionId
     * is an int, needs a conversion.
     */
    @SerializedName("InstitutionId")
    @Expose
    private String InstitutionId;
    @SerializedName("GroupId")
    @Expose
    private String GroupId;
    @SerializedName("PersonId")
    @Expose
    private String PersonId;
    @SerializedName("RouteId")
    @Expose
    private String RouteId;
    @SerializedName("GroupName")
    @Expose
    private String GroupName;
    /**
     * PersonType also appears on CreateMinifiedPersonModel and Route. Here it belongs to the
     * membership entry, and nothing in this class keeps those copies in step.
     */
    @SerializedName("PersonType")
    @Expose
    private String PersonType;

    public String getInstitutionId() {
        return InstitutionId;
    }

    public void setInstitutionId(String institutionId) {
        InstitutionId = institutionId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getRouteId() {
        return RouteId;
    }

    public void setRouteId(String routeId) {
        RouteId = routeId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getPersonType() {
        return PersonType;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }
}
