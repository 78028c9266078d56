package com.peltavio.timetable;

/**
 * The subject and teacher of one period on one day.
 */
public class SubjectDetail {
    private String subjectName;
    private String teacherName;

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
