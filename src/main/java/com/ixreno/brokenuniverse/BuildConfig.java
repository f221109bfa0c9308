package com.ixreno.brokenuniverse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.ixreno.brokenuniverse.xwz";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1208;

    public static final String VERSION_NAME = "1.2.8";

}
