package com.peltavio.feesModule.myInterfaces;

import com.peltavio.feesModule.models.SectionName.response.core.SectionNamesResponseDetails;

import java.util.List;

/**
 * Screen side of the section name list of one class.
 */
public interface FetchSectionNamesView {
    void showProgress();

    void hideProgress();

    void onFetchSectionNamesError(String message);

    void onFetchSectionNamesSuccess(List<SectionNamesResponseDetails> sectionNamesList);
}
