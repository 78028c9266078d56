/*
 * Contract for fetching an institution's vehicles and reporting the result asynchronously.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface GetBusListIntractor {
    void getAllBusList(String institutionId, OnGetAllBusFinishedListener onGetAllListener);

}
