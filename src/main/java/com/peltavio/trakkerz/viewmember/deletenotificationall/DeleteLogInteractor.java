/*
 * Contract for deleting the logs of one person within a group, reporting through a listener.
 */
package com.peltavio.trakkerz.viewmember.deletenotificationall;

public interface DeleteLogInteractor {
    void DeleteLogsByPersonId(String GroupId, String PersonId, OnDeleteLogFinishedListener listener);
}
