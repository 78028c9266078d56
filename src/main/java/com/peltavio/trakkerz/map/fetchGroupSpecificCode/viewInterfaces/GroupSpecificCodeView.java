/*
 * Callbacks a group-code screen implements to show progress, errors and completion.
 */
package com.peltavio.trakkerz.map.fetchGroupSpecificCode.viewInterfaces;

public interface GroupSpecificCodeView {
    void showProgress();

    void hideProgress();

    void showError(String error);

    void codeFetched();
}
