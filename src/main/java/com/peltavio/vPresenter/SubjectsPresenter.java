package com.peltavio.vPresenter;

/**
 * Fetches subjects for a single institute id passed as a string.
 */
public interface SubjectsPresenter {
    void getSubjects(String instituteId);
}
