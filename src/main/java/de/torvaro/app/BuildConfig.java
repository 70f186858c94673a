package de.torvaro.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "de.torvaro.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "torvaro";
    public static final int VERSION_CODE = 352;
    public static final String VERSION_NAME = "4.0.352";
}
