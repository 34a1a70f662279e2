// Small working replacement for the runtime-permission library (com.yanzhenjie.permission), under the
// names this app calls.
package com.yanzhenjie.permission;

import android.Manifest;

/** Permission groups. */
public final class i {
    /** Storage: read and write external storage. */
    public static final String[] i = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
}
