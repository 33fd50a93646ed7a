/*
 * Lets a rationale handler resume or abandon the one pending permission request.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

/**
 * 解释框的按钮用它继续或取消这次权限申请。
 */
public interface PermissionToken {
    void continuePermissionRequest();

    void cancelPermissionRequest();
}
