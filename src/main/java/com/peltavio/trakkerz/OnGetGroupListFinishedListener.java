/*
 * Receives a user's group list, which may be null, or an error message.
 */
package com.peltavio.trakkerz;

import com.peltavio.vModel.Group;

import java.util.List;

public interface OnGetGroupListFinishedListener {

	void onGroupListSuccess(List<Group> groups);

	void onGroupListError(String message);
}
