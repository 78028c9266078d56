/*
 * Returns User search results, or a failure without a message.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.User;

import java.util.List;

public interface OnSearchUserListener {
    void onLoadSearchUserResult(List<User> users);
    void onFailure();
}
