/*
 * Declares a request that looks up the trip id for a group.
 */
package com.peltavio.trakkerz.gettripid;

public interface GetTripIdIntractor {

	void GetTripIdByGroupId(String groupId);
}
