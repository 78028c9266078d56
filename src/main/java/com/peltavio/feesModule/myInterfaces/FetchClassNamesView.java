/*
 * Lets a screen show progress while class names load, then get the class list itself or an error
 * message.
 */
package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;

import java.util.List;

/**
 * Screen side of the class name list.
 */
public interface FetchClassNamesView {
    void showProgress();

    void hideProgress();

    void onFetchClassNamesError(String message);

    void onFetchClassNamesSuccess(List<ClassNamesResponseDetails> classNamesList);
}
