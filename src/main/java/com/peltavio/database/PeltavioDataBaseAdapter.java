/*
 * Keeps the app's offline data in a local SQLite database: feed items, cached search users,
 * per-student attendance data (class/section/subject rows, periods, marked attendance, an
 * attendance register), event options and saved login accounts. Nearly every method first calls
 * open(), which stores the helper's writable database in the shared database field, then runs its
 * SQL against that field. Batch inserts compile one statement, rebind it per element inside a
 * single transaction and end the transaction in finally. Read methods walk a Cursor into bean
 * objects. Errors are printed rather than rethrown, and some queries switch on the static
 * MainActivity.hasAdvancedAttendance flag between class-section-subject keys and class-section
 * keys.
 */
package com.peltavio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.activities.MainActivity;
import com.peltavio.bean.AdvanceAttendanceInfo;
import com.peltavio.bean.Feed;
import com.peltavio.bean.User;
import com.peltavio.util.AppUtils;
import com.peltavio.vModel.ClassSectionSubjectDetails;
import com.peltavio.vModel.EventOption.response.core.EventOptionListResponseDetails;
import com.peltavio.vModel.Period;
import com.peltavio.vModel.StudentDetails;
import com.peltavio.vModel.Subjects;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper class for SQLiteOpenHelper
 */
public class PeltavioDataBaseAdapter {

    private static final String TAG = PeltavioDataBaseAdapter.class.getCanonicalName();
    /**
     * Handle set by the most recent open() and shared by every method of this adapter; it stays
     * null until the first operation runs.
     */
    private SQLiteDatabase database;
    /**
     * Helper obtained from PeltavioDBHelper.getInstance in the constructor; close() and
     * clearDatabase() check it for null before use.
     */
    @Nullable
    private PeltavioDBHelper dbHelper;

    /**
     * Only fetches the helper; no database is opened here, because each operation opens the
     * database itself through open().
     */
    public PeltavioDataBaseAdapter(Context context) {

        if (dbHelper == null) {
            dbHelper = PeltavioDBHelper.getInstance(context);
        }
    }


    /**
     * Reassigns database from the helper on every call, so methods can be called in any order
     * without a separate setup step.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper only when a handle was opened and is still open; any later
     * operation reopens it, because each method calls open() again.
     */
    public void close() {
        if (dbHelper != null && database != null && database.isOpen()) {
            dbHelper.close();
            AppUtils.error("Local DB Closed");
        }
    }

    /**
     * Stores each Feed in FEED_DETAILS with its id, type and favourite flag in their own columns,
     * the whole object as Gson JSON in FEED_OBJECT, and FEED_STATUS set to PENDING for offline
     * feeds or LIVE otherwise. A null or empty list returns without opening the database. Null
     * items and items with an empty feed id are skipped. All rows share one transaction: if any
     * bind or insert throws (bindString throws on a null value), setTransactionSuccessful is
     * skipped and endTransaction rolls back every row from this call.
     */
    public void insertFeedToDB(@Nullable ArrayList<Feed> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO FEED_DETAILS (FEED_ID,FEED_TYPE,FEED_FAV,FEED_OBJECT,FEED_STATUS) VALUES(?,?,?,?,?); ";
                    AppUtils.debug(sql);
                    // Compiled once and reused for every element; each iteration rebinds all five
                    // indexes, so no value from the previous row carries over.
                    SQLiteStatement insert = database.compileStatement(sql);
                    Gson gson = new Gson();
                    for (Feed peltavioFeed : data) {
                        if (peltavioFeed != null && AppUtils.stringNotEmpty(peltavioFeed.getFeedID())) {
                            insert.bindString(1, peltavioFeed.getFeedID());
                            insert.bindString(2, peltavioFeed.getFeedType());
                            insert.bindString(3, peltavioFeed.getIsFavourite());
                            // FEED_OBJECT is the only column fetchFeedFromLocalDB turns back into
                            // a Feed, so the JSON must hold every field a caller needs later.
                            insert.bindString(4, gson.toJson(peltavioFeed));
                            if(peltavioFeed.isOfflineFeed()){
                                insert.bindString(5, "PENDING");
                            }else{
                                insert.bindString(5, "LIVE");
                            }
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Feed Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Repeats the entry checks so that endTransaction is reached only on the path where a
            // transaction could have begun; an empty list never began one.
            if (data != null && data.size() > 0 && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }
    /**
     * Same batch logic as insertFeedToDB, but writes to FEED_OFFLINE_DETAILS and adds a sixth
     * column. That column, FEED_IDEN, holds the feed's unique offline identification and is the
     * key used by updateOfflineFeed and deletePendingFeed.
     */
    public void insertOfflineFeedToDB(@Nullable ArrayList<Feed> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO FEED_OFFLINE_DETAILS (FEED_ID,FEED_TYPE,FEED_FAV,FEED_OBJECT,FEED_STATUS,FEED_IDEN) VALUES(?,?,?,?,?,?); ";
                    AppUtils.error(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    Gson gson = new Gson();
                    for (Feed peltavioFeed : data) {
                        if (peltavioFeed != null && AppUtils.stringNotEmpty(peltavioFeed.getFeedID())) {
                            insert.bindString(1, peltavioFeed.getFeedID());
                            insert.bindString(2, peltavioFeed.getFeedType());
                            insert.bindString(3, peltavioFeed.getIsFavourite());
                            insert.bindString(4, gson.toJson(peltavioFeed));
                            if(peltavioFeed.isOfflineFeed()){
                                insert.bindString(5, "PENDING");
                            }else{
                                insert.bindString(5, "LIVE");
                            }
                            // A null offline identification makes bindString throw, which rolls
                            // back the whole batch.
                            insert.bindString(6, peltavioFeed.getUniqueOfflineIdentification());
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Feed Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null && data.size() > 0 && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Caches search results in SEARCH_USERS, ten columns per user, in one transaction. Users that
     * are null or have an empty user id are skipped. The last five columns depend on the user type
     * string.
     */
    public void insertSearchUsersToDB(@Nullable List<User> mUserList) {
        try {
            if (mUserList != null && mUserList.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO SEARCH_USERS (USER_ID,USER_NAME,USER_TYPE,USER_PROFILE_PHOTO,USER_DESIGNATION,PARENT_NAME,CHILD_NAME,SECTION_NAME,CLASS_NAME,STUDENT_ROLL_NUMBER) VALUES(?,?,?,?,?,?,?,?,?,?); ";
                    AppUtils.error(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (User searchUser : mUserList) {
                        if (searchUser != null && AppUtils.stringNotEmpty(searchUser.getUserID())) {
                            insert.bindString(1, searchUser.getUserID());
                            insert.bindString(2, searchUser.getUserName());
                            insert.bindString(3, searchUser.getUserType());
                            insert.bindString(4, searchUser.getUserProfilePhoto());
                            insert.bindString(5, searchUser.getDesignation());
                            // Type "5" stores the parent name and an empty child name. Type "6"
                            // stores the child name and an empty parent name. Both types also
                            // store section, class and roll number. Any other type stores empty
                            // strings in all five extra columns, so fetchSearchUsersDB reads ""
                            // and not null for them. A null type makes equals throw, which rolls
                            // back the batch.
                            if(searchUser.getUserType().equals("5")) {
                                insert.bindString(6, searchUser.getParentName());
                                insert.bindString(7,"");
                                insert.bindString(8,searchUser.getSectionName());
                                insert.bindString(9,searchUser.getClassName());
                                insert.bindString(10,searchUser.getStudentRollNumber());
                            }
                            else if(searchUser.getUserType().equals("6")) {
                                insert.bindString(6, "");
                                insert.bindString(7,searchUser.getChildName());
                                insert.bindString(8,searchUser.getSectionName());
                                insert.bindString(9,searchUser.getClassName());
                                insert.bindString(10,searchUser.getStudentRollNumber());
                            }
                            else {
                                insert.bindString(6,"");
                                insert.bindString(7,"");
                                insert.bindString(8,"");
                                insert.bindString(9,"");
                                insert.bindString(10,"");
                            }
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Feed Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mUserList != null && mUserList.size() > 0 && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * option: 0 all feeds, 1 by feed type, 2 by favourite flag, 3 by feed id.
     */
    public @Nullable
    ArrayList<Feed> fetchFeedFromLocalDB(int option, String value) {
        // Builds a list of Feed objects. The option selects the WHERE clause: 0 all, 1 FEED_TYPE,
        // 2 FEED_FAV, 3 FEED_ID, with value bound as the only argument for options 1 to 3. A null
        // return means a failure, and an empty list means no rows matched, so callers must tell
        // the two apart.
        ArrayList<Feed> feedList = new ArrayList<>();

        try {
            open();
            if (database.isOpen()) {
                String SQL = "";
                String[] args = null;
                switch (option) {
                    case 0:
                        SQL = " SELECT * FROM FEED_DETAILS";
                        break;
                    case 1:
                        SQL = " SELECT * FROM FEED_DETAILS WHERE FEED_TYPE = ?";
                        // String.valueOf on a null String gives the text "null", so a null value
                        // is bound as that literal text rather than as SQL NULL.
                        args = new String[]{String.valueOf(value)};
                        break;
                    case 2:
                        SQL = " SELECT * FROM FEED_DETAILS WHERE FEED_FAV = ?";
                        args = new String[]{String.valueOf(value)};
                        break;
                    case 3:
                        SQL = " SELECT * FROM FEED_DETAILS WHERE FEED_ID = ?";
                        args = new String[]{String.valueOf(value)};
                        break;
                }
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, args);
                // On an empty cursor moveToFirst leaves the cursor past the end, so isAfterLast is
                // already true and the loop body does not run.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // Reads the fifth column, the position FEED_OBJECT holds in the insert column
                    // list, and parses it back into a Feed; rows whose JSON parses to null are
                    // dropped.
                    String serlizedString = cursor.getString(4);
                    Gson gson = new Gson();
                    // For a non-generic class this TypeToken gives the same Type as Feed.class;
                    // Gson uses it to choose the target class.
                    Type type = new TypeToken<Feed>() {
                    }.getType();
                    Feed fd = gson.fromJson(serlizedString, type);
                    if (fd != null) {
                        feedList.add(fd);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            feedList = null;
        }
        return feedList;
    }

    /**
     * Same parsing as fetchFeedFromLocalDB, but it returns only rows of FEED_OFFLINE_DETAILS whose
     * FEED_STATUS is PENDING. Returns null on any exception.
     */
    public @Nullable
    ArrayList<Feed> fetchOfflineFeedFromLocalDB() {
        ArrayList<Feed> feedList = new ArrayList<>();

        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM FEED_OFFLINE_DETAILS WHERE FEED_STATUS = 'PENDING'";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String serlizedString = cursor.getString(4);
                    Gson gson = new Gson();
                    Type type = new TypeToken<Feed>() {
                    }.getType();
                    Feed fd = gson.fromJson(serlizedString, type);
                    if (fd != null) {
                        feedList.add(fd);
                    }
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            feedList = null;
        }
        return feedList;
    }

    /**
     * Rebuilds User objects from SEARCH_USERS by column position 0 to 9, in the order
     * insertSearchUsersToDB writes them. Any exception, including a null photo column, discards
     * the partial list and returns null.
     */
    public @Nullable
    List<User> fetchSearchUsersDB() {
        List<User> userList = new ArrayList<>();

        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM SEARCH_USERS";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    User user = new User();
                    user.setUserID(cursor.getString(0));
                    user.setUserName(cursor.getString(1));
                    user.setDesignation(cursor.getString(4));
                    user.setUserType(cursor.getString(2));
                    // Keeps only the text after the last "/" of the stored photo path; for example
                    // "a/b/pic.jpg" becomes "pic.jpg", and a value with no slash gives lastIndexOf
                    // -1, so substring(0) keeps it whole.
                    user.setUserProfilePhoto(cursor.getString(3).substring(cursor.getString(3).lastIndexOf("/") + 1));
                    user.setParentName(cursor.getString(5));
                    user.setChildName(cursor.getString(6));
                    user.setSectionName(cursor.getString(7));
                    user.setClassName(cursor.getString(8));
                    user.setStudentRollNumber(cursor.getString(9));
                    userList.add(user);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * Deletes the FEED_DETAILS rows with this feed id and logs how many were removed; zero matches
     * is not treated as an error.
     */
    public void deleteFeed(String feed_id) {
        try {
            open();
            if (database.isOpen()) {
                int delete = database.delete("FEED_DETAILS", "FEED_ID = ?", new String[]{String.valueOf(feed_id)});
                AppUtils.debug("" + delete);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Removes an offline feed by its FEED_IDEN value, the identification written by
     * insertOfflineFeedToDB, not by FEED_ID.
     */
    public void deletePendingFeed(String offline_identification) {
        try {
            open();
            if (database.isOpen()) {
                int delete = database.delete("FEED_OFFLINE_DETAILS", "FEED_IDEN = ?", new String[]{String.valueOf(offline_identification)});
                AppUtils.debug(" PENDING FEED DELETED FROM OFFLINE CACHE :- " + delete);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rewrites only the FEED_OBJECT JSON of the matching row. FEED_TYPE, FEED_FAV and FEED_STATUS
     * keep their stored values, so the type and favourite filters in fetchFeedFromLocalDB still
     * match on the old columns even if the new Feed differs.
     */
    public void updateFeed(Feed feed, String feed_id) {
        try {
            open();
            if (database.isOpen()) {
                database.beginTransaction();
                ContentValues data = new ContentValues();
                data.put("FEED_OBJECT", new Gson().toJson(feed));
                database.update("FEED_DETAILS", data, "FEED_ID = ?", new String[]{String.valueOf(feed_id)});
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }
    /**
     * Offline version of updateFeed: replaces FEED_OBJECT in FEED_OFFLINE_DETAILS for the row
     * whose FEED_IDEN matches uniqueId, leaving FEED_STATUS unchanged.
     */
    public void updateOfflineFeed(Feed feed, String uniqueId) {
        try {
            open();
            if (database.isOpen()) {
                database.beginTransaction();
                ContentValues data = new ContentValues();
                data.put("FEED_OBJECT", new Gson().toJson(feed));
                database.update("FEED_OFFLINE_DETAILS", data, "FEED_IDEN = ?", new String[]{String.valueOf(uniqueId)});
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Deletes every row but keeps the table, unlike clearDatabase, which asks the helper to drop
     * all tables.
     */
    public void clearFeedTable() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("FEED_DETAILS", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties FEED_OFFLINE_DETAILS, including rows still marked PENDING.
     */
    public void clearOfflineFeedTable() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("FEED_OFFLINE_DETAILS", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the search-user cache that fetchSearchUsersDB and fetchClassSectionFromSearchUsers
     * read.
     */
    public void clearSearchUserTable() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("SEARCH_USERS", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the helper without calling open(); it does nothing when no helper was obtained.
     */
    public void clearDatabase() {
        if (dbHelper != null) {
            dbHelper.dropAllDatabaseTables();
        }
    }

    /**
     * Writes one STUDENT_DETAILS_OFFLINE_ATTENDANCE row per student, with eight columns, in one
     * transaction. Students that are null or have an empty id are skipped. A null profile photo or
     * roll number is stored as "". Every other field must be non-null or bindString throws and the
     * batch rolls back.
     */
    public void insertStudentDetailsOfflineAttendance(@Nullable List<StudentDetails> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO STUDENT_DETAILS_OFFLINE_ATTENDANCE (STUDENT_NAME,STUDENT_ID,CLASS_SECTION_SUBJECT_ID,CLASS_SECTION_NAME,SUBJECT_NAME,USER_PROFILE_PHOTO,CLASS_SECTION_ID,STUDENT_ROLL_NUMBER) VALUES(?,?,?,?,?,?,?,?); ";
                    AppUtils.debug(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (StudentDetails studentDetails : data) {
                        if (studentDetails != null && AppUtils.stringNotEmpty(studentDetails.getStudentId())) {
                            insert.bindString(1, studentDetails.getStudentName());
                            insert.bindString(2, studentDetails.getStudentId());
                            insert.bindString(3, studentDetails.getClassSectionSubjectId());
                            insert.bindString(4, studentDetails.getClassSectionName());
                            insert.bindString(5, studentDetails.getSubjectName());
                            insert.bindString(6, studentDetails.getUserProfile() != null ? studentDetails.getUserProfile() : "");
                            insert.bindString(7, studentDetails.getClassSectionId());
                            insert.bindString(8, studentDetails.getRollNumber() != null ? studentDetails.getRollNumber() : "");
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Student Details Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen() && data != null && data.size() > 0) {
                database.endTransaction();
            }
        }
    }

    /**
     * Loads the students for an attendance screen. With advanced attendance it matches one
     * class-section-subject id. Otherwise it matches the class-section id, and GROUP BY
     * STUDENT_ROLL_NUMBER collapses a student listed under several subjects of that section into
     * one row. classID, classSectionId, date and subjectId are copied from the arguments into
     * every bean, not read from the table. Column positions follow the insert order, with roll
     * number at 7.
     */
    public @Nullable
    List<AdvanceAttendanceInfo> fetchStudentDetailsOfflineAttendance(String classSectionSubjectId, String classID, String classSectionId, String date, String subjectId) {
        List<AdvanceAttendanceInfo> studentDetailsList = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL;
                String[] args;
                if (MainActivity.hasAdvancedAttendance) {
                    SQL = " SELECT * FROM STUDENT_DETAILS_OFFLINE_ATTENDANCE WHERE CLASS_SECTION_SUBJECT_ID = ?";
                    args = new String[]{String.valueOf(classSectionSubjectId)};
                } else {
                    // For example, roll number 12 stored under three subjects of one section
                    // yields a single row here; SQLite picks which of those rows supplies the
                    // non-grouped columns.
                    SQL = " SELECT * FROM STUDENT_DETAILS_OFFLINE_ATTENDANCE WHERE CLASS_SECTION_ID = ? GROUP BY STUDENT_ROLL_NUMBER";
                    args = new String[]{String.valueOf(classSectionId)};
                }
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, args);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    AdvanceAttendanceInfo studentDetails = new AdvanceAttendanceInfo();
                    studentDetails.setStudentName(cursor.getString(0));
                    studentDetails.setUserId(cursor.getString(1));
                    studentDetails.setClassSectionSubjectId(cursor.getString(2));
                    studentDetails.setClassSectionName(cursor.getString(3));
                    studentDetails.setSubjectName(cursor.getString(4));
                    studentDetails.setClassId(classID);
                    studentDetails.setClassSectionId(classSectionId);
                    studentDetails.setUserProfile(cursor.getString(5));
                    studentDetails.setDate(date);
                    studentDetails.setSubjectId(subjectId);
                    studentDetails.setRollNumber(cursor.getString(7));
                    studentDetailsList.add(studentDetails);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            studentDetailsList = null;
        }
        return studentDetailsList;
    }

    public void clearStudentDetailsOfflineAttendance() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("STUDENT_DETAILS_OFFLINE_ATTENDANCE", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the class/section/subject combinations available offline, eight columns each, in one
     * transaction. Entries that are null or have an empty class-section-subject id are skipped.
     */
    public void insertSubjectClassSectionDetailsOfflineAttendance(@Nullable List<ClassSectionSubjectDetails> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE (SUBJECT_ID,SUBJECT_NAME,CLASS_ID,CLASS_NAME,SECTION_NAME,CLASS_SECTION_SUBJECT_ID,CLASS_SECTION_ID,SUBJECT_CREDITS) VALUES(?,?,?,?,?,?,?,?); ";
                    AppUtils.debug(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (ClassSectionSubjectDetails classSectionSubjectDetails : data) {
                        if (classSectionSubjectDetails != null && AppUtils.stringNotEmpty(classSectionSubjectDetails.getClassSectionSubjectId())) {
                            insert.bindString(1, classSectionSubjectDetails.getSubjectId());
                            insert.bindString(2, classSectionSubjectDetails.getSubjectName());
                            insert.bindString(3, classSectionSubjectDetails.getClassId());
                            insert.bindString(4, classSectionSubjectDetails.getClassName());
                            insert.bindString(5, classSectionSubjectDetails.getSectionName());
                            insert.bindString(6, classSectionSubjectDetails.getClassSectionSubjectId());
                            insert.bindString(7, classSectionSubjectDetails.getClassSectionId());
                            insert.bindString(8, classSectionSubjectDetails.getSubjectCredits());
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Class Section Subject Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null && data.size() > 0 && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Reads back the first six columns only. Class-section id and subject credits are not set on
     * the returned objects; fetchClassSection reads those.
     */
    public @Nullable
    List<ClassSectionSubjectDetails> fetchClassSectionSubjectDetailsOfflineAttendance() {
        List<ClassSectionSubjectDetails> classSectionSubjectDetailsList = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    ClassSectionSubjectDetails classSectionSubjectDetails = new ClassSectionSubjectDetails();
                    classSectionSubjectDetails.setSubjectId(cursor.getString(0));
                    classSectionSubjectDetails.setSubjectName(cursor.getString(1));
                    classSectionSubjectDetails.setClassId(cursor.getString(2));
                    classSectionSubjectDetails.setClassName(cursor.getString(3));
                    classSectionSubjectDetails.setSectionName(cursor.getString(4));
                    classSectionSubjectDetails.setClassSectionSubjectId(cursor.getString(5));
                    classSectionSubjectDetailsList.add(classSectionSubjectDetails);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            classSectionSubjectDetailsList = null;
        }
        return classSectionSubjectDetailsList;
    }

    /**
     * DISTINCT applies to the name and id pair, so the same subject name with two different ids
     * appears twice.
     */
    public @Nullable
    List<Subjects> fetchDistinctSubjects() {
        List<Subjects> distinctSubjects = new ArrayList<Subjects>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT DISTINCT SUBJECT_NAME,SUBJECT_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    Subjects subjects = new Subjects();
                    subjects.setSubjectName(cursor.getString(0));
                    subjects.setSubjectId(cursor.getString(1));
                    distinctSubjects.add(subjects);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            distinctSubjects = null;
        }
        return distinctSubjects;
    }

    /**
     * Lists every class/section taught for one subject, with the ids needed later as attendance
     * keys.
     */
    public @Nullable
    List<com.peltavio.bean.Class> fetchClassSectionSubject(String subjectId) {
        List<com.peltavio.bean.Class> classes = new ArrayList<com.peltavio.bean.Class>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT CLASS_NAME,SECTION_NAME,CLASS_SECTION_SUBJECT_ID,CLASS_SECTION_ID,CLASS_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE WHERE SUBJECT_ID=?";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(subjectId)});
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    com.peltavio.bean.Class c = new com.peltavio.bean.Class();
                    c.setClassName(cursor.getString(0));
                    c.setSectionName(cursor.getString(1));
                    c.setClassSectionSubjectId(cursor.getString(2));
                    c.setClassSectionId(cursor.getString(3));
                    c.setClassID(cursor.getString(4));
                    classes.add(c);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            classes = null;
        }
        return classes;
    }

    /**
     * Lists class sections without subject detail. DISTINCT spans all five selected columns, so a
     * section stored with two different SUBJECT_CREDITS values appears once per value.
     */
    public @Nullable
    List<com.peltavio.bean.Class> fetchClassSection() {
        List<com.peltavio.bean.Class> classes = new ArrayList<com.peltavio.bean.Class>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT DISTINCT CLASS_SECTION_ID,CLASS_NAME,SECTION_NAME,SUBJECT_CREDITS,CLASS_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    com.peltavio.bean.Class c = new com.peltavio.bean.Class();
                    c.setClassName(cursor.getString(1));
                    c.setSectionName(cursor.getString(2));
                    c.setClassSectionId(cursor.getString(0));
                    c.setCredits(cursor.getString(3));
                    c.setClassID(cursor.getString(4));
                    classes.add(c);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            classes = null;
        }
        return classes;
    }

    /**
     * Empties the class/section/subject table that the fetch methods above read.
     */
    public void clearClassSubjectSectionAttendance() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves marked attendance. For each student bean, the status list and period list are
     * parallel: status i belongs to period i, so the period list needs at least as many entries as
     * the status list. Each pair first deletes the existing row for the same student, date, period
     * and class-section-subject, then inserts one OFFLINE_ATTENDANCE row, so saving again
     * overwrites rather than duplicates. In advanced mode it also rewrites the student's
     * attendance register. Everything runs in one transaction.
     */
    public void insertOfflineAttendance(@Nullable List<AdvanceAttendanceInfo> data) {
        try {
            // The Calendar is read once, so every row written by this call carries the same
            // ATTENDANCE_TIMESTAMP text.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:SS");
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO OFFLINE_ATTENDANCE (USER_ID,CLASS_ID,CLASS_SECTION_ID,DATE,CHECKIN_TIME,ATTENDANCE_STATUS,PERIOD_ID,CLASS_SECTION_SUBJECT_ID,ATTENDANCE_TIMESTAMP,STUDENT_ROLL_NUMBER,SUBJECT_ID) VALUES(?,?,?,?,?,?,?,?,?,?,?); ";
                    AppUtils.debug(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (AdvanceAttendanceInfo attendanceInfo : data) {
                        List<String> status= attendanceInfo.getAttedenceStatus();
                        List<Period> periods=attendanceInfo.getPeriodList();
                        for(int i=0;i<status.size();i++){
                            // replace any earlier entry for the same student, date, period and subject
                            String sqlDelete= " DELETE FROM OFFLINE_ATTENDANCE WHERE USER_ID=? AND DATE=? AND PERIOD_ID=? AND CLASS_SECTION_SUBJECT_ID=?";
                            // Compiled anew for each period, so every delete starts with a fresh
                            // set of bindings.
                            SQLiteStatement delete = database.compileStatement(sqlDelete);
                            delete.bindString(1, String.valueOf(attendanceInfo.getUserId()));
                            delete.bindString(2, String.valueOf(attendanceInfo.getDate()));
                            delete.bindString(3, String.valueOf(periods.get(i).getPeriodId()));
                            delete.bindString(4, String.valueOf(attendanceInfo.getClassSectionSubjectId()));
                            AppUtils.debug(sqlDelete);
                            delete.execute();

                            // Rows are inserted only for a non-empty user id; the delete above has
                            // already run for that key either way.
                            if (attendanceInfo != null && AppUtils.stringNotEmpty(attendanceInfo.getUserId())) {
                                insert.bindString(1, attendanceInfo.getUserId());
                                insert.bindString(2, attendanceInfo.getClassId());
                                insert.bindString(3, attendanceInfo.getClassSectionId());
                                insert.bindString(4, attendanceInfo.getDate());
                                insert.bindString(5, attendanceInfo.getDefaultCheckInTime());
                                insert.bindString(6, status.get(i));
                                insert.bindString(7, periods.get(i).getPeriodId());
                                insert.bindString(8, attendanceInfo.getClassSectionSubjectId());
                                insert.bindString(9,simpleDateFormat.format(c.getTime()));
                                insert.bindString(10, attendanceInfo.getRollNumber());
                                insert.bindString(11, attendanceInfo.getSubjectId());
                                insert.executeInsert();
                            }

                        }
                        // Puts this save's statuses in front of the stored register and keeps the
                        // newest seven entries. Example: register [a,b,c] and statuses [X,Y]
                        // become [Y,X,a,b,c] after the reverse and prepend, stored as "Y|X|a|b|c".
                        // With nine entries in total, only the first seven are kept.
                        if (MainActivity.hasAdvancedAttendance) {
                            List<String> regist = attendanceInfo.getAttendanceRegister();
                            Collections.reverse(status);
                            // addAll changes the list object returned by getAttendanceRegister in
                            // place, so the bean's register grows even when the UPDATE below
                            // matches no row.
                            regist.addAll(0, status);
                            // Reverses status back because it is the same list object the bean
                            // holds; without this the caller would see its statuses in reverse
                            // order.
                            Collections.reverse(status);
                            if (regist.size() > 7) {
                                regist = regist.subList(0, 7);
                            }
                            String attendanceRegister="";
                            for(String register: regist){
                                attendanceRegister+=register+"|";
                            }
                            if(!attendanceRegister.equalsIgnoreCase("")){
                                attendanceRegister= attendanceRegister.substring(0, attendanceRegister.length() - 1);// drop the trailing pipe
                            }
                            // An UPDATE changes only an existing row for this student and
                            // class-section-subject, which insertAttendanceRegister creates; if no
                            // such row exists, nothing is stored.
                            String sqlRegisterString="Update TABLE_ATTENDANCE_REGISTER SET ATTENDANCE_STATUS=? WHERE STUDENT_ID=? AND CLASS_SECTION_SUBJECT_ID=?";
                            SQLiteStatement update=database.compileStatement(sqlRegisterString);
                            update.bindString(1, attendanceRegister);
                            update.bindString(2, String.valueOf(attendanceInfo.getUserId()));
                            update.bindString(3, String.valueOf(attendanceInfo.getClassSectionSubjectId()));
                            update.execute();
                            AppUtils.debug(sqlRegisterString);

                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Student Details Insertion Successful");
                    // Runs after the transaction is marked successful, so even if this call
                    // throws, the finally block's endTransaction still commits the rows.
                    MainActivity.mAct.alertShort("Attendance Saved Successfully");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null && data.size() > 0 && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns every row not yet uploaded (ATTENDANCE_UPLOAD_STATUS '0'), merged into one bean per
     * student. A new bean starts whenever the user id differs from the previous row's id. Later
     * rows with the same id add their period and status to that bean. Merging therefore covers
     * only adjacent rows: there is no ORDER BY, so one student's rows that are not next to each
     * other give separate beans. Returns null on any exception.
     */
    public @Nullable
    List<AdvanceAttendanceInfo> fetchOfflineAttendance() {
        List<AdvanceAttendanceInfo> attendance = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM OFFLINE_ATTENDANCE WHERE ATTENDANCE_UPLOAD_STATUS='0'";
                String id="";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                cursor.moveToFirst();
                AppUtils.debug(String.valueOf(cursor.getCount()));
                // Index of the bean most recently added, which later rows of the same student
                // append to.
                int i=-1;
                while (!cursor.isAfterLast()) {
                    // Example: rows (u1,p1,A), (u1,p2,P), (u2,p1,P) give u1 with periods [p1,p2]
                    // and statuses [A,P], then u2 with [p1] and [P].
                    if (!id.equalsIgnoreCase(cursor.getString(0))) {
                        id=cursor.getString(0);
                        i++;
                        List<String> status = new ArrayList<>();
                        List<Period> period = new ArrayList<>();
                        AdvanceAttendanceInfo attendanceInfo = new AdvanceAttendanceInfo();
                        attendanceInfo.setUserId(cursor.getString(0));
                        attendanceInfo.setClassId(cursor.getString(1));
                        attendanceInfo.setClassSectionId(cursor.getString(2));
                        attendanceInfo.setDate(cursor.getString(3));
                        attendanceInfo.setDefaultCheckInTime(cursor.getString(4));
                        attendanceInfo.setClassSectionSubjectId(cursor.getString(9));
                        // The roll number is found by column name, while the other fields are read
                        // by fixed position.
                        attendanceInfo.setRollNumber(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL_NUMBER")));
                        status.add(cursor.getString(5));
                        Period period1 = new Period();
                        period1.setPeriodId(cursor.getString(6));
                        period.add(period1);
                        attendanceInfo.setPeriodList(period);
                        attendanceInfo.setAttedenceStatus(status);
                        attendance.add(attendanceInfo);
                    } else {
                        Period period1= new Period();
                        period1.setPeriodId(cursor.getString(6));
                        attendance.get(i).getPeriodList().add(period1);
                        attendance.get(i).getAttedenceStatus().add(cursor.getString(5));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            attendance = null;
        }
        return attendance;
    }

    /**
     * Stores the period list (id and name) in one transaction. Null periods and periods with an
     * empty id are skipped.
     */
    public void insertPeriods(@Nullable List<Period> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO PERIODS (PERIOD_ID,PERIOD_NAME) VALUES(?,?); ";
                    AppUtils.debug(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (Period period : data) {
                        if (period != null && AppUtils.stringNotEmpty(period.getPeriodId())) {
                            insert.bindString(1, period.getPeriodId());
                            insert.bindString(2, period.getPeriodName());
                            insert.executeInsert();
                        }
                    }
                }
                database.setTransactionSuccessful();
                AppUtils.error("Period Insertion Successful");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null && data.size() > 0 && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns all stored periods in table order; returns null on any exception.
     */
    public @Nullable
    List<Period> fetchPeriods() {
        List<Period> periods = new ArrayList<Period>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM PERIODS";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    Period period = new Period();
                    period.setPeriodId(cursor.getString(0));
                    period.setPeriodName(cursor.getString(1));
                    periods.add(period);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            periods = null;
        }
        return periods;
    }

    /**
     * Empties PERIODS; fetchPeriodName then finds no names.
     */
    public void clearPeriods() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("PERIODS", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every attendance row, whether uploaded or still pending.
     */
    public void clearOfflineAttendance() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("OFFLINE_ATTENDANCE", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every pending row as uploaded (0 to 1). The rows stay in the table but drop out of
     * fetchOfflineAttendance and hasNoPendingAttendance.
     */
    public void updateAttendanceUploadStatus() {
        try {
            open();
            if (database.isOpen()) {
                String SQL = " UPDATE OFFLINE_ATTENDANCE SET ATTENDANCE_UPLOAD_STATUS=1 WHERE ATTENDANCE_UPLOAD_STATUS=0";
                AppUtils.debug(SQL);
                SQLiteStatement update = database.compileStatement(SQL);
                update.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether attendance is already saved for the bean's date in any of its classes and
     * periods. It runs one COUNT query per class and period pair and returns true at the first
     * non-zero count; for example 2 classes and 3 periods need at most 6 queries. Advanced mode
     * matches the class-section-subject id and subject id, and otherwise the class-section id.
     * Returns false when nothing matches or an exception occurs.
     */
    public boolean countOfflineAttedanceRows(@NonNull AdvanceAttendanceInfo attendance) {
        try {
            open();
            if (database.isOpen()) {
                List<Period> periodList = attendance.getPeriodList();
                List<com.peltavio.bean.Class> classList = attendance.getClassList();
                for (int i = 0; i < classList.size(); i++) {
                    for (int j = 0; j < periodList.size(); j++) {
                        String SQL;
                        String[] args;
                        if(MainActivity.hasAdvancedAttendance){
                            SQL = " SELECT COUNT(*) FROM OFFLINE_ATTENDANCE WHERE DATE=? AND CLASS_SECTION_SUBJECT_ID=? AND SUBJECT_ID=? AND PERIOD_ID = ?";
                            args = new String[]{String.valueOf(attendance.getDate()),
                                    String.valueOf(classList.get(i).getClassSectionSubjectId()),
                                    String.valueOf(attendance.getSubjectId()),
                                    String.valueOf(periodList.get(j).getPeriodId())};
                        }else{
                            SQL = " SELECT COUNT(*) FROM OFFLINE_ATTENDANCE WHERE DATE=? AND CLASS_SECTION_ID=? AND PERIOD_ID = ?";
                            args = new String[]{String.valueOf(attendance.getDate()),
                                    String.valueOf(classList.get(i).getClassSectionId()),
                                    String.valueOf(periodList.get(j).getPeriodId())};
                        }
                        AppUtils.error(SQL);
                        Cursor cursor = database.rawQuery(SQL, args);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // COUNT(*) is read as text, so the text "0" means no saved rows for
                            // this pair.
                            if (!cursor.getString(0).equalsIgnoreCase("0")) {
                                cursor.close();
                                return true;
                            }
                        }
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Rebuilds saved attendance for a date, one bean per student with parallel period and status
     * lists. The first period that has rows (pos 0) creates a bean per row and looks up the
     * student and subject names. Each later period with rows appends its period and status by row
     * position, which assumes the same student order in every period. Periods without rows do not
     * advance pos. In non-advanced mode the classSectionSubjectId argument is matched against
     * CLASS_SECTION_ID. Errors end the scan and return the beans built so far.
     */
    @NonNull
    public List<AdvanceAttendanceInfo> displayOfflineAttendance(@NonNull AdvanceAttendanceInfo mAttendanceInfo, String classSectionSubjectId) {
        List<AdvanceAttendanceInfo> attendance = new ArrayList<>();
        try {
            List<Period> periodList = mAttendanceInfo.getPeriodList();
            open();
            if (database.isOpen()) {
                int pos = -1;
                for (int i = 0; i < periodList.size(); i++) {
                    String SQL;
                    String[] args;
                    if (MainActivity.hasAdvancedAttendance) {
                        SQL = " SELECT * FROM OFFLINE_ATTENDANCE WHERE DATE=? AND SUBJECT_ID=? AND CLASS_SECTION_SUBJECT_ID=? AND PERIOD_ID=?";
                        args = new String[]{String.valueOf(mAttendanceInfo.getDate()),
                                String.valueOf(mAttendanceInfo.getSubjectId()),
                                String.valueOf(classSectionSubjectId),
                                String.valueOf(periodList.get(i).getPeriodId())};
                    } else {
                        SQL = " SELECT * FROM OFFLINE_ATTENDANCE WHERE DATE=? AND CLASS_SECTION_ID=? AND PERIOD_ID=?";
                        args = new String[]{String.valueOf(mAttendanceInfo.getDate()),
                                String.valueOf(classSectionSubjectId),
                                String.valueOf(periodList.get(i).getPeriodId())};
                    }
                    AppUtils.debug(SQL);
                    Cursor cursor = database.rawQuery(SQL, args);
                    if (cursor != null && cursor.getCount() > 0) {
                        pos++;
                        int index = 0;
                        cursor.moveToFirst();

                        while (!cursor.isAfterLast()) {
                            // Example: period 1 returns rows [s1,s2] and period 2 returns [s1,s2];
                            // s1 ends with periods [p1,p2] and s2 likewise, matched only by row
                            // position.
                            if (pos == 0) {
                                String sqlStudentDetails=" SELECT STUDENT_NAME,SUBJECT_NAME FROM STUDENT_DETAILS_OFFLINE_ATTENDANCE WHERE STUDENT_ID=? AND CLASS_SECTION_SUBJECT_ID=?";
                                AppUtils.error(sqlStudentDetails);
                                // A student with no details row makes cursor1.getString throw,
                                // which stops the whole scan in the outer catch.
                                Cursor cursor1 = database.rawQuery(sqlStudentDetails,
                                        new String[]{String.valueOf(cursor.getString(0)), String.valueOf(cursor.getString(9))});
                                cursor1.moveToFirst();
                                AppUtils.error(sqlStudentDetails);
                                List<Period> period = new ArrayList<>();
                                AdvanceAttendanceInfo attendanceInfo = new AdvanceAttendanceInfo();
                                attendanceInfo.setUserId(cursor.getString(0));
                                attendanceInfo.setStudentName(cursor1.getString(0));
                                // The second selected column is SUBJECT_NAME, so this bean's
                                // class-section name holds the subject name.
                                attendanceInfo.setClassSectionName(cursor1.getString(1));
                                cursor1.close();
                                attendanceInfo.setClassId(cursor.getString(1));
                                attendanceInfo.setClassSectionId(cursor.getString(2));
                                attendanceInfo.setDate(cursor.getString(3));
                                attendanceInfo.setDefaultCheckInTime(cursor.getString(4));
                                attendanceInfo.setClassSectionSubjectId(cursor.getString(9));
                                List<String> status = new ArrayList<>();
                                status.add(cursor.getString(5));
                                Period period1 = new Period();
                                period1.setPeriodId(cursor.getString(6));
                                period.add(period1);
                                attendanceInfo.setRollNumber(cursor.getString(11));
                                attendanceInfo.setPeriodList(period);
                                attendanceInfo.setSubjectId(mAttendanceInfo.getSubjectId());
                                attendanceInfo.setAttedenceStatus(status);
                                attendance.add(attendanceInfo);
                            } else {
                                Period period1 = new Period();
                                period1.setPeriodId(cursor.getString(6));
                                try {
                                    attendance.get(index).getPeriodList().add(period1);
                                    attendance.get(index).getAttedenceStatus().add(cursor.getString(5));
                                } catch (Exception e) {
                                    // rows beyond the first period's students are skipped
                                }
                                index++;
                            }
                            cursor.moveToNext();
                        }

                        cursor.close();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendance;
    }

    /**
     * Returns the class id and class-section id of the first row for this class-section-subject
     * id. moveToNext from the start position lands on the first row. Only SQLException is caught
     * here, so reading an empty cursor throws to the caller.
     */
    @NonNull
    public com.peltavio.bean.Class fetchClassAndCSId(String classSectionSubjectId) {
        com.peltavio.bean.Class c=new com.peltavio.bean.Class();
        try {
            open();
            if (database.isOpen()) {
                String sql="SELECT CLASS_ID,CLASS_SECTION_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE WHERE CLASS_SECTION_SUBJECT_ID=?";
                AppUtils.error(sql);
                Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(classSectionSubjectId)});
                if(cursor != null){
                    cursor.moveToNext();
                    c.setClassID(cursor.getString(0));
                    c.setClassSectionId(cursor.getString(1));
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Loads each student's stored register into its bean for the same class-section-subject,
     * reading only the first matching row. The pipe-joined string is stripped of pipes and split
     * into single characters, so each status is treated as one character. remove(0) drops the
     * first element of the split result. Beans with no register row are left unchanged.
     */
    public void fetchLast7DaysAttendance(@NonNull List<AdvanceAttendanceInfo> attendanceInfoList,String date){
        try{
            open();
            if (database.isOpen()) {
                    for(int i=0;i<attendanceInfoList.size();i++){
                        AdvanceAttendanceInfo attendanceInfo = attendanceInfoList.get(i);
                        String sql="SELECT ATTENDANCE_STATUS,DATE FROM TABLE_ATTENDANCE_REGISTER WHERE STUDENT_ID=? AND CLASS_SECTION_SUBJECT_ID=?";
                        AppUtils.error(sql);
                        Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(attendanceInfo.getUserId()),
                                String.valueOf(attendanceInfo.getClassSectionSubjectId())});
                        if(cursor != null && cursor.getCount() > 0){
                            cursor.moveToNext();
                            List<String> register=new ArrayList<>();
                            // For example "P|A|P" becomes "PAP" before splitting; a
                            // multi-character status such as "AB" would come back as two entries.
                            register.addAll(Arrays.asList(cursor.getString(0).replace("|","").split("")));
                            register.remove(0);
                            attendanceInfo.setAttendanceRegister(register);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one class-section-subject id per selected class: the first row stored for that
     * class-section id. As in fetchClassAndCSId, reading an empty cursor throws an exception this
     * SQLException catch does not handle.
     */
    @NonNull
    public List<String> fetchAllClassSectionSubjectId(@NonNull List<com.peltavio.bean.Class> selectedClasses) {
        List<String> classSectionSubjectIds = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                for(int i=0;i<selectedClasses.size();i++){
                    String sql="SELECT CLASS_SECTION_SUBJECT_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE WHERE CLASS_SECTION_ID=?";
                    AppUtils.error(sql);
                    Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(selectedClasses.get(i).getClassSectionId())});
                    if(cursor != null){
                        cursor.moveToNext();
                        classSectionSubjectIds.add(cursor.getString(0));
                    }
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return classSectionSubjectIds;
    }

    /**
     * Loads a feed's event options by column position. Column 3 holds "1" for a selected option
     * and anything else for an unselected one, matching what insertEventOptions writes. A null
     * column 3 makes equals throw, which is not an SQLException and so reaches the caller.
     */
    @NonNull
    public List<EventOptionListResponseDetails> fetchEventOptions(String feedId) {
        List<EventOptionListResponseDetails> eventOptions = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                    String sql="SELECT * FROM "+ PeltavioDBHelper.TABLE_EVENT_OPTIONS
                            + " WHERE FEED_ID=?";
                    AppUtils.error(sql);
                    Cursor cursor=database.rawQuery(sql,new String[]{String.valueOf(feedId)});
                cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        EventOptionListResponseDetails data = new EventOptionListResponseDetails();
                        data.setFeedId(cursor.getInt(0));
                        data.setId(cursor.getInt(1));
                        data.setOption(cursor.getString(2));
                        if(cursor.getString(3).equals("1")) {
                            data.setOptionSelected(true);
                        }
                        else {
                            data.setOptionSelected(false);
                        }
                        eventOptions.add(data);
                        cursor.moveToNext();
                    }
                    cursor.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return eventOptions;
    }

    /**
     * Adds one row per option for the feed, all in one transaction, storing the selected flag as
     * "1" or "0". It does not remove existing rows, so clearEventOptions must run first to replace
     * a feed's options. An empty list still begins and commits a transaction. A null option text
     * makes bindString throw and rolls back the batch.
     */
    public void insertEventOptions(@Nullable List<EventOptionListResponseDetails> data, String feedId) {
        try {
            if (data != null) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    for (int i = 0; i < data.size(); i++) {
                        // Table and column names come from PeltavioDBHelper constants, so the
                        // statement follows the helper's schema names.
                        String sql = " INSERT INTO " + PeltavioDBHelper.TABLE_EVENT_OPTIONS + " (FEED_ID," + PeltavioDBHelper.OPTION_ID + "," + PeltavioDBHelper.OPTION_NAME + "," + PeltavioDBHelper.OPTION_IS_SELECTED + ") VALUES(?,?,?,?); ";
                        AppUtils.debug(sql);
                        SQLiteStatement insert = database.compileStatement(sql);
                        insert.bindString(1, feedId);
                        insert.bindString(2, String.valueOf(data.get(i).getId()));
                        insert.bindString(3, data.get(i).getOption());
                        if (data.get(i).isOptionSelected()) {
                            insert.bindString(4, "1");
                        } else {
                            insert.bindString(4, "0");
                        }
                        insert.executeInsert();
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Event Option Insertion Successful");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (data != null && database != null && database.isOpen()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Removes only the given feed's options, so other feeds keep theirs.
     */
    public void clearEventOptions(String feedID) {
        try {
            open();
            if (database.isOpen()) {
                String sqlDelete = " DELETE FROM " + PeltavioDBHelper.TABLE_EVENT_OPTIONS
                        + " WHERE FEED_ID=?";
                SQLiteStatement delete = database.compileStatement(sqlDelete);
                delete.bindString(1, String.valueOf(feedID));
                AppUtils.debug(sqlDelete);
                delete.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Seeds TABLE_ATTENDANCE_REGISTER with one row per student. The register dates go in DATE and
     * the register string goes in ATTENDANCE_STATUS, the column that insertOfflineAttendance
     * updates and fetchLast7DaysAttendance splits. Students that are null or have an empty id are
     * skipped.
     */
    public void insertAttendanceRegister(@Nullable List<StudentDetails> data) {
        try {
            if (data != null && data.size() > 0) {
                open();
                if (database.isOpen()) {
                    database.beginTransaction();
                    String sql = " INSERT INTO TABLE_ATTENDANCE_REGISTER (STUDENT_ID,STUDENT_NAME,CLASS_SECTION_ID,DATE,ATTENDANCE_STATUS,CLASS_SECTION_SUBJECT_ID,CLASS_SECTION_NAME) VALUES(?,?,?,?,?,?,?); ";
                    AppUtils.debug(sql);
                    SQLiteStatement insert = database.compileStatement(sql);
                    for (StudentDetails studentDetails : data) {
                        if (studentDetails != null && AppUtils.stringNotEmpty(studentDetails.getStudentId())) {
                            insert.bindString(1, studentDetails.getStudentId());
                            insert.bindString(2, studentDetails.getStudentName());
                            insert.bindString(3, studentDetails.getClassSectionId());
                            insert.bindString(4, studentDetails.getAttendanceRegisterDates());
                            insert.bindString(5, studentDetails.getAttendanceRegister());
                            insert.bindString(6, studentDetails.getClassSectionSubjectId());
                            insert.bindString(7, studentDetails.getClassSectionName());
                            insert.executeInsert();
                        }
                    }
                    database.setTransactionSuccessful();
                    AppUtils.error("Attendance Register Insertion Successful");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null && database.isOpen() && data != null && data.size() > 0) {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns true only when the count of rows with upload status 0 reads back as "0". Pending
     * rows, a closed database or an exception all return false.
     */
    public boolean hasNoPendingAttendance() {
        boolean flag = false;
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT COUNT(*) FROM OFFLINE_ATTENDANCE WHERE ATTENDANCE_UPLOAD_STATUS=0";
                AppUtils.error(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (!cursor.getString(0).equalsIgnoreCase("0")) {
                        cursor.close();
                    } else {
                        flag = true;
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * Empties the register table, after which the register UPDATE in insertOfflineAttendance
     * matches nothing.
     */
    public void clearAttendanceRegister() {
        try {
            open();
            if (database.isOpen()) {
                database.delete("TABLE_ATTENDANCE_REGISTER", null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns the class and section name of a searched user.
      * */
    @Nullable
    public String fetchClassSectionFromSearchUsers(String userId) {
        // Joins class and section with a space, for example "7" and "B" give "7 B"; a null column
        // is joined as the text "null". With no matching user, getString on the empty cursor
        // throws and the method returns null.
        String classSection = null;
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT CLASS_NAME,SECTION_NAME FROM SEARCH_USERS"
                        +" WHERE USER_ID = ?";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(userId)});
                cursor.moveToFirst();
                classSection = (cursor.getString(0) + " " + cursor.getString(1));
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            classSection = null;
        }
        return classSection;
    }

    /**
     * Returns one bean per matching row with the subject name, "class section" text and subject
     * id. On an exception it returns the beans built so far instead of null.
     */
    @NonNull
    public List<AdvanceAttendanceInfo> getSubjectNameByClassSectionSubjectId(String classSectionSubjectId) {
       List<AdvanceAttendanceInfo> classSectionDetails = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT SUBJECT_NAME, CLASS_NAME, SECTION_NAME, SUBJECT_ID FROM CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE" +
                        " WHERE CLASS_SECTION_SUBJECT_ID=?";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(classSectionSubjectId)});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    AdvanceAttendanceInfo info = new AdvanceAttendanceInfo();
                    info.setSubjectName(cursor.getString(0));
                    info.setClassSectionName(cursor.getString(1) + " " + cursor.getString(2));
                    info.setSubjectId(cursor.getString(3));
                    classSectionDetails.add(info);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return classSectionDetails;
    }

    /**
     * Lists each distinct class-section-subject, upload status, date and period combination in
     * OFFLINE_ATTENDANCE, for both uploaded and pending rows. There is no ORDER BY, so rows come
     * in the order SQLite returns them. Each row also costs one fetchPeriodName query to fill in
     * the period name.
     */
    public @Nullable
    List<AdvanceAttendanceInfo> fetchOfflineAttendanceOrderBySubjectId() {
        List<AdvanceAttendanceInfo> attendance = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT DISTINCT CLASS_SECTION_SUBJECT_ID, ATTENDANCE_UPLOAD_STATUS, DATE,PERIOD_ID FROM OFFLINE_ATTENDANCE";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    AdvanceAttendanceInfo attendanceInfo = new AdvanceAttendanceInfo();
                    attendanceInfo.setDate(cursor.getString(2));
                    attendanceInfo.setClassSectionSubjectId(cursor.getString(0));
                    attendanceInfo.setAttendance_upload_status(cursor.getString(1));
                    // fetchPeriodName calls open() again, which reassigns the shared database
                    // field while this cursor is still being read.
                    String periodName = fetchPeriodName(cursor.getString(3));
                    attendanceInfo.setPeriod(new Period(periodName, cursor.getString(3)));
                    attendance.add(attendanceInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            attendance = null;
        }
        return attendance;
    }

    /**
     * Marks only one class-section-subject, date and period group as uploaded. Together with the
     * three-argument fetchOfflineAttendance, this lets pending attendance be sent one group at a
     * time.
     */
    public void updateAttendanceUploadStatus(String classSectionSubjectId, String date, String periodId) {
        try {
            open();
            if (database.isOpen()) {
                String SQL = " UPDATE OFFLINE_ATTENDANCE SET ATTENDANCE_UPLOAD_STATUS=1 WHERE ATTENDANCE_UPLOAD_STATUS=0" +
                        " AND CLASS_SECTION_SUBJECT_ID = ? AND DATE=?"
                        + " AND PERIOD_ID=?";
                AppUtils.debug(SQL);
                SQLiteStatement update = database.compileStatement(SQL);
                update.bindString(1, String.valueOf(classSectionSubjectId));
                update.bindString(2, String.valueOf(date));
                update.bindString(3, String.valueOf(periodId));
                update.execute();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same adjacent-row merging by user id as the no-argument fetchOfflineAttendance, limited to
     * pending rows of one class-section-subject, date and period.
     */
    public @Nullable List<AdvanceAttendanceInfo> fetchOfflineAttendance(String classSectionSubjectId, String date, String periodId) {
        List<AdvanceAttendanceInfo> attendance = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT * FROM OFFLINE_ATTENDANCE WHERE ATTENDANCE_UPLOAD_STATUS='0' " +
                        "AND CLASS_SECTION_SUBJECT_ID = ? AND DATE=?"
                        + " AND PERIOD_ID=?";
                String id = "";
                AppUtils.debug(SQL);
                Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(classSectionSubjectId),
                        String.valueOf(date), String.valueOf(periodId)});
                cursor.moveToFirst();
                AppUtils.debug(String.valueOf(cursor.getCount()));
                int i = -1;
                while (!cursor.isAfterLast()) {
                    if (!id.equalsIgnoreCase(cursor.getString(0))) {
                        id = cursor.getString(0);
                        i++;
                        List<String> status = new ArrayList<>();
                        List<Period> period = new ArrayList<>();
                        AdvanceAttendanceInfo attendanceInfo = new AdvanceAttendanceInfo();
                        attendanceInfo.setUserId(cursor.getString(0));
                        attendanceInfo.setClassId(cursor.getString(1));
                        attendanceInfo.setClassSectionId(cursor.getString(2));
                        attendanceInfo.setDate(cursor.getString(3));
                        attendanceInfo.setDefaultCheckInTime(cursor.getString(4));
                        attendanceInfo.setClassSectionSubjectId(cursor.getString(9));
                        attendanceInfo.setRollNumber(cursor.getString(cursor.getColumnIndex("STUDENT_ROLL_NUMBER")));
                        status.add(cursor.getString(5));
                        Period period1 = new Period();
                        period1.setPeriodId(cursor.getString(6));
                        period.add(period1);
                        attendanceInfo.setPeriodList(period);
                        attendanceInfo.setAttedenceStatus(status);
                        attendance.add(attendanceInfo);
                    }
                    else {
                        Period period1= new Period();
                        period1.setPeriodId(cursor.getString(6));
                        attendance.get(i).getPeriodList().add(period1);
                        attendance.get(i).getAttedenceStatus().add(cursor.getString(5));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            attendance = null;
        }
        return attendance;
    }
    /**
     * Returns "" when the database is not open. Returns null when no period matches, because
     * getString on the empty cursor throws and the catch sets null.
     */
    @Nullable
    public String fetchPeriodName(String periodId) {
        String period = "";
        try {
            open();
            if (database.isOpen()) {
                String SQL = " SELECT PERIOD_NAME FROM PERIODS WHERE PERIOD_ID = ?";
                    AppUtils.debug(SQL);
                    Cursor cursor = database.rawQuery(SQL, new String[]{String.valueOf(periodId)});
                    if(cursor != null) {
                        cursor.moveToFirst();
                        period = cursor.getString(0);
                        cursor.close();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            period = null;
        }

        return period;
    }

    /**
     * Lists saved accounts, filtered by school when schoolId is non-empty. schoolId is parsed as
     * an integer and written into the SQL text; a non-numeric value throws NumberFormatException
     * and the method returns null. Columns are read by position in the order id, name, photo,
     * type, username, password, school id, school name.
     */
    public List<User> fetchAddedAccountsList(String schoolId) {
        List<User> userList = new ArrayList<>();
        try {
            open();
            if (database.isOpen()) {
                String SQL = "";
                if(AppUtils.stringNotEmpty(schoolId))
                SQL=" SELECT * FROM ACCOUNTS WHERE school_id ="+Integer.parseInt(schoolId);
                else
                SQL=" SELECT * FROM ACCOUNTS";
                Cursor cursor = database.rawQuery(SQL, null);
                if(cursor != null){
                    cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    User user = new User();
                    user.setUserID(""+cursor.getInt(0));
                    user.setName(cursor.getString(1));
                    user.setUserProfilePhoto(cursor.getString(2));
                    user.setUserType(""+cursor.getInt(3));
                    user.setUserName(cursor.getString(4));
                    user.setUserPassword(cursor.getString(5));
                    user.setSchoolId(cursor.getInt(6));
                    user.setSchoolName(cursor.getString(7));
                    userList.add(user);
                    cursor.moveToNext(); }
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // a single stored account is not shown as a list
        if(userList.size()<=1)
            userList= new ArrayList<>();
        return userList;
    }
    /**
     * Saves an account for account switching. When ACCOUNTS is empty, it first inserts the
     * currently logged-in account taken from MainActivity, so that account is kept alongside the
     * new one. The given user is then written with CONFLICT_REPLACE, which replaces any existing
     * row that conflicts on a unique key. Returns true only if every step ran without an
     * exception; a non-numeric id or type fails at parseInt and returns false.
     */
    public boolean addUserAccount(User user){
        boolean status = false;
        try {
            open();
            if (database.isOpen()) {
                String SQL = "SELECT count(user_id) FROM ACCOUNTS";
                Cursor cursor = database.rawQuery(SQL, null);
                cursor.moveToFirst();
                int rows = cursor.getInt(0);
                cursor.close();
                // store the currently logged-in account first when the table is empty
                if(rows == 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", Integer.parseInt(MainActivity.getUserId_2()));
                    cv.put("name", MainActivity.mAct.getProfileDetails().getProfileName());
                    cv.put("profile_picture", MainActivity.mAct.getProfileDetails().getUserProfilePhoto());
                    cv.put("user_type_id", Integer.parseInt(MainActivity.mAct.getUserType()));
                    cv.put("username", MainActivity.mAct.getProfileDetails().getUserName());
                    cv.put("password", MainActivity.mAct.getProfileDetails().getPassword());
                    cv.put("school_name", MainActivity.mAct.getProfileDetails().getSchoolName());
                    cv.put("school_id", MainActivity.mAct.getSchoolID());
                    // A plain insert, so if this row conflicts with an existing one, insert
                    // reports failure through its return value and execution continues.
                    database.insert("ACCOUNTS", null, cv);
                }
                ContentValues cv = new ContentValues();
                cv.put("user_id", Integer.parseInt(user.getUserID()));
                cv.put("name", user.getName());
                cv.put("profile_picture", user.getUserProfilePhoto());
                cv.put("user_type_id", Integer.parseInt(user.getUserType()));
                cv.put("username", user.getUserName());
                cv.put("password", user.getUserPassword());
                cv.put("school_name", user.getSchoolName());
                cv.put("school_id", user.getSchoolId());
                database.insertWithOnConflict("ACCOUNTS",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Returns true whenever the delete runs, even if no row had this user id. The int is written
     * directly into the WHERE text.
     */
    public boolean removeUserAccount(int userId){
        try {
            open();
            if (database.isOpen()) {
                database.delete("ACCOUNTS","user_id" + " = " + userId,null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
