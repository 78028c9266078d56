package com.peltavio.vPresenter;

/**
 * Fetches subjects for a single class section id passed as a string.
 */
public interface SubjectsPresenter {
    void getSubjects(String classSectionId);
}
