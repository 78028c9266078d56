package com.peltavio.feesModule.listeners;

import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;

import java.util.List;

/**
 * Gets the section list itself on success, not the wrapper.
 */
public interface FetchSectionNamesListener {
    void onSectionNamesFetchError(String message);

    void onSectionNamesFetchSuccess(List<SectionNamesResponseDetails> sectionNamesList);
}
