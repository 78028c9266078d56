/*
 * Callback that receives the loaded user list, or a failure signal without detail.
 */
package com.peltavio.vListener;

import com.peltavio.bean.User;

import java.util.List;

public interface OnGetAllUserListListener {
    void onLoadSearchUserResult(List<User> userList);
    void onFailure();
}
