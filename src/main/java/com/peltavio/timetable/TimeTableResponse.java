package com.peltavio.timetable;

import java.util.List;

/**
 * Reply of a class-section's timetable: each period's times with the subject and teacher of each day.
 */
public class TimeTableResponse {

    public static class ResponseObject {
        private String startTime;
        private String endTime;
        private List<Period> periods;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<Period> getPeriods() {
            return periods;
        }
    }

    public static class Period {
        private String subject;
        private String teacherName;

        public String getSubject() {
            return subject;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
