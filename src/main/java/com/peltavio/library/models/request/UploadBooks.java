/*
 * Groups a user id, a school id and a list of ListOfBooks entries into one object, with plain
 * getter and setter pairs and no checks.
 */
package com.peltavio.library.models.request;

import java.util.List;

public class UploadBooks {

    private int UserId;
    private int SchoolId;
    /**
     * Holds the caller's list reference as given by the setter, and is null until set.
     */
    private List<ListOfBooks> ListOfBooks;

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public List<ListOfBooks> getListOfBooks() {
        return ListOfBooks;
    }

    public void setListOfBooks(List<ListOfBooks> listOfBooks) {
        ListOfBooks = listOfBooks;
    }
}
