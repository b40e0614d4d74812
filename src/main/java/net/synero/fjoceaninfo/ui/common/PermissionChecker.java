/*
 * Declares one check that runs the grant or denial Runnable for a named Android permission.
 */
package net.synero.fjoceaninfo.ui.common;

public interface PermissionChecker {
    /**
     * 检测权限 eg：android.permission.WRITE_EXTERNAL_STORAGE
     * @param permissionName 权限名称
     * @param onGranted 已授权
     * @param onDenied 未授权
     */
    void checkPermission(String permissionName, Runnable onGranted, Runnable onDenied);
}
