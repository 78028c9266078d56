/*
 * Declares a profile-creation call taking credentials, names, token, person type, phone and
 * institution, plus onDestroy to release the view.
 */
package com.peltavio.vPresenter;

public interface CreateMinifiedPersonPresenter{

    public void CreateMinifiedPersonProfile(String Username, String Password, String FirstName, String LastName, String FCMToken, String PersonType, String MobileNumber, int InstitutionId);

    public void onDestroy();

}
