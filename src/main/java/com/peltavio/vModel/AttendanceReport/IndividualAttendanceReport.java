/*
 * Holds the attendance summary that Gson parses from the server's reply; only responseObject is
 * read from the top level, and its seven fields map to the JSON keys named in the annotations.
 */
package com.peltavio.vModel.AttendanceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a student's attendance summary over a date range.
 */
public class IndividualAttendanceReport {
    @SerializedName("responseObject")
    @Expose
    private ResponseObject responseObject;

    /**
     * Null when the reply has no responseObject key.
     */
    public ResponseObject getResponseObject() {
        return responseObject;
    }

    /**
     * Day counts and percentages of the range.
     */
    public static class ResponseObject {
        /**
         * A count missing from the JSON stays 0, because Gson leaves primitive fields at their
         * defaults.
         */
        @SerializedName("totalDays")
        @Expose
        private int totalDays;
        @SerializedName("presentDays")
        @Expose
        private int presentDays;
        @SerializedName("lateDays")
        @Expose
        private int lateDays;
        @SerializedName("absentDays")
        @Expose
        private int absentDays;
        /**
         * The percentages are kept as the server sends them; nothing here derives them from the
         * day counts or checks that they add up.
         */
        @SerializedName("presentPercentage")
        @Expose
        private float presentPercentage;
        @SerializedName("latePercentage")
        @Expose
        private float latePercentage;
        @SerializedName("absentPercentage")
        @Expose
        private float absentPercentage;

        public int getTotalDays() {
            return totalDays;
        }

        public int getPresentDays() {
            return presentDays;
        }

        public int getLateDays() {
            return lateDays;
        }

        public int getAbsentDays() {
            return absentDays;
        }

        public float getPresentPercentage() {
            return presentPercentage;
        }

        public float getLatePercentage() {
            return latePercentage;
        }

        public float getAbsentPercentage() {
            return absentPercentage;
        }
    }
}
