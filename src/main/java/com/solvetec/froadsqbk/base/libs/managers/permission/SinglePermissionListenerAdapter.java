/*
 * Adapts a one-permission listener to the multi-permission interface that PermissionManager calls.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;

import java.util.List;

/**
 * 把只有一个权限的申请结果转给单权限监听。
 */
final class SinglePermissionListenerAdapter implements MultiplePermissionsListener {
    final PermissionListener listener;

    SinglePermissionListenerAdapter(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // With one requested permission, exactly one of the two lists holds one entry, so element
        // 0 is that permission's response.
        if (report.areAllPermissionsGranted()) {
            listener.onPermissionGranted(report.getGrantedPermissionResponses().get(0));
        } else {
            listener.onPermissionDenied(report.getDeniedPermissionResponses().get(0));
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The rationale list holds only the single requested permission, and the token is passed
        // through unchanged.
        listener.onPermissionRationaleShouldBeShown(permissions.get(0), token);
    }
}
