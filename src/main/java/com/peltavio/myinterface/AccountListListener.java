/*
 * Receives a list of User accounts, or an error message on failure.
 */
package com.peltavio.myinterface;

import com.peltavio.bean.User;

import java.util.List;

public interface AccountListListener {
    void onSuccess(List<User> userList);
    void onFailure(String erroMessage);
}
