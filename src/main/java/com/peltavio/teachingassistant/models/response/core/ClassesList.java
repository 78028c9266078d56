package com.peltavio.teachingassistant.models.response.core;

import java.util.List;

/**
 * One class of a board, with its subjects.
 */
public class ClassesList {
    private String className;
    private List<SubjectsList> subjectsList;

    public String getClassName() {
        return className;
    }

    public List<SubjectsList> getSubjectsList() {
        return subjectsList;
    }
}
