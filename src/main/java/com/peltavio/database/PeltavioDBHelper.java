/*
 * Opens the app's single SQLite file through one lazily built SQLiteOpenHelper and defines the
 * tables kept there for feeds, offline feeds, user search, offline attendance, periods, attendance
 * registers, event options and accounts. Table and column names are public static strings so other
 * code can build queries with them, and the CREATE statements are assembled from those same
 * strings when the class loads. Android calls onCreate the first time the file is opened and
 * onUpgrade when the stored version is below DATABASE_VERSION; onUpgrade and dropAllDatabaseTables
 * both drop tables and then reuse onCreate to rebuild them empty.
 */
package com.peltavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.peltavio.util.AppUtils;

/**
 * One shared SQLite helper for Peltavio.db. All tables are created and dropped together, so any
 * schema change here needs DATABASE_VERSION raised, and raising it wipes every table.
 */
public class PeltavioDBHelper extends SQLiteOpenHelper {

    private static final String TAG = PeltavioDBHelper.class.getCanonicalName();
    // Database Version
    private static final int DATABASE_VERSION = 31;
    /**
     * Set on the first getInstance call and reused for the rest of the process.
     */
    @Nullable
    private static PeltavioDBHelper mInstance = null;

    /**
     * File name under the app's database directory; changing it makes SQLiteOpenHelper start a new
     * empty file and leaves the old one in place.
     */
    private static final String DATABASE_NAME = "Peltavio.db";
    public static final String TABLE_CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE = "CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE";
    public static final String TABLE_STUDENT_DETAILS_OFFLINE_ATTENDANCE = "STUDENT_DETAILS_OFFLINE_ATTENDANCE";
    public static final String TABLE_OFFLINE_ATTENDANCE = "OFFLINE_ATTENDANCE";
    public static final String TABLE_PERIODS = "PERIODS";
    /**
     * The SQL table name keeps the TABLE_ prefix, so raw queries must use
     * TABLE_ATTENDANCE_REGISTER literally.
     */
    public static final String TABLE_ATTENDANCE_REGISTER = "TABLE_ATTENDANCE_REGISTER";
    public static final String TABLE_SEARCH_USERS = "SEARCH_USERS";
    public static final String TABLE_FEED_DETAILS = "FEED_DETAILS";
    /**
     * Stored as FEED_OFFLINE_DETAILS, with the word order differing from the constant name.
     */
    public static final String TABLE_OFFLINE_FEED_DETAILS = "FEED_OFFLINE_DETAILS";
    /**
     * These column names are shared across several tables; CLASS_SECTION_SUBJECT_ID, for example,
     * appears in four of them.
     */
    public static final String CLASS_SECTION_SUBJECT_ID = "CLASS_SECTION_SUBJECT_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String CLASS_SECTION_ID = "CLASS_SECTION_ID";
    public static final String SECTION_NAME = "SECTION_NAME";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String USER_ID = "USER_ID";
    public static final String STUDENT_NAME = "STUDENT_NAME";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String DATE = "DATE";
    public static final String ATTENDANCE_STATUS = "ATTENDANCE_STATUS";
    public static final String CHECKIN_TIME = "CHECKIN_TIME";
    public static final String PERIOD_ID = "PERIOD_ID";
    public static final String PERIOD_NAME = "PERIOD_NAME";
    public static final String ATTENDANCE_TIMESTAMP = "ATTENDANCE_TIMESTAMP";
    public static final String ATTENDANCE_UPLOAD_STATUS = "ATTENDANCE_UPLOAD_STATUS";
    public static final String CLASS_SECTION_NAME = "CLASS_SECTION_NAME";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String USER_PROFILE_PHOTO = "USER_PROFILE_PHOTO";
    public static final String USER_DESIGNATION = "USER_DESIGNATION";
    public static final String PARENT_NAME = "PARENT_NAME";
    public static final String CHILD_NAME = "CHILD_NAME";
    public static final String STUDENT_ROLL_NUMBER = "STUDENT_ROLL_NUMBER";
    public static final String FEED_ID = "FEED_ID";
    public static final String FEED_TYPE = "FEED_TYPE";
    public static final String FEED_FAV = "FEED_FAV";
    public static final String FEED_OBJECT = "FEED_OBJECT";
    public static final String FEED_STATUS = "FEED_STATUS";
    public static final String FEED_ENTRY_ON = "FEED_ENTRY_ON";
    public static final String SUBJECT_CREDITS = "SUBJECT_CREDITS";
    /**
     * The column is named FEED_IDEN in SQL, not FEED_OFFLINE_IDEN.
     */
    public static final String FEED_OFFLINE_IDEN = "FEED_IDEN";

    /**
     * These four event-option names are not final, yet createEventOptions reads them once at class
     * load, so a later reassignment does not alter the CREATE statement.
     */
    @NonNull
    public static String TABLE_EVENT_OPTIONS = "EVENT_OPTIONS";

    @NonNull
    public static String OPTION_ID = "OPTION_ID";

    @NonNull
    public static String OPTION_NAME = "OPTION_NAME";

    @NonNull
    public static String OPTION_IS_SELECTED = "OPTION_IS_SELECTED";
    public static final String ACCOUNTS_TABLE = "ACCOUNTS";

    /**
     * Like the other attendance tables, this one has no key or unique constraint, so inserting the
     * same row twice stores two copies.
     */
    private static final String createClassSectionSubjectDetailsOfflineAttendance = "CREATE TABLE IF NOT EXISTS " + TABLE_CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE + "(" + SUBJECT_ID + " TEXT," + SUBJECT_NAME + " TEXT," + CLASS_ID + " TEXT," + CLASS_NAME + " TEXT," + SECTION_NAME + " TEXT," + CLASS_SECTION_ID + " TEXT," + CLASS_SECTION_SUBJECT_ID + " TEXT," + SUBJECT_CREDITS + " TEXT)";

    private static final String createStudentDetailsOfflineAttendance = "CREATE TABLE IF NOT EXISTS " + TABLE_STUDENT_DETAILS_OFFLINE_ATTENDANCE + "(" + STUDENT_NAME + " TEXT," + STUDENT_ID + " TEXT," + CLASS_SECTION_SUBJECT_ID + " TEXT," + CLASS_SECTION_NAME + " TEXT," + SUBJECT_NAME + " TEXT," + USER_PROFILE_PHOTO + " TEXT," + CLASS_SECTION_ID + " TEXT," + STUDENT_ROLL_NUMBER + " TEXT)";

    /**
     * ATTENDANCE_UPLOAD_STATUS gets 0 when an insert omits it, kept as text '0' by the column's
     * TEXT affinity; the TIMESTAMP declared type gives ATTENDANCE_TIMESTAMP numeric affinity in
     * SQLite.
     */
    private static final String createOfflineAttendance = "CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_ATTENDANCE + "(" + USER_ID + " TEXT," + CLASS_ID + " TEXT," + CLASS_SECTION_ID + " TEXT," + DATE + " TEXT," + CHECKIN_TIME + " TEXT," + ATTENDANCE_STATUS + " TEXT," + PERIOD_ID + " TEXT," + ATTENDANCE_TIMESTAMP + " TIMESTAMP ," + ATTENDANCE_UPLOAD_STATUS + " TEXT DEFAULT 0," + CLASS_SECTION_SUBJECT_ID + " TEXT," + SUBJECT_ID + " TEXT," + STUDENT_ROLL_NUMBER + " TEXT)";

    private static final String createPeriodTable = " CREATE TABLE IF NOT EXISTS " + TABLE_PERIODS + "(" + PERIOD_ID + " TEXT," + PERIOD_NAME + " TEXT)";

    private static final String createAttendanceRegister = "CREATE TABLE IF NOT EXISTS " + TABLE_ATTENDANCE_REGISTER + "(" + STUDENT_ID + " TEXT," + STUDENT_NAME + " TEXT," + CLASS_SECTION_ID + " TEXT," + DATE + " TEXT," + ATTENDANCE_STATUS + " TEXT," + CLASS_SECTION_SUBJECT_ID + " TEXT," + CLASS_SECTION_NAME + " TEXT)";

    /**
     * USER_ID is the primary key here, so a second row with the same id violates the constraint;
     * name and type must be non-null.
     */
    private static final String createSearchUser = " CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH_USERS + " (" + USER_ID + " TEXT  PRIMARY KEY NOT NULL, " + USER_NAME + " TEXT  NOT NULL, " + USER_TYPE + " TEXT NOT NULL, " + USER_PROFILE_PHOTO + " TEXT , " + USER_DESIGNATION + " TEXT, " + PARENT_NAME + " TEXT , " + CHILD_NAME + " TEXT , " + SECTION_NAME + " TEXT , " + CLASS_NAME + " TEXT , " + STUDENT_ROLL_NUMBER + " TEXT) ;";

    /**
     * ID autoincrements while FEED_ID carries no unique constraint, so one feed can appear in
     * several rows; FEED_FAV starts as 'no' when omitted.
     */
    private static final String createFeedDetails = " CREATE TABLE IF NOT EXISTS " + TABLE_FEED_DETAILS + " ([ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + FEED_ID + " TEXT  NOT NULL, " + FEED_TYPE + " TEXT  NOT NULL, " + FEED_FAV + " TEXT  NOT NULL DEFAULT('no'), " + FEED_OBJECT + " TEXT  NOT NULL, " + FEED_STATUS + " TEXT  NOT NULL, " + FEED_ENTRY_ON + " DATETIME NOT NULL DEFAULT('NOW')) ;";

    /**
     * Same columns as FEED_DETAILS plus a required FEED_IDEN, so every insert into this table must
     * supply that value.
     */
    private static final String createOfflineTableDetails = " CREATE TABLE IF NOT EXISTS " + TABLE_OFFLINE_FEED_DETAILS + " ([ID] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + FEED_ID + " TEXT  NOT NULL, " + FEED_TYPE + " TEXT  NOT NULL, " + FEED_FAV + " TEXT  NOT NULL DEFAULT('no'), " + FEED_OBJECT + " TEXT  NOT NULL, " + FEED_STATUS + " TEXT  NOT NULL, " + FEED_OFFLINE_IDEN + " TEXT  NOT NULL, " + FEED_ENTRY_ON + " DATETIME NOT NULL DEFAULT('NOW')) ;";

    /**
     * FEED_ID is written out literally here; it matches the FEED_ID constant's value, so queries
     * using the constant still line up.
     */
    private static final String createEventOptions = " CREATE TABLE IF NOT EXISTS "
            + TABLE_EVENT_OPTIONS + " (FEED_ID TEXT,"
            + OPTION_ID + " TEXT,"
            + OPTION_NAME + " TEXT,"
            + OPTION_IS_SELECTED + " TEXT)";

    /**
     * Column names here are lowercase literals with no matching constants; user_id INTEGER PRIMARY
     * KEY makes it an alias of SQLite's rowid.
     */
    private static final String createAccountsTable = " CREATE TABLE IF NOT EXISTS " + ACCOUNTS_TABLE + "(" +
            "user_id INTEGER PRIMARY KEY, " +
            "name TEXT, " +
            "profile_picture TEXT, " +
            "user_type_id INTEGER, " +
            "username TEXT, " +
            "password TEXT, " +
            "school_id INTEGER, " +
            "school_name TEXT" +
            ")";

    /**
     * Later calls ignore their ctx argument and return the first instance, which keeps the first
     * caller's context.
     */
    @Nullable
    public static PeltavioDBHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new PeltavioDBHelper(ctx);
        }
        return mInstance;
    }

    // Constructor
    private PeltavioDBHelper(Context context) {
        // A null cursor factory selects the default; the file is only opened, and onCreate or
        // onUpgrade only run, on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so rerunning this after the drops in
     * onUpgrade or dropAllDatabaseTables rebuilds just the tables that are missing.
     */
    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        AppUtils.error(TAG + " " + createFeedDetails);
        AppUtils.error(TAG + " " + createOfflineTableDetails);
        AppUtils.error(TAG + " " + createSearchUser);
        AppUtils.error(TAG + " " + createOfflineAttendance);
        AppUtils.error(TAG + " " + createAttendanceRegister);

        // No table references another, so the execution order carries no dependency; an
        // SQLException from any statement propagates out and SQLiteOpenHelper's transaction undoes
        // the tables already made.
        db.execSQL(createFeedDetails);
        db.execSQL(createOfflineTableDetails);
        db.execSQL(createSearchUser);
        db.execSQL(createStudentDetailsOfflineAttendance);
        db.execSQL(createClassSectionSubjectDetailsOfflineAttendance);
        db.execSQL(createOfflineAttendance);
        db.execSQL(createPeriodTable);
        db.execSQL(createAttendanceRegister);
        db.execSQL(createEventOptions);
        db.execSQL(createAccountsTable);
    }

    /**
     * A device holding version 30 opened with version 31 comes here and loses all stored rows;
     * this class does not override onDowngrade, so a file with a higher stored version falls to
     * SQLiteOpenHelper's default, which throws.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // The drop list must name every table that onCreate creates: one left out here would keep
        // its old schema, since its CREATE IF NOT EXISTS is then skipped.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEED_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_FEED_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_DETAILS_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIODS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_OPTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCE_REGISTER);
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNTS_TABLE);
        // Create tables again
        onCreate(db);
    }

    /**
     * Deletes all local data and recreates empty tables on the live connection; the drops run
     * without an explicit transaction, so an error partway leaves the earlier tables gone and
     * onCreate not run.
     */
    public void dropAllDatabaseTables() {
        // Opening a writable database may itself run onCreate or onUpgrade first if the file is
        // new or its version is outdated.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEED_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_FEED_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_USERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STUDENT_DETAILS_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASS_SECTION_SUBJECT_DETAILS_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_ATTENDANCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PERIODS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_OPTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCE_REGISTER);
        // The accounts table is kept only for one build flavour
        if(!"liteflavor".equals("partnerschool")){
            db.execSQL("DROP TABLE IF EXISTS " + ACCOUNTS_TABLE);
        }
        onCreate(db);
    }
}
