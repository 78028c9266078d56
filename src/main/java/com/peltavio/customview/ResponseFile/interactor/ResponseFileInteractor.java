/*
 * Contract for fetching a feed's file for a user, with the result reported to a listener.
 */
package com.peltavio.customview.ResponseFile.interactor;

import com.peltavio.customview.ResponseFile.listener.ResponseFileListener;

public interface ResponseFileInteractor {
    void fetchFile(int userId,int feedId,ResponseFileListener fileListener);

}
