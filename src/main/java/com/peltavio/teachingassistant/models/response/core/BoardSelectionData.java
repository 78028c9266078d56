/*
 * Top of the board, class, subject and chapter tree; with no annotations, Gson matches the fields
 * by name.
 */
package com.peltavio.teachingassistant.models.response.core;

import java.util.List;

/**
 * One board, with its classes.
 */
public class BoardSelectionData {
    private String boardName;
    private List<ClassesList> classesList;

    public String getBoardName() {
        return boardName;
    }

    public List<ClassesList> getClassesList() {
        return classesList;
    }
}
