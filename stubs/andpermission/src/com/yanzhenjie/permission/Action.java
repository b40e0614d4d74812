/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), written from this app's callers: the
 * callback of a permission request, given the granted or the denied permissions.
 */
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
