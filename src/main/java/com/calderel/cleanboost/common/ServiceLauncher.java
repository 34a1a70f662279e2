package com.calderel.cleanboost.common;

public class ServiceLauncher {
    /** The version id sent with server requests: the manifest's versionCode. */
    public static String versionId = "1";
}
