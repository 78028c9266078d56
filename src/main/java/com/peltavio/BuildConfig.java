package com.peltavio;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.vawsumlite.peltavio";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "vawsumlite";
    public static final int VERSION_CODE = 20012;
    public static final String VERSION_NAME = "2.0012";
    public static final String PROVIDER_AUTHORITY = "com.peltavio.vawsumlite.content_providers";
}
