package com.tellevel.swingmusic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tellevel.swingmusic";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "uptodown";
    public static final int VERSION_CODE = 37;
    public static final String VERSION_NAME = "2.0";
}
