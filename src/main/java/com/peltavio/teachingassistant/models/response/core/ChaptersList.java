/*
 * Leaf of the board, class, subject and chapter tree; Gson matches both fields by their names.
 */
package com.peltavio.teachingassistant.models.response.core;

/**
 * One chapter of a subject.
 */
public class ChaptersList {
    private int chapterId;
    private String chapterName;

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
