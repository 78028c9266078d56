/*
 * Stores the user list handed to its listener callback in a field, replacing any earlier list,
 * null included. The failure callback and loadAllUserList do nothing.
 */
package com.peltavio.vPresenterImplementor;

import com.peltavio.bean.User;
import com.peltavio.vListener.OnGetAllUserListListener;
import com.peltavio.vPresenter.GetAllUserListPresenter;

import java.util.List;

public class GetAllUserListPresenterImplementor implements OnGetAllUserListListener,GetAllUserListPresenter {
    private List<User> userList;
    @Override
    public void onLoadSearchUserResult(List<User> mUserList) {
        this.userList = mUserList;
        if (userList != null) {
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void loadAllUserList(List<User> userList) {

    }
}
