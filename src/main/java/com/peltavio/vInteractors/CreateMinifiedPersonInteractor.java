package com.peltavio.vInteractors;

import com.peltavio.vListener.OnCreateMinifiedPersonListner;

/**
 * Creates a reduced person profile from the given details. Gender is an int. The outcome reaches
 * the listener, and errors carry a message.
 */
public interface CreateMinifiedPersonInteractor {
    void CreateMinifiedPersonProfile(String firstName,
                                     String lastName,
                                     String emailId,
                                     String mobileNumber,
                                     String rollNumber,
                                     String className,
                                     String sectionName,
                                     int gender,
                                     OnCreateMinifiedPersonListner CreateMinifiedPersonListner);
}
