package com.to.plane;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.to.plane";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "plane_6";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
}
