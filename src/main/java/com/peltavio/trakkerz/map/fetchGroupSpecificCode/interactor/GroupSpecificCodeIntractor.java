/*
 * Contract for fetching a group's codes by group id, with the outcome reported to the given
 * listener.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.interactor;

import com.peltavio.trakkerz.map.fetchGroupSpecificCode.listeners.OnGroupSpecificCodeIntractorListner;

public interface GroupSpecificCodeIntractor {
    void GetGroupCodesByGroupId(String groupId, OnGroupSpecificCodeIntractorListner listner);

}
