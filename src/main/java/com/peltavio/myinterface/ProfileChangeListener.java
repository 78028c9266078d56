/*
 * Marks the start of a profile update and its success with the new ProfileDetails.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.ProfileDetails;

public interface ProfileChangeListener {
    public void onUpadetStart();
    public void onUpadetSuccessful(ProfileDetails profileDetails);

}
