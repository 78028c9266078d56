/*
 * Collects everything known about one user's profile: identity and login, school and class, family
 * and contact details, an address with both names and ids for state and country, health notes and
 * personal details, plus lists of groups, privileges and associated group numbers. Every field is
 * a plain value reached through accessors with no validation or conversion, and each is null until
 * set.
 */
package com.peltavio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The profile of a user as the profile and login replies give it; a copy carries the edited values
 * of a profile update (profile_edit_type "basic" or "contact").
 */
public class ProfileDetails implements Serializable {
    /**
     * Ids here, such as profileID, studentID, fatherID and schoolID, are strings, so compare them
     * with equals; an id needed as a number must be parsed by the caller.
     */
    private String profileID;
    private String profileName;
    private String profileType;
    private String userName;
    private String password;
    private String designation;
    private String userProfilePhoto;
    private String message;
    private String schoolID;
    private String schoolName;
    private String currentAcademicYear;
    private String studentID;
    private String profileClassName;
    private String profileSection;
    private String childName;
    private String fatherID;
    private String fatherName;
    private String motherName;
    private String parentContactNum;
    private String mobileNumber;
    private String emailID;
    private String address;
    private String city;
    private String pinCode;
    /**
     * State and country each keep a display name and a separate id; the setters never sync them,
     * so changing one of a pair leaves the other as it was until it is set too.
     */
    private String state;
    private String stateID;
    private String country;
    private String countryID;
    /**
     * Kept as free text with no unit or format fixed by this class.
     */
    private String inSchoolDuration;
    private String referralCode;
    private String website;
    /**
     * Height, weight, blood group, teeth, vision and the ailment note are strings with no unit or
     * range; a value such as "120" carries no unit of its own, so a reader must know the
     * convention used by whoever set it.
     */
    private String height;
    private String weight;
    private String bloodGroup;
    private String teeth;
    private String vision;
    private String specificAliment;
    /**
     * No check limits it to known values; any string, or null, is stored as given.
     */
    private String profile_edit_type;
    private String gender;
    private String dateOfBirth;
    private String oralHygiene;
    private String aboutMe;
    /**
     * The list fields keep the exact references their setters receive, so later changes to those
     * lists by a caller are seen here too; getGroupList and getUserPrivileges return those same
     * references, letting callers change the profile's lists in place.
     */
    private ArrayList<Group> groupList;
    private ArrayList<Privilege> userPrivileges;
    /**
     * Holds group numbers as Integer objects, so entries can be null, and comparing two entries
     * needs equals, since == compares references and only matches by chance for small cached
     * values.
     */
    private List<Integer> associatedGroups;

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public void setUserProfilePhoto(String userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCurrentAcademicYear() {
        return currentAcademicYear;
    }

    public void setCurrentAcademicYear(String currentAcademicYear) {
        this.currentAcademicYear = currentAcademicYear;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getProfileClassName() {
        return profileClassName;
    }

    public void setProfileClassName(String profileClassName) {
        this.profileClassName = profileClassName;
    }

    public String getProfileSection() {
        return profileSection;
    }

    public void setProfileSection(String profileSection) {
        this.profileSection = profileSection;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getFatherID() {
        return fatherID;
    }

    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getParentContactNum() {
        return parentContactNum;
    }

    public void setParentContactNum(String parentContactNum) {
        this.parentContactNum = parentContactNum;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getInSchoolDuration() {
        return inSchoolDuration;
    }

    public void setInSchoolDuration(String inSchoolDuration) {
        this.inSchoolDuration = inSchoolDuration;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getTeeth() {
        return teeth;
    }

    public void setTeeth(String teeth) {
        this.teeth = teeth;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public String getSpecificAliment() {
        return specificAliment;
    }

    public void setSpecificAliment(String specificAliment) {
        this.specificAliment = specificAliment;
    }

    public String getProfile_edit_type() {
        return profile_edit_type;
    }

    public void setProfile_edit_type(String profile_edit_type) {
        this.profile_edit_type = profile_edit_type;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Named unlike its getter: this writes gender, read back by getGender. Under JavaBeans naming
     * the pair forms two properties, a read-only gender and a write-only profileGender, which
     * matters to any tool that binds by accessor names.
     */
    public void setProfileGender(String gender) {
        this.gender = gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Writes dateOfBirth, read back by getDateOfBirth; as with gender, bean-name matching treats
     * profileBDay and dateOfBirth as separate properties. The date is kept as text with no format
     * check.
     */
    public void setProfileBDay(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getOralHygiene() {
        return oralHygiene;
    }

    /**
     * Writes oralHygiene despite the different spelling in its name; getOralHygiene reads the same
     * field.
     */
    public void setOralHygene(String oralHygiene) {
        this.oralHygiene = oralHygiene;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public ArrayList<Group> getGroupList() {
        return groupList;
    }

    /**
     * Stores the list reference as given; passing null clears it, and getGroupList then returns
     * null.
     */
    public void setGroupList(ArrayList<Group> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<Privilege> getUserPrivileges() {
        return userPrivileges;
    }

    /**
     * Keeps the list as given, in the caller's order and with duplicates allowed; each Privilege
     * entry carries its own rights strings.
     */
    public void setUserPrivileges(ArrayList<Privilege> userPrivileges) {
        this.userPrivileges = userPrivileges;
    }

    public void setAssociatedGroups(List<Integer> associatedGroups) {
        this.associatedGroups = associatedGroups;
    }
}
