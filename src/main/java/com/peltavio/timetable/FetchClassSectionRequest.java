package com.peltavio.timetable;

/**
 * Request body for looking up a user's class section. The activity passes userTypeId "5" for both
 * profile types "5" and "6".
 */
public class FetchClassSectionRequest {
    private int schoolId;

    private int userId;

    private String userTypeId;

    /**
     *
     * @param schoolId
     * @param userId
     * @param userTypeId
     *
     * @TypeId column value from
     * User type table
     *
     * Teacher - 4
     * Student - 5
     */
    public FetchClassSectionRequest(int schoolId, int userId, String userTypeId) {
        this.schoolId = schoolId;
        this.userId = userId;
        this.userTypeId = userTypeId;
    }
}
