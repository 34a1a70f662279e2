/*
 * Keeps one eagerly created holder whose single mutable Config is shared by every caller of
 * getInstance; testUrl is read and written directly and stays null until someone assigns it.
 */
package com.calretra.baike.common;

/**
 * Holds the test server setting: with BaiKeSDK.enableExtraTestFile(true), a non-empty testUrl
 * replaces the server of the chosen environment.
 */
public final class DebugUrlHolder {
    private static final DebugUrlHolder instance = new DebugUrlHolder();
    private final Config config = new Config();

    public static DebugUrlHolder getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public static final class Config {
        public String testUrl;
    }
}
