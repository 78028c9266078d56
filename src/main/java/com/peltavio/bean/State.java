/*
 * Stores a state's id, display name and a code as strings, all null until set; the setters accept
 * any value, null included, without checks.
 */
package com.peltavio.bean;

import java.io.Serializable;

/**
 * A state of a country, as the state list gives it.
 */
public class State implements Serializable {
    private String stateID;
    private String stateName;
    private String stateCode;

    public String getStateID() {
        return stateID;
    }

    public void setStateID(String stateID) {
        this.stateID = stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
