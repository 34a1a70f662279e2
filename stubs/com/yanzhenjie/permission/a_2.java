// Small working replacement for the runtime-permission library (com.yanzhenjie.permission), under the
// names this app calls.
package com.yanzhenjie.permission;

/** An action that receives the permissions a request concerned (a List of String). */
public interface a_2 {
    void a(Object permissions);
}
