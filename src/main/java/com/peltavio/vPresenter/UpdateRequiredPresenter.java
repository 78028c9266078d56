/*
 * Declares one call, with no arguments, that checks whether an app update is required.
 */
package com.peltavio.vPresenter;

public interface UpdateRequiredPresenter {

    public void updateAppRequired();
}
