/*
 * Holds shared constants: alternative server root URLs, the read and connection timeouts, and a
 * preference file name with keys for a student's class, section and alumni values. Each is a
 * static final literal, so Java inlines it into the classes that use it, and a change only takes
 * effect once those classes are recompiled.
 */
package com.peltavio.vServer;

public class ApiConstant {

    /**
     * Ends in api/, so a Retrofit path without a leading slash is appended beneath that segment,
     * while a path starting with a slash resolves from the host root and skips it.
     */
    public static final String PELTAVIO_BASE_URL = "https://institution.edu-portal.example/api/";
    public static final String PELTAVIO_TEST_URL = "https://institution.edu-portal.example/";
    public static final String PELTAVIO_LOCAL_TEST_URL = "https://staging.edu-portal.example/";
    public static final String PELTAVIO_STAGE_BASE_URL = "http://stage.edu-portal-in.example/";
    public static final String PELTAVIO_LOCAL_FEEDBACK_URL = "https://institution.edu-portal.example/";
    public static final String PELTAVIO_SUV_TEST_URL = "http://suv.edu-portal-in.example/";
    public static final String PELTAVIO_TAKKERZ_BASE_URL = "https://app.transit-service.example/api/";
    public static final String LIBRARY_MODULE_BASE_URL = "https://library.transit-service.example/";
    public static final String LIBRARY_GOOGLE_API = "https://www.googleapis.com/books/";




    //Timeouts
    public static final int READ_TIMEOUT = 3000 ;
    public static final int CONNECTION_TIMEOUT = 3000 ;


    /* Student Shared preferences */
    public static final String STUDENT_PREF = "StudentPre";
    public static final String CLASS_ID = "ClassId";
    public static final String SECTION_ID = "SectionId";
    public static final String CLASS_NAME = "ClassName";
    public static final String SECTION_NAME = "SectionName";
    public static final String ALUMNI = "Alumni";

}
