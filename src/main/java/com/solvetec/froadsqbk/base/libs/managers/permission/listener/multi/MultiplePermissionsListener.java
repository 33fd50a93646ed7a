/*
 * Callbacks for one request. The listener receives either the final report, or first the
 * permissions that need an explanation together with a token to continue or cancel.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * 多个权限申请的结果监听。
 */
public interface MultiplePermissionsListener {
    void onPermissionsChecked(MultiplePermissionsReport report);

    void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token);
}
