/*
 * Holds one person record exchanged as JSON through Gson and carried as the ResponseObject of
 * CreateMinifiedPersonResponse. Each field is bound to its JSON key by @SerializedName, not by its
 * Java name. The record holds numeric settings as ints, the person's group memberships as a list
 * of ParentGroupModel, and everything else as strings. Getters and setters only read and write
 * fields, with no checks, conversions or derived values, so callers see each value exactly as it
 * was parsed or set.
 */
package com.peltavio.vModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateMinifiedPersonModel {

    /**
     * Gson matches JSON keys case-sensitively. A key missing from the payload leaves an int field
     * at 0, so callers cannot tell an absent flag from an explicit 0.
     */
    @Expose
    @SerializedName("CallAdmin")
    private int callAdmin;
    @SerializedName("CallDriver")
    @Expose
    private int callDriver;
    @SerializedName("MessageDriver")
    @Expose
    private int messageDriver;
    /**
     * The JSON key is GroupList although the field and accessors say parentGroupList. The Java
     * side can be renamed, but the key string must stay. When the key is absent the list stays
     * null.
     */
    @SerializedName("GroupList")
    @Expose
    private List<ParentGroupModel> parentGroupList;
    @SerializedName("SetProximityDistance")
    @Expose
    private int setProximityDistance;
    @SerializedName("SubscribeBusStops")
    @Expose
    private int subscribeBusStops;
    @SerializedName("ViewMaps")
    @Expose
    private int viewMaps;
    @SerializedName("ViewMembers")
    @Expose
    private int viewMembers;
    /**
     * Unlike most keys here, driverCode and parentCode start lowercase. The key strings must keep
     * that exact case or Gson will not bind them.
     */
    @SerializedName("driverCode")
    @Expose
    private String DriverCode;

    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("Gender")
    @Expose
    private String Gender;
    /**
     * Id, OpenTrip, RequirePasswordChange and DOB are kept as strings, so any parsing into
     * numbers, booleans or dates is left to callers.
     */
    @SerializedName("Id")
    @Expose
    private String Id;

    @SerializedName("Initials")
    @Expose
    private String Initials;
    @SerializedName("LastName")
    @Expose
    private String LastName;
    @SerializedName("Mobile")
    @Expose
    private String Mobile;
    @SerializedName("OpenTrip")
    @Expose
    private String OpenTrip;
    @SerializedName("parentCode")
    @Expose
    private String ParentCode;

    @SerializedName("PersonPrefix")
    @Expose
    private String PersonPrefix;
    @SerializedName("PersonType")
    @Expose
    private String PersonType;
    @SerializedName("RequirePasswordChange")
    @Expose
    private String RequirePasswordChange;
    @SerializedName("MiddleName")
    @Expose
    private String MiddleName;
    @SerializedName("FirstName")
    @Expose
    private String FirstName;
    @SerializedName("DOB")
    @Expose
    private String DOB;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object. It is null when the payload had no GroupList.
     */
    public List<ParentGroupModel> getParentGroupList() {
        return parentGroupList;
    }

    public void setParentGroupList(List<ParentGroupModel> parentGroupList) {
        this.parentGroupList = parentGroupList;
    }

    public String getDriverCode() {
        return DriverCode;
    }

    /**
     * Because the field names start uppercase, these setters can assign without this.; a parameter
     * spelled exactly like its field needs this., as setDOB shows.
     */
    public void setDriverCode(String driverCode) {
        DriverCode = driverCode;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPersonType() {
        return PersonType;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }

    public String getPersonPrefix() {
        return PersonPrefix;
    }

    public void setPersonPrefix(String personPrefix) {
        PersonPrefix = personPrefix;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMiddleName() {
        return MiddleName;
    }

    public void setMiddleName(String middleName) {
        MiddleName = middleName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getInitials() {
        return Initials;
    }

    public void setInitials(String initials) {
        Initials = initials;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * The parameter has the same name as the field, so this. is required here. Without it the
     * assignment would only overwrite the parameter and the field would keep its old value.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getRequirePasswordChange() {
        return RequirePasswordChange;
    }

    public void setRequirePasswordChange(String requirePasswordChange) {
        RequirePasswordChange = requirePasswordChange;
    }

    public String getOpenTrip() {
        return OpenTrip;
    }

    public void setOpenTrip(String openTrip) {
        OpenTrip = openTrip;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * The int accessors pass the raw number through; nothing in this class gives particular values
     * such as 0 or 1 a meaning.
     */
    public int getViewMaps() {
        return viewMaps;
    }

    public void setViewMaps(int viewMaps) {
        this.viewMaps = viewMaps;
    }

    public int getCallDriver() {
        return callDriver;
    }

    public void setCallDriver(int callDriver) {
        this.callDriver = callDriver;
    }

    public int getMessageDriver() {
        return messageDriver;
    }

    public void setMessageDriver(int messageDriver) {
        this.messageDriver = messageDriver;
    }

    public int getCallAdmin() {
        return callAdmin;
    }

    public void setCallAdmin(int callAdmin) {
        this.callAdmin = callAdmin;
    }

    public int getViewMembers() {
        return viewMembers;
    }

    public void setViewMembers(int viewMembers) {
        this.viewMembers = viewMembers;
    }

    public int getSubscribeBusStops() {
        return subscribeBusStops;
    }

    public void setSubscribeBusStops(int subscribeBusStops) {
        this.subscribeBusStops = subscribeBusStops;
    }

    public int getSetProximityDistance() {
        return setProximityDistance;
    }

    /**
     * The doubled "set" in this name comes from the field itself being called
     * setProximityDistance; the JSON key is SetProximityDistance.
     */
    public void setSetProximityDistance(int setProximityDistance) {
        this.setProximityDistance = setProximityDistance;
    }
}
