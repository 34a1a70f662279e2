/*
 * A process-wide singleton that fixes the SDK's folder and keeps the application context for code
 * that has no context of its own. Only the first init creates the instance. getInstance calls init
 * itself, so either may come first.
 */
package com.ixtetec.xp.common.util;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files: a folder in the app's files, known once init has run. */
public final class StorageHelper {
    private static StorageHelper instance;
    private final Context context;
    private final String rootPath;

    private StorageHelper(Context context) {
        this.context = context.getApplicationContext();
        File root = new File(this.context.getFilesDir(), "xp");
        // The folder is created as soon as the instance is made, and the result of mkdirs is not
        // checked.
        root.mkdirs();
        rootPath = root.getAbsolutePath();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new StorageHelper(context);
        }
    }

    public static synchronized StorageHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    /** The application context that init was given, or null before it. */
    public static synchronized Context getContext() {
        return instance == null ? null : instance.context;
    }

    public String getRootPath() {
        return rootPath;
    }
}
