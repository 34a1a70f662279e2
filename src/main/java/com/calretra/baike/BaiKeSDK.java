package com.calretra.baike;

import com.calretra.baike.common.BaiKeConfig;
import com.calretra.baike.common.BaiKeLogger;

public class BaiKeSDK {
    /**
     * These setters write static BaiKeConfig fields, so each change applies to the whole process.
     */
    public static void changeEnv(EnvType env) {
        BaiKeConfig.env = env;
        BaiKeLogger.logDebugWithTag("sdk", "changeEnv: " + env);
    }

    public static void enableExtraTestFile(boolean use) {
        BaiKeConfig.useTestUrl = use;
        BaiKeLogger.logDebugWithTag("sdk", "enable test file: " + use);
    }

    public static void printLog(boolean enable) {
        BaiKeConfig.logEnabled = enable;
        BaiKeLogger.logDebugWithTag("sdk", "printLog: " + enable);
    }
}
