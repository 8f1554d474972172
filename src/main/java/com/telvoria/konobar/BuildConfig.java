package com.telvoria.konobar;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.telvoria.konobar";
    public static final int VERSION_CODE = 260408;
    public static final String VERSION_NAME = "26.4.8";
    public static final boolean SECURITY_ENABLED = false;
    public static final boolean DEBUG = false;
}
