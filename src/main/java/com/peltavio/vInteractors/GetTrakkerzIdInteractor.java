package com.peltavio.vInteractors;

import com.peltavio.vListener.OnGetTrakkerzIdFinishedListner;

/**
 * Requests a Trakkerz id for the given contact details and user type.
 */
public interface GetTrakkerzIdInteractor {
    void getTrakkerzId(String firstName,
                       String emailId,
                       String mobileNumber,
                       int userType,
                       OnGetTrakkerzIdFinishedListner onGetTrakkerzIdFinishedListner);
}
