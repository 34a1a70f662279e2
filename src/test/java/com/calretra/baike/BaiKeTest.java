/*
 * Robolectric tests of the app-info SDK against a local server fed from a JSON data file. They
 * cover successful lookups, error and connection-failure statuses, the environment and app-id
 * settings, and cancellation of a raw request task. Before each test a fresh server starts, its
 * address becomes the SDK's test URL, and the extra test file is switched on; after the test both
 * are undone. The static ask and installSigned helpers are shared with the example class in this
 * package.
 */
package com.calretra.baike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.calderel.cleanboost.TestApps;
import com.calretra.baike.common.BaiKeConfig;
import com.calretra.baike.common.DebugUrlHolder;
import com.calretra.baike.http.BaseResponseHandler;
import com.calretra.baike.http.HttpUrlStack;
import com.calretra.baike.http.RequestTask;
import com.calretra.baike.http.TaskRef;
import com.calretra.baike.model.AppBaiKeInfo;
import com.calretra.baike.request.info.BaiKeInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.baike.AppInfoServer;

@RunWith(RobolectricTestRunner.class)
public class BaiKeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppInfoServer server;

    /** Asks about a package as an app would, and waits for the answer: info, or the status. */
    static Object ask(Requester requester) throws InterruptedException {
        // The callbacks may run on another thread, so the answer and the latch are shared between
        // that thread and the caller.
        final Object[] answer = new Object[1];
        // One count is enough, because either callback releases the caller.
        final CountDownLatch done = new CountDownLatch(1);
        requester.setRequestListener(new Requester.RequestListener() {
            public void onResponse(AppBaiKeInfo resp) {
                answer[0] = resp;
                done.countDown();
            }

            public void onFailure(int statusCode) {
                answer[0] = statusCode;
                done.countDown();
            }
        });
        requester.request(RuntimeEnvironment.getApplication());
        // If neither callback fires within 10 s, this assertion fails the calling test. Otherwise
        // a null answer means a response that carried no info.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    /** Installs an app whose signing certificate's SHA-1 the server data names. */
    static void installSigned(String packageName, int versionCode) {
        TestApps.install(packageName, "Music", false);
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.versionCode = versionCode;
        // The package gets a single fixed signature, which the lookup sends unless the requester
        // sets its own.
        pkg.signatures = new Signature[] { new Signature("0102030405") };
        pkg.applicationInfo = new android.content.pm.ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        // Installing through the shadow makes the package manager report this version and
        // signature for the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
    }

    @Before
    public void startServer() throws Exception {
        server = new AppInfoServer("stubs/stubs/baike/apps.json");
        DebugUrlHolder.getInstance().getConfig().testUrl = server.start();
        BaiKeSDK.enableExtraTestFile(true);
    }

    @After
    public void stopServer() {
        server.stop();
        // Switching the extra test file off keeps it from carrying into anything that runs after
        // this test.
        BaiKeSDK.enableExtraTestFile(false);
    }

    @Test
    public void requesterGetsTheServersJudgementOfTheInstalledBuild() throws Exception {
        installSigned("com.example.music", 12);
        // The expected text fixes the info's toString format, including the label counts in
        // brackets.
        assertEquals("AppBaiKeInfo{packageName=com.example.music, latest=1, official=1, rate=4.5, "
                + "labels=[fast(120), no ads(34)]}", ask(new Requester("com.example.music")).toString());

        // A signature set on the requester is sent in place of the installed one.
        Object other = ask(new Requester("com.example.music").setSignature("ABCDEF"));
        // The response text is the failure message, so a mismatch shows what came back.
        assertTrue(other.toString(), other.toString().contains("official=0"));
        // A package the server doesn't know comes back as a null response, not as a failure
        // status.
        assertNull(ask(new Requester("com.example.unknown")));
    }

    @Test
    public void failuresAndSettings() throws Exception {
        // A server that answers with an error status reports that status.
        DebugUrlHolder.getInstance().getConfig().testUrl = DebugUrlHolder.getInstance().getConfig().testUrl
                .replace("/baike/app", "/missing");
        // The int 404 is boxed to an Integer and compared with the Integer that onFailure stored.
        assertEquals(404, ask(new Requester("com.example.music")));

        // With nothing listening, the request fails with status 0 after its retries.
        DebugUrlHolder.getInstance().getConfig().testUrl = "http://127.0.0.1:1/baike/app";
        // One retry and a 200 ms connect timeout keep the failure well inside ask's 10 s wait.
        assertEquals(0, ask(new Requester("com.example.music").setMaxRetryCount(1).setConnectTimeOut(200)));

        BaiKeSDK.enableExtraTestFile(false);
        // With the extra test file off, switching to the product environment makes the base URL
        // the production one.
        BaiKeSDK.changeEnv(EnvType.PRODUCT);
        assertEquals("https://api.service.example/query/baike/app", com.calretra.baike.common.ApiUrls.getBaseUrl());
        BaiKeConfig.saveAppId(app, "42");
        // The app id is saved and read back as the same string.
        assertEquals("42", BaiKeConfig.getAppId(app));
    }

    @Test
    public void aCancelledRequestIsToldOnlyOfItsCancel() {
        final List<String> heard = new ArrayList<String>();
        BaseResponseHandler handler = new BaseResponseHandler(true) {
            public void handleResponse(byte[] data) {
                heard.add("response");
            }

            public void handleFailure(int statusCode) {
                heard.add("failure");
            }

            public void onStart() {
                heard.add("start");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };
        RequestTask task = new RequestTask(new HttpUrlStack(), new BaiKeInfoRequest(
                DebugUrlHolder.getInstance().getConfig().testUrl, "com.example.music", "", 5000, 5000, 0), handler);
        TaskRef ref = new TaskRef(task);
        // The cancel comes through the reference before run, and run then executes on the test
        // thread.
        ref.cancel();
        task.run();
        // Only the cancel callback fires, not even onStart.
        assertEquals(Arrays.asList("cancel"), heard);
        // Once the cancelled task has run, clearIfDone returns true.
        assertTrue(ref.clearIfDone());
    }
}
