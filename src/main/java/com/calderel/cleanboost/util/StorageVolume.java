/*
 * Holds a volume path that never changes; only this package can create one.
 */
package com.calderel.cleanboost.util;

/** A mounted storage volume. */
public class StorageVolume {
    private final String path;

    StorageVolume(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
