/*
 * Exposes three boolean flags through getters only. No code here assigns them, so each reads false
 * unless set from outside, such as by reflection.
 */
package com.peltavio.vModel;

public class UpdateAppResponse {
    private boolean isOk;
    private boolean isCancelable;
    private boolean showUpdate;

    public boolean isCancelable() {
        return isCancelable;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean shouldShowUpdate() {
        return showUpdate;
    }
}
