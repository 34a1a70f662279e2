package com.calderel.cleanboost.services;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Once the user turns it on, follows the window on top. On an app's details page in the system
 * settings it presses Force stop, confirms it, and then leaves through CloseAppTask; a details
 * page with nothing to stop is left through SettingsPageCloser.
 */
public class AccessibilityMonitorService extends AccessibilityService {
    /** The package of the last details page where Force stop was pressed. */
    public static String lastMatched = "";
    /** Packages stopped since the last close. */
    public static Collection foundApps = new ArrayList();
    /** The top windows seen, package to class, in the order first seen. */
    public static Map appCache = new LinkedHashMap();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String topPackage;
    private String topClass;
    /** The package whose Force stop was just pressed, until its confirmation is answered. */
    private String confirming;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            topPackage = event.getPackageName().toString();
            topClass = event.getClassName() == null ? null : event.getClassName().toString();
            if (!appCache.containsKey(topPackage)) {
                appCache.put(topPackage, topClass);
            }
            checkTopApp();
        }
    }

    @Override
    public void onInterrupt() {
    }

    /** [0] the top window's package, [1] its class. */
    ArrayList getTopAppInfo() {
        ArrayList info = new ArrayList();
        info.add(topPackage);
        info.add(topClass);
        return info;
    }

    /**
     * Acts on an app's details page: presses an enabled Force stop, else leaves the page. The
     * system then asks again in a dialog of the same package, whose OK is pressed before
     * CloseAppTask leaves.
     */
    void checkTopApp() {
        boolean detailsPage = topClass != null && topClass.toLowerCase().contains("details");
        if (!detailsPage && topPackage != null && topPackage.equals(confirming)) {
            confirming = null;
            for (AccessibilityNodeInfo ok : find(getRootInActiveWindow(), "android:id/button1", null)) {
                ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
            return;
        }
        if (!detailsPage) {
            return;
        }
        for (AccessibilityNodeInfo button : find(getRootInActiveWindow(), null, "force stop")) {
            if (button.isEnabled() && button.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                lastMatched = topPackage;
                confirming = topPackage;
                foundApps.add(topPackage);
                handler.postDelayed(new CloseAppTask(this), 500);
                return;
            }
        }
        handler.postDelayed(new SettingsPageCloser(this), 500);
    }

    /** The nodes under node, in tree order, with this view id or whose text holds these words. */
    private static List<AccessibilityNodeInfo> find(AccessibilityNodeInfo node, String viewId, String text) {
        List<AccessibilityNodeInfo> found = new ArrayList<AccessibilityNodeInfo>();
        if (node == null) {
            return found;
        }
        if ((viewId != null && viewId.equals(node.getViewIdResourceName())) || (text != null
                && node.getText() != null && node.getText().toString().toLowerCase().contains(text))) {
            found.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            found.addAll(find(node.getChild(i), viewId, text));
        }
        return found;
    }
}
