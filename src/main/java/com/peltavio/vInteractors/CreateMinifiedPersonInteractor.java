package com.peltavio.vInteractors;

import com.peltavio.vListener.OnCreateMinifiedPersonListner;

/**
 * Creates a reduced person profile from the given details. The outcome reaches the listener, and
 * errors carry a message.
 */
public interface CreateMinifiedPersonInteractor {
    void CreateMinifiedPersonProfile(String userName,
                                     String password,
                                     String firstName,
                                     String lastName,
                                     String fcmToken,
                                     String personType,
                                     String mobileNumber,
                                     int institutionId,
                                     OnCreateMinifiedPersonListner CreateMinifiedPersonListner);
}
