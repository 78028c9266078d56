package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.ClassName.response.core.ClassNamesResponseDetails;

import java.util.List;

/**
 * Gets the class list itself on success, not the wrapper.
 */
public interface FetchClassNamesListener {
    void onClassNamesFetchError(String message);

    void onClassNamesFetchSuccess(List<ClassNamesResponseDetails> classNamesList);
}
