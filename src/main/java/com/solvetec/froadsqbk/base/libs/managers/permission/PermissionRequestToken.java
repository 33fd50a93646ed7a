/*
 * Holds the activity and the still-missing permissions of the pending request. Continuing sends
 * them to the system under PermissionManager's request code. Cancelling reports them to
 * onPermissionsRequested with nothing granted, which ends the pending request and starts the next
 * queued one.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.Collections;
import java.util.List;

/**
 * 继续：向 Activity 申请这些权限；取消：当作全部被拒绝。
 */
final class PermissionRequestToken implements PermissionToken {
    final Activity activity;
    final List<String> permissions;

    PermissionRequestToken(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void continuePermissionRequest() {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PermissionManager.PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void cancelPermissionRequest() {
        PermissionManager.onPermissionsRequested(Collections.<String>emptyList(), permissions);
    }
}
