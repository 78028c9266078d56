/*
 * Gives the login outcome: the user's ProfileDetails, or an error string.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.ProfileDetails;

public interface OnUserLogin {
    public void onSuccess(ProfileDetails profileDetails);
    public void onFailure(String error);
}
