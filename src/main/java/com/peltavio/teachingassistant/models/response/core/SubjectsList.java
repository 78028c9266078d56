package com.peltavio.teachingassistant.models.response.core;

import java.util.List;

/**
 * One subject of a class, with its chapters.
 */
public class SubjectsList {
    private String subjectName;
    private List<ChaptersList> chaptersList;

    public String getSubjectName() {
        return subjectName;
    }

    public List<ChaptersList> getChaptersList() {
        return chaptersList;
    }
}
