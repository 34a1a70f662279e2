/*
 * A single shared instance reads the colon-separated SECONDARY_STORAGE variable on every call and
 * returns the first entry that exists as a readable folder. Nothing is cached, so mounts or
 * removals show up on the next call.
 */
package com.calderel.cleanboost.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Finds a storage volume other than the primary one, from the paths the system lists in
 * SECONDARY_STORAGE.
 */
public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /** The first listed volume that is a readable folder, or null. */
    public StorageVolume getExternalVolume() {
        String paths = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        // Order decides: for "/storage/a:/storage/b", b is returned only if a is not a readable
        // directory.
        for (String path : paths.split(":")) {
            File dir = new File(path);
            if (dir.isDirectory() && dir.canRead()) {
                return new StorageVolume(path);
            }
        }
        return null;
    }
}
