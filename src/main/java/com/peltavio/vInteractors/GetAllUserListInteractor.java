package com.peltavio.vInteractors;

/**
 * Loads the user list; limit is passed through to the loader.
 */
public interface GetAllUserListInteractor {
    void loadAllUserList(int limit);
}
