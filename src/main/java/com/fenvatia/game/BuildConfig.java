package com.fenvatia.game;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "xz";
    public static final String APPLICATION_ID = "com.fifun.tcxz.an";
    public static final String BUILD_TYPE = "release";
    public static final String channelId = "6000";
    public static final String APP_ID = "48";
    public static final String channelSign = "android";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0";
}
