// Small working replacement for the runtime-permission library (com.yanzhenjie.permission), under the
// names this app calls.
package com.yanzhenjie.permission;

/** Runs when the user comes back from the settings page. */
public interface n {
    void a();
}
