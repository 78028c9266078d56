/*
 * Declares one method that receives a list of User objects to load.
 */
package com.peltavio.vPresenter;

import com.peltavio.bean.User;

import java.util.List;

public interface GetAllUserListPresenter {
    public void loadAllUserList(List<User> userList);

}
