// Small working replacement for the runtime-permission library (com.yanzhenjie.permission).
package com.yanzhenjie.permission;

/** An action that receives what a request concerned, such as its permissions. */
public interface Action<T> {
    void onAction(T data);
}
