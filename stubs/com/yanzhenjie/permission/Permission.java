// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {
    /** Permission groups. */
    public static final class Group {
        /** Storage: read and write external storage. */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }
}
