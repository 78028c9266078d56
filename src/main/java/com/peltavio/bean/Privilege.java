/*
 * Names one feature by id and name and records the user's add, edit, delete, view, phone and
 * compose-mail rights on it, one string each. The rights are strings rather than booleans, so a
 * caller compares the text, as in "Y".equals(getIsAdd()), and an unset right reads null, which
 * that form of comparison treats as no right.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A feature of the app and the rights of the user on it; each right is "Y" or "N".
 */
public class Privilege implements Serializable {
    private String featureID;
    private String featureName;
    /**
     * Each right is independent: nothing here ties isEdit or isDelete to isView, so a feature may
     * read as editable yet not viewable.
     */
    private String isAdd;
    private String isEdit;
    private String isDelete;
    private String isView;
    private String isPhone;
    private String isComposeMail;

    public String getFeatureID() {
        return featureID;
    }

    public void setFeatureID(String featureID) {
        this.featureID = featureID;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(String isPhone) {
        this.isPhone = isPhone;
    }

    public String getIsComposeMail() {
        return isComposeMail;
    }

    public void setIsComposeMail(String isComposeMail) {
        this.isComposeMail = isComposeMail;
    }
}
