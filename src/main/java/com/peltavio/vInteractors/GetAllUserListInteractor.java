package com.peltavio.vInteractors;

/**
 * Loads the user list for the user with this id.
 */
public interface GetAllUserListInteractor {
    void loadAllUserList(int userId);
}
