/*
 * Gson fills isOk and a nested object whose only field is the class section id.
 */
package com.peltavio.timetable;

/**
 * Reply to FetchClassSectionRequest: the class section of the user.
 */
public class FetchClassSectionResponse {
    private boolean isOk;
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public static class ResponseObject {
        /**
         * A String, the type TimetableInputClass takes for classSectionId.
         */
        private String classSectionId;

        public String getClassSectionId() {
            return classSectionId;
        }
    }
}
