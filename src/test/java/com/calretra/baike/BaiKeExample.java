/*
 * Each printed answer is whatever ask returns: the info, null for an unlisted package, or a
 * failure status. The test URL is set and the extra test file switched on before any request.
 * Nothing is asserted here, and the server stops only if every ask returns.
 */
package com.calretra.baike;

import com.calretra.baike.common.DebugUrlHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.baike.AppInfoServer;

/**
 * The app-info SDK example (see README): starts the stand-in server, points the SDK at it through
 * its test setting, asks about two installed apps and an unknown one, and prints the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiKeExample {
    @Test
    public void run() throws Exception {
        AppInfoServer server = new AppInfoServer("stubs/stubs/baike/apps.json");
        DebugUrlHolder.getInstance().getConfig().testUrl = server.start();
        BaiKeSDK.enableExtraTestFile(true);
        BaiKeTest.installSigned("com.example.music", 12);
        for (String packageName : new String[] { "com.example.music", "com.calderel.cleanboost", "com.example.unknown" }) {
            System.out.println(packageName + " -> " + BaiKeTest.ask(new Requester(packageName)));
        }
        server.stop();
    }
}
