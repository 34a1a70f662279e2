package com.ixtetec;

/** Switches of the promotion SDK. */
public class CommonDefine {
    /** Logs the SDK's work to logcat. */
    public static boolean PRINT_LOG = false;
    /** Lets the URLs in TestSettings replace the SDK's servers. */
    public static boolean ENABLE_EXTRA_TEST_FILE = false;
}
