package com.peltavio.vInteractors;

import com.peltavio.vListener.OnGetTrakkerzIdFinishedListner;

/**
 * Requests a Trakkerz id for the client, institution and school.
 */
public interface GetTrakkerzIdInteractor {
    void getTrakkerzId(String clientName,
                       String institutionName,
                       String schoolId,
                       int appLogin,
                       OnGetTrakkerzIdFinishedListner onGetTrakkerzIdFinishedListner);
}
