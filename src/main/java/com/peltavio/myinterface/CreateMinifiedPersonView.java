/*
 * View callbacks for creating a minified person: progress toggles, error text and success.
 */
package com.peltavio.myinterface;

public interface CreateMinifiedPersonView {

    void showProgress();
    void  hideProgress();
    void showError(String errorMessage);
    void getCreateMinifiedPersonSuccess();
}
