package app.verify;

/**
 * Fixed build constants for a release build of the library package, with debug off and a version
 * code of -1.
 */
public final class VerifyBuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.jiguang.jverify";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.jiguang.jverify";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
