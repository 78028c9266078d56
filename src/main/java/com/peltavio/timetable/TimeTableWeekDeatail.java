/*
 * Gson fills a week reply without annotations, matching keys to field names: the period rows and
 * the list of days sit side by side in ResponseObject, and each day carries its own subject list.
 */
package com.peltavio.timetable;

import java.util.List;

/**
 * Reply of the week timetable: the period rows and, for each day, the subjects.
 */
public class TimeTableWeekDeatail {
    private boolean isOk;
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public static class ResponseObject {
        private List<PeriodHeader> periodDetailsList;
        private List<DayDetail> listOfDays;

        public List<PeriodHeader> getPeriodDetailsList() {
            return periodDetailsList;
        }

        public List<DayDetail> getListOfDays() {
            return listOfDays;
        }
    }

    public static class DayDetail {
        private String dayOfTheWeek;
        /**
         * Nothing in these types links a subject to its period row other than its place in the
         * list.
         */
        private List<SubjectDetail> subjectList;

        public String getDayOfTheWeek() {
            return dayOfTheWeek;
        }

        public List<SubjectDetail> getSubjectList() {
            return subjectList;
        }
    }
}
